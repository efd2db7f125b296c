/*
 * Shows a wrap-content dialog of three numbered tip lines with a close button that dismisses it;
 * each line goes through Html.fromHtml so its font tags color parts of the text.
 */
package com.zenroro.club.sv.mission.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mi.xiong.R;

public class GirlVideoMatchTipsDialog extends Dialog {

    public GirlVideoMatchTipsDialog(Context context) {
        super(context, R.style.msDialogTheme);

        // All setup, including the close listener, runs only when the dialog has a window; without
        // one the dialog has no content view at all.
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_girl_video_match_tips);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView textView1 = findViewById(R.id.dialog_girl_video_match_tips1);
            TextView textView2 = findViewById(R.id.dialog_girl_video_match_tips2);
            TextView textView3 = findViewById(R.id.dialog_girl_video_match_tips3);
            // Html.fromHtml turns the inline font tags into colored spans; passing the raw string
            // to setText would show the tags as literal text.
            textView1.setText(Html.fromHtml("1.开启配对后，<font color='#ff3473'>在线男生会看到你</font>，喜欢你的话，会邀请你语音/视频聊天啦！"));
            textView2.setText(Html.fromHtml("2.配对中保持<font color='#ff3473'>优雅坐姿</font>，可提高被男生邀请概率！"));
            textView3.setText(Html.fromHtml("3.禁止<font color='#ff3473'>涉黄/诱惑/不露脸/躺着趴着！</font>一旦被巡查到，将<font color='#ff3473'>关闭权限</font>并酌情<font color='#ff3473'>封号</font>处理。"));

            findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
