/*
 * List footer view that shows either a spinner with "正在加载..." or just "没有更多了". The whole footer
 * can also be hidden.
 */
package com.belnenix.lib.widge.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表尾部:"正在加载..."(带进度圈)或"没有更多了"
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Loading, TheEnd
    }

    public ProgressBar loading_view;
    private final TextView text;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The padding is 10dp in pixels, and the spinner is a square twice that size.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        loading_view = new ProgressBar(context);
        addView(loading_view, new LayoutParams(pad * 2, pad * 2));
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }

    public void setState(State state) {
        setState(state, true);
    }

    /**
     * The state sets the spinner and text. When showView is false the whole footer is hidden,
     * whatever the state.
     */
    public void setState(State state, boolean showView) {
        loading_view.setVisibility(state == State.Loading ? VISIBLE : GONE);
        text.setText(state == State.Loading ? "正在加载..." : "没有更多了");
        setVisibility(showView ? VISIBLE : GONE);
    }
}
