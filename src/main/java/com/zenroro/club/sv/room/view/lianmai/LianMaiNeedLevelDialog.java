package com.zenroro.club.sv.room.view.lianmai;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * Tells the viewer which level a link-mic request needs.
 */
public class LianMaiNeedLevelDialog extends Dialog {

    /**
     * needLevel fills the format argument of live_lianmai_need_level. The single button only
     * dismisses.
     */
    public LianMaiNeedLevelDialog(Context context, int needLevel) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_lianmai_need_level);
        // The window is sized to DisplayUtils.dialogWidth, cast to whole pixels.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        ((TextView) findViewById(R.id.dialog_lianmai_need_level_text)).setText(context.getString(R.string.live_lianmai_need_level, needLevel));
        findViewById(R.id.dialog_lianmai_need_level_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
