package com.zenroro.club.sv.base.ui.view.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    /**
     * A field rather than a local, because the anonymous listener below has to increment it.
     */
    private int pagesAsked;

    @Test
    public void reachingTheEndAsksForTheNextPageOnlyWhileThereIsMoreAndNoneIsLoading() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshListView refreshList = new PullToRefreshListView(context);
        // Without scroll loading enabled, reaching the end never asks for a page.
        refreshList.setScrollLoadEnabled(true);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pagesAsked++;
            }
        });
        List<String> rows = new ArrayList<>();
        // Sixty rows are more than fit in 800px, so the list does not start at its end.
        for (int i = 0; i < 60; i++) {
            rows.add("row " + i);
        }
        ListView list = refreshList.getRefreshableView();
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        layout(refreshList);

        // The first rows are showing, so an idle state here must not ask.
        refreshList.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("not at the end yet", 0, pagesAsked);

        // Jump to the last row and lay out again so the visible positions reflect it before idle
        // is reported.
        list.setSelection(list.getCount() - 1);
        layout(refreshList);
        refreshList.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle comes while the first page is still loading, so it must not ask again.
        refreshList.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("one page at a time", 1, pagesAsked);

        // Completing the load lets the next idle at the end ask for another page.
        refreshList.onPullUpRefreshComplete();
        refreshList.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, pagesAsked);

        refreshList.onPullUpRefreshComplete();
        // Even at the end, nothing is asked once there is no more data.
        refreshList.setHasMoreData(false);
        refreshList.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no more data", 2, pagesAsked);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
