package com.zenroro.club.sv.base.ui.view.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.view.card.adapter.CardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StackCardsViewTest {

    @Test
    public void swipingTheTopCardReportsItsSideOnceAndTheNextCardComesOnTop() {
        final Context context = RuntimeEnvironment.getApplication();
        // A mutable copy is needed because the listener removes swiped cards; a bare Arrays.asList
        // would throw on remove.
        final List<String> cards = new ArrayList<>(Arrays.asList("a", "b", "c"));
        final CardAdapter adapter = new CardAdapter() {
            @Override
            public int getCount() {
                return cards.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(context);
                view.setText(cards.get(position));
                return view;
            }
        };
        final List<Integer> sides = new ArrayList<>();
        final StackCardsView stack = new StackCardsView(context);
        stack.setAdapter(adapter);
        // The listener drops the swiped card from the data and notifies the adapter, so the stack
        // rebinds with "b" at position 0.
        stack.addOnCardSwipeListener(new StackCardsView.OnCardSwipeListener() {
            @Override
            public void onCardSwiped(int orientation) {
                sides.add(orientation);
                cards.remove(0);
                adapter.notifyItemRemoved(0);
            }

            @Override
            public void onCardScrolled(View view, float progress, int orientation) {
            }
        });
        stack.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        stack.layout(0, 0, 480, 800);

        stack.swipeTopCard(1);
        // This second call comes before the main looper has run anything; the assertion below
        // requires it to add no second report.
        stack.swipeTopCard(1);
        // Runs the posted swipe work on the paused main looper, up to one simulated second.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList(1), sides);
        // The top card is the last child, since it is drawn last.
        TextView top = (TextView) stack.getChildAt(stack.getChildCount() - 1);
        assertEquals("b", top.getText().toString());
    }
}
