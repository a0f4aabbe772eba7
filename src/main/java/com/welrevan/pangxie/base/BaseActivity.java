/*
 * Base Activity whose GET and POST helpers send requests through xUtils and pass the response
 * body, tagged with the caller's request code, to ParseData, which subclasses override. Both
 * helpers share the dlgWaiting dialog and read AppConfig.sCurrentCookie. Each failure or
 * cancellation callback hides the dialog and shows a short message, and onFinished hides it again.
 * onSuccess calls dlgWaiting.hide() without a null check, so dlgWaiting must be set before any
 * request can succeed.
 */
package com.welrevan.pangxie.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.welrevan.pangxie.utils.common.CommUtility;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//所有Activity的父类
public abstract class BaseActivity extends Activity {
    public BaseActivity thisActivity;
	public Dialog dlgWaiting;
	
	public BaseActivity()
	{
	}
	
	//重写该函数，用户处理网络数据
	public void ParseData(int nRequestCode, String sJsonData)
	{
	}
	
	public void requestDataGet(final int nRequestCode, final Context context, RequestParams params) {

		// When a cookie is stored, this request stops using xUtils' cookie handling and sends the
		// stored string as the Cookie header instead. With an empty string, the library's own
		// cookies are used.
		if(!AppConfig.sCurrentCookie.equals("")) {
			params.setUseCookie(false);
			params.addHeader("Cookie", AppConfig.sCurrentCookie);
		}
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				// The message appears only while the dialog is showing, so a request made without
				// showing it fails without any message.
				if (dlgWaiting != null && dlgWaiting.isShowing())
				{
					dlgWaiting.hide();
					CommUtility.showmsg(context, "数据加载取消");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (dlgWaiting != null && dlgWaiting.isShowing())
				{
					dlgWaiting.hide();
					CommUtility.showmsg(context, "数据加载错误" + ex);
				}
			}

			@Override
			public void onFinished() {
				if (dlgWaiting != null && dlgWaiting.isShowing()) {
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

	/**
	 * Same as requestDataGet except that the request is sent as a POST.
	 */
	public void requestDataPost(final int nRequestCode, final Context context, RequestParams params) {

		if(!AppConfig.sCurrentCookie.equals("")) {
			params.setUseCookie(false);
			params.addHeader("Cookie", AppConfig.sCurrentCookie);
		}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				if (dlgWaiting != null && dlgWaiting.isShowing())
				{
					dlgWaiting.hide();
					CommUtility.showmsg(context, "数据加载取消");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (dlgWaiting != null && dlgWaiting.isShowing())
				{
					dlgWaiting.hide();
					CommUtility.showmsg(context, "数据加载错误" + ex);
				}
			}

			@Override
			public void onFinished() {
				if (dlgWaiting != null && dlgWaiting.isShowing()) {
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
