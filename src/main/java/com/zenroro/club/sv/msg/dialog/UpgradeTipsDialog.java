/*
 * Level-up notice whose constructor only inflates and binds views, leaving the content to one of
 * two methods called afterwards. showBoyUpgrade shows the energy level and two tip lines, and its
 * help link opens the member page through JumpRouter. showGirlUpgrade shows the charm level and
 * one function button built from an UpgradeGirlFunction, and its help link opens the given URL in
 * H5WebViewActivity. Both methods share the same views, so calling both leaves the later one's
 * texts, visibility and help listener in place. Views are bound only when getWindow returns
 * non-null; otherwise the fields stay null and either method fails on its first view access.
 */
package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.club.sv.bean.UpgradeGirlFunction;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.msg.activity.EasyChatActivity;
import com.mi.xiong.R;

public class UpgradeTipsDialog extends Dialog {
    private Context context;
    private Window window;

    private ImageView topImage;
    private TextView titleText;
    private TextView tipsText;

    /**
     * After either show method runs, exactly one of these two layouts is visible; before that,
     * both keep the layout's defaults.
     */
    private LinearLayout girlLayout;
    private LinearLayout boyLayout;

    private LinearLayout girlButton1;
    private TextView girlButton1Title;
    private TextView girlButton1Tips;
    private TextView boyButton1Tips;
    private TextView boyButton2Tips;

    private LinearLayout helpLayout;
    private TextView boyTips;
    private TextView girlTips;

    public UpgradeTipsDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_user_upgrade_tips);
            WindowManager.LayoutParams WindowManager = window.getAttributes();
            WindowManager.width = WindowManager.WRAP_CONTENT;
            WindowManager.height = WindowManager.WRAP_CONTENT;
            window.setAttributes(WindowManager);

            topImage = (ImageView) findViewById(R.id.dialog_user_upgrade_top_img);
            titleText = (TextView) findViewById(R.id.dialog_user_upgrade_title);
            tipsText = (TextView) findViewById(R.id.dialog_user_upgrade_tips);
            girlLayout = (LinearLayout) findViewById(R.id.dialog_user_upgrade_girl_layout);
            boyLayout = (LinearLayout) findViewById(R.id.dialog_user_upgrade_boy_layout);
            girlButton1 = (LinearLayout) findViewById(R.id.dialog_user_upgrade_girl_btn1);
            girlButton1Title = (TextView) findViewById(R.id.dialog_user_upgrade_girl_btn1_title);
            girlButton1Tips = (TextView) findViewById(R.id.dialog_user_upgrade_girl_btn1_tips);
            boyButton1Tips = (TextView) findViewById(R.id.dialog_user_upgrade_boy_btn1_tips);
            boyButton2Tips = (TextView) findViewById(R.id.dialog_user_upgrade_boy_btn2_tips);
            helpLayout = (LinearLayout) findViewById(R.id.dialog_user_upgrade_help);
            boyTips = (TextView) findViewById(R.id.dialog_user_upgrade_boy_tips);
            girlTips = (TextView) findViewById(R.id.dialog_user_upgrade_girl_tips);

            findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Sets the boy variant. Tapping help dismisses the dialog and opens the member page built by
     * UrlConfig.getApiUrl through JumpRouter with an empty title.
     */
    public void showBoyUpgrade(int level, String tips1, String tips2, String helpPageUrl) {
        topImage.setImageResource(R.drawable.dialog_upgrade_boy_top);
        // For example, level 3 gives the title "恭喜升级到能量3"; String.valueOf of a String returns that
        // same text.
        titleText.setText(String.valueOf("恭喜升级到能量" + level + ""));
        tipsText.setText(String.valueOf("" + level + ""));
        girlLayout.setVisibility(View.GONE);
        boyLayout.setVisibility(View.VISIBLE);
        // Appending "" turns a null argument into the text "null" rather than failing.
        boyButton1Tips.setText(String.valueOf(tips1 + ""));
        boyButton2Tips.setText(String.valueOf(tips2 + ""));
        boyTips.setVisibility(View.VISIBLE);
        girlTips.setVisibility(View.GONE);

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                JumpRouter.openWebPage(context, "", UrlConfig.getApiUrl("/event/jump/member"));
            }
        });
    }

    /**
     * function1 must not be null, because its content and tips are read immediately and its url is
     * read on each tap.
     */
    public void showGirlUpgrade(int level, final UpgradeGirlFunction function1, final String helpPageUrl) {
        topImage.setImageResource(R.drawable.dialog_upgrade_girl_top);
        titleText.setText(String.valueOf("恭喜升级到魅力" + level + ""));
        tipsText.setText(String.valueOf("" + level + ""));
        girlLayout.setVisibility(View.VISIBLE);
        boyLayout.setVisibility(View.GONE);
        girlButton1Title.setText(function1.getContent());
        girlButton1Tips.setText(function1.getTips());

        boyTips.setVisibility(View.GONE);
        girlTips.setVisibility(View.VISIBLE);

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Unlike the boy variant, help here opens the helpPageUrl passed in.
                openHelpPage(helpPageUrl);
            }
        });

        girlButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // Only the url "app_fastchat" maps to a screen, and it also sets the
                // "girl_fast_chat_tips" setting to true. Any other url leaves intent null, so the
                // tap does nothing and the dialog stays open.
                if("app_fastchat".equals(function1.getUrl())){
                    intent = new Intent(context, EasyChatActivity.class);
                    UserState.getInstance().getSettings().put("girl_fast_chat_tips", true);
                }

                // Dismisses before starting the activity, so the dialog does not stay over the new
                // screen.
                if (intent != null) {
                    dismiss();
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Passes the URL under the extra "hall_master_data" with a fixed page title.
     */
    private void openHelpPage(String url) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra("hall_master_data", url);
        intent.putExtra("title", "如何快速升级");
        context.startActivity(intent);
    }
}
