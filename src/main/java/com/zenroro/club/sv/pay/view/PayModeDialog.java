/*
 * Shows a full-width bottom sheet that lists the payment modes held by UserState and reports the
 * one the user taps. The constructor sets up the window, wires the close button, loads the list
 * and attaches an inner adapter. The adapter reads the dialog's payModes, selectedMode and
 * listener fields directly, so each row reflects their values at the time it is bound or clicked.
 * Tapping a row passes its PayMode to the listener, if one is set, and then dismisses the dialog.
 */
package com.zenroro.club.sv.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.bean.pay.PayMode;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.List;

public class PayModeDialog extends Dialog {
    private List<PayMode> payModes = new ArrayList<>();
    private Context context;
    /**
     * Compared by reference in bindItem, so only this exact PayMode instance is drawn as selected;
     * an equal but distinct object is not.
     */
    private PayMode selectedMode;
    /**
     * Read when a row is clicked rather than when rows are bound, so a listener set after
     * construction still receives clicks.
     */
    private OnPayModeClickListener listener;

    public PayModeDialog(Context context, PayMode selectedMode) {
        super(context, R.style.DialogStyleBottom);
        this.selectedMode = selectedMode;
        this.context = context;
        initView();
    }

    private void initView() {
        Window window = getWindow();
        // Without a window nothing is inflated, and initView returns before the close button and
        // list are set up, which leaves the dialog empty.
        if (window != null) {
            window.setContentView(R.layout.dialog_pay_mode_select_layout);
        } else {
            return;
        }
        // Makes the dialog full width and as tall as its content, and pins it to the bottom of the
        // screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);

        findViewById(R.id.dialog_recharge_mode_select_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayModeDialog.this.dismiss();
            }
        });

        // Replaces the empty initial list with the user's modes; if the result is null,
        // getItemCount counts zero rows.
        loadPayModes();

        RecyclerView listView = (RecyclerView) findViewById(R.id.dialog_recharge_mode_select_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        listView.setHasFixedSize(true);
        listView.setAdapter(new PayModeAdapter(context));
    }

    private void loadPayModes() {
        payModes = UserState.getInstance().getPayModes();
    }

    public void setOnPayModeClickListener(OnPayModeClickListener listener) {
        this.listener = listener;
    }

    private class PayModeAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        PayModeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return payModes == null ? 0 : payModes.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns holders built by
            // createItemHolder.
            bindItem((PayModeViewHolder) holder, position);
        }

        @NonNull
        public PayModeViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View item = inflater.inflate(R.layout.dialog_recharge_mode_select_item, parent, false);
            PayModeViewHolder itemHolder = new PayModeViewHolder(item);
            // Child views are looked up once and cached on the holder, so binding does not search
            // the item layout again.
            itemHolder.title = (TextView) item.findViewById(R.id.dialog_recharge_mode_select_item_title);
            itemHolder.icon = (ImageView) item.findViewById(R.id.dialog_recharge_mode_select_item_icon);
            itemHolder.selectIcon = (ImageView) item.findViewById(R.id.dialog_recharge_mode_select_item_sel);
            return itemHolder;
        }

        public void bindItem(PayModeViewHolder holder, int position) {
            // Any exception while binding, such as an out-of-range position or a null mode, is
            // logged and leaves the rest of the row unbound.
            try {
                PayMode mode = payModes.get(position);

                // A new click listener is set on every bind and replaces the one from a recycled
                // row, so a click always reports the mode at this position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(mode);
                        }
                        PayModeDialog.this.dismiss();
                    }
                });
                holder.title.setText(mode.getName());
                holder.icon.setImageResource(mode.getRedId());

                // Both branches set the indicator drawable, so a recycled row never keeps a check
                // mark from its previous position.
                if (selectedMode == mode) {
                    holder.selectIcon.setImageResource(R.drawable.item_select);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.shape_oval_transparent_stroke_1dp_999999);
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
        }
    }

    private class PayModeViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        ImageView selectIcon;

        public PayModeViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnPayModeClickListener {
        void onClick(PayMode mode);
    }
}
