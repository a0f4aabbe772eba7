/*
 * Displays the user agreement by loading a bundled HTML file into a WebView.
 */
package com.welrevan.pangxie.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.welrevan.pangxie.R;

/**
 * 用户协议界面
 */
public class UserAgreementActivity extends AppCompatActivity {
    private WebView mUserAgreementWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        initView();


        mUserAgreementWebView.loadUrl("file:///android_asset/fuwuxieyi.html");

    }

    private void initView() {
        mUserAgreementWebView = findViewById(R.id.webview_user_agreement);
    }
}
