package com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A header (the first child) over paged content. Dragging up first scrolls the header away, then
 * the current page scrolls; dragging down brings the header back once the page is at its top.
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * Header height, taken in onMeasure. scrollY is always kept within 0..maxY.
     */
    private int maxY;
    private int touchSlop;
    private int maxFling;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private HeaderScrollable.ScrollableContainer container;
    private OnScrollListener onScrollListener;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollable.ScrollableContainer container) {
        this.container = container;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The height is left unspecified so the header reports its full natural height, which
            // becomes maxY. Without a header, maxY keeps its last value, which starts at 0.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
        }
        // The content below the header gets the whole height, so it fills the view once the
        // header has scrolled away.
        int height = MeasureSpec.getSize(heightMeasureSpec) + maxY;
        // With a 1000 px view and a 300 px header, the layout is measured EXACTLY 1300 px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * With no container or no scrollable view, the content counts as at its top, so a downward
     * drag can always bring the header back.
     */
    private boolean isContentAtTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // Stops a running fling, so a new touch holds the header where it is.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The gesture is taken only when it is vertical, past the slop, and the header can
                // still move: upward while not fully hidden, downward while partly hidden and the
                // page is at its top. Otherwise the child keeps the touch.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)
                        && ((dy < 0 && getScrollY() < maxY) || (dy > 0 && getScrollY() > 0 && isContentAtTop()))) {
                    dragging = true;
                    // Starts the drag from here, so the first move does not jump by the slop
                    // distance.
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta and scrolls the header away. scrollTo
                // clamps the result.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                // The velocity is negated because an upward finger has negative velocity but must
                // raise scrollY. The fling is bounded to 0..maxY.
                scroller.fling(0, getScrollY(), 0, (int) -velocityTracker.getYVelocity(), 0, 0, 0, maxY);
                // The tracker is released at every gesture end and obtained again on the next
                // event.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                invalidate();
                break;
        }
        // Every event is consumed once the drag is taken, so the child sees none of this gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // Keeps stepping the fling each frame until the scroller reports it has finished.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Drags, flings and outside calls are all clamped here before the listener hears of them.
        y = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            // The listener is called on every scrollTo, even when y did not change.
            onScrollListener.onScroll(y, maxY);
        }
    }
}
