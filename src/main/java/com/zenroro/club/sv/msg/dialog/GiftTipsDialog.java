/*
 * Builds a tip dialog that, depending on the user's sex and the integer type given to the
 * constructor, either offers to send one cached gift or tells the user to chat by text first. The
 * constructor runs all setup through initView, which inflates the layout, finds the gift with id
 * "50014" in the shared gift cache, and then fills the texts and images for the user's sex and the
 * type. The gift found at construction is kept in a field and read later by onClick. The button
 * sends that gift through container.proxy only when sex is 1 and both container and gift exist,
 * then dismisses; the close control only dismisses.
 */
package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mi.xiong.R;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.zenroro.club.sv.common.account.UserState;

public class GiftTipsDialog extends Dialog implements View.OnClickListener {
    private Window window;

    private Context context;
    /**
     * Chooses the header and texts in initView (3 uses the video image and title, 4 the voice
     * ones) and the send branch in onClick (1 to 4). Any other value still dismisses on the
     * button, but sends nothing.
     */
    private int type;
    private ImageView topImage;
    private TextView buttonText;
    private TextView giftText;
    private ImageView giftImage;
    private RelativeLayout closeLayout;
    private LinearLayout buttonLayout;
    private TextView actionText;
    private LinearLayout menuLayout;

    private Container container;

    /**
     * Stays null when the cached list is null or no entry has id "50014". In that case a null URL
     * goes to Glide, the price line is never set, and the button never sends.
     */
    private IMGiftBean.IMGift gift;

    public GiftTipsDialog(Container container,Context context, int type) {
        super(context, R.style.msDialogTheme);
        this.type=type;
        this.context = context;
        this.container = container;
        initView();

    }

    private void initView() {
        window = getWindow();
        window.setContentView(R.layout.dialog_bar_newtips);
        // Wrapping both sides lets the dialog take the size its layout measures, rather than the
        // size from the theme.
        WindowManager.LayoutParams WindowManager = window.getAttributes();
        WindowManager.width = WindowManager.WRAP_CONTENT;
        WindowManager.height = WindowManager.WRAP_CONTENT;
        window.setAttributes(WindowManager);
        menuLayout = (LinearLayout) findViewById(R.id.newnbar_menu);
        buttonLayout = (LinearLayout) findViewById(R.id.bar_tips_dialog_btn);
        buttonText=(TextView) findViewById(R.id.bar_tips_dialog_text1);
        giftImage=(ImageView)findViewById(R.id.left_giftimg);
        giftText=(TextView) findViewById(R.id.left_giftext);
        topImage=(ImageView)findViewById(R.id.top_img);
        actionText=(TextView) findViewById(R.id.btn_text);
        closeLayout=(RelativeLayout)findViewById(R.id.close_menu);


        // Look up the gift with id 50014 in the cached gift list
        if (GiftCache.getInstance().getGiftList() != null){
            // The first matching entry wins, and break ends the search, so with duplicate ids the
            // earliest one is kept.
            for (int i=0;i < GiftCache.getInstance().getGiftList().size();i++){
                if ("50014".equals(GiftCache.getInstance().getGiftList().get(i).getGiftid())){
                    gift=GiftCache.getInstance().getGiftList().get(i);
                    break;
                }
            }
        }

        // Both listeners route to onClick, which tells the two views apart by id.
        closeLayout.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);

        // With sex 1 the close control and gift image are shown. Any other value hides them and
        // shows the text-chat hint, which leaves the button as the only visible way out.
        if (UserState.getInstance().getSex()== 1){
            actionText.setText("");
            closeLayout.setVisibility(View.VISIBLE);
            giftImage.setVisibility(View.VISIBLE);
        }else {
            actionText.setText("");
            closeLayout.setVisibility(View.GONE);
            giftImage.setVisibility(View.GONE);
            giftText.setText("先和他文字聊聊吧，他回复你达到15句，即可成为密友");
        }


          // Only types 3 and 4 replace the header image and title. Types 1 and 2 keep whatever the
          // layout itself defines.
          if (type == 3){
              topImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_chat_video));
              buttonText.setText("对方设置了只和密友视频聊");
              // Glide caches the decoded resource on disk and cross-fades the picture into
              // giftImage once it loads.
              Glide.with(context).load(gift == null ? null : gift.getGiftUrl()).apply(new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(giftImage);
              if (UserState.getInstance().getSex()== 1 && gift != null){
                  // Runs only for sex 1 with a gift found, so it overwrites nothing set earlier.
                  // For example, coin 20 puts the gift name, then 20, in front of the closing
                  // text.
                  giftText.setText(""+gift.getName()+""+(gift.getCoin()*1)+"能量)，立即成为密友吧！");
              }

          } else if (type == 4){
              topImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_chat_voice));
              buttonText.setText("对方设置了只和密友语音聊");
              Glide.with(context).load(gift == null ? null : gift.getGiftUrl()).apply(new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(giftImage);

              if (UserState.getInstance().getSex()== 1 && gift != null){
                  giftText.setText(""+gift.getName()+""+(gift.getCoin()*1)+"能量)，立即成为密友吧！");
              }

          }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bar_tips_dialog_btn:
                // Only users with sex 1 can send; everyone else just dismisses.
                if (UserState.getInstance().getSex()== 1){
                    // Breaking here skips dismiss, so when the container or gift is missing,
                    // tapping the button leaves the dialog open.
                    if(container==null || gift==null){
                        break;
                    }
                    if (type == 1){
                        // Sends a count of 1 of the cached gift, passing its id, coin price and
                        // name, with the final flag set to false.
                        container.proxy.sendGiftMessage(gift.getGiftid(),1,gift.getCoin(),gift.getName(),false);
                    }else if (type == 2){
                        container.proxy.sendGiftMessage(gift.getGiftid(),1,gift.getCoin(),gift.getName(),false);
                    }else if (type == 3){
                        container.proxy.sendGiftMessage(gift.getGiftid(),1,gift.getCoin(),gift.getName(),false);
                    }else if (type == 4){
                        container.proxy.sendGiftMessage(gift.getGiftid(),1,gift.getCoin(),gift.getName(),false);
                    }
                    // Dismisses after whichever send branch ran, or after none if type is outside
                    // 1 to 4.
                    dismiss();
                }else {
                    dismiss();
                }

                break;
            case R.id.close_menu:
                dismiss();
                break;
            default:
                break;
        }
    }

}
