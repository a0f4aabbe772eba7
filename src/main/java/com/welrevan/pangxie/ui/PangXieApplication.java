/*
 * Sets up process-wide services when the app starts: the Baidu map SDK, a shared Handler, Umeng
 * push with a custom open action, xUtils, the crash handler, and OkHttpUtils. OkHttpUtils gets
 * 60-second timeouts plus common headers and parameters. The static context and mHandler let other
 * classes reach the Application and post to the main thread without their own reference.
 */
package com.welrevan.pangxie.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.mapapi.SDKInitializer;
import com.welrevan.pangxie.ui.message.MessagesystemActivity;
import com.welrevan.pangxie.utils.CrashHandler;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.xutils.x;

public class PangXieApplication extends Application {


    /**
     * Holds the Application itself, which lives as long as the process, so keeping it in a static
     * field does not pin an activity.
     */
    public static Context context;
    /**
     * Created in onCreate, which runs on the main thread, so it posts to the main looper.
     */
    public static Handler mHandler;
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Baidu map setup must happen before any map view is inflated, which Application.onCreate
        // guarantees.
        SDKInitializer.initialize(this);//百度地图初始化
        //提供全局的handler
        mHandler = new Handler();


        //注册友盟推送消息处理接口
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Both callbacks are empty, so the device token is neither stored nor logged here.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }
            @Override
            public void onFailure(String s, String s1) {
            }
        });

        //本应用手动处理通知的打开动作
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Each extra is copied by key; a key missing from the message yields a null extra.
                Map<String,String> messages=msg.extra;
                Intent intent=new Intent(context, MessagesystemActivity.class);
                intent.setAction("push");
                intent.putExtra("content",messages.get("content"));
                intent.putExtra("createtime",messages.get("createtime"));
                intent.putExtra("title",messages.get("title"));
                intent.putExtra("id",messages.get("id"));
                // NEW_TASK is required because the activity is started from the Application, not
                // from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        //初始化xutils
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志

        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(getApplicationContext());//捕获异常

        // * 注意：以下操作都为可选性操作，根据自己的需求进行相应的封装，一般来说都会有相应的封装，随意定制
        /**——————————————————————————全局参数统一初始化区域——可不看—————————————————————————————*/
        // * 以下不是OkHttpUtils单例需要的参数，是為了让网络请求更加方便，特意增加的设置。可以根据自己的项目需要进行选择
        // * 这里可以提前预设一些公共参数，demo随便填了两个
        // * 比如全局的头和参数，可用于项目一开始就急需添加的信息，如token，版本号等
        HttpHeaders headers = new HttpHeaders();
        // Once registered below, these header and parameter pairs are added to requests made
        // through OkHttpUtils.
        headers.put("commonHeaderKey1", "commonHeaderValue1");    //header不支持中文，不允许有特殊字符
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        HttpParams params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");     //param支持中文,直接传,不要自己编码
        params.put("commonParamsKey2", "这里支持中文参数");

        //OkHttpUtils的初始化代码
        OkHttpUtils.init(this);
        //以下都不是必须的，根据需要自行选择
        OkHttpUtils.getInstance()//
                .debug("OkHttpUtils")                                              //是否打开调试
                .setConnectTimeout(60000)                                          //全局的连接超时时间
                .setReadTimeOut(60000)                                             //全局的读取超时时间
                .setWriteTimeOut(60000)                                            //全局的写入超时时间
                .addCommonHeaders(headers)                                         //设置全局公共头
                .addCommonParams(params);                                          //设置全局公共参数
    }

}
