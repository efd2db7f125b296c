package com.zenroro.club.sv.live.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.GiftModel;
import com.zenroro.club.sv.bean.http.BackpackGetResponse;
import com.zenroro.club.sv.bean.http.GetGiftListResponse;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.List;

/**
 * The gift panel's pages: eight gifts (or backpack items) a page, four to a row.
 */
public class GiftPagerAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 8;

    public interface GiftItemListener {
        void onGiftClick(GiftModel item);
    }

    private Context context;
    private List<GiftModel> gifts;
    private GiftItemListener listener;
    private AdapterView.OnItemLongClickListener longClickListener;
    private GridView currentGrid;

    public GiftPagerAdapter(Context context, List<GiftModel> gifts, GiftItemListener listener, AdapterView.OnItemLongClickListener longClickListener) {
        this.context = context;
        this.gifts = gifts;
        this.listener = listener;
        this.longClickListener = longClickListener;
    }

    /** The grid of the page shown now. */
    public View getGridView() {
        return currentGrid;
    }

    @Override
    public int getCount() {
        // Rounds up: 17 gifts make 3 pages, 8 make 1, none make 0.
        return (gifts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 2 covers gifts 16 to 23. The end is clipped to the list size, so with 17 gifts page
        // 2 holds one.
        final int start = position * PAGE_SIZE;
        final int end = Math.min(start + PAGE_SIZE, gifts.size());
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Between 1 and 8 for any page that getCount allows.
                return end - start;
            }

            @Override
            public Object getItem(int i) {
                return gifts.get(start + i);
            }

            @Override
            public long getItemId(int i) {
                // The position in the whole list, not within the page.
                return start + i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // Cells are reused, so bind must set every field it shows.
                View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.gift_pager_item, parent, false);
                bind(view, gifts.get(start + i));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (listener != null) {
                    // start is fixed per page, so the page position i maps back to the whole list.
                    listener.onGiftClick(gifts.get(start + i));
                }
            }
        });
        // The long-click position is within the page; its id argument is the whole-list position
        // from getItemId.
        grid.setOnItemLongClickListener(longClickListener);
        container.addView(grid);
        return grid;
    }

    private void bind(View view, GiftModel item) {
        SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.gift_pager_item_icon);
        TextView name = (TextView) view.findViewById(R.id.gift_pager_item_name);
        TextView price = (TextView) view.findViewById(R.id.gift_pager_item_price);
        if (item instanceof GetGiftListResponse.Gift) {
            GetGiftListResponse.Gift gift = (GetGiftListResponse.Gift) item;
            CommonUtils.loadFrescoImage(icon, gift.getGiftUrl());
            name.setText(gift.getName());
            // effect 1 picks the first unit label for the price, and any other value picks the
            // second.
            price.setText(gift.getCoin() + (gift.getEffect() == 1 ? "积分" : "金币"));
        } else if (item instanceof BackpackGetResponse.BackpackGet) {
            BackpackGetResponse.BackpackGet backpack = (BackpackGetResponse.BackpackGet) item;
            // A backpack item loads its icon by its id and shows how many are held instead of a
            // price.
            CommonUtils.loadFrescoImage(icon, UrlConfig.getGiftImageUrl(backpack.getId()));
            name.setText(backpack.getName());
            price.setText("x" + backpack.getNum());
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Kept so getGridView returns the page on screen. It is null until the pager picks a page.
        currentGrid = (GridView) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so changes to the list
        // show.
        return POSITION_NONE;
    }
}
