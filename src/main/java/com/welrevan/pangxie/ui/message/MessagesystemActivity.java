/*
 * Shows the user's type 1 messages from getMsgList.ashx in a paged pull-to-refresh list, and opens
 * ActivityMessageSystem with the tapped row's title, time and content. When the activity is
 * started with the action push, the message carried in the intent extras is added to the list
 * straight away. Each successful reply also replaces the static AppConfig.messageEntityList with
 * that page's rows. The activity registers with EventBus on create and unregisters on destroy, and
 * onNewIntent stores the newest intent for later getIntent calls.
 */
package com.welrevan.pangxie.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welrevan.pangxie.PullToRefreshList.PullToRefreshView;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.model.ParamEvent;
import com.welrevan.pangxie.model.message.MessageEntity;
import com.welrevan.pangxie.model.message.Messagesystem;
import com.welrevan.pangxie.ui.message.adapter.MessageSystemAdapter;
import com.welrevan.pangxie.utils.CommUtility;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 系统消息
 */

public class MessagesystemActivity extends AppCompatActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    //下拉刷新
    PullToRefreshView mPullToRefreshView;

    private MessageSystemAdapter<List<MessageEntity>> adapter;
    /**
     * One list shared by the adapters, the push entry and every loaded page; a header refresh
     * clears all of it, including the push entry.
     */
    private List<MessageEntity> list = new ArrayList<>();
    private ListView lv_message_system_list;
    private int currentPage = 1;//当前页数
    //刷新之后的位置
    private int currentPosition = 0;
    private Gson gson;

    private LinearLayout message_ll_but;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);   // 接收订阅
        setContentView(R.layout.message_fragment_system);
        initView();
        gson = new Gson();
        // The request completes through a callback, so the adapter below is set up over the list
        // as it stands, which lets the push entry show before any reply.
        setData();
        adapter = new MessageSystemAdapter<List<MessageEntity>>(MessagesystemActivity.this, R.id.lv_message_system_list,
                list, list.size());
        lv_message_system_list.setAdapter(adapter);
        //推送获取数据
        MessageEntity entity = new MessageEntity();
        Intent intent = getIntent();
        // Push data is read only here in onCreate; an intent delivered later through onNewIntent
        // does not add an entry.
        if ("push".equals(intent.getAction())) {
            entity.setContent(intent.getStringExtra("content"));
            entity.setCreatetime(intent.getStringExtra("createtime"));
            entity.setTitle(intent.getStringExtra("title"));
            // The id extra must hold a decimal integer string; a missing or non-numeric value
            // makes Integer.valueOf throw, and onCreate fails.
            entity.setId(Integer.valueOf(intent.getStringExtra("id")));
            list.add(entity);
            adapter.notifyDataSetChanged();
        }
    }

    private void setData() {
        String urlString = CommUtility.JASON_SERVICE_URL + "getMsgList.ashx?userid=" + AppConfig.sUserID + "&type=1&page=" + currentPage + "&size=20";
        try {
            OkHttpUtils.get(urlString)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                Messagesystem result = gson.fromJson(s, Messagesystem.class);
                                if (!result.isError()) {
                                    // Overwritten on every successful reply, even an empty page,
                                    // so it holds only the most recently fetched page, not the
                                    // whole list.
                                    AppConfig.messageEntityList = result.getData();
                                    if (result.getData().size() > 0) {

                                        if (list == null) {
                                            currentPosition = 0;
                                        } else {
                                            // Last row before appending. For example, with 21 rows
                                            // (a push entry plus page 1) it is 20, and after page
                                            // 2 arrives the list scrolls to that row.
                                            currentPosition = list.size() - 1;
                                        }
                                        List<MessageEntity> listtemp = result.getData();

                                        for (int i = 0; i < listtemp.size(); i++) {
                                            list.add(listtemp.get(i));
                                        }
                                        // Replaces the adapter set in onCreate with a new one
                                        // built over the same list and its new size.
                                        adapter = new MessageSystemAdapter<List<MessageEntity>>(MessagesystemActivity.this,
                                                R.id.lv_message_system_list, list, list.size());
                                        lv_message_system_list.setAdapter(adapter);
                                        lv_message_system_list.setSelection(currentPosition);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.getMessage();
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initView() {
        mPullToRefreshView = findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        lv_message_system_list = findViewById(R.id.lv_message_system_list);
        message_ll_but = findViewById(R.id.message_ll_but);

        message_ll_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //点击每条listitem 查看详情
        lv_message_system_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast assumes MessageSystemAdapter returns MessageEntity rows. The three
                // fields go in the order ActivityMessageSystem reads them: title, creation time,
                // content.
                MessageEntity entity = (MessageEntity) lv_message_system_list.getItemAtPosition(position);
                startActivity(new Intent(MessagesystemActivity.this, ActivityMessageSystem.class)
                        .putExtra("Paras", new String[]{entity.getTitle(), entity.getCreatetime(), entity.getContent()}));
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                // The counter advances before fetching, so an empty reply still moves it on to the
                // next page number.
                currentPage++;
                setData();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete("");
                //清空所有
                list.clear();
                currentPage = 1;
                setData();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so EventBus stops holding this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //EventBus接收订阅
    @Subscribe
    public void onEventMainThread(ParamEvent<MessageEntity> messageEntityParamEvent) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // getIntent here returns the newest intent, because onNewIntent below stores each one with
        // setIntent.
        Bundle bun = this.getIntent().getExtras();
        if (bun != null) {
            Set<String> keys = bun.keySet();
            for (String key : keys) {
                bun.getString(key);
            }
        }
    }

    //更新了新的Intent时，会调用onNewIntent方法
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first started the
        // activity.
        setIntent(intent);
    }


}
