/*
 * Shows a feedback form, checks that the typed text is between 1 and 300 characters, and posts it
 * as JSON to the addFeedBack.ashx service. The server reply is parsed into a Result whose IsError
 * flag decides between showing the server's message and closing the screen with a success toast.
 * Every touch on the screen also passes through dispatchTouchEvent, which may hide the soft
 * keyboard before normal dispatch.
 */
package com.welrevan.pangxie.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.BaseActivity;
import com.welrevan.pangxie.base.DialogWaiting;
import com.welrevan.pangxie.model.Fendback.FeendbackEntity;
import com.welrevan.pangxie.model.Result;
import com.welrevan.pangxie.utils.CommUtility;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 意见反馈
 */
public class MeFeedback extends BaseActivity {
    private Button btn_me_fragment_tijiao;  //发起提交

    private LinearLayout message_ll_but;  // 返回
    private EditText edt_feedback;
    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_fragment_feedback);
        // Set before any listener can run, because the toasts in the click and network callbacks
        // use thisActivity as their Context.
        thisActivity = this;
        gson = new Gson();
        dlgWaiting = DialogWaiting.createDialogWaiting(this, "数据加载中...");

        message_ll_but = findViewById(R.id.message_ll_but);
        edt_feedback = findViewById(R.id.edt_feedback);
        btn_me_fragment_tijiao = findViewById(R.id.btn_me_fragment_tijiao);


        //返回
        message_ll_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //发起提交
        btn_me_fragment_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shuru = edt_feedback.getText().toString();
                // Length counts Java chars, so empty text is rejected here and 301 characters fail
                // the next check, while exactly 300 are sent. Text made only of spaces has a
                // length above zero and passes.
                if (shuru.length() < 1) {
                    Toast.makeText(thisActivity, "反馈意见不能为空", Toast.LENGTH_SHORT).show();
                    edt_feedback.setFocusable(true);
                } else if (shuru.length() > 300) {
                    Toast.makeText(thisActivity, "反馈意见不超过300字", Toast.LENGTH_SHORT).show();
                    edt_feedback.setFocusable(true);
                } else {
                    // Only the content field of the entity is filled in; Gson turns the entity
                    // into the JSON body posted below.
                    FeendbackEntity mFeendbackEntity = new FeendbackEntity();
                    String urlString = CommUtility.JASON_SERVICE_URL + "addFeedBack.ashx";
                    String content = String.valueOf(edt_feedback.getText());
                    mFeendbackEntity.setContent(content);
                    try {
                        // Inside this click listener, this refers to the listener object, so the
                        // request is tagged with the listener rather than the activity.
                        OkHttpUtils.post(urlString)
                                .tag(this)
                                .postJson(gson.toJson(mFeendbackEntity))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                        Result mResult = gson.fromJson(s, Result.class);
                                        // When IsError is true the screen stays open and shows the
                                        // server's Message; otherwise the form closes after a long
                                        // success toast.
                                        if (mResult.IsError) {
                                            Toast.makeText(thisActivity, mResult.Message, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(thisActivity, "提交成功", Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                        // A failed request ends here with a generic failure toast;
                                        // the activity is not finished, so the typed text stays
                                        // and can be submitted again.
                                        Toast.makeText(thisActivity, "提交失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * 监听获取焦点的view，并且隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event of a gesture is checked for hiding the keyboard, and it then goes
        // through the normal activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommUtility.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is the view returned by getCurrentFocus; its window token tells the input
                    // method which window's keyboard to close.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }



}
