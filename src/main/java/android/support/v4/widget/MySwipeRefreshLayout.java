package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Project class placed in the support package (used by com.belnenix.lib SwipeRefRecyclerView):
 * a SwipeRefreshLayout whose pull-to-refresh can be switched off, and which tells whether
 * loading the next page may start.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    /**
     * 正在下拉刷新时不加载下一页
     */
    public boolean canMore() {
        return !isRefreshing();
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
