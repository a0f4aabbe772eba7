/*
 * Shows a paged list of type 2 messages for the logged-in user, fetched from getMsgList.ashx 20 at
 * a time and appended to one shared list. Pulling the footer loads the next page, and pulling the
 * header empties the list and reloads page 1; both wait one second before fetching. Each non-empty
 * reply rebuilds the adapter over the whole list and scrolls to the last row that was there
 * before.
 */
package com.welrevan.pangxie.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welrevan.pangxie.PullToRefreshList.PullToRefreshView;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.model.message.MessageEntity;
import com.welrevan.pangxie.model.message.Messagesystem;
import com.welrevan.pangxie.ui.message.adapter.MessagelogoutAdapter;
import com.welrevan.pangxie.utils.CommUtility;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class MessageLogoutActivity extends AppCompatActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    PullToRefreshView mPullToRefreshView;

    private MessagelogoutAdapter<List<MessageEntity>> adapter;
    /**
     * Holds every row loaded so far across pages; only a header refresh empties it.
     */
    private List<MessageEntity> list = new ArrayList<>();
    private ListView lv_message_logout_list;
    private int currentPage = 1;//当前页数
    //刷新之后的位置
    private int currentPosition = 0;
    private Gson gson;
    private LinearLayout message_ll_but;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagelogout);
        gson = new Gson();

        // initView must run first, because setData's callback and setListener both use the views
        // it looks up.
        initView();
        setData();

        setListener();
    }

    private void setListener() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        message_ll_but.setOnClickListener(this);
    }

    /**
     * Fetches currentPage and, on a successful non-empty reply, appends its rows. An empty page or
     * an error flag leaves the list and adapter unchanged, and a reply that fails to parse is
     * silently dropped.
     */
    private void setData() {
        // Pages are 1-based with 20 items each; the type is fixed in the query, the user is the one logged in.
        String urlString = CommUtility.JASON_SERVICE_URL + "getMsgList.ashx?userid=" + AppConfig.sUserID + "&type=2&page=" + currentPage + "&size=20";
        try {
            OkHttpUtils.get(urlString)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                Messagesystem result = gson.fromJson(s, Messagesystem.class);
                                if (!result.isError()) {
                                    if (result.getData().size() > 0) {
                                        if (list == null) {
                                            currentPosition = 0;
                                        } else {
                                            // Remembers the last row before appending. For
                                            // example, with 20 rows shown it is 19, so after page
                                            // 2 arrives the list is scrolled to the end of page 1.
                                            currentPosition = list.size() - 1;
                                        }
                                        List<MessageEntity> listtemp = result.getData();
                                        for (int i = 0; i < listtemp.size(); i++) {
                                            list.add(listtemp.get(i));
                                        }
                                        // A new adapter is created on each reply instead of
                                        // notifying the old one; it receives the shared list and
                                        // the list's current size.
                                        adapter = new MessagelogoutAdapter<List<MessageEntity>>(MessageLogoutActivity.this,
                                                R.id.lv_message_logout_list, list, list.size());
                                        lv_message_logout_list.setAdapter(adapter);
                                        lv_message_logout_list.setSelection(currentPosition);
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
        mPullToRefreshView = findViewById(R.id.main_pull_refresh_view_logout);
        message_ll_but = findViewById(R.id.message_ll_but);
        lv_message_logout_list = findViewById(R.id.lv_message_logout_list);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                // The page counter advances before the fetch, even if that page turns out empty,
                // so repeated footer pulls keep asking for higher page numbers.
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
                // Clearing the list and resetting the page to 1 happen before setData; otherwise
                // page 1 would be appended after the old rows.
                mPullToRefreshView.onHeaderRefreshComplete("");
                //清空所有
                list.clear();
                currentPage = 1;
                setData();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_ll_but:
                finish();
                break;
        }
    }
}
