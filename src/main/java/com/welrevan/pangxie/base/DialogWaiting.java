/*
 * Builds the waiting dialog that the base screens keep in dlgWaiting. createDialogWaiting inflates
 * a layout, sets the message text and a looping image animation, and wraps the layout in a plain
 * Dialog with the waiting_dialog style. The back key cannot cancel it, so code must hide it, as
 * the request callbacks do.
 */
package com.welrevan.pangxie.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevan.pangxie.R;

/**
 * 请求网络等待图
 */
public class DialogWaiting extends Dialog{

	public DialogWaiting(Context context, int theme) {
		super(context, theme);
	}
	public DialogWaiting(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * 得到自定义的progressDialog 
	 * @param context   上下文
	 * @param sMsg      提示字段
	 * @return 等待对话框
	 */
	public static Dialog createDialogWaiting(Context context,String sMsg){
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// With no parent at inflate time, the XML layout params of the root are dropped, so they
		// are set explicitly in setContentView below.
		View v = inflater.inflate(R.layout.common_dlg_waiting, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_waiting);// 加载布局

		ImageView imgWaiting = (ImageView) v.findViewById(R.id.img_waiting);// 提示图片
		TextView txtView = (TextView) v.findViewById(R.id.txt_name);// 提示文字
		Animation animWaiting = AnimationUtils.loadAnimation(context, R.anim.waitingloading);
		// setAnimation does not start the animation at once; a freshly loaded animation begins on
		// the first frame the image is drawn, which is when the dialog is shown.
		imgWaiting.setAnimation(animWaiting);
		txtView.setText(sMsg);// 设置加载信息

		// Returns a plain Dialog, not a DialogWaiting, so the two constructors above are not used
		// on this path.
		Dialog waitingDlg = new Dialog(context,R.style.waiting_dialog);// 创建自定义样式dialog

		waitingDlg.setCancelable(false);// 不可以用“返回键”取消
		// The layout fills the dialog window on both axes, and the window's size comes from the
		// waiting_dialog style.
		waitingDlg.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));// 设置布局
		
		return waitingDlg;
		
	}

}
