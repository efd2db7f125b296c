/*
 * Lists pay rebate options followed by one fixed footer row with the recharge agreement text. Rows
 * 0 to size-1 map to entries of rebates, and the last row is the footer; getItemViewType tells
 * them apart. One RebateViewHolder class serves both kinds and fills only the views its layout
 * has. Tapping a rebate row reports its price to the PayPkgClickListener with no package, and
 * binding errors are caught and logged so one bad row does not break the list.
 */
package com.zenroro.club.sv.pay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.zenroro.club.sv.bean.pay.PayRebate;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.pay.PayPkgClickListener;
import com.mi.xiong.R;

import java.util.ArrayList;

public class PayAdapter extends RecyclerView.Adapter {

    /**
     * Shared by both row kinds; a footer holder sets only tipsText, so energyText and priceText
     * stay null there.
     */
    static class RebateViewHolder extends RecyclerView.ViewHolder {

        TextView energyText;
        TextView priceText;
        TextView tipsText;

        RebateViewHolder(View itemView) {
            super(itemView);
        }


    }


    private ArrayList<PayRebate> rebates;

    private LayoutInflater inflater;
    private PayPkgClickListener payListener;
    private Context context;

    /**
     * Multiplier that turns a price into energy; zero hides every rebate row and leaves only the
     * footer.
     */
    private int count;
    //用户协议、联系客服点击
    private OnClickableSpanListener clickListener = new OnClickableSpanListener() {
        @Override
        public void onClick(TextView widget, String spanText) {

        }
    };

    public PayAdapter(Context context, int count, ArrayList<PayRebate> rebates, PayPkgClickListener payListener) {
        this.count = count;
        this.rebates = rebates;
        this.context = context;
        this.payListener = payListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The footer is always counted: null rebates or a count of 0 give 1, and three rebates
        // with a non-zero count give 4.
        return rebates == null || count == 0 ? 1 : rebates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer at the last position and type 0 is a rebate row; with 4 items, only
        // position 3 is type 1.
        if (position == getItemCount() - 1) {
            return 1;
        }

        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @NonNull
    public RebateViewHolder buildViewHolder(@NonNull ViewGroup parent, int viewType) {

        RebateViewHolder viewHolder;
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.recharge_item_bottom_layout, parent, false);
            viewHolder = new RebateViewHolder(itemView);
            viewHolder.tipsText = (TextView) itemView.findViewById(R.id.recharge_item_bottom_tips);

        } else {
            View itemView = inflater.inflate(R.layout.recharge_item_layout, parent, false);
            viewHolder = new RebateViewHolder(itemView);
            viewHolder.energyText = (TextView) itemView.findViewById(R.id.recharge_item_energy);
            viewHolder.priceText = (TextView) itemView.findViewById(R.id.recharge_item_price);
            viewHolder.tipsText = (TextView) itemView.findViewById(R.id.recharge_item_tips);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RebateViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull final RebateViewHolder holder, int position) {
        try {
            if (getItemViewType(position) == 1) {
                // Builds the footer from coloured spans, with the two highlighted phrases made
                // clickable through clickListener.
                cn.iwgang.simplifyspan.SimplifySpanBuild spanBuild = new cn.iwgang.simplifyspan.SimplifySpanBuild();
                spanBuild.append(new SpecialTextUnit("1.充值：充值即代表同意", 0xff999999))
                        .append(new SpecialTextUnit("《用户充值协议》", 0xffff346f).setClickableUnit(new SpecialClickableUnit(holder.tipsText, clickListener)))
                        .append(new SpecialTextUnit("；充值遇到问题请及时", 0xff999999))
                        .append(new SpecialTextUnit("联系客服 >", 0xffff346f).setClickableUnit(new SpecialClickableUnit(holder.tipsText, clickListener)));


                holder.tipsText.setText(spanBuild.build());
                // Removes any row-level click, so only the span units react to taps.
                holder.itemView.setOnClickListener(null);
            } else {
                final PayRebate rebate = rebates.get(position);

                // A null entry or a zero count skips the bind and leaves the holder's earlier text
                // in place.
                if (rebate == null || count == 0) {
                    return;
                }

                // Energy is price times count: price 6 with count 10 shows "60能量" and "6元".
                holder.energyText.setText(String.valueOf(rebate.getPrice() * count + "能量"));
                holder.priceText.setText(String.valueOf(rebate.getPrice() + "元"));

                String tips = rebate.getTips();
                // Tips show only when present; otherwise the view is GONE, so a recycled row does
                // not keep old tips.
                if (!TextUtils.isEmpty(tips)) {
                    holder.tipsText.setVisibility(View.VISIBLE);
                    holder.tipsText.setText(tips);

                } else {
                    holder.tipsText.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (payListener != null) {
                            // The price is passed as the first argument and the package as null,
                            // unlike gift packages.
                            payListener.onPayPkgSelected(rebate.getPrice(), null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }
}
