/*
 * Base Fragment with GET and POST helpers that send requests through xUtils and pass each response
 * body, tagged with the caller's request code, to ParseData, which subclasses override. Both
 * helpers share the dlgWaiting dialog. An error or cancellation hides the dialog and shows a
 * message, but only while the dialog is showing. onFinished hides it again. No cookie header is
 * added here, so requests depend only on xUtils' own cookie handling. onSuccess calls
 * dlgWaiting.hide() without a null check, so dlgWaiting must be assigned before any request can
 * succeed.
 */
package com.welrevan.pangxie.base;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.welrevan.pangxie.utils.common.CommUtility;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * fragment基础类
 */
public class BaseFragment  extends Fragment{
    public BaseFragment thisFragment;
    public Dialog dlgWaiting;

    public BaseFragment()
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
        // The request code is captured here and returned with the response body, so one ParseData
        // override can tell apart several requests in flight.
        x.http().get(params, new Callback.CommonCallback<String>() {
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
                // Precondition: dlgWaiting is non-null, or this throws before ParseData runs.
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
        x.http().post(params, new Callback.CommonCallback<String>() {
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
