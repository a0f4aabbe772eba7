/*
 * Base FragmentActivity with GET and POST helpers that send requests through xUtils and pass each
 * response body, with the caller's request code, to ParseData, which subclasses override. The
 * shared dlgWaiting dialog is hidden in every callback. On error or cancellation a message is
 * shown as well, but only when the dialog was showing. No cookie header is added, so requests
 * depend only on xUtils' own cookie handling. onSuccess calls dlgWaiting.hide() without a null
 * check, so dlgWaiting must be assigned before any request can succeed. The callback type is
 * written out in full here because Callback is not imported.
 */
package com.welrevan.pangxie.base;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.welrevan.pangxie.utils.common.CommUtility;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 所有FragmentActivity类的父类
 */
public class BaseFragmentActivity extends FragmentActivity {
    public BaseFragmentActivity thisActivity;
    public Dialog dlgWaiting;

    public BaseFragmentActivity()
    {
    }

    //重写该函数，用户处理网络数据
    public void ParseData(int nRequestCode, String sJsonData)
    {
    }

    /**
     * get请求数据
     * @param nRequestCode 请求数据码
     * @param context  上下文
     * @param params 请求参数
     */
    public void requestDataGet(final int nRequestCode,final Context context,RequestParams params)
    {
        // The request code passes through the callback unchanged, so a single ParseData override
        // can tell which request each response belongs to.
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The message appears only while the dialog is showing, so a request made with the
                // dialog hidden fails without any message.
                if (dlgWaiting != null && dlgWaiting.isShowing())
                {
                    dlgWaiting.hide();
                    CommUtility.showmsg(context, "数据加载错误" + ex);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (dlgWaiting != null && dlgWaiting.isShowing())
                {
                    dlgWaiting.hide();
                    CommUtility.showmsg(context, "数据加载取消");
                }
            }

            @Override
            public void onFinished() {
                if (dlgWaiting != null && dlgWaiting.isShowing())
                {
                    dlgWaiting.hide();
                }
            }

            @Override
            public void onSuccess(String result) {
                // Precondition: dlgWaiting is non-null, or this throws before ParseData is
                // reached.
                dlgWaiting.hide();
                ParseData(nRequestCode, result);
            }
        });
    }

    /**
     * post请求数据
     * @param nRequestCode 请求数据码
     * @param context  上下文
     * @param params 请求参数
     */
    public void requestDataPost(final int nRequestCode, final Context context, RequestParams params)
    {
        // Same flow as requestDataGet, but the request is sent as a POST.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dlgWaiting != null && dlgWaiting.isShowing())
                {
                    dlgWaiting.hide();
                    // Unlike the GET helper, this error message leaves out the exception text.
                    CommUtility.showmsg(context, "数据加载错误");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (dlgWaiting != null && dlgWaiting.isShowing())
                {
                    dlgWaiting.hide();
                    CommUtility.showmsg(context, "数据加载取消");
                }
            }

            @Override
            public void onFinished() {
                if (dlgWaiting != null && dlgWaiting.isShowing())
                {
                    dlgWaiting.hide();
                }
            }

            @Override
            public void onSuccess(String result) {
                dlgWaiting.hide();
                ParseData(nRequestCode, result);
            }
        });
    }
}
