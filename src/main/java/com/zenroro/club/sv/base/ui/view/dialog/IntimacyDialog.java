/*
 * Shows the progress of an intimacy level with audio and video call buttons. The constructor sizes
 * the window to the screen width, caches the views and wires the close button to onClick. It then
 * fills the texts from the Intimacy object. When UserState reports sex 2, the buttons show
 * per-minute earnings from getBean(); any other value shows per-minute prices from getPrice().
 * Callers attach the call actions through the chained setters.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.IntimacyResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

public class IntimacyDialog extends Dialog implements View.OnClickListener {

    private View closeButton;
    private TextView titleView;
    private TextView tipsView;
    private TextView audioButtonContent;
    private TextView videoButtonContent;
    private TextView bottomText;
    private View videoButton;
    private View audioButton;

    public IntimacyDialog(Context context, IntimacyResponse.Intimacy intimacy) {
        super(context, R.style.msDialogTheme);
        initViews();
        bindIntimacy(intimacy);
    }

    /**
     * Suppresses lint's cast check for the findViewById casts below.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        Window window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_intimacy);
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) DisplayUtils.screenWidth;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            closeButton = findViewById(R.id.dialog_intimacy_close);
            // Only the close button goes through onClick; the audio and video buttons get
            // listeners only from the setters.
            closeButton.setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.dialog_intimacy_title);
            tipsView = (TextView) findViewById(R.id.dialog_intimacy_tips);
            audioButton = findViewById(R.id.dialog_intimacy_audio_btn);
            videoButton = findViewById(R.id.dialog_intimacy_video_btn);
            audioButtonContent = (TextView) findViewById(R.id.dialog_intimacy_audio_btn_content);
            videoButtonContent = (TextView) findViewById(R.id.dialog_intimacy_video_btn_content);
            bottomText = (TextView) findViewById(R.id.dialog_intimacy_bottom_text);

        }
    }

    /**
     * Clicks from any view other than the close button are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_intimacy_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any listener set earlier on the audio button; returns this for chaining.
     */
    public IntimacyDialog setAudioClickListener(View.OnClickListener listener) {
        audioButton.setOnClickListener(listener);
        return this;
    }

    public IntimacyDialog setVideoClickListener(View.OnClickListener listener) {
        videoButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Public, so it can rebind new data later. A null intimacy leaves every view as it was.
     */
    public void bindIntimacy(IntimacyResponse.Intimacy intimacy) {
        if(intimacy!=null){
            // Html.fromHtml renders the font tag, so the level number appears in the highlight
            // color.
            titleView.setText(Html.fromHtml("恭喜你们达到<font color='#ff156a' >密友"+ intimacy.getLevel() +"级</font>"));
            // Points still needed for the next level. For example, nextscore 500 and score 320
            // give 180.
            int remain= intimacy.getNextscore()-intimacy.getScore();
            tipsView.setText(Html.fromHtml("(距密友<font color='#ff156a' >"+ intimacy.getNextlevel() +"</font>级差<font color='#ff156a' >"+ remain +"</font>能量)"));
            // Sex 2 takes the earnings branch; every other value takes the price branch, and each
            // branch sets its own bottom line.
            if (UserState.getInstance().getSex() == 2) {
                if(intimacy.getBean()!=null){
                    videoButtonContent.setText(String.valueOf("(收益" + intimacy.getBean().getLive() + "甜豆/分钟)"));
                    audioButtonContent.setText(String.valueOf("(收益" + intimacy.getBean().getVoice() + "甜豆/分钟)"));
                }else{
                    videoButtonContent.setText("");
                    audioButtonContent.setText("");
                }
                bottomText.setText("达到密友3级后，聊天收益会翻倍哦！");
            } else {
                if(intimacy.getPrice()!=null){
                    videoButtonContent.setText(String.valueOf("(" + intimacy.getPrice().getLive() + "能量/分钟)"));
                    audioButtonContent.setText(String.valueOf("(" + intimacy.getPrice().getVoice() + "能量/分钟)"));
                }else{
                    videoButtonContent.setText("");
                    audioButtonContent.setText("");
                }
                bottomText.setText("达到密友7级后文字聊天免费");
            }
        }
    }

}
