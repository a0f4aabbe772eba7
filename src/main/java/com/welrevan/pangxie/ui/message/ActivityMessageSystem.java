/*
 * Shows one system message whose title, creation time and content arrive as a three-element string
 * array under the Paras extra, and closes when the back row is tapped.
 */
package com.welrevan.pangxie.ui.message;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevan.pangxie.R;

public class ActivityMessageSystem extends FragmentActivity {
    private LinearLayout message_ll_but;
    private TextView tv_activity_system_title, tv_activity_system_createtime, tv_activity_system_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_system);
        tv_activity_system_title = findViewById(R.id.tv_activity_system_title);
        tv_activity_system_createtime = findViewById(R.id.tv_activity_system_createtime);
        tv_activity_system_content = findViewById(R.id.tv_activity_system_content);
        // The order is fixed by the item click in MessagesystemActivity: index 0 is the title, 1
        // the creation time and 2 the content. The extra must be present and hold at least three
        // elements for the reads below.
        String[] strVal = getIntent().getStringArrayExtra("Paras");
        tv_activity_system_title.setText(strVal[0]);
        tv_activity_system_createtime.setText(strVal[1]);
        tv_activity_system_content.setText(strVal[2]);
        initView();
    }

    public void initView() {
        message_ll_but = findViewById(R.id.message_ll_but);
        message_ll_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
