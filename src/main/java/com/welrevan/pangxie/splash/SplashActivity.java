/*
 * Shows a full-screen splash for about a second, then opens GuideActivity on the first launch or
 * MainActivity afterwards. The choice rests on the "isfirst" flag that GuideActivity clears.
 */
package com.welrevan.pangxie.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.welrevan.pangxie.R;
import com.welrevan.pangxie.guide.GuideActivity;
import com.welrevan.pangxie.guide.ZghBaseActivity;
import com.welrevan.pangxie.ui.loction.MainActivity;

public class SplashActivity extends ZghBaseActivity {
    private CountDownTimer countDownTimer;
    private Window window;
    private boolean isFirst;


    @Override
    public int setLayout() {
        window = getWindow();
        //取消电量 时间 等栏目显示
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        SharedPreferences preferences = getSharedPreferences("isFirst", MODE_PRIVATE);
        // Defaults to true when the key is absent, so a fresh install goes to the guide.
        isFirst = preferences.getBoolean("isfirst", true);

        // The countdown runs 1000 ms with a 2000 ms interval; the interval is longer than the
        // total, so only onFinish matters, about one second after start.
        countDownTimer = new CountDownTimer(1000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (isFirst) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from starting the next screen after this one is
        // gone.
        countDownTimer.cancel();
    }

}
