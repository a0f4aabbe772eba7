/*
 * Shows a static about page; its only handled click, on message_ll_but, finishes the activity and
 * returns to the previous screen.
 */
package com.welrevan.pangxie.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.welrevan.pangxie.R;

public class MeAboutActivity extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout message_ll_but;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_fragment_about);
        initView();
        setOnClick();
    }

    private void setOnClick() {
        // The view has to be bound by initView first, which onCreate does before calling this
        // method.
        message_ll_but.setOnClickListener(this);
    }


    public void initView() {
        message_ll_but = (LinearLayout) findViewById(R.id.message_ll_but);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.message_ll_but:
                finish();
                break;
        }
    }
}
