/*
 * Shows purchasable gift packages as cards, each with a coloured title, a countdown, a price and
 * up to four detail cells. The gifts list is the caller's own object. When a card's countdown
 * ends, the package is removed from that list and the RecyclerView is told of the removal, so the
 * caller sees the shorter list too. Tapping a card reports its paycoin and package to the
 * PayPkgClickListener, and tapping its tips view opens PayPkgDetailDialog with the same listener.
 * Binding errors are caught and logged, which can leave a holder partly bound.
 */
package com.zenroro.club.sv.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.club.sv.base.ui.view.FontTextView;
import com.zenroro.club.sv.bean.http.pay.PayPkgResponse;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.pay.PayPkgClickListener;
import com.zenroro.club.sv.pay.view.PayPkgDetailDialog;
import com.zenroro.club.sv.pay.view.PayTimeView;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PayGiftPkgAdapter extends RecyclerView.Adapter {

    /**
     * Holds the card views; the three arrays line up by index, so cells[i], cellIcons[i] and
     * cellEnergies[i] belong to the same cell.
     */
    static class GiftPkgViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        FontTextView priceText;
        PayTimeView countdownView;
        View addIcon;
        View tipsView;
        LinearLayout cells[] = new LinearLayout[4];
        ImageView cellIcons[] = new ImageView[4];
        TextView cellEnergies[] = new TextView[4];

        GiftPkgViewHolder(View itemView) {
            super(itemView);
        }


    }

    /**
     * Caller-owned list; expiring countdowns remove entries from it, so its size changes while the
     * adapter lives.
     */
    private ArrayList<PayPkgResponse.PayPkg> gifts;

    private LayoutInflater inflater;
    private PayPkgClickListener payListener;
    private Context context;

    public PayGiftPkgAdapter(Context context, ArrayList<PayPkgResponse.PayPkg> gifts, PayPkgClickListener payListener) {
        this.gifts = gifts;
        this.context = context;
        this.payListener = payListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return gifts != null ? gifts.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Every card uses the same layout, so viewType is not read; the four cells are wired by hand
     * into the arrays in order.
     */
    @NonNull
    public GiftPkgViewHolder buildViewHolder(@NonNull ViewGroup parent, int viewType) {

        GiftPkgViewHolder viewHolder;

        View itemView = inflater.inflate(R.layout.pay_gift_pkg_item_layout, parent, false);
        viewHolder = new GiftPkgViewHolder(itemView);
        viewHolder.titleText = (TextView) itemView.findViewById(R.id.recharge_gift_pkg_item_title);
        viewHolder.countdownView = (PayTimeView) itemView.findViewById(R.id.recharge_gift_pkg_item_time);
        viewHolder.priceText = (FontTextView) itemView.findViewById(R.id.recharge_gift_pkg_item_price);
        viewHolder.addIcon = itemView.findViewById(R.id.recharge_gift_pkg_item_add_icon);
        viewHolder.tipsView = itemView.findViewById(R.id.recharge_gift_pkg_item_tips);

        viewHolder.cells[0] = (LinearLayout) itemView.findViewById(R.id.recharge_gift_pkg_item_cell1);
        viewHolder.cellIcons[0] = (ImageView) itemView.findViewById(R.id.recharge_gift_pkg_item_cell1_icon);
        viewHolder.cellEnergies[0] = (TextView) itemView.findViewById(R.id.recharge_gift_pkg_item_cell1_energy);

        viewHolder.cells[1] = (LinearLayout) itemView.findViewById(R.id.recharge_gift_pkg_item_cell2);
        viewHolder.cellIcons[1] = (ImageView) itemView.findViewById(R.id.recharge_gift_pkg_item_cell2_icon);
        viewHolder.cellEnergies[1] = (TextView) itemView.findViewById(R.id.recharge_gift_pkg_item_cell2_energy);

        viewHolder.cells[2] = (LinearLayout) itemView.findViewById(R.id.recharge_gift_pkg_item_cell3);
        viewHolder.cellIcons[2] = (ImageView) itemView.findViewById(R.id.recharge_gift_pkg_item_cell3_icon);
        viewHolder.cellEnergies[2] = (TextView) itemView.findViewById(R.id.recharge_gift_pkg_item_cell3_energy);

        viewHolder.cells[3] = (LinearLayout) itemView.findViewById(R.id.recharge_gift_pkg_item_cell4);
        viewHolder.cellIcons[3] = (ImageView) itemView.findViewById(R.id.recharge_gift_pkg_item_cell4_icon);
        viewHolder.cellEnergies[3] = (TextView) itemView.findViewById(R.id.recharge_gift_pkg_item_cell4_energy);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GiftPkgViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull final GiftPkgViewHolder holder, final int position) {
        // Any exception in the bind is logged, and the rest of the bind is skipped.
        try {
            final PayPkgResponse.PayPkg pkg = gifts.get(position);

            holder.titleText.setText(pkg.getTitle());

            // A non-empty bgcolor gets its own drawable; an empty one, or one that parseColor
            // rejects, falls back to the default shape with rounded top corners.
            if (!TextUtils.isEmpty(pkg.getBgcolor())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                float cornerRadius = ScreenUtil.dip2px(15);
                // The eight radii are x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top two corners are rounded, by 15dp.
                gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
                // parseColor throws on a malformed colour string; the default background is then
                // used and the rest of this bind goes on.
                try {
                    gradientDrawable.setColor(Color.parseColor(pkg.getBgcolor()));
                    holder.titleText.setBackground(gradientDrawable);
                } catch (IllegalArgumentException e) {
                    holder.titleText.setBackgroundResource(R.drawable.shape_rect_corners_15_main_top);
                }
            } else {
                holder.titleText.setBackgroundResource(R.drawable.shape_rect_corners_15_main_top);
            }

            // The index handed to the countdown is the bind-time position, which can go stale once
            // earlier cards are removed, so the expired card is looked up by its package.
            holder.countdownView.setup(pkg.getSubtitle(), pkg.getCountdown(), pkg.getCountdownGetTime(), position, new PayTimeView.CountdownListener() {
                @Override
                public void onCountdownFinish(int index) {
                    int currentIndex = gifts.indexOf(pkg);
                    // A package that was already removed, or one not in the list, is ignored, so a
                    // second finish does nothing.
                    if (currentIndex < 0) {
                        return;
                    }
                    // Removing the card and then notifying the range from currentIndex to the end
                    // rebinds the later cards, so their captured positions are refreshed; with
                    // three cards and index 0 expiring, this gives notifyItemRangeChanged(0, 2).
                    gifts.remove(currentIndex);
                    notifyItemRemoved(currentIndex);
                    notifyItemRangeChanged(currentIndex, gifts.size() - currentIndex);
                }
            });

            // The price text is "¥ " plus paycoin: paycoin 30 shows "¥ 30".
            holder.priceText.setText(String.valueOf("¥ " + pkg.getPaycoin()));

            List<PayPkgResponse.PayPkgDetail> details = pkg.getDetail();

            // All cells are hidden first, because a recycled holder may still show the previous
            // card's cells.
            for (LinearLayout linearLayout : holder.cells) {
                linearLayout.setVisibility(View.GONE);
            }

            // The add icon is set INVISIBLE here and on each branch below, so it never shows in
            // this adapter.
            holder.addIcon.setVisibility(View.INVISIBLE);


            if (details != null && details.size() > 0) {
                int detailSize = details.size();

                // The first detail always goes in cell 0 and is loaded through the CommonUtils
                // placeholder helper.
                holder.cells[0].setVisibility(View.VISIBLE);
                CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), details.get(0).getPic(), R.drawable.default_im_gift_icon, holder.cellIcons[0]);
                holder.cellEnergies[0].setText(details.get(0).getInfo());

                // Exactly two details use cells 0 and 2, leaving cell 1 hidden between them.
                if (detailSize == 2) {
                    holder.cells[2].setVisibility(View.VISIBLE);
                    CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), details.get(1).getPic(), R.drawable.default_im_gift_icon, holder.cellIcons[2]);
                    holder.cellEnergies[2].setText(details.get(1).getInfo());
                    holder.addIcon.setVisibility(View.INVISIBLE);
                } else if (detailSize > 2) {
                    // Three or more details fill the cells in order, up to the four cells there
                    // are; six details show only the first four.
                    int maxSize = Math.min(detailSize, holder.cells.length);

                    for (int i = 1; i < maxSize; i++) {
                        holder.cells[i].setVisibility(View.VISIBLE);
                        // These cells load with Glide directly, using the same placeholder and
                        // caching the decoded resource on disk.
                        Glide.with(NimSessionHolder.getContext()).load(details.get(i).getPic())
                                .apply(new RequestOptions().placeholder(R.drawable.default_im_gift_icon)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                .into(holder.cellIcons[i]);
                        holder.cellEnergies[i].setText(details.get(i).getInfo());
                    }
                    holder.addIcon.setVisibility(View.INVISIBLE);
                }
            }

            holder.tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the package and the same listener that the card uses.
                    new PayPkgDetailDialog(context, pkg, payListener).show();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payListener != null) {
                        // Paycoin is passed as the amount and the package itself as the second
                        // argument.
                        payListener.onPayPkgSelected(pkg.getPaycoin(), pkg);
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }
}
