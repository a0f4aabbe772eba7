/*
 * Hosts five tab fragments switched by radio buttons, and on start asks the server whether a
 * different app version exists. onCreate prepares a notification builder, starts the push agent,
 * finds the buttons and creates the fragments. It then registers listeners, checks the
 * history-route tab and shows its fragment before starting the version check. showFragment hides
 * the current fragment and adds or shows the chosen one in one transaction, so each fragment is
 * added once and then kept. A confirmed update downloads an APK through DownLoadFileCallBack; its
 * progress drives a notification and its completion opens the package installer.
 */
package com.welrevan.pangxie.ui.loction;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.model.AppVersionmodel;
import com.welrevan.pangxie.model.point.PointEntity;
import com.welrevan.pangxie.ui.chart.FragmentChart;
import com.welrevan.pangxie.ui.me.FragmentMe;
import com.welrevan.pangxie.ui.message.FragmentMessage;
import com.welrevan.pangxie.ui.track.FragmentTrack;
import com.welrevan.pangxie.utils.CommUtility;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    private RadioButton mLocationRb;
    private RadioButton mChartRb;
    private RadioButton mMessageRb;
    private RadioButton mMineRb;
    private RadioButton rb_historical_route;

    private FragmentLoction fragmentLoction;               //定位fragment
    private FragmentTrack fragmentTrack;                   //历史轨迹fragment
    private FragmentChart fragmentChart;                   //统计fragment
    private FragmentMessage fragmentMessage;               //消息fragment
    private FragmentMe fragmentMe;                         //我的个人信息fragment
    private FragmentManager mFragmentManager;
    private android.support.v4.app.FragmentTransaction mTransaction;
    private PushAgent mPushAgent;
    /**
     * Time of the last back press that showed the exit hint; 0 means the first press always just
     * shows the hint.
     */
    long exitTime = 0;
    private Gson gson;
    /**
     * Base URL of the version check; checkVersion adds the type parameter to the request.
     */
    private String url = CommUtility.JASON_SERVICE_URL + "getUpdate.ashx?";
    private String type = "1";
    /**
     * Set from the version response and read later by the dialog's confirm button.
     */
    private String appUrl;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * A single fixed id, so every progress update replaces the same notification and cancel
     * removes it.
     */
    private static final int NOTIFICATION_ID = 0;
    public List<PointEntity> Data;
    /**
     * Starts as a plain Fragment that is never added, so the first showFragment call always runs a
     * transaction.
     */
    private Fragment currentFragment = new Fragment();//当前fragment, 初始化为空fragment.


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNotifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);

        // Title and icon are set once here; updateProgress only changes the text, progress and
        // content intent.
        int icon = getApplicationInfo().icon;
        String appName = getString(getApplicationInfo().labelRes);
        mBuilder.setContentTitle(appName).setSmallIcon(icon);

        setContentView(R.layout.activity_main);


        PushAgent.getInstance(this);
        // The push agent is notified of app start with the application context.
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        gson = new Gson();

        initView();
        setFragment(savedInstanceState);
        setOnClick();
        // setChecked triggers onCheckedChanged, which colors the text, but not onClick, so the
        // fragment is shown explicitly on the next line.
        rb_historical_route.setChecked(true);
        showFragment(fragmentTrack);

        checkVersion();
    }

    /**
     * 展示Fragment(隐藏当前fragment, 显示选中的fragment)
     *
     * @param fragment 选中的fragment
     */
    public void showFragment(Fragment fragment) {
        // Choosing the fragment already shown does nothing.
        if (currentFragment != fragment) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.hide(currentFragment);
            currentFragment = fragment;//记录选中的fragment
            // isAdded decides between adding the fragment into app_content and only showing it
            // again.
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.app_content, fragment)
                        .show(fragment).commit();
            } else {
                fragmentTransaction.show(fragment).commit();
            }
        }
    }

    /**
     * The bundle is ignored; new fragment instances are created on every onCreate.
     */
    private void setFragment(Bundle saveInstanceState) {

        mFragmentManager = getSupportFragmentManager();

        fragmentLoction = new FragmentLoction();
        fragmentTrack = new FragmentTrack();
        fragmentChart = new FragmentChart();
        fragmentMessage = new FragmentMessage();
        fragmentMe = new FragmentMe();
    }

    private void setOnClick() {
        mLocationRb.setOnCheckedChangeListener(this);
        mChartRb.setOnCheckedChangeListener(this);
        mMessageRb.setOnCheckedChangeListener(this);
        mMineRb.setOnCheckedChangeListener(this);
        rb_historical_route.setOnCheckedChangeListener(this);
        mLocationRb.setOnClickListener(this);
        mChartRb.setOnClickListener(this);
        mMessageRb.setOnClickListener(this);
        mMineRb.setOnClickListener(this);
        rb_historical_route.setOnClickListener(this);
    }

    private void initView() {
        mLocationRb = (RadioButton) findViewById(R.id.rb_location);
        mChartRb = (RadioButton) findViewById(R.id.rb_chart);
        mMessageRb = (RadioButton) findViewById(R.id.rb_message);
        mMineRb = (RadioButton) findViewById(R.id.rb_mine);
        rb_historical_route = (RadioButton) findViewById(R.id.rb_historical_route);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked tab text turns red and unchecked text turns black; onClick handles the fragment
        // switch.
        if (isChecked) {
            buttonView.setTextColor(Color.RED);
        } else {
            buttonView.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态, 避免重建时重复添加fragment
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to its fragment; any exception while switching is printed and the
        // current fragment stays.
        switch (v.getId()) {
            case R.id.rb_location:
                try {
                    showFragment(fragmentLoction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rb_historical_route:
                try {
                    showFragment(fragmentTrack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rb_chart:
                try {
                    showFragment(fragmentChart);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rb_message:
                try {
                    showFragment(fragmentMessage);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rb_mine:
                try {
                    showFragment(fragmentMe);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void checkVersion() {
        // The request is tagged with this activity so that onDestroy can cancel it by tag.
        OkHttpUtils.get(url).tag(this)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        gson = new Gson();
                        AppVersionmodel appVersionmodel;
                        try {
                            // A body that is not valid JSON ends the check without any message.
                            appVersionmodel = gson.fromJson(s, AppVersionmodel.class);
                        } catch (JsonSyntaxException e) {
                            return;
                        }

                        // Needs a parsed model, no error flag and at least one data entry; only
                        // the first entry is used.
                        if (appVersionmodel != null && appVersionmodel.isIsError() == false && appVersionmodel.getData().size() > 0) {

                            String versionCode = appVersionmodel.getData().get(0).getVersionCode();

                            appUrl = appVersionmodel.getData().get(0).getAppUrl();
                            try {
                                // This is a plain string inequality, not an ordering. The
                                // installed "1.3" against a server "1.2" still shows the dialog.
                                if (!versionCode.equals(getVersionName())
                                        ) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                                            .setTitle("版本更新")
                                            .setMessage("检查到新版本")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    downloadNewApk(appUrl);
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                    builder.create().show();
                                }
                                // Runs whether or not the dialog was shown, and removes any
                                // progress notification left from an earlier download.
                                mNotifyManager.cancel(NOTIFICATION_ID);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Returns the installed package's versionName, the value the server string is compared with.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(
                getPackageName(), 0);
        return packageInfo.versionName;
    }


    public void downloadNewApk(String url) {
        // The APK is always saved under the same file name, so each download replaces the file
        // from the last one.
        OkHttpUtils.get(url).execute(new DownLoadFileCallBack("bailong.apk"));
    }

    public class DownLoadFileCallBack extends FileCallback {

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
            // The start toast appears before the request is sent.
            Toast.makeText(MainActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
        }

        public DownLoadFileCallBack(String destFileName) {
            super(destFileName);
        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, @Nullable Response response) {

            installApk(file);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // The parent handling runs first; then the user sees the failure toast.
            super.onError(isFromCache, call, response, e);
            Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
            // progress is a fraction from 0 to 1. For example, 0.456 becomes 45 after multiplying
            // by 100 and truncating.
            updateProgress((int) (progress * 100));
        }


    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // chmod 644 runs as a separate process so that the file is readable by the installer.
            // A start failure is ignored, and the process is not waited on.
            String[] commands = {"chmod", "644", file.toString()};
            ProcessBuilder pBuilder = new ProcessBuilder(commands);
            pBuilder.start();
        } catch (IOException e) {
        }
        // The APK MIME type on a file URI makes ACTION_VIEW open the package installer.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        // A new-task flag is added so the installer opens as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void updateProgress(int progress) {
        //通知栏进度条
        if (progress < 100) {
            mBuilder.setContentText(getString(R.string.android_auto_update_download_progress, progress)).setProgress(100, progress, false);
        } else {
            mBuilder.setContentText(getString(R.string.android_auto_update_download_progress_finish, progress)).setProgress(100, progress, false);
        }
        Intent intent = new Intent();
        // The empty intent only gives the notification a content intent; FLAG_CANCEL_CURRENT
        // replaces the one from the previous update.
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingintent);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuccess = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first press at time t shows the hint and records t. Another press before t + 2000
            // ms finishes the activity and ends the process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Back presses are always reported as handled, so the default back behavior never
            // runs.
            isSuccess = true;
        } else {
            // Other keys fall through to the default handling.
            isSuccess = super.onKeyDown(keyCode, event);
        }
        return isSuccess;
    }
}
