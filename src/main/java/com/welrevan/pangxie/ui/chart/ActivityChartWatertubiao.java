/*
 * Shows a single image loaded from AppConfig.URL with the xUtils image loader, which
 * PangXieApplication initializes. Tapping either iv_message_system_image or the back bar closes
 * the screen.
 */
package com.welrevan.pangxie.ui.chart;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;

import org.xutils.x;

public class ActivityChartWatertubiao extends FragmentActivity {
    private LinearLayout message_ll_but;
    private ImageView chart_activity_water_image,iv_message_system_image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_activity_water_tupian);
        // Must run before the image load below so the target ImageView is bound; the URL is read
        // once, when the activity is created.
        initView();
        // 把图片加载到要显示的组件
        x.image().bind(chart_activity_water_image, AppConfig.URL);
    }

    public void  initView(){
        chart_activity_water_image= (ImageView) findViewById(R.id.chart_activity_water_image);
        iv_message_system_image= (ImageView) findViewById(R.id.iv_message_system_image);
        message_ll_but= (LinearLayout) findViewById(R.id.message_ll_but);

        // Both this view and message_ll_but call finish, so either one closes the screen.
        iv_message_system_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        message_ll_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
