// Stands in for LRecyclerView (com.github.jdsjlzx.recyclerview.LRecyclerView, the app's fork with getFootView): a
// RecyclerView that refreshes when pulled down at its top and loads more when scrolled to its end, with a footer
// that tells the load state.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true, loadMoreEnabled = true;
    private boolean refreshing, loadingMore, noMore;
    private LRecyclerViewAdapter wrapAdapter;
    private final TextView footView;
    private float downY;
    private boolean atTopOnDown;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footView.setPadding(0, pad, 0, pad);
        footView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null && loadMoreEnabled) {
            wrapAdapter.setFooterView(footView);
        }
    }

    public View getFootView() {
        return footView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.setFooterView(enabled ? footView : null);
        }
    }

    /** The footer shows a load error; tapping it loads again through the listener. */
    public void setOnNetWorkErrorListener(final OnNetWorkErrorListener listener) {
        footView.setText("加载失败，点击重试");
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                footView.setOnClickListener(null);
                footView.setText("正在加载…");
                listener.reload();
            }
        });
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footView.setText(noMore ? "没有更多了" : "");
    }

    /** Scrolls to the top and refreshes as a pull would. */
    public void refresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        scrollToPosition(0);
        refreshing = true;
        refreshListener.onRefresh();
    }

    /** Ends the refresh or the load of more that is going on. */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            setNoMore(false);
        } else if (loadingMore) {
            loadingMore = false;
            if (!noMore) {
                footView.setText("");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            atTopOnDown = !canScrollVertically(-1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && atTopOnDown && !loadingMore
                && !canScrollVertically(-1) && ev.getY() - downY > 4 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // A pull here is any release more than four touch slops below the touch-down while at
            // the top; no refresh header is drawn or dragged.
            refresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || !loadMoreEnabled || refreshing || loadingMore || noMore
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int total = manager.getItemCount();
        if (manager.getChildCount() > 0 && total > manager.getChildCount() && manager.findLastVisibleItemPosition() >= total - 1) {
            loadingMore = true;
            footView.setText("正在加载…");
            loadMoreListener.onLoadMore();
        }
    }
}
