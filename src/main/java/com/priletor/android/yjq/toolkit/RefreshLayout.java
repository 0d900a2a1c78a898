/*
 * Adds load-more to the pull-to-refresh layout. The first ListView inside it is found lazily, and
 * this layout becomes that list's scroll listener. An upward swipe of at least the touch slop, or
 * a fling that comes to rest, calls tryLoad, which asks for a load only when the list is at its
 * last row and no load or refresh is running. setLoading(true) shows a footer, and the caller must
 * call setLoading(false) when done or no further load starts.
 */
package com.priletor.android.yjq.toolkit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新 + 上拉加载: a SwipeRefreshLayout that also calls OnLoadListener.onLoad() when the
 * ListView inside it is at its last row and the user pulls up (or a fling stops there).
 * At most one onLoad() per touch gesture.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int mTouchSlop;
    /**
     * Cached after the first successful search, so later calls don't walk the view tree again.
     */
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private TextView mFooter;
    private boolean isLoading;
    /**
     * Reset on each ACTION_DOWN, so an upward swipe and the fling it starts cause only one load.
     */
    private boolean mFiredThisGesture;
    private float mDownY;
    private int mScrollState = SCROLL_STATE_IDLE;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        // With no list found yet, only the flag is set.
        if (findListView() == null) {
            return;
        }
        if (loading) {
            if (mFooter == null) {
                mFooter = new TextView(getContext());
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                mFooter.setPadding(pad, pad, pad, pad);
                mFooter.setGravity(Gravity.CENTER);
                mFooter.setText("加载中...");
            }
            // The footer is added only while the list has no footer, so repeated calls don't stack
            // it, and it is added as not selectable.
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mFooter, null, false);
            }
        } else if (mFooter != null) {
            // Removal happens only once a footer has been made; the TextView is kept for reuse.
            mListView.removeFooterView(mFooter);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Searching after each layout finds the list once the children are in place, so it is
        // listening to scrolls before any load.
        findListView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mFiredThisGesture = false;
                break;
            case MotionEvent.ACTION_UP:
                // Y grows downward, so a finger that moved up gives a positive difference: down at
                // 800 and up at 760 is 40 px, enough whenever the slop is at most 40.
                if (mDownY - ev.getY() >= mTouchSlop) {
                    tryLoad();
                }
                break;
        }
        // Events are always passed on, so the refresh gesture and the list still receive them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the end of a fling counts; a list settling after a slow drag is left to the touch
        // check.
        if (scrollState == SCROLL_STATE_IDLE && mScrollState == SCROLL_STATE_FLING) {
            tryLoad();
        }
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void tryLoad() {
        // Skips when this gesture has already fired, a load or refresh is running, no listener is
        // set, or the list is not at its end.
        if (mFiredThisGesture || isLoading || isRefreshing() || mOnLoadListener == null || !isAtBottom()) {
            return;
        }
        mFiredThisGesture = true;
        // The flag and footer are set before the callback, so a listener that finishes at once and
        // calls setLoading(false) leaves the footer removed.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    private boolean isAtBottom() {
        // getCount includes headers and footers, so the end means the last row of the whole list.
        return findListView() != null && mListView.getAdapter() != null && mListView.getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1;
    }

    private ListView findListView() {
        if (mListView == null) {
            mListView = findList(this);
            if (mListView != null) {
                // Setting this layout as the scroll listener replaces any listener the list had
                // before.
                mListView.setOnScrollListener(this);
            }
        }
        return mListView;
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
