/*
 * Scroll listener that calls onLoadNextPage when a downward scroll leaves the adapter's last item
 * laid out on screen. The callback fires again on each further downward scroll event while that
 * item stays visible.
 */
package com.belnenix.lib.widge.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 向下滚动到最后一个条目可见时回调 onLoadNextPage
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Upward scrolls, zero movement, a missing layout manager and an empty layout are ignored.
        if (dy <= 0 || manager == null || manager.getChildCount() == 0)
            return;
        // The last child in layout order is taken as the bottom-most item shown, and its adapter
        // position is compared with the final index.
        int last = manager.getPosition(manager.getChildAt(manager.getChildCount() - 1));
        if (last >= manager.getItemCount() - 1)
            onLoadNextPage(recyclerView);
    }
}
