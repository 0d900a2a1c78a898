/*
 * A ListView whose header is a text label of changing height and whose footer is a tappable label.
 * Touch moves while the first row is showing stretch the header; releasing past mRefreshHeight
 * starts a refresh, and any other release collapses it. A footer tap, or an idle scroll resting on
 * the last row, starts a load. Each of refresh and load sets a busy flag and calls
 * IXListViewListener, and stays busy until the owner calls stopRefresh or stopLoadMore.
 */
package com.priletor.android.yjq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header that grows while the first row is shown and the
 * user drags down) and load-more (a footer: tapping it, or a long list coming to rest at its end).
 * The header is row 0, so item positions are shifted by one.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this, so a 90-pixel drag grows the header by 50 pixels.
     */
    private static final float DRAG_RATE = 1.8f;

    private IXListViewListener mListener;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    /**
     * Height that must be exceeded on release to refresh, and the height held while refreshing: 60
     * dp, e.g. 180 px at density 3.
     */
    private final int mRefreshHeight;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * -1 means no drag is being tracked; a MOVE with no DOWN before it takes its own position, so
     * its first delta is 0.
     */
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * density);
        int pad = (int) (12 * density);

        LinearLayout header = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setText("下拉刷新");
        // The label starts at height 0, so the header takes no space until pulled; setHeaderHeight
        // changes this same LayoutParams.
        header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Passing false as isSelectable keeps the header from acting as a clickable row.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(pad, pad, pad, pad);
        mFooterText.setText("查看更多");
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // ListView holds only one scroll listener, so a listener set later through
        // setOnScrollListener would replace this one and stop the automatic loading.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            // Collapses a header that is open now but leaves mRefreshing as it is; only
            // stopRefresh clears that.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
        // While a load runs, the footer keeps its loading text even when it is shown again.
        if (enable && !mLoading) {
            mFooterText.setText("查看更多");
        }
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
            mHeaderText.setText("下拉刷新");
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterText.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // A load is refused while a refresh runs or another load is under way, so a footer tap and
        // an idle scroll cannot both call onLoadMore.
        if (!mPullLoadEnable || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterText.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mHeaderText.setText("正在刷新...");
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private int getHeaderHeight() {
        return mHeaderText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0, which hides the header.
        lp.height = Math.max(0, height);
        mHeaderText.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getY();
                }
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // The header only grows while the list is at its top and not refreshing; once it
                // is open it also follows upward moves, so pushing back shrinks it.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (dy > 0 || getHeaderHeight() > 0)) {
                    int height = getHeaderHeight() + (int) (dy / DRAG_RATE);
                    setHeaderHeight(height);
                    // Example at density 3: mRefreshHeight is 180, so the label switches only
                    // after the header passes 180 px, which takes more than 324 px of finger
                    // travel.
                    mHeaderText.setText(height > mRefreshHeight ? "松开刷新" : "下拉刷新");
                    // Holds the header row at the top while its height changes.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mRefreshing && getHeaderHeight() > 0) {
                    // A CANCEL never refreshes; it only collapses the header.
                    if (mPullRefreshEnable && getHeaderHeight() > mRefreshHeight
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                        mHeaderText.setText("下拉刷新");
                    }
                }
                break;
        }
        // The event still goes to ListView, so normal scrolling and row taps keep working
        // alongside the header drag.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // only a list longer than the screen loads by itself; a short one loads from the footer
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && (getFirstVisiblePosition() > 0 || canScrollList(-1))) {
            // getCount includes the header and the footer, so the last position is the footer row
            // itself.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
