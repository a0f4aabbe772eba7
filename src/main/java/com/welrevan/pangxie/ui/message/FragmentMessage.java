/*
 * Message tab offering two rows, one for system messages and one for a second message list, each
 * opening its own activity. Views are looked up in onViewCreated and wired in onActivityCreated,
 * which relies on the lookup having run first. When no user is logged in, the second row and the
 * view shixian are hidden.
 */
package com.welrevan.pangxie.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;

/**
 * 消息
 */

public class FragmentMessage extends Fragment implements View.OnClickListener {
    private LinearLayout rl_fragment_message_system, rl_fragment_message_unusual;
    private View shixian;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initView(v);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The login flag is read only at this point; nothing in this class shows the rows again
        // when the flag changes later.
        if (!AppConfig.bIsLogin) {
            rl_fragment_message_unusual.setVisibility(View.GONE);
            shixian.setVisibility(View.GONE);
        }
        // Listeners are attached even to the hidden row; a GONE view receives no touches, so it
        // cannot be clicked.
        setOnClick();

    }

    private void setOnClick() {
        rl_fragment_message_system.setOnClickListener(this);
        rl_fragment_message_unusual.setOnClickListener(this);
    }

    public void initView(View v) {
        shixian = v.findViewById(R.id.shixian);
        rl_fragment_message_system = v.findViewById(R.id.rl_fragment_message_system);
        rl_fragment_message_unusual = v.findViewById(R.id.rl_fragment_message_unusual);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows registered in setOnClick reach this method; any other id falls through
        // and is ignored.
        switch (v.getId()) {
            case R.id.rl_fragment_message_system://系统消息
                startActivity(new Intent(getActivity(), MessagesystemActivity.class));
                break;
            case R.id.rl_fragment_message_unusual:
                startActivity(new Intent(getActivity(), MessageLogoutActivity.class));
                break;
        }
    }

}
