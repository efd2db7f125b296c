/*
 * Shows a popup menu of share actions, sized to its inflated layout and placed under an anchor
 * view by showBelowAnchor. The constructor binds the buttons, then measures the layout and keeps
 * its width and height; showBelowAnchor needs the width to right-align the popup. The live button
 * refuses with a toast while an Agora call is active. The dynamic button is handed to the caller's
 * listener unchanged, and the live button is shown only when UserState reports a sex value of 2.
 */
package com.zenroro.club.sv.newlike.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.room.anchor.AnchorLiveLauncher;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.videoshow.publish.VideoShowLauncher;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;

public class HomeSharePopupWindow extends PopupWindow
{
    private int width;
    private int height;
    
    public HomeSharePopupWindow(final Activity activity, final View.OnClickListener dynamicActionListener)
    {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.pw_home_share_layout, null);
        bindClickListeners(activity, view, dynamicActionListener);
        setContentView(view);
        // Measure specs of 0 are UNSPECIFIED, so the view reports its natural size, which then
        // fixes the popup's size.
        view.measure(0, 0);
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        // A transparent background together with focusable lets a tap outside or the back key
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x0));
        setAnimationStyle(R.style.AnimTop);
    }
    
    private void bindClickListeners(final Activity activity, View view, View.OnClickListener dynamicActionListener)
    {
        View liveActionView = view.findViewById(R.id.home_share_live_btn);
        View dynamicActionView = view.findViewById(R.id.home_share_dynamic_btn);
        View videoShowActionView = view.findViewById(R.id.home_share_video_show_btn);
        
        liveActionView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The in-call check comes before dismiss, so while a call is active the popup
                // stays open and only the toast shows.
                if (AgoraAVChatManager.getInstance().isInCall())
                {
                    CommonUtils.showToast("暂时无法开播");
                    return;
                }
                HomeSharePopupWindow.this.dismiss();
                // Placed after dismiss, so a fast second tap still closes the popup without
                // starting the live flow twice.
                if (DoubleUtils.isFastDoubleClick())
                {
                    return;
                }
                AnchorLiveLauncher.checkAnchorAndOpen(new WeakReference<Context>(activity));
            }
        });
        dynamicActionView.setOnClickListener(dynamicActionListener);
        videoShowActionView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VideoShowLauncher.checkPermissionsAndRecord(activity);
                HomeSharePopupWindow.this.dismiss();
            }
        });
        if (UserState.getInstance().getSex() == 2)
        {
            liveActionView.setVisibility(View.VISIBLE);
        }
        else
        {
            liveActionView.setVisibility(View.GONE);
        }
    }
    
    public void showBelowAnchor(View anchor)
    {
        int[] position = new int[2];
        anchor.getLocationOnScreen(position);
        // Aligns the popup's right edge 1dp past the anchor's right edge and its top with the
        // anchor's bottom. Example: an anchor at x 900 that is 60 px wide, a popup 300 px wide and
        // 1dp as 3 px give x = 900 + 60 - 300 + 3 = 663, so the popup spans 663 to 963.
        showAtLocation(anchor, Gravity.NO_GRAVITY, position[0] + anchor.getWidth() - width + ScreenUtil.dip2px(1), position[1]
                + anchor.getHeight());
    }
}
