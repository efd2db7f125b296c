package com.zenroro.club.sv.base.ui.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A banner that pages through its items, turning to the next one every few seconds once started.
 * It shows the caller's list itself, so removeItem takes the item out of that list.
 */
public class BannerView<T> extends FrameLayout {

    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    /**
     * Milliseconds between page turns. It is also the wait before the first turn after start.
     */
    private static final long INTERVAL = 3000;

    private ViewPager viewPager;
    private ViewFactory<T> viewFactory;
    private List<T> dataList;

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // The count stays zero until setDataList is called, so the pager asks for no pages
            // while there is no list.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is built fresh and added here; destroyItem takes it out again.
            View view = viewFactory.create(dataList.get(position), position, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebuilds every page after the list changes.
            return POSITION_NONE;
        }
    };

    private Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            // With one page or none the runnable stops posting itself, so the banner stays still
            // until start is called again.
            if (count > 1) {
                // This wraps from the last page back to the first. With 4 items, page 3 turns to
                // page 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(adapter);
    }

    public void setViewPagerLayoutParams(int width, int height) {
        viewPager.setLayoutParams(new LayoutParams(width, height));
    }

    public void setViewFactory(ViewFactory<T> viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        adapter.notifyDataSetChanged();
    }

    public void start() {
        // Any pending turn is dropped first, so repeated calls to start never run two timers at
        // once.
        removeCallbacks(turnPage);
        postDelayed(turnPage, INTERVAL);
    }

    public void removeItem(int position) {
        dataList.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops the turns so that no page change is posted for a detached view.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
