/*
 * Shows a row of wallet figures whose layout depends on the user's sex value in UserState. A value
 * of 1 shows coin, gold and bean in the single layout, and tapping opens PayActivity. Any other
 * value reads the cash data from the item. That data goes either into the single layout as today,
 * yesterday and month, or into the multi layout as bean and gold pairs for each period. Tapping
 * then opens a web page, and the first tap also hides the tips label for good through the
 * my_income_tips setting.
 */
package com.zenroro.club.sv.my.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.MyCashResponse;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.my.MyItemText;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.pay.activity.PayActivity;
import com.mi.xiong.R;

public class MyItemTextHolder extends MyItemParentHolder{

    private ViewGroup singleLayout;
    private TextView coinText;
    private TextView goldText;
    private TextView beanText;
    private TextView coinTipsText;
    private TextView goldTipsText;
    private TextView beanTipsText;
    private TextView coinTitleText;
    private TextView goldTitleText;
    private TextView beanTitleText;

    private ViewGroup multiLayout;
    private TextView multiContent1One;
    private TextView multiContent1Two;
    private TextView multiContent2One;
    private TextView multiContent2Two;
    private TextView multiContent3One;
    private TextView multiContent3Two;
    private TextView multiTipsText;

    public MyItemTextHolder(View itemView, ListTypeFactory typeFactory) {
        super(itemView, typeFactory);

        // In this subclass the header always shows its arrow, because the whole row can be tapped.
        arrowView.setVisibility(View.VISIBLE);

        // The tips label is changed here only when sex is 2, with my_income_tips defaulting to
        // true. For other values the label keeps the visibility it was inflated with.
        if(UserState.getInstance().getSex() == 2) {
            boolean showTips = (Boolean) UserState.getInstance().getSettings().get("my_income_tips", true);
            if (showTips) {
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setVisibility(View.GONE);
            }
        }

        // The single layout has three columns, and each column has a value, a tips label and a
        // title.
        singleLayout = (ViewGroup) itemView.findViewById(R.id.my_item_text_single_content_layout);
        coinText = (TextView) itemView.findViewById(R.id.my_item_text_content1);
        goldText = (TextView) itemView.findViewById(R.id.my_item_text_content2);
        beanText = (TextView) itemView.findViewById(R.id.my_item_text_content3);
        coinTipsText = (TextView) itemView.findViewById(R.id.my_item_text_content1_tips);
        goldTipsText = (TextView) itemView.findViewById(R.id.my_item_text_content2_tips);
        beanTipsText = (TextView) itemView.findViewById(R.id.my_item_text_content3_tips);
        coinTitleText = (TextView) itemView.findViewById(R.id.my_item_text_content1_title);
        goldTitleText = (TextView) itemView.findViewById(R.id.my_item_text_content2_title);
        beanTitleText = (TextView) itemView.findViewById(R.id.my_item_text_content3_title);

        // The multi layout has two values for each of three periods, plus one tips line.
        multiLayout = (ViewGroup) itemView.findViewById(R.id.my_item_text_mul_layout);
        multiContent1One = (TextView) itemView.findViewById(R.id.my_item_text_mul_content1_one);
        multiContent1Two = (TextView) itemView.findViewById(R.id.my_item_text_mul_content1_two);
        multiContent2One = (TextView) itemView.findViewById(R.id.my_item_text_mul_content2_one);
        multiContent2Two = (TextView) itemView.findViewById(R.id.my_item_text_mul_content2_two);
        multiContent3One = (TextView) itemView.findViewById(R.id.my_item_text_mul_content3_one);
        multiContent3Two = (TextView) itemView.findViewById(R.id.my_item_text_mul_content3_two);
        multiTipsText = (TextView) itemView.findViewById(R.id.my_item_text_mul_tips);
    }

    @Override
    public void bindContent(Visitable visitable, int position) {
        MyItemText item = (MyItemText) visitable;

        // Each branch sets the visibility of both layouts and all labels. A recycled holder may
        // still carry the other branch's state.
        if(UserState.getInstance().getSex() == 1){
            multiLayout.setVisibility(View.GONE);
            singleLayout.setVisibility(View.VISIBLE);

            coinText.setText(String.valueOf(item.getCoin()));
            goldText.setText(String.valueOf(item.getGold()));
            beanText.setText(String.valueOf(item.getBean()));

            coinTipsText.setVisibility(View.GONE);
            goldTipsText.setVisibility(View.GONE);
            beanTipsText.setVisibility(View.GONE);

            coinTitleText.setText("");
            goldTitleText.setText("");
            beanTitleText.setText("");

            // The click listener is replaced on every bind, so a reused row never runs the
            // previous item's action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PayActivity.class));
                }
            });
        }else{

            MyCashResponse.MyCash myCash = item.getGirlCash();

            // If the cash data is null, both layouts stay as the last bind left them, but the
            // click listener below is still set.
            if(myCash != null){
                // When getYuan() is 1, the single layout shows today, yesterday and month with the
                // tips labels visible.
                if(myCash.getYuan() == 1){

                    multiLayout.setVisibility(View.GONE);
                    singleLayout.setVisibility(View.VISIBLE);

                    coinText.setText(String.valueOf(myCash.getToday()));
                    goldText.setText(String.valueOf(myCash.getYesterday()));
                    beanText.setText(String.valueOf(myCash.getMonth()));

                    coinTipsText.setVisibility(View.VISIBLE);
                    goldTipsText.setVisibility(View.VISIBLE);
                    beanTipsText.setVisibility(View.VISIBLE);

                    coinTitleText.setText("");
                    goldTitleText.setText("");
                    beanTitleText.setText("");
                }else{
                    // Any other getYuan() value splits each period into a bean figure and a gold
                    // figure. For example, multiContent2One and multiContent2Two show yesterday's
                    // bean and yesterday's gold.
                    singleLayout.setVisibility(View.GONE);
                    multiLayout.setVisibility(View.VISIBLE);
                    multiContent1One.setText(String.valueOf(myCash.getToday_bean()));
                    multiContent1Two.setText(String.valueOf(myCash.getToday_gold()));
                    multiContent2One.setText(String.valueOf(myCash.getYesterday_bean()));
                    multiContent2Two.setText(String.valueOf(myCash.getYesterday_gold()));
                    multiContent3One.setText(String.valueOf(myCash.getMonth_bean()));
                    multiContent3Two.setText(String.valueOf(myCash.getMonth_gold()));
                    multiTipsText.setText(String.valueOf("" + myCash.getToday() + ""));
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A make_url in settings wins. If it is null or empty, the /event/make API
                    // path is used instead.
                    String url = (String) UserState.getInstance().getSettings().get("make_url", "");
                    if(TextUtils.isEmpty(url)){
                        url = UrlConfig.getApiUrl("/event/make");
                    }
                    JumpRouter.openWebPage(context, "", url, false, false);

                    // This hides the tips label and saves false, so holders built later take the
                    // GONE branch in the constructor.
                    if(tipsText.getVisibility() == View.VISIBLE){
                        tipsText.setVisibility(View.GONE);
                        UserState.getInstance().getSettings().put("my_income_tips", false);
                    }
                }
            });
        }
    }
}
