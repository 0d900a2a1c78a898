/*
 * Lays out header views, then body rows, then footer views in one RecyclerView list, and leaves
 * only the body to subclasses. Each header and footer gets its own negative view type that encodes
 * its list index. onCreateViewHolder turns that type back into a view and wraps it. Body rows
 * always get type 0, and their positions are shifted by the header count before they are bound.
 */
package com.belnenix.lib.widge.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部和尾部 View 的 Adapter:位置依次为 headers、正文条目、footers。
 * 子类只实现正文部分(位置从 0 起算)。
 */
public abstract class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types start at MIN_VALUE and footer types at MIN_VALUE / 2. This keeps the two ranges
     * apart and below the body type 0.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE, TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    protected abstract int getBodyItemCount();

    protected abstract RecyclerView.ViewHolder onCreateBodyViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * The header view is held directly and shown once, so the same View cannot be added twice.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return position < headers.size();
    }

    public boolean isFooter(int position) {
        // With 2 headers and 3 body rows, positions 5 and above are footers.
        return position >= headers.size() + getBodyItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + getBodyItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position))
            return TYPE_HEADER + position;
        // The footer type is MIN_VALUE / 2 plus the footer's own index. With 2 headers and 3 body
        // rows, position 5 gives footer 0.
        if (isFooter(position))
            return TYPE_FOOTER + position - headers.size() - getBodyItemCount();
        // Body rows all use type 0, so onCreateBodyViewHolder always receives 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Types below TYPE_FOOTER are headers, other negative types are footers, and 0 or more is
        // a body type.
        if (viewType < TYPE_FOOTER)
            view = headers.get(viewType - TYPE_HEADER);
        else if (viewType < 0)
            view = footers.get(viewType - TYPE_FOOTER);
        else
            return onCreateBodyViewHolder(parent, viewType);
        // Views added without layout params fill the width and wrap their height.
        if (view.getLayoutParams() == null)
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers are already filled in, so only body rows are bound. Position 3 with
        // 2 headers becomes body position 1.
        if (!isHeader(position) && !isFooter(position))
            onBindBodyViewHolder(holder, position - headers.size());
    }
}
