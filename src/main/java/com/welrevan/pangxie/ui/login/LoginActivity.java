/*
 * Runs the login screen: it checks that both fields are non-empty, posts the credentials as JSON
 * to the login.ashx endpoint and parses the reply into a Result. On success it records the login
 * flag, the trimmed credentials and the first returned user's department, name and id in static
 * AppConfig fields, which FragmentMe and FragmentMePassword read, then opens MainActivity. When
 * the server reports an error it starts a fresh login screen and finishes this one. The back icon
 * goes to MainActivity without logging in.
 */
package com.welrevan.pangxie.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.base.BaseActivity;
import com.welrevan.pangxie.base.DialogWaiting;
import com.welrevan.pangxie.model.Result;
import com.welrevan.pangxie.model.logEntity.LoginEntity;
import com.welrevan.pangxie.model.logEntity.LoginUserEntity;
import com.welrevan.pangxie.ui.loction.MainActivity;
import com.welrevan.pangxie.utils.CommUtility;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.umeng.message.PushAgent;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();
    private Button btn_login;
    private EditText et_username, et_password;
    /**
     * Static handle to the current instance, used as the Toast context inside the anonymous
     * callbacks; each onCreate overwrites it.
     */
    private static LoginActivity thisLoginActivity = null;
    private Gson gson;

    private ImageView iv_common_left;
    private TextView tv_common_center;

    private TextView me_fragment_text_name, me_fragment_text_deptname;
    private RelativeLayout rl_me_gone;
    private Button btn_me_fragment_zhuxiao;
    private PushAgent mPushAgent;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // thisActivity and dlgWaiting are inherited from BaseActivity; the waiting dialog has to
        // exist before the login button can show it.
        thisActivity = this;
        //实例化loading
        dlgWaiting = DialogWaiting.createDialogWaiting(thisActivity, "加载中......");

        thisLoginActivity = this;
         gson = new Gson();


        tv_common_center = (TextView) findViewById(R.id.tv_common_center);
        tv_common_center.setText("白龙浮标管理系统");
        iv_common_left = (ImageView) findViewById(R.id.iv_common_left);
        iv_common_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(LoginActivity.this ,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_login = (Button) findViewById(R.id.login_btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = CommUtility.JASON_SERVICE_URL +"login.ashx";

                // The length check runs on the raw text, so a name of only spaces passes here. For
                // example " abc " (length 5) is sent as typed but is stored later in AppConfig as
                // "abc".
                String username = String.valueOf(et_username.getText());
                if (username.length() < 1){
                    Toast.makeText(thisLoginActivity,"请输入用户名！",Toast.LENGTH_LONG).show();
                    return;
                }else {

                    final String password = String.valueOf(et_password.getText());
                    if (password.length() < 1){
                        Toast.makeText(thisLoginActivity,"请输入密码！",Toast.LENGTH_LONG).show();
                        return;
                    }else{

                        // Shown before the request is sent; onError cancels it, and the success
                        // paths leave the screen through finish().
                        dlgWaiting.show();

                        LoginEntity loginEntity = new LoginEntity();

                        loginEntity.setPassword(password);
                        loginEntity.setUsername(username);

                        try {
                            // Inside the anonymous listener this is the click listener, so that
                            // object becomes the request tag, not the activity. The body is the
                            // LoginEntity serialized by Gson, carrying the untrimmed username and
                            // password.
                            OkHttpUtils.post(url).tag(this).postJson(gson.toJson(loginEntity)).execute(new StringCallback() {


                                @Override
                                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                                    // The whole body is parsed as a Result: its IsError flag picks
                                    // the branch and its Data list carries LoginUserEntity
                                    // records.
                                    Result loginResult = gson.fromJson(s, Result.class);

                                    if (loginResult.IsError){
                                        Toast.makeText(thisLoginActivity,"用户名或密码错误",Toast.LENGTH_LONG).show();
                                        // A failed login starts a new LoginActivity and finishes
                                        // this instance, so the user gets empty input fields.
                                        Intent intent = new Intent(LoginActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        if(!loginResult.IsError){
                                            // These static AppConfig fields are the shared login
                                            // state: FragmentMe reads bIsLogin, sUserName and
                                            // sdeptname, and FragmentMePassword reads sUserName.
                                            AppConfig.bIsLogin = true;

                                            AppConfig.sUserName = et_username.getText().toString().trim();
                                            AppConfig.sPassword = et_password.getText().toString().trim();

                                            // Only the first user record is used. With a null or
                                            // empty Data list the department, name and id keep
                                            // whatever values they held before.
                                            if (loginResult.Data != null && loginResult.Data.size() > 0){
                                                LoginUserEntity loginUserEntity = loginResult.Data.get(0);
                                                AppConfig.sdeptname = loginUserEntity.getDeptname();
                                                AppConfig.sname = loginUserEntity.getName();
                                                AppConfig.sUserID = loginUserEntity.getUserid();

                                            }

                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();

                                        }

                                    }
                                }

                                @Override
                                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                    dlgWaiting.cancel();
                                    Toast.makeText(thisLoginActivity,"当前网络错误",Toast.LENGTH_LONG).show();

                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // The fields are bound after the button listener is attached. This works because the
        // listener reads them only when clicked, which happens after onCreate returns.
        et_username = (EditText) findViewById(R.id.login_et_user_name);
        et_password = (EditText) findViewById(R.id.login_et_user_password);
    }


}
