package com.zenroro.club.sv.base.ui.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zenroro.club.sv.base.ui.view.card.adapter.CardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pile of cards from a CardAdapter, the first on top. The top card is dragged sideways or swiped
 * by swipeTopCard; once it has flown off, the listeners hear the side (1 left, 2 right) and the
 * adapter is expected to drop the card.
 */
public class StackCardsView extends FrameLayout {

    public interface OnCardSwipeListener {
        void onCardSwiped(int orientation);

        void onCardScrolled(View view, float progress, int orientation);
    }

    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    /**
     * At most three cards are built. The rest appear only when the adapter changes.
     */
    private static final int VISIBLE_CARDS = 3;

    private CardAdapter adapter;
    private List<OnCardSwipeListener> listeners = new ArrayList<>();
    private int itemWidth = LayoutParams.MATCH_PARENT;
    private int itemHeight = LayoutParams.MATCH_PARENT;
    private int touchSlop;
    private float downX;
    private boolean flying;

    /**
     * Every adapter change rebuilds the whole pile from position 0.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildCards();
        }
    };

    public StackCardsView(Context context) {
        this(context, null);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(CardAdapter adapter) {
        // The old adapter is unregistered so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        buildCards();
    }

    public void addOnCardSwipeListener(OnCardSwipeListener listener) {
        listeners.add(listener);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        buildCards();
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        buildCards();
    }

    /**
     * Sends the top card off to the given side (1 left, 2 right), as a drag would.
     */
    public void swipeTopCard(int orientation) {
        View top = getTopCard();
        if (top != null && !flying) {
            flyOut(top, orientation);
        }
    }

    private void buildCards() {
        removeAllViews();
        // The flag is reset because the card in flight is removed along with the others.
        flying = false;
        if (adapter == null) {
            return;
        }
        float step = 10 * getResources().getDisplayMetrics().density;
        // Cards are added from the deepest up, so position 0 is added last and drawn on top. With
        // 5 cards, positions 2, 1 and 0 are added in that order.
        for (int i = Math.min(adapter.getCount(), VISIBLE_CARDS) - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            // Each level down is 5% smaller and 10dp lower, so position 2 sits at 90% scale, 20dp
            // down.
            card.setScaleX(1 - 0.05f * i);
            card.setScaleY(1 - 0.05f * i);
            card.setTranslationY(step * i);
            addView(card, new LayoutParams(itemWidth, itemHeight, Gravity.CENTER));
        }
    }

    private View getTopCard() {
        // The last child is the top card, because buildCards adds position 0 last.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down is only recorded and passed on, so children still get taps. The drag is
            // taken over only once a move passes the touch slop.
            downX = ev.getX();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getTopCard();
        if (top == null || flying) {
            return false;
        }
        float dx = ev.getX() - downX;
        // A drag of exactly zero counts as right.
        int side = dx < 0 ? LEFT : RIGHT;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                // The tilt grows with the drag: a drag of the full view width tilts the card 15
                // degrees.
                top.setRotation(15 * dx / getWidth());
                // Progress reaches 1 at a third of the width and stays there.
                notifyScrolled(top, Math.min(1f, Math.abs(dx) / threshold()), side);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dx) > threshold()) {
                    flyOut(top, side);
                } else {
                    // The view's animator keeps its last listener. It is cleared here so that a
                    // spring-back never reports a swipe.
                    top.animate().translationX(0).rotation(0).setDuration(200).setListener(null).start();
                    notifyScrolled(top, 0, side);
                }
                return true;
        }
        return false;
    }

    private float threshold() {
        return getWidth() / 3f;
    }

    private void flyOut(View top, final int side) {
        // While this is set, touches and swipeTopCard are ignored until the animation ends.
        flying = true;
        // Moving the card 1.5 widths from the centre carries it fully out of view.
        float distance = getWidth() * 1.5f;
        top.animate().translationX(side == LEFT ? -distance : distance).rotation(side == LEFT ? -30 : 30)
                .setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flying = false;
                // A copy of the list is walked, so a listener may add listeners while it is being
                // told.
                for (OnCardSwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onCardSwiped(side);
                }
            }
        }).start();
    }

    private void notifyScrolled(View top, float progress, int side) {
        for (OnCardSwipeListener listener : listeners) {
            listener.onCardScrolled(top, progress, side);
        }
    }
}
