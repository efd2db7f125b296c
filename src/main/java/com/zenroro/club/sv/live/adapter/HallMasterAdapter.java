/*
 * Turns a list of HallMasterData into tiles for a BaseAdapter-backed view. Each tile shows a
 * background image, nickname, region, view count and several marker icons. getView inflates a tile
 * only when it has no recycled view, keeps the child views in a HallViewHolder stored as the
 * view's tag, and then sets every visible state again from the item at that position. bindImage
 * loads the picture and installs a click listener. Unless the item's is_common value is 1, that
 * listener passes the item to JumpRouter through enterRoom. The list given to the constructor is
 * read directly on each call.
 */
package com.zenroro.club.sv.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class HallMasterAdapter extends BaseAdapter {
    /**
     * Backing list used as given by getCount, getItem and getView. The constructor stores the
     * reference and makes no copy.
     */
    private List<HallMasterData> masterList;
    /**
     * Passed to the honor-tag helper on each bind, and wrapped for JumpRouter when a tile is
     * tapped.
     */
    private Context context;
    private LayoutInflater inflater;


    public HallMasterAdapter(Context context, List<HallMasterData> masterList) {
        this.masterList = masterList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return masterList.size();
    }

    @Override
    public Object getItem(int i) {
        return masterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids move when items are inserted or removed.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HallViewHolder holder = null;
        // A recycled view with no tag is reused as it is but gets a new holder. findViewById
        // therefore runs only for newly inflated or untagged views.
        if (convertView == null || convertView.getTag() == null) {
            holder = new HallViewHolder();
            if (convertView == null) convertView = inflater.inflate(R.layout.hall_list_item_layout, parent, false);
            holder.diverLeft = convertView.findViewById(R.id.diver_left);
            holder.diverRight = convertView.findViewById(R.id.diver_right);
            holder.itemLayout = convertView.findViewById(R.id.hall_list_item_layout);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.hall_list_item_img);
            holder.cover = (ImageView) convertView.findViewById(R.id.hall_list_item_cover);
            holder.livingTagLayout = (LinearLayout) convertView.findViewById(R.id.hall_list_item_living_tag_layout);
            holder.redBag = convertView.findViewById(R.id.hall_list_item_red_bag);
            holder.wheelsurf = convertView.findViewById(R.id.hall_list_item_wheelsurf);
            holder.car = convertView.findViewById(R.id.hall_list_item_car);
            holder.pk = convertView.findViewById(R.id.hall_list_item_pk);
            holder.pos = (TextView) convertView.findViewById(R.id.hall_list_item_pos);
            holder.nickname = (TextView) convertView.findViewById(R.id.hall_list_item_nickname);
            holder.viewNum = (TextView) convertView.findViewById(R.id.hall_list_item_view_num);
            // The 5dp top margin is applied only when the holder is built. A tagged view keeps it
            // from the bind that created its holder.
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            ll.topMargin = ScreenUtil.dip2px(5);
            convertView.setTag(holder);
        } else {
            holder = (HallViewHolder) convertView.getTag();
        }
        // Even positions show only the left divider and odd positions only the right one. For
        // example, position 3 shows only diverRight. Both branches set both views because rows are
        // recycled.
        if (position % 2 == 0) {
            holder.diverLeft.setVisibility(View.VISIBLE);
            holder.diverRight.setVisibility(View.GONE);
        } else {
            holder.diverLeft.setVisibility(View.GONE);
            holder.diverRight.setVisibility(View.VISIBLE);
        }
        HallMasterData data = masterList.get(position);
        bindImage(data, holder, data.getIs_common());

        setTextOrEmpty(data.getNickname(), holder.nickname);
        setTextOrEmpty(data.getRegion(), holder.pos);
        // The count is turned into a string to fit setTextOrEmpty, so a count of 0 shows "0".
        setTextOrEmpty("" + data.getView_num(), holder.viewNum);
        if (data.getRedbag() == 1) {
            holder.redBag.setVisibility(View.VISIBLE);
        } else {
            holder.redBag.setVisibility(View.GONE);
        }
        // Both icons are hidden first because a recycled row may still show them. The loop below
        // can only turn them on. An item that holds both tags 1117 and 1118 shows both icons.
        holder.wheelsurf.setVisibility(View.GONE);
        holder.pk.setVisibility(View.GONE);
        if (data.getHonor() != null && data.getHonor().getTags() != null && data.getHonor().getTags().size() > 0) {
            for (Integer tag : data.getHonor().getTags()) {
                if (tag == 1117) {
                    holder.pk.setVisibility(View.VISIBLE);
                } else if (tag == 1118) {
                    holder.wheelsurf.setVisibility(View.VISIBLE);
                }
            }
        }
        // The car icon appears only when the rocket room id is non-empty and not "0". Both "" and
        // "0" hide it.
        if (!TextUtils.isEmpty(data.getRocketRoomid()) && !"0".equals(data.getRocketRoomid())) {
            holder.car.setVisibility(View.VISIBLE);
        } else {
            holder.car.setVisibility(View.GONE);
        }
        CommonUtils.showHonorTags(context, data.getHonor(), false, 2, holder.livingTagLayout);
        return convertView;
    }

    /**
     * Null and empty text both clear the view, so a recycled row never keeps the previous item's
     * text.
     */
    private void setTextOrEmpty(String content, TextView view) {
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
        } else {
            view.setText("");
        }
    }

    /**
     * With a non-empty roombg URL, the image is loaded through Fresco and resized to a square half
     * the screen width wide. For example, that is 540x540 on a 1080 px wide screen. Otherwise the
     * default background drawable is shown. The listener is replaced on each bind so it always
     * refers to the current item.
     */
    private void bindImage(final HallMasterData data, HallViewHolder holder, final int isCommon) {
        String url = data.getRoombg();
        if (!TextUtils.isEmpty(url)) {
            holder.img.setImageURI(Uri.parse(url));
            CommonUtils.loadFrescoResized(holder.img, url, (int) DisplayUtils.screenWidth / 2, (int) DisplayUtils.screenWidth / 2);
        }else {
            holder.img.setImageResource(R.drawable.default_img_bg);
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a value of exactly 1 makes the tap do nothing. Any other value opens the
                // item.
                if (1 == isCommon) {
                    return;
                } else {
                    enterRoom(data);
                }
            }
        });
    }

    private void enterRoom(HallMasterData data) {
        // The context is handed on inside a WeakReference rather than as a direct reference.
        JumpRouter.openHallMaster(new WeakReference<Context>(context), data, false);
    }

    /**
     * Holds one tile's child views so getView can bind them again without repeating the
     * findViewById lookups.
     */
    class HallViewHolder {
        View diverLeft, diverRight;
        View itemLayout;
        SimpleDraweeView img;
        ImageView cover;
        LinearLayout livingTagLayout;
        View redBag;
        View wheelsurf;
        View car;
        View pk;
        TextView pos;
        TextView nickname;
        TextView viewNum;
    }
}
