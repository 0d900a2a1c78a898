package com.priletor.android.yjq.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Only the part pullview.MyListener uses (no screen places this layout and nothing starts a
 * pull): the listener type and the two calls that end a refresh or a load (0 = succeeded).
 * With no pull there is no header or footer to hide, so both calls have nothing to do.
 */
public class PullToRefreshLayout extends RelativeLayout
{
	public interface OnRefreshListener
	{
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** 刷新完毕 */
	public void refreshFinish(int refreshResult)
	{
	}

	/** 加载完毕 */
	public void loadmoreFinish(int refreshResult)
	{
	}
}
