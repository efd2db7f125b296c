package com.zenroro.club.sv.my.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mi.xiong.R;

/**
 * Bottom sheet for one photo: pick another image, and either read the avatar rules (the avatar)
 * or delete the photo (an album photo). The chosen button's view goes to the listener.
 */
public class PhotoPickDialog extends Dialog {

    /**
     * A bottom sheet the full width of the screen. Only cancel dismisses it here; the option
     * buttons leave it open unless the listener closes it.
     */
    public PhotoPickDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_photo_pick);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        findViewById(R.id.pick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** With appface, the avatar's rules entry shows instead of delete. */
    public void setOptions(boolean appface, View.OnClickListener listener) {
        // Exactly one of the rules entry and delete is visible.
        findViewById(R.id.pick_appface_h5).setVisibility(appface ? View.VISIBLE : View.GONE);
        findViewById(R.id.pick_delete).setVisibility(appface ? View.GONE : View.VISIBLE);
        // All three buttons share one listener, which tells them apart by the view's id.
        findViewById(R.id.pick_image).setOnClickListener(listener);
        findViewById(R.id.pick_appface_h5).setOnClickListener(listener);
        findViewById(R.id.pick_delete).setOnClickListener(listener);
    }
}
