/*
 * Wraps one AdapterView child in a vertical layout with a hidden tip above and below it, and turns
 * a long drag past either end of the list into a refresh request. onFinishInflate finds the list
 * and places the tips. onInterceptTouchEvent decides from the drag whether a pull began.
 * onTouchEvent, on release, shows the tip and calls the listener. The owner must then call the
 * matching complete method, because mRefreshing blocks new pulls until then.
 */
package com.welrevan.pangxie.PullToRefreshList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表容器：列表在顶部时下拉通知 OnHeaderRefreshListener，
 * 在底部时上拉通知 OnFooterRefreshListener
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Drag length, in raw screen pixels, that a move must exceed before it counts as a pull.
     */
    private static final int PULL_DISTANCE = 60;
    private static final int IDLE = 0, HEADER = 1, FOOTER = 2;

    private TextView mHeaderView;
    private TextView mFooterView;
    private AdapterView<?> mAdapterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    private float mLastMotionY;
    private int mPullState = IDLE;
    /**
     * True from a started refresh until a complete method runs; while it is set, touches pass
     * straight to the list.
     */
    private boolean mRefreshing;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderView = createTip(context, "正在刷新...");
        mFooterView = createTip(context, "正在加载...");
    }

    private TextView createTip(Context context, String text) {
        TextView tip = new TextView(context);
        tip.setText(text);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(0, 16, 0, 16);
        tip.setVisibility(GONE);
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children are AdapterViews, the last one found is kept.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                mAdapterView = (AdapterView<?>) getChildAt(i);
            }
        }
        // The tips are added after inflation, so the header sits at index 0 above the inflated
        // children and the footer comes after them.
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mRefreshing || mAdapterView == null) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastMotionY;
                // Example: a down at raw y 100 and a move to 170 give deltaY 70, which is over 60;
                // if the list cannot scroll further up, it is at its top, so this is a header
                // pull. A move to 30 gives -70, and that is a footer pull only if the list cannot
                // scroll down.
                if (deltaY > PULL_DISTANCE && !mAdapterView.canScrollVertically(-1)) {
                    mPullState = HEADER;
                } else if (deltaY < -PULL_DISTANCE && !mAdapterView.canScrollVertically(1)) {
                    mPullState = FOOTER;
                }
                // Returning true takes the rest of the gesture away from the list, so its up or
                // cancel event arrives in onTouchEvent.
                return mPullState != IDLE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mPullState == HEADER && mOnHeaderRefreshListener != null) {
                mRefreshing = true;
                mHeaderView.setVisibility(VISIBLE);
                mOnHeaderRefreshListener.onHeaderRefresh(this);
            } else if (mPullState == FOOTER && mOnFooterRefreshListener != null) {
                mRefreshing = true;
                mFooterView.setVisibility(VISIBLE);
                mOnFooterRefreshListener.onFooterRefresh(this);
            }
            // The state resets on every release, even when no matching listener is set, in which
            // case nothing is shown.
            mPullState = IDLE;
        }
        return true;
    }

    public void onHeaderRefreshComplete(String lastUpdated) {
        mHeaderView.setVisibility(GONE);
        mRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        mFooterView.setVisibility(GONE);
        mRefreshing = false;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }
}
