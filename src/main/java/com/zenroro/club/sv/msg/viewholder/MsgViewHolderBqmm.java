/*
 * Renders a message carrying a BQMM content attachment. Content type 1 is drawn as stickers or
 * emoji in a BQMMMessageText, and any other type as plain text run through the emoji and tag
 * parser. Views and gravity are mirrored by message direction. bindContentView stores the
 * attachment, then layoutByDirection chooses the visible view and alignment, and showContent fills
 * it. Text in received messages first goes through filterContent, which masks words from
 * WordFilter.WORDS with '*' unless the preference store "match_uids" holds a non-empty value for
 * the sender.
 */
package com.zenroro.club.sv.msg.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.club.sv.bqmm.BQMMContent;
import com.zenroro.club.sv.common.filter.WordFilter;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.msg.attachment.BQMMBigFaceAttachment;
import com.melink.baseframe.utils.DensityUtils;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**自定义消息体MsgViewHolderBqmm
 */
public class MsgViewHolderBqmm extends MsgViewHolderBase {

    /**
     * Shown for content type 1, while plainText is shown for every other type.
     */
    private BQMMMessageText bqmmText;
    protected TextView plainText;

    /**
     * Replaced on every bind; layoutByDirection and showContent return early when it is null.
     */
    private BQMMBigFaceAttachment attachment;
    protected LinearLayout parentLayout;

    @Override
    protected int getContentResId() {
        return R.layout.msg_item_bqmm;
    }

    @Override
    protected void inflateContentView() {
        bqmmText = (BQMMMessageText) findView(R.id.message_item_bqmm_text);
        plainText = (TextView) findView(R.id.message_item_bqmm_text2);
        parentLayout = (LinearLayout) findView(R.id.message_item_bqmm_parent);

        // Stickers are drawn at 100dp and emoji at 40dp.
        bqmmText.setStickerSize(DensityUtils.dip2px(100));
        bqmmText.setEmojiSize(DensityUtils.dip2px(40));
    }

    @Override
    protected void bindContentView() {
        attachment = (BQMMBigFaceAttachment) message.getAttachment();
        layoutByDirection();
        showContent();
    }

    private void layoutByDirection() {
        // Without an attachment, visibility and gravity are left as they were.
        if (attachment == null) {
            return;
        }
        BQMMContent content = attachment.getContent();

        if (isReceivedMessage()) {
            // Type 1 uses the sticker view with fixed padding; other types use plainText styled by
            // getBubbleInfo. Gravity is written into the existing layout params.
            if(content.getType()==1){
                bqmmText.setVisibility(View.VISIBLE);
                plainText.setVisibility(View.GONE);
                bqmmText.setPadding(ScreenUtil.dip2px(26), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(24));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bqmmText.getLayoutParams();
                params.gravity = Gravity.LEFT;
            }else {
                bqmmText.setVisibility(View.GONE);
                plainText.setVisibility(View.VISIBLE);
                getBubbleInfo(plainText,plainText);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) plainText.getLayoutParams();
                params.gravity = Gravity.LEFT;
            }          

            // The parent is aligned to the same side as the content: left for received messages,
            // right for sent ones.
            FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
            parentParams.gravity = Gravity.LEFT;
        } else { //右边 (自己发的消息)

            if(content.getType()==1) {
                bqmmText.setVisibility(View.VISIBLE);
                plainText.setVisibility(View.GONE);
                bqmmText.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(25), ScreenUtil.dip2px(24));

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bqmmText.getLayoutParams();
                params.gravity = Gravity.RIGHT;
            }else {
                bqmmText.setVisibility(View.GONE);
                plainText.setVisibility(View.VISIBLE);
                getBubbleInfo(plainText,plainText);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) plainText.getLayoutParams();
                params.gravity = Gravity.RIGHT;
            }

            FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
            parentParams.gravity = Gravity.RIGHT;
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void setBubbleCallback(boolean isClickedMenu) {
        // Received text gets 36dp left and 26dp right padding, sent text 26dp left and 31dp right,
        // with 24dp top and bottom for both.
        if (isReceivedMessage()) {
            plainText.setPadding(ScreenUtil.dip2px(36), ScreenUtil.dip2px(24), ScreenUtil.dip2px(26), ScreenUtil.dip2px(24));
        } else {
            plainText.setPadding(ScreenUtil.dip2px(26), ScreenUtil.dip2px(24), ScreenUtil.dip2px(31), ScreenUtil.dip2px(24));
        }
    }

    //判断消息类型（文字还是动画），更新界面
    private void showContent() {
        if(attachment==null){
            return;
        }
        BQMMContent content = attachment.getContent();

        if(content.getType()==1) {
            try {
                // The content array string is parsed twice, once for the code string and once
                // passed along with the "facetype" label. Malformed JSON is only logged, and the
                // view is not updated.
                bqmmText.showMessage(BQMMMessageHelper.getMsgCodeString(new JSONArray(content.getContentArray())), "facetype", new JSONArray(content.getContentArray()));
            } catch (JSONException e) {
                com.zenroro.club.sv.common.utils.AppLogger.getInstance().log(e);
            }
        }else {
            showTextContent(content);
        }

        // The long-click listener goes on bqmmText for both content types, even when that view is
        // hidden.
        bqmmText.setOnLongClickListener(longClickListener);
    }

    //显示文字
    protected void showTextContent(BQMMContent content) {
        try {
            // Filtering runs on the raw JSON string before it is parsed; a parse error is printed
            // and the text is not set, but the movement method below is still applied so spans in
            // the text respond to taps.
            String text=filterContent(content.getContentArray());
            MoonUtil.identifyFaceExpressionAndTags(context, plainText, BQMMMessageHelper.getMsgCodeString(new JSONArray(text)), ImageSpan.ALIGN_BOTTOM, 0.45f);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        plainText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }

    protected String filterContent(String str) {

        // Only received messages are checked; text you sent is returned unchanged.
        if (isReceivedMessage()) {  //对方发的消息

            if (WordFilter.getInstance().containsWords(str, WordFilter.WORDS)) {  //如果这句文字 包含敏感字符
                // The sender's account is looked up in "match_uids"; masking applies only when the
                // stored value, defaulting to an empty string, is empty.
                Object matchUids = PrefsStore.open(context, "match_uids").get(message.getFromAccount(), "");
                if (TextUtils.isEmpty(String.valueOf(matchUids))) {
                    str = WordFilter.getInstance().replaceWords(str, WordFilter.WORDS, "*");  //就显示为*******
                    return str;
                } else {
                    return str;
                }
            }
            return str;   //如果没包含敏感字符，直接返回str明文
        }
        return str;   //如果是我发的，直接返回str明文
    }

}
