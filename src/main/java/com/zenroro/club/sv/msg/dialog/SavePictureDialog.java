/*
 * Bottom-styled sheet as wide as the screen that offers a save button whose action the caller
 * supplies through setOnSaveClickListener. The cancel button and the view with id
 * dialog_save_picture_view both dismiss it.
 */
package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

public class SavePictureDialog extends Dialog {

    /**
     * Kept as a field so setOnSaveClickListener can attach the caller's action after construction.
     */
    private Button saveButton;

    public SavePictureDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_save_picture_layout);
            WindowManager.LayoutParams WindowManager = window.getAttributes();
            // Width comes from DisplayUtils.screenWidth, cast to int; the height wraps the layout.
            WindowManager.width = (int) DisplayUtils.screenWidth;
            WindowManager.height = WindowManager.WRAP_CONTENT;
            window.setAttributes(WindowManager);
        }

        final Button cancelButton = (Button) findViewById(R.id.dialog_save_picture_cancel);
        saveButton = (Button) findViewById(R.id.dialog_save_picture_btn);

        // Tapping this view closes the sheet without saving.
        findViewById(R.id.dialog_save_picture_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The listener passed in replaces any earlier one and does not dismiss the sheet itself, so
     * the caller must call dismiss if it should close. It does nothing if saveButton was not
     * found.
     */
    public void setOnSaveClickListener(View.OnClickListener listener) {
        if (saveButton != null) {
            saveButton.setOnClickListener(listener);
        }
    }

}
