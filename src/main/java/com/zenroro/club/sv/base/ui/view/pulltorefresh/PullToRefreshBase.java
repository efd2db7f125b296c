package com.zenroro.club.sv.base.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list under a header that is pulled down to refresh. With scroll loading on, reaching the end
 * of the list asks for the next page, but only while there is more data and no page is loading;
 * with pull loading on, dragging up at the end asks too.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnRefreshListener<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T refreshableView;
    protected TextView footer;
    private TextView header;
    private int headerHeight;
    private int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    private boolean loading;
    private boolean hasMoreData = true;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private OnRefreshListener<T> listener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is 50dp tall. The negative top padding set below hides it above the list.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setOnScrollListener(this);
        // Zero height with weight 1 lets the list take all the room under the header.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // The footer is only built here. Each subclass adds it where its list shows it.
        footer.setMinHeight(headerHeight);
        footer.setVisibility(View.GONE);
        // Negative top padding equal to the header height pushes the header out of sight until a
        // pull reveals it.
        setPadding(0, -headerHeight, 0, 0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        footer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        updateFooter();
    }

    /**
     * With no more data the footer says so, and reaching the end asks for nothing.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateFooter();
    }

    public void onPullDownRefreshComplete() {
        // This hides the header again and allows the next pull-down.
        refreshing = false;
        header.setText("下拉刷新");
        setPadding(0, -headerHeight, 0, 0);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        // No more data takes priority over loading in the footer text.
        footer.setText(!hasMoreData ? "没有更多了" : loading ? "正在加载..." : "上拉加载更多");
    }

    private boolean isReadyForPullDown() {
        // An empty list counts as being at the top. Otherwise the first row must be shown and not
        // scrolled under the top padding.
        return refreshableView.getChildCount() == 0 || (refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop());
    }

    private boolean isReadyForPullUp() {
        int count = refreshableView.getCount();
        // The list is at the end only when the last item is visible and its bottom clears the
        // bottom padding.
        if (count == 0 || refreshableView.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        return last != null && last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    private void startLoading() {
        // Only one page loads at a time, and none after setHasMoreData(false).
        // onPullUpRefreshComplete must be called before the next request.
        if (loading || !hasMoreData) {
            return;
        }
        loading = true;
        updateFooter();
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This is checked when a fling settles or scrolling stops, not while the finger is still
        // moving the list.
        if (scrollLoadEnabled && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward pull past the slop, at the top, starts the header drag. From then on
                // this returns true and the list gets a cancel.
                if (dy > touchSlop && pullRefreshEnabled && !refreshing && isReadyForPullDown()) {
                    dragging = true;
                } else if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp()) {
                    // An upward drag at the end only asks for the next page; the list keeps the
                    // touch.
                    startLoading();
                }
                break;
        }
        // Dragging stays true for the rest of the gesture and is reset on the next down.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // The header moves half the finger distance, so a 200px pull opens it 100px. The offset
        // never goes below zero.
        int offset = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Top padding runs from -headerHeight (hidden) to +headerHeight, so the header can
                // be pulled to twice its height.
                setPadding(0, Math.min(offset, headerHeight * 2) - headerHeight, 0, 0);
                header.setText(offset > headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Letting go past the full header height starts a refresh. The header is held open
                // at padding 0 until onPullDownRefreshComplete.
                if (offset > headerHeight) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    setPadding(0, 0, 0, 0);
                    if (listener != null) {
                        listener.onPullDownToRefresh(this);
                    }
                } else {
                    setPadding(0, -headerHeight, 0, 0);
                }
                return true;
        }
        return true;
    }
}
