// Stand-in for SmartRefreshLayout (not served by any registry): only the members this app calls. A pull
// refreshes as SwipeRefreshLayout's does; it has no load-more gesture, so the load-more members only return.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout {
    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout refreshLayout);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    /** Shows the spinner now and refreshes on the next turn of the main loop, so a listener set just after runs. */
    public boolean autoRefresh() {
        setRefreshing(true);
        return post(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return this;
    }
}
