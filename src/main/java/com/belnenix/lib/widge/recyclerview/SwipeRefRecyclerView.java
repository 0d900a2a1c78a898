/*
 * Wraps a RecyclerView inside a pull-to-refresh layout and adds scroll-triggered paging. Reaching
 * the list end calls loadingMore, which forwards to the listener's onLoadMore only when paging is
 * allowed and no load is running. A pull gesture likewise sets isLoading before calling onRefresh.
 * The caller must call loadingFinish after either kind of load to clear that flag and stop the
 * spinner. setAdapter attaches one LoadingFooter, whose state setCanLoadMore switches between
 * loading and end.
 */
package com.belnenix.lib.widge.recyclerview;

import android.content.Context;
import android.support.v4.widget.MySwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.belnenix.lib.R;
import com.belnenix.lib.base.BaseRecyclerAdapter;

public class SwipeRefRecyclerView extends MySwipeRefreshLayout implements MySwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = SwipeRefRecyclerView.class.getName();
    private static final int LINEAR = 1, GRID = 2, STAGGERED = 3;

    private int managerType = LINEAR;
    private RecyclerView recyclerView;
    private OnSwipeRefRecyclerViewListener onSwipeRefRecyclerViewListener;
    private RecyclerView.LayoutManager layoutManager;
    private LoadingFooter footer;
    /**
     * isLoading blocks overlapping loads: it is set by onRefresh and loadingMore and cleared only
     * by loadingFinish. canLoadMore is the caller's paging switch.
     */
    private boolean isLoading = false, canLoadMore = true;

    public SwipeRefRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeRefRecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        recyclerView.setAdapter(adapter);
        // The footer is created only for the first adapter; a later adapter set here gets no
        // footer added.
        if (footer == null) {
            footer = new LoadingFooter(getContext());
            footer.setState(LoadingFooter.State.Loading);
            adapter.addFooterView(footer);
        }
    }

    public LoadingFooter getFooter() {
        return footer;
    }

    /**
     * 刷新回调接口
     *
     * @param listener
     */
    public void setOnRefreshListener(OnSwipeRefRecyclerViewListener listener) {
        this.onSwipeRefRecyclerViewListener = listener;
        // Registers this view as the refresh callback so onRefresh can mark isLoading before
        // delegating to the given listener.
        super.setOnRefreshListener(this);
    }


    /**
     * 初始化
     */
    private void init() {
        setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Inflated with no parent, then added as this layout's child, so the RecyclerView sits
        // inside the refresh layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.swiperef_recyclerview, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                loadingMore();
            }
        });
        addView(view);
    }

    /**
     * 加载更多
     */
    private void loadingMore() {
        // All four must hold: the inherited canMore check, the paging switch, no load in flight,
        // and a listener. Otherwise the end-of-list event is dropped.
        if (canMore() && canLoadMore && !isLoading && onSwipeRefRecyclerViewListener != null) {
            // Set before calling out so repeated scroll events at the end do not request another
            // page until loadingFinish runs.
            isLoading = true;
            onSwipeRefRecyclerViewListener.onLoadMore();
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (footer != null) {
            // With no adapter set yet, only the flag changes and no footer is updated.
            if (canLoadMore)
                footer.setState(LoadingFooter.State.Loading, true);
            else
                footer.setState(LoadingFooter.State.TheEnd, true);
        }
    }

    /**
     * 加载更多加载完成回调
     */
    public void showHideLoadingFinish(boolean isShow) {
        // Does nothing until setAdapter has created the footer.
        if (footer != null && footer.loading_view != null)
            if (isShow) {
                footer.loading_view.setVisibility(View.VISIBLE);
            } else {
                footer.loading_view.setVisibility(View.GONE);
            }
    }

    /**
     * 刷新完成回调
     */
    public final void loadingFinish() {
        setRefreshing(false);
        // Without this call after a load, loadingMore stays blocked and paging stops.
        isLoading = false;
    }

    /**
     * 控制是否可以刷新
     *
     * @param isEnable
     */
    public final void refreshEnable(boolean isEnable) {
        setRefreshEnable(isEnable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // GridLayoutManager is tested before LinearLayoutManager because it extends it. Any other
        // manager type leaves managerType unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            managerType = GRID;
        } else if (layoutManager instanceof LinearLayoutManager) {
            managerType = LINEAR;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            managerType = STAGGERED;
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onRefresh() {
        // A pull refresh also blocks load-more until loadingFinish, even when no listener is set.
        isLoading = true;
        if (onSwipeRefRecyclerViewListener != null)
            onSwipeRefRecyclerViewListener.onRefresh();
    }


    /**
     * Adds onLoadMore to the refresh layout's own listener, so one object handles both kinds of
     * load.
     */
    public interface OnSwipeRefRecyclerViewListener extends OnRefreshListener {

        void onLoadMore();

        void onRefresh();
    }
}
