/*
 * Shows a seven-day sign-in calendar in a dialog. The constructor loads the layout and collects
 * each day slot's icon, reward text, check background and check icon into parallel arrays indexed
 * 0 to 6. bind writes the signed-day count, fills the slots from the reward list and ticks every
 * slot below that count; it also shows an optional tip that follows a route when tapped. Tapping
 * the sign button notifies the listener and closes the dialog.
 */
package com.zenroro.club.sv.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.GetSignedCfgResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class SignCfgDialog extends Dialog implements View.OnClickListener {

    private Window window;

    private Context context;

    private TextView dayText;

    private TextView tipsText;

    private View signButton;

    /**
     * These four arrays are parallel: index i holds the views for day i + 1. All four are sized
     * seven to match the seven sets of layout ids.
     */
    private ImageView[] itemIcons = new ImageView[7];

    private TextView[] itemGoldTexts = new TextView[7];

    private View[] itemOkBgs = new View[7];

    private ImageView[] itemOkIcons = new ImageView[7];

    private OnSignClickListener listener;

    /**
     * Stored by bind before any early return, because fillItems reads the signed count from here
     * and not from its argument.
     */
    private GetSignedCfgResponse.GetSignedCfg signedCfg;



    public SignCfgDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        initViews();
    }

    /**
     * Width and height are set to wrap content, so the dialog takes the layout's own size.
     */
    private void initViews() {
        window  = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_signin);
            WindowManager.LayoutParams lp =window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dayText = (TextView) findViewById(R.id.dialog_signin_day);
        tipsText = (TextView) findViewById(R.id.dialog_signin_tips);
        signButton = findViewById(R.id.dialog_signin_btn);
        signButton.setOnClickListener(this);

        itemIcons[0] = (ImageView) findViewById(R.id.dialog_signin_item_icon1);
        itemGoldTexts[0] = (TextView) findViewById(R.id.dialog_signin_item_gold_num1);
        itemOkBgs[0] = findViewById(R.id.dialog_signin_item_ok_bg1);
        itemOkIcons[0] = (ImageView) findViewById(R.id.dialog_signin_item_ok1);

        itemIcons[1] = (ImageView) findViewById(R.id.dialog_signin_item_icon2);
        itemGoldTexts[1] = (TextView) findViewById(R.id.dialog_signin_item_gold_num2);
        itemOkBgs[1] = findViewById(R.id.dialog_signin_item_ok_bg2);
        itemOkIcons[1] = (ImageView) findViewById(R.id.dialog_signin_item_ok2);

        itemIcons[2] = (ImageView) findViewById(R.id.dialog_signin_item_icon3);
        itemGoldTexts[2] = (TextView) findViewById(R.id.dialog_signin_item_gold_num3);
        itemOkBgs[2] = findViewById(R.id.dialog_signin_item_ok_bg3);
        itemOkIcons[2] = (ImageView) findViewById(R.id.dialog_signin_item_ok3);

        itemIcons[3] = (ImageView) findViewById(R.id.dialog_signin_item_icon4);
        itemGoldTexts[3] = (TextView) findViewById(R.id.dialog_signin_item_gold_num4);
        itemOkBgs[3] = findViewById(R.id.dialog_signin_item_ok_bg4);
        itemOkIcons[3] = (ImageView) findViewById(R.id.dialog_signin_item_ok4);

        itemIcons[4] = (ImageView) findViewById(R.id.dialog_signin_item_icon5);
        itemGoldTexts[4] = (TextView) findViewById(R.id.dialog_signin_item_gold_num5);
        itemOkBgs[4] = findViewById(R.id.dialog_signin_item_ok_bg5);
        itemOkIcons[4] = (ImageView) findViewById(R.id.dialog_signin_item_ok5);

        itemIcons[5] = (ImageView) findViewById(R.id.dialog_signin_item_icon6);
        itemGoldTexts[5] = (TextView) findViewById(R.id.dialog_signin_item_gold_num6);
        itemOkBgs[5] = findViewById(R.id.dialog_signin_item_ok_bg6);
        itemOkIcons[5] = (ImageView) findViewById(R.id.dialog_signin_item_ok6);

        itemIcons[6] = (ImageView) findViewById(R.id.dialog_signin_item_icon7);
        itemGoldTexts[6] = (TextView) findViewById(R.id.dialog_signin_item_gold_num7);
        itemOkBgs[6] = findViewById(R.id.dialog_signin_item_ok_bg7);
        itemOkIcons[6] = (ImageView) findViewById(R.id.dialog_signin_item_ok7);
    }

    /**
     * When the views are absent or info is null, it returns after storing info and leaves the
     * earlier content on screen. A non-empty content string shows the tip and makes a tap open the
     * route type and value from the same info; an empty one hides the tip.
     */
    public void bind(final GetSignedCfgResponse.GetSignedCfg info) {
        this.signedCfg = info;
        if (dayText == null || info == null) {
            return;
        }
        dayText.setText(String.valueOf(info.getMy_signed()));

        // The list goes to fillItems without checks, so it must be non-null and hold at most seven
        // entries, one per slot array index.
        List<Integer> temp = info.getCfg();
        fillItems(temp);
        if (!TextUtils.isEmpty(info.getContent())) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(info.getContent());
            tipsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.handleRoute(new WeakReference<Context>(context), info.getUri_type(), info.getUri_value());
                }
            });
        } else {
            tipsText.setVisibility(View.GONE);
        }
    }

    /**
     * A slot's kind is fixed by its position, not by the data. Positions 0, 1, 3 and 5 show a coin
     * icon with "+" and the amount; 2 and 4 show a chest with fixed text; 6 shows a big chest with
     * fixed text. Amounts at chest positions are not displayed, and slots past the end of the list
     * keep their layout defaults.
     */
    private void fillItems(List<Integer> cfg) {
        for (int i = 0; i < cfg.size(); i++) {
            Integer item = cfg.get(i);
            if (i == 0 || i == 1 || i == 3 || i == 5) {
                itemIcons[i].setImageResource(R.drawable.dialog_signin_gold);
                // An amount of 10 is shown as +10.
                itemGoldTexts[i].setText(String.valueOf("+" + item));
            } else if (i == 2 || i == 4) {
                itemIcons[i].setImageResource(R.drawable.dialog_signin_gift);
                itemGoldTexts[i].setText("幸运宝箱");
            } else if (i == 6) {
                itemIcons[i].setImageResource(R.drawable.dialog_signin_big_gift);
                itemGoldTexts[i].setText("幸运大宝箱");
            }
            // Ticks the first my_signed slots. With 3 days signed, positions 0, 1 and 2 show the
            // check background and icon, and positions 3 to 6 hide them.
            if (i >= signedCfg.getMy_signed()) {
                itemOkBgs[i].setVisibility(View.GONE);
                itemOkIcons[i].setVisibility(View.GONE);
            } else {
                itemOkBgs[i].setVisibility(View.VISIBLE);
                itemOkIcons[i].setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnSignClickListener(OnSignClickListener onSignClickListener) {
        listener = onSignClickListener;
    }

    /**
     * The listener is optional. The dialog closes after the sign button is tapped whether or not a
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_signin_btn:
                if (listener != null) {
                    listener.onSignClick();
                }
                dismiss();
                break;
        }
    }

    public interface OnSignClickListener {
        void onSignClick();
    }
}
