/*
 * Hosts the change-password form shown inside MainActivity. On submit it checks that the first
 * password field is non-empty. It then builds a MePasswordEntity from the second field and the
 * user name that LoginActivity stored in AppConfig, and posts it as JSON to changePassword.ashx. A
 * transport failure shows a toast.
 */
package com.welrevan.pangxie.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.model.Me.MePasswordEntity;
import com.welrevan.pangxie.model.Result;
import com.welrevan.pangxie.ui.loction.MainActivity;
import com.welrevan.pangxie.utils.CommUtility;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FragmentMePassword extends Fragment {

    private TextView me_intercalate_shezhi;
    private ImageView iv_me_intercalate_password_image;
    private EditText et_fragment_intercalate_password, et_fragment_intercalate_newpassword;
    private Button btn_me_password_tijiao;
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.me_fragment_intercalate_password,null);

        // Gson is created before initView attaches the submit listener, so the listener always
        // finds it set.
        gson = new Gson();
        initView(view);
        return view;

    }

    public void initView(View view) {

        me_intercalate_shezhi = (TextView) view.findViewById(R.id.me_intercalate_shezhi);
        iv_me_intercalate_password_image = (ImageView) view.findViewById(R.id.iv_me_intercalate_password_image);
        et_fragment_intercalate_password = (EditText) view.findViewById(R.id.et_fragment_intercalate_password);
        et_fragment_intercalate_newpassword = (EditText) view.findViewById(R.id.et_fragment_intercalate_newpassword);
        btn_me_password_tijiao = (Button) view.findViewById(R.id.btn_me_password_tijiao);

        iv_me_intercalate_password_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity activity = (MainActivity) getActivity();
            }
        });

        me_intercalate_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity) getActivity();
            }
        });

        btn_me_password_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only this field's emptiness is checked; its value is not put into the request
                // body.
                String password = String.valueOf(et_fragment_intercalate_password.getText());

                if (password.length() < 1){
                    Toast.makeText(getContext(),"请输入密码！",Toast.LENGTH_LONG).show();
                    return;
                }else{

                    String url = CommUtility.JASON_SERVICE_URL+"changePassword.ashx";



                    MePasswordEntity mePasswordEntity = new MePasswordEntity();

                    // The new password is sent as typed, and is sent even when empty, because no
                    // check covers this field.
                    String newpwd = String.valueOf(et_fragment_intercalate_newpassword.getText());

                    // String.valueOf turns a null AppConfig.sUserName into the text "null", so the
                    // request still carries a username field before any login.
                    String username = String.valueOf(AppConfig.sUserName);
                    mePasswordEntity.setNewpwd(newpwd);
                    mePasswordEntity.setUsername(username);


                    try {
                        // this is the anonymous click listener, so it becomes the request tag
                        // rather than the fragment. The body is the Gson JSON of the entity.
                        OkHttpUtils.post(url).tag(this).postJson(gson.toJson(mePasswordEntity)).execute(new StringCallback() {

                            @Override
                            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                                // The reply is parsed into the shared Result type, the same shape
                                // the login call returns.
                                Result result = gson.fromJson(s, Result.class);
                                if (!result.IsError){

                                }
                            }

                            @Override
                            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                // Runs for transport failures, not for a server reply with IsError
                                // set; getActivity() serves as the Toast context.
                                Toast.makeText(getActivity(),"修改失败",Toast.LENGTH_LONG).show();

                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
