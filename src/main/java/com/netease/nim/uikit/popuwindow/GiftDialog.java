package com.netease.nim.uikit.popuwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mi.xiong.R;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gift panel of a chat or a call: the IM gifts with their prices and the sender's balance; a
 * tap picks a gift and "send" gives one of it to the target.
 */
public class GiftDialog extends Dialog {
    public interface GiftItemClickListener {
        void sendGift(String giftId, int giftNum, int unitPrice, String giftName, boolean fromBag);
    }

    /**
     * Filled once from GiftCache when the dialog is built; later cache updates do not reach an
     * open dialog.
     */
    private final List<IMGiftBean.IMGift> gifts = new ArrayList<>();
    /**
     * Keys are gift ids as decimal strings, as updateBackpack writes them; lookups use
     * gift.getGiftid().
     */
    private final Map<String, Integer> backpack = new HashMap<>();
    private final View topLayout;
    private final ImageView topAvatar;
    private final TextView coinText;
    private final GiftAdapter adapter = new GiftAdapter();
    private GiftItemClickListener listener;
    private String targetUid;
    /**
     * Grid position of the picked gift. It is -1 until a gift is tapped, and send does nothing
     * then.
     */
    private int selected = -1;

    /** showTop: whether the panel shows, above the gifts, whom the gift goes to. */
    public GiftDialog(Context context, String targetUid, boolean showTop) {
        super(context, R.style.DialogStyleBottom);
        this.targetUid = targetUid;
        setContentView(R.layout.nim_gift_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        topLayout = findViewById(R.id.gift_dialog_top);
        topLayout.setVisibility(showTop ? View.VISIBLE : View.GONE);
        topAvatar = (ImageView) findViewById(R.id.gift_dialog_top_avatar);
        coinText = (TextView) findViewById(R.id.gift_dialog_coin);
        // A null cache leaves the grid empty.
        if (GiftCache.getInstance().getGiftList() != null) {
            gifts.addAll(GiftCache.getInstance().getGiftList());
        }
        GridView grid = (GridView) findViewById(R.id.gift_dialog_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            // Redraws the grid so only the picked cell shows as selected.
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.gift_dialog_send).setOnClickListener(v -> {
            if (selected < 0 || listener == null) {
                return;
            }
            IMGiftBean.IMGift gift = gifts.get(selected);
            Integer left = backpack.get(gift.getGiftid());
            // Always one gift at its coin price. fromBag is true while the backpack still holds
            // some of that gift.
            listener.sendGift(gift.getGiftid(), 1, gift.getCoin(), gift.getName(), left != null && left > 0);
        });
    }

    public void setListener(GiftItemClickListener listener) {
        this.listener = listener;
    }

    public void updateCoin(int coin) {
        coinText.setText(String.valueOf(coin));
    }

    public void updateCoin(int coin, int gold) {
        coinText.setText(coin + " / " + gold);
    }

    /** How many of a gift are left in the sender's backpack; a gift with some left is sent from it. */
    public void updateBackpack(int giftId, int num) {
        // Overwrites the count; a count of 0 brings back the price in place of "×n".
        backpack.put(String.valueOf(giftId), num);
        adapter.notifyDataSetChanged();
    }

    public void showTop(String uid, String appface) {
        targetUid = uid;
        topLayout.setVisibility(View.VISIBLE);
        // An empty appface keeps whatever avatar was shown before.
        if (!TextUtils.isEmpty(appface)) {
            CommonUtils.loadImageWithTransform(getContext(), appface, R.drawable.default_appface_circle_bg, topAvatar);
        }
    }

    public String getTargetUid() {
        return targetUid;
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Cells are recycled, so every field below must be set on each call.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.nim_gift_dialog_item, parent, false);
            }
            IMGiftBean.IMGift gift = gifts.get(position);
            ((TextView) view.findViewById(R.id.gift_item_name)).setText(gift.getName());
            Integer left = backpack.get(gift.getGiftid());
            ((TextView) view.findViewById(R.id.gift_item_price)).setText(left != null && left > 0
                    ? "×" + left : String.valueOf(gift.getCoin()));
            // A gift without its own URL gets an icon URL built from its id.
            String icon = TextUtils.isEmpty(gift.getGiftUrl()) ? UrlConfig.getImGiftImageUrl(gift.getGiftid()) : gift.getGiftUrl();
            Glide.with(getContext()).load(icon).into((ImageView) view.findViewById(R.id.gift_item_icon));
            view.setSelected(position == selected);
            return view;
        }
    }
}
