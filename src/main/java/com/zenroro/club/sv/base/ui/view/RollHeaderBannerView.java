/*
 * Shows a strip of banner images that swipes sideways and moves on by itself. setSource copies the
 * banners into a list that the pager adapter, the page dots and the auto-roll task all read. With
 * more than one banner, the adapter reports Integer.MAX_VALUE pages and maps each position to a
 * banner by modulo, so the strip wraps with no end. AutoRollTask posts itself on a Handler every
 * 3000 ms to move one page on, and the scroll-state callbacks pause it while the user drags. A
 * click on a page goes to the registered OnHeaderViewClickListener with its banner and that
 * banner's type.
 */
package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenroro.club.sv.base.ui.view.imageview.RoundedImageView;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RollHeaderBannerView extends FrameLayout implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private BannerPagerAdapter adapter = null;
    private AutoRollTask autoRollTask = null;
    private Handler handler = null;
    private List<Banner> banners;
    private OnHeaderViewClickListener listener;
    private PagePoint pagePoint;
    private RelativeLayout container;
    private boolean round;
    private Context context;

    public RollHeaderBannerView(Context context) {
        this(context, null);
    }

    public RollHeaderBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollHeaderBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initData();
        initListeners();
    }

    public void setRound(boolean flag) {
        this.round = flag;
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.banner_layout, this);
        viewPager = view.findViewById(R.id.banner_viewpager);
        pagePoint = view.findViewById(R.id.banner_point);
        container = view.findViewById(R.id.rl_cn);
        // The container is 300/1095 of the screen width tall, so a 1080 px wide screen gives (int)
        // 295.9 = 295 px.
        view.findViewById(R.id.rl_cn).getLayoutParams().height = (int) (300f*DisplayUtils.screenWidth / 1095f);
    }

    private void initData() {
        autoRollTask = new AutoRollTask();
        handler = new Handler();
        adapter = new BannerPagerAdapter();
        // The list exists before setAdapter, so the first getCount sees an empty list and returns
        // 0.
        banners = new ArrayList<>();
        viewPager.setAdapter(adapter);
    }

    private void initListeners() {
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * A null list is ignored. addAll copies the elements into this view's own list, so later
     * changes to the caller's list are not seen.
     */
    public void setSource(List<Banner> banners) {
        if (banners != null) {
            // Rolling stops before the data changes and restarts afterwards. startRoll does
            // nothing when there are fewer than two banners.
            stopRoll();
            this.banners.clear();
            this.banners.addAll(banners);
            adapter.notifyDataSetChanged();
            pagePoint.setPointCount(banners.size());
            pagePoint.setPointSelected(0);
            startRoll();
        }
    }

    /**
     * Only the rl_cn container is hidden or shown, not this whole view.
     */
    public void setDisPlay(boolean flag){
       if (flag){
           container.setVisibility(VISIBLE);
       }else {
           container.setVisibility(GONE);
       }
    }

    public void setOnHeaderViewClickListener(OnHeaderViewClickListener listener) {
        this.listener = listener;
    }

    public void startRoll() {
        autoRollTask.start();
    }

    public void stopRoll() {
        autoRollTask.stop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager position is a virtual index. With 3 banners, page 7 selects dot 7 % 3 = 1.
        pagePoint.setPointSelected(position % banners.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging or settling stops the timer, so an automatic move never competes with the user.
        // Going idle restarts it, and the next move comes a full 3000 ms after the pager settles.
        switch (state){
            case ViewPager.SCROLL_STATE_IDLE:
                autoRollTask.start();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                autoRollTask.stop();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                autoRollTask.stop();
                break;
            default:
                break;
        }
    }

    private class AutoRollTask implements Runnable {

        /**
         * The running flag stops start from queuing a second copy of the task. run also checks it,
         * so nothing moves once stop has cleared it.
         */
        boolean running = false;

        @Override
        public void run() {
            if (running) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                // The task posts itself again, so the loop continues until stop removes it.
                handler.postDelayed(this, 3000);
            }
        }

        public void start() {
            if (!running) {
                // With zero or one banner, the strip never rolls on its own.
                if (banners != null && banners.size() > 1) {
                    running = true;
                    // Any leftover queued run is cleared first, so only one run is ever pending.
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, 3000);
                }
            }
        }

        public void stop() {
            if (running) {
                handler.removeCallbacks(this);
                running = false;
            }
        }
    }


    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // More than one banner reports Integer.MAX_VALUE pages so swiping can go on and on. A
            // single banner gives one fixed page, and an empty list gives none.
            if (banners != null && banners.size() > 0) {
                if (banners.size() > 1) {
                    return Integer.MAX_VALUE;
                } else {
                    return banners.size();
                }
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RoundedImageView imageView = new RoundedImageView(context);
            if (round){
                // The corner value is read only when a page is built. A setRound change shows on
                // pages built after the call.
                imageView.setRoundValue(ScreenUtil.dip2px(5));
                }else {
                imageView.setRoundValue(0);
            }
            // The position is reduced modulo the list size, so positions 0, 3 and 6 all show the
            // first of 3 banners.
            CommonUtils.loadImageWithPlaceholderOnly(context, banners.get(position % banners.size()).getImgUrl(),
                    R.drawable.default_hall_banner, imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is looked up at click time, so after setSource the click maps
                    // into the new list.
                    listener.onHeaderClick(banners.get(position % banners.size()),
                            banners.get(position % banners.size()).getType());
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof ImageView) {
                container.removeView((ImageView) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so new banners show at once.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach clears the queued task, so the Handler stops paging a view that is
        // off screen.
        stopRoll();
    }

    public interface OnHeaderViewClickListener {
        void onHeaderClick(Banner object, int type);
    }
}
