/*
 * Holds the list rows in datas and exposes their count as the body size to the header/footer
 * adapter, so headers and footers sit around them. setDatas replaces the whole list, addDatas
 * appends to it, and both end in a single full refresh.
 */
package com.belnenix.lib.base;

import com.belnenix.lib.widge.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据放在 datas 里的 Adapter。子类实现 onCreateBodyViewHolder / onBindBodyViewHolder,
 * 在 onBindBodyViewHolder(holder, position) 中取 datas.get(position)。
 */
public abstract class BaseRecyclerAdapter<T> extends HeaderAndFooterRecyclerViewAdapter {
    /**
     * Body position p maps to datas.get(p); the superclass has already subtracted the header count
     * before calling onBindBodyViewHolder.
     */
    protected final List<T> datas = new ArrayList<>();

    /**
     * 替换全部数据(第一页)
     */
    public void setDatas(List<T> list) {
        // Clearing first and then reusing addDatas means a null list leaves the adapter empty, and
        // only one notifyDataSetChanged is sent.
        datas.clear();
        addDatas(list);
    }

    /**
     * 追加数据(下一页)
     */
    public void addDatas(List<T> list) {
        // A null list adds nothing, but the refresh below still runs.
        if (list != null)
            datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getBodyItemCount() {
        // Only body rows are counted here; the superclass adds headers and footers to get
        // getItemCount.
        return datas.size();
    }
}
