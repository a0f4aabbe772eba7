/*
 * Fixes the start-up order for guide and splash screens: the layout from setLayout is set first,
 * so views exist when initView looks them up, and then initData fills them.
 */
package com.welrevan.pangxie.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 引导页与启动页的基类：设置布局，再初始化控件与数据
 */
public abstract class ZghBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        initView();
        initData();
    }

    public abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected View bindView(int id) {
        return findViewById(id);
    }
}
