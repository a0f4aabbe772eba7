/*
 * Implements the settings screen: it restores and stores a push-notification switch, shows the
 * installed version name and checks a server endpoint for a different build. The check requests
 * getUpdate.ashx with type=1 and compares the returned version string with the local versionName.
 * If they differ and the user confirms, it downloads the APK through DownLoadFileCallBack. That
 * callback drives a progress notification through updateProgress and, once the file arrives,
 * passes it to the package installer via installApk. The switch state persists in the isStartPush
 * preferences, and each toggle also disables or re-enables the PushAgent.
 */
package com.welrevan.pangxie.ui.me;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.model.AppVersionmodel;
import com.welrevan.pangxie.utils.CommUtility;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class IntercalateActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IUmengCallback {

    private RelativeLayout mCheckVersionRL;


    private TextView me_intercalate_wode;
    private RelativeLayout user_agreementTv;
    private Switch me_intercalate_switch;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private PushAgent mPushAgent;




    /**
     * The trailing question mark belongs to the base URL; params() in checkVersion adds the type
     * parameter.
     */
    private String url = CommUtility.JASON_SERVICE_URL + "getUpdate.ashx?";
    private String type = "1";
    private TextView mVersionCodeTv;
    /**
     * Set by checkVersion and read later by the dialog's confirm button, so it holds the URL from
     * the most recent check.
     */
    private String appUrl;
    private Gson gson;

    private NotificationManager mNotifyManager;

    private NotificationCompat.Builder mBuilder;


    /**
     * One fixed id for the download notification, so each progress update replaces the previous
     * one and the cancel in checkVersion removes it.
     */
    private static final int NOTIFICATION_ID = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_fragment_intercalate);
        initView();


        // 推送开关状态
        sharedPreferences = getSharedPreferences("isStartPush", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // With no saved value the switch starts on, so push counts as enabled on first launch.
        // setChecked runs before setOnClick attaches the listener, so restoring the state does not
        // trigger onCheckedChanged.
        me_intercalate_switch.setChecked(sharedPreferences.getBoolean("isChecked", true));


        // 下载apk通知
        mNotifyManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The single builder is reused by every updateProgress call; its title and small icon come
        // from the app's own label and icon.
        mBuilder = new NotificationCompat.Builder(this);

        int icon = getApplicationInfo().icon;
        String appName = getString(getApplicationInfo().labelRes);
        mBuilder.setContentTitle(appName).setSmallIcon(icon);

        mPushAgent = PushAgent.getInstance(this);

        try {
            // getVersionName declares a checked exception; if it is thrown, the version label
            // stays unset.
            mVersionCodeTv.setText("V" + getVersionName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        setOnClick();

    }


    private void setOnClick() {

        me_intercalate_wode.setOnClickListener(this);
        user_agreementTv.setOnClickListener(this);
        me_intercalate_switch.setOnCheckedChangeListener(this);
        mCheckVersionRL.setOnClickListener(this);

    }


    public void initView() {


        mCheckVersionRL = (RelativeLayout) findViewById(R.id.rl_check_version);


        me_intercalate_wode = (TextView) findViewById(R.id.me_intercalate_wode);
        user_agreementTv = (RelativeLayout) findViewById(R.id.user_agreement);
        me_intercalate_switch = (Switch) findViewById(R.id.me_intercalate_switch);
        mVersionCodeTv = (TextView) findViewById(R.id.tv_version_code);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.me_intercalate_wode:
                finish();
                break;
            case R.id.user_agreement:
                startActivity(new Intent(IntercalateActivity.this,UserAgreementActivity.class));
                break;

            case R.id.rl_check_version:
                checkVersion();
                break;
        }
    }

    private void checkVersion() {
        OkHttpUtils.get(url)
                .tag(this)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        // A new Gson is created for each response; this is the only place the
                        // field is used.
                        gson = new Gson();

                        AppVersionmodel appVersionmodel = gson.fromJson(s, AppVersionmodel.class);
                        // When IsError is true nothing is shown. Only the first data entry is
                        // read, for both the version string and the download URL.
                        if (!appVersionmodel.isIsError()) {
                            String currentVersionName = appVersionmodel.getData().get(0).getVersionCode();
                            appUrl = appVersionmodel.getData().get(0).getAppUrl();

                            try {
                                String versionName = getVersionName();
                                // This is a plain string comparison. Any difference, such as
                                // server "1.3" against local "1.2" or the reverse, opens the
                                // update dialog, and only an exact match shows the up-to-date
                                // toast.
                                if (!currentVersionName.equals(versionName)) {

                                    AlertDialog.Builder builder =
                                            new AlertDialog.Builder(IntercalateActivity.this)
                                                    .setTitle("版本更新")
                                                    .setMessage("检查到新版本")
                                                    .setPositiveButton("确定",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    downloadNewApk(appUrl);
                                                                }


                                                            })
                                                    .setNegativeButton("取消",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            });
                                    builder.create().show();

                                } else {
                                    Toast.makeText(IntercalateActivity.this , "已是最新版本",Toast.LENGTH_SHORT).show();
                                }

                                // Runs in both branches, clearing any progress notification left
                                // over from an earlier download.
                                mNotifyManager.cancel(NOTIFICATION_ID);

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Turning the switch on disables and then enables the push agent to restart it; turning it
        // off only disables it. commit() writes the preference synchronously, so the stored value
        // matches the switch before the handler returns.
        if (isChecked) {
            editor.putBoolean("isChecked", true);
            // 重新开启推送
            mPushAgent.disable(IntercalateActivity.this);
            mPushAgent.enable(IntercalateActivity.this);

        } else {
            editor.putBoolean("isChecked", false);

            mPushAgent.disable(IntercalateActivity.this);

        }
        editor.commit();

    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    public void downloadNewApk(String appurl) {
        // The library's FileCallback saves the download under the name bailong.apk, and
        // DownLoadFileCallBack reports start, progress, failure and completion.
        OkHttpUtils.get(appurl).execute(new DownLoadFileCallBack("bailong.apk"));


    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(String s, String s1) {

    }


    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            //修改apk权限
            String[] command = {"chmod", "644", file.toString()};
            ProcessBuilder pb2 = new ProcessBuilder(command);
            pb2.start();
        } catch (IOException e) {
        }
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void updateProgress(int progress) {
        // progress is a percentage on a bar with maximum 100. Values below 100 get the in-progress
        // text, and 100 or more gets the finished text.
        if (progress < 100) {
            mBuilder.setContentText(getString(R.string.android_auto_update_download_progress, progress))
                    .setProgress(100, progress, false);
        } else {
            mBuilder.setContentText(getString(R.string.android_auto_update_download_progress_finish, progress))
                    .setProgress(100, progress, false);
        }
        // An empty Intent is wrapped as the content intent; FLAG_CANCEL_CURRENT replaces the
        // previous PendingIntent on each update.
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingintent);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public class DownLoadFileCallBack extends FileCallback {

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
            Toast.makeText(IntercalateActivity.this , "开始下载",Toast.LENGTH_SHORT).show();
        }

        public DownLoadFileCallBack(@Nullable String destFileName) {
            super(destFileName);
        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, @Nullable Response response) {
            installApk(file);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(IntercalateActivity.this,"下载失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
            // The float progress is multiplied by 100 and truncated to an int; for example 0.425
            // becomes 42.
            updateProgress((int) (100 * progress));
        }
    }

}
