/*
 * Tells the user that video matching cannot start yet by showing three requirement buttons, one
 * each for the face score, the real-person check and the real name, each styled from its status in
 * the start response. A button that is not finished becomes clickable; the click closes the dialog
 * and opens the activity that handles that requirement. Back presses and outside taps are
 * disabled, so the dialog closes through its buttons. The real-person completion value is kept in
 * a field so the face-verify button can forward it.
 */
package com.zenroro.club.sv.mission.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.bean.http.GirlVideoMatchStartResponse;
import com.zenroro.club.sv.my.activity.EditUserAlbumActivity;
import com.zenroro.club.sv.my.activity.RealnameActivity;
import com.mi.xiong.R;

public class GirlVideoStartForbiddenDialog extends Dialog {
    /**
     * Copied from data.getRealpersoncomplete() in the constructor and later sent as the
     * "realpersoncomplete" extra when the face-verify button opens AppfaceAuthActivity.
     */
    private int realPersonCompleteStatus;

    private Context context;

    public GirlVideoStartForbiddenDialog(Context context, GirlVideoMatchStartResponse.GirlVideoMatchStart data) {
        super(context, R.style.msDialogTheme);

        Window window = getWindow();
        if (window != null) {
            // Stored only when a window exists; the click listeners built in setupButton use it to
            // start activities.
            this.context = context;
            window.setContentView(R.layout.dialog_girl_video_start_forbidden);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // With null data none of the buttons is styled or wired, including the close button,
            // so they keep their layout defaults.
            if (data != null) {
                TextView statusAppface = (TextView) findViewById(R.id.dialog_girl_vm_appface_btn);
                TextView statusFaceverify = (TextView) findViewById(R.id.dialog_girl_vm_faceverify_btn);
                TextView statusRealname = (TextView) findViewById(R.id.dialog_girl_vm_realname_btn);

                realPersonCompleteStatus = data.getRealpersoncomplete();
                // Each call passes that requirement's status; the listener it adds tells the
                // buttons apart by view id, so the order of these calls does not matter.
                setupButton(statusAppface, data.getFacescore());
                setupButton(statusFaceverify, data.getRealperson());
                setupButton(statusRealname, data.getRealname());

                findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            // Both cancel paths are turned off even when data is null.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Statuses 2 and 1 each get the grey rounded background and a fixed label and no listener, so
     * a finished or pending step cannot be tapped. Any other value, for example 0, gets the
     * selector background and a listener that dismisses first and then starts the album editor,
     * the face-auth screen or the real-name screen, based on which button was clicked.
     */
    private void setupButton(TextView button, int status) {
        if (status == 2) {
            button.setBackgroundResource(R.drawable.shape_rect_corners_50_eeeeee);
            button.setText("审核中");
        } else if (status == 1) {
            button.setBackgroundResource(R.drawable.shape_rect_corners_50_eeeeee);
            button.setText("已完成");
        } else {
            button.setBackgroundResource(R.drawable.btn_circle_bg_selector);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (v.getId() == R.id.dialog_girl_vm_appface_btn) {
                        context.startActivity(new Intent(context, EditUserAlbumActivity.class));
                    } else if (v.getId() == R.id.dialog_girl_vm_faceverify_btn) {
                        Intent intent = new Intent(context, AppfaceAuthActivity.class);
                        intent.putExtra("realpersoncomplete", realPersonCompleteStatus);
                        context.startActivity(intent);
                    } else if (v.getId() == R.id.dialog_girl_vm_realname_btn) {
                        context.startActivity(new Intent(context, RealnameActivity.class));
                    }
                }
            });
        }
    }
}
