/*
 * Shows the contents of a purchasable package, either as an offer to buy it or as a confirmation
 * after a purchase. A non-null callback selects offer mode: the title is the package title, the
 * button shows the price, and clicking the button passes the price and the package back. A null
 * callback selects confirmation mode with fixed texts, and the button only closes the dialog. In
 * both modes the package's detail entries fill a vertical list, and the dialog can be closed only
 * through its buttons.
 */
package com.zenroro.club.sv.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.http.pay.PayPkgResponse;
import com.zenroro.club.sv.pay.PayPkgClickListener;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.List;

public class PayPkgDetailDialog extends Dialog {
    private PayPkgResponse.PayPkg pkg;

    private PayPkgClickListener callback;

    private Context context;

    public PayPkgDetailDialog(Context context, PayPkgResponse.PayPkg pkg, PayPkgClickListener callback) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.pkg = pkg;
        this.callback = callback;
        // A null package shows a failure toast and dismisses at once, skipping all window setup,
        // so initContent and the handlers it installs can use pkg without null checks.
        if (pkg == null) {
            CommonUtils.showToast("获取内容失败");
            dismiss();
        } else {
            initWindow();
        }
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_pay_pkg_detail);
        } else {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Sizes the dialog to its content in both directions.
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        initContent();
        // Back presses and touches outside are ignored, so the close and ok buttons are the only
        // ways to leave.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initContent() {
        TextView title = (TextView) findViewById(R.id.dialog_pay_pkg_detail_title);
        TextView ok = (TextView) findViewById(R.id.dialog_pay_pkg_detail_ok);
        findViewById(R.id.dialog_pay_pkg_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPkgDetailDialog.this.dismiss();
            }
        });
        if (callback != null) {
            title.setText(pkg.getTitle());
            // Builds the button label from paycoin; a paycoin of 30, for example, gives the label
            // 购买（¥30）.
            ok.setText(String.valueOf("购买（¥" + pkg.getPaycoin() + "）"));
        } else {
            title.setText("恭喜你成功购买礼包获得：");
            ok.setText("知道了");
        }

        RecyclerView listView = (RecyclerView) findViewById(R.id.dialog_pay_pkg_detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        PayPkgDetailAdapter adapter = new PayPkgDetailAdapter();
        // The detail list is kept by reference, and a null list shows no rows because getItemCount
        // returns 0.
        adapter.setDetails(pkg.getDetail());
        listView.setAdapter(adapter);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Reports the package's paycoin together with the package; the dialog is
                    // dismissed whether or not a callback exists.
                    callback.onPayPkgSelected(pkg.getPaycoin(), pkg);
                }
                PayPkgDetailDialog.this.dismiss();
            }
        });
    }

    private class PayPkgDetailAdapter extends RecyclerView.Adapter {
        private List<PayPkgResponse.PayPkgDetail> details;

        public void setDetails(List<PayPkgResponse.PayPkgDetail> details) {
            this.details = details;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_pay_pkg_detail_item_layout, parent, false);
            return new PayPkgDetailHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PayPkgDetailHolder pkgHolder = (PayPkgDetailHolder) holder;
            PayPkgResponse.PayPkgDetail detail = details.get(position);
            if (detail.getPic() != null) {
                CommonUtils.loadFrescoImage(pkgHolder.icon, detail.getPic());
            }
            pkgHolder.name.setText(detail.getInfo1());
            pkgHolder.desc.setText(detail.getDesc());
        }

        @Override
        public int getItemCount() {
            return details == null ? 0 : details.size();
        }
    }

    private class PayPkgDetailHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView desc;

        PayPkgDetailHolder(View itemView) {
            super(itemView);
            // Child views are looked up once, when the holder is created, and reused on every
            // bind.
            icon = (SimpleDraweeView) itemView.findViewById(R.id.dialog_pay_pkg_detail_item_icon);
            name = (TextView) itemView.findViewById(R.id.dialog_pay_pkg_detail_item_name);
            desc = (TextView) itemView.findViewById(R.id.dialog_wheel_surf_award_item_tips);
        }
    }
}
