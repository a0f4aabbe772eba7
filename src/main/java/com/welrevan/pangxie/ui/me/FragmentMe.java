/*
 * Shows the user tab. After the view is inflated and bound, onActivityCreated picks between a
 * not-logged-in state and one showing the user name and department from the static AppConfig login
 * state. A single click handler routes the rows to settings, feedback, about and a password
 * fragment hosted by MainActivity. The bottom button opens LoginActivity, clears
 * AppConfig.bIsLogin and finishes the host activity.
 */
package com.welrevan.pangxie.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.ui.login.LoginActivity;
import com.welrevan.pangxie.ui.loction.MainActivity;

public class FragmentMe extends Fragment implements View.OnClickListener {

    private TextView me_fragment_text_username;
    private RelativeLayout rl_fragment_me_intercalate;
    private Button btn_me_fragment_zhuxiao;
    private RelativeLayout mAboutRl;
    private RelativeLayout rl_mine_fankui;
    private RelativeLayout rl_mine_password;
    private TextView mUserNameTv;
    private TextView mDeptTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.me_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, before onActivityCreated, so the fields used there and in
        // setOnClick are already set.
        initView(view);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both branches write to the same TextView, since me_fragment_text_username and
        // mUserNameTv are bound to one id. When logged out it shows a prompt at text size 16 and
        // the button reads as login. When logged in it shows the user name and department and is
        // made visible.
        if (!AppConfig.bIsLogin){
            me_fragment_text_username.setText("未登入:");
            me_fragment_text_username.setLeft(1);
            me_fragment_text_username.setTextSize(16);
            btn_me_fragment_zhuxiao.setText("登录");
        }else{
            mUserNameTv.setText("用户名："+AppConfig.sUserName);
            mUserNameTv.setVisibility(View.VISIBLE);
            mDeptTv.setText("部门:"+AppConfig.sdeptname);
            mDeptTv.setVisibility(View.VISIBLE);

        }
        setOnClick();
    }

    private void setOnClick() {
        btn_me_fragment_zhuxiao.setOnClickListener(this);
        rl_fragment_me_intercalate.setOnClickListener(this);
        mAboutRl.setOnClickListener(this);
        rl_mine_fankui.setOnClickListener(this);
        rl_mine_password.setOnClickListener(this);
    }


    public void initView(View view) {
        mUserNameTv = (TextView) view.findViewById(R.id.me_fragment_text_username);
        mDeptTv = (TextView) view.findViewById(R.id.me_fragment_text_dept);
         // Bound to the same view as mUserNameTv; the two fields are used by different branches of
         // onActivityCreated.
         me_fragment_text_username = (TextView) view.findViewById(R.id.me_fragment_text_username);
         btn_me_fragment_zhuxiao = (Button)view.findViewById(R.id.btn_me_fragment_zhuxiao);
        rl_fragment_me_intercalate = (RelativeLayout) view.findViewById(R.id.rl_fragment_me_intercalate);
        mAboutRl = (RelativeLayout) view.findViewById(R.id.rl_mine_about);
        rl_mine_fankui = (RelativeLayout) view.findViewById(R.id.rl_mine_fankui);
        rl_mine_password = (RelativeLayout) view.findViewById(R.id.rl_mine_password);
    }
        private void loginActivity(){
            Intent Login = new Intent(getActivity() ,LoginActivity.class);
            startActivity(Login);
        }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_fragment_me_intercalate:
                startActivity(new Intent(getActivity(), IntercalateActivity.class));
                break;
            case R.id.rl_mine_fankui:
                startActivity(new Intent(getActivity(), MeFeedback.class));

                break;


            case R.id.rl_mine_password:
                ((MainActivity) getActivity()).showFragment(new FragmentMePassword());
                break;
            case R.id.rl_mine_about:
                startActivity(new Intent(getActivity(), MeAboutActivity.class));

                break;
            case R.id.btn_me_fragment_zhuxiao:
                // The same button acts in both states. It opens LoginActivity, clears the login
                // flag and finishes the host activity, so the user comes back through the login
                // screen.
                loginActivity();
                AppConfig.bIsLogin = false;
                getActivity().finish();
                break;
        }
    }
}
