/*
 * Builds a single top-of-screen recharge toast. Any toast made by an earlier call is cancelled, a
 * full-width banner layout is inflated around the given text, and the toast is placed at the top
 * with the caller's duration. It then tries to set a slide-from-top window animation by reading
 * private toast fields through reflection. The toast is returned without being shown, so the
 * caller must call show.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.luck.picture.lib.widget.toast.ToastCompat;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.reflect.Field;

public class AVChatRechargeToast extends Toast {
    /**
     * Holds the last toast handed out so the next call can cancel it; only one recharge toast is
     * kept at a time.
     */
    private static ToastCompat currentToast;

    public static ToastCompat makeRechargeToast(CharSequence text, int duration) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        Context context = NimSessionHolder.getContext();
        currentToast = ToastCompat.makeText(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The text view spans the screen width recorded by DisplayUtils and is 48 dp tall, about
        // 144 px at a density of 3.
        int layout_width = (int) DisplayUtils.screenWidth;
        int layout_height = ScreenUtil.dip2px(48);
        View layout = inflater.inflate(R.layout.avchat_recharge_sum_popu_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_width, layout_height);
        TextView contentText = layout.findViewById(R.id.tv_avchat_recharge_content);
        contentText.setLayoutParams(layoutParams);
        contentText.setText(text);
        currentToast.setView(layout);
        currentToast.setGravity(Gravity.TOP, 0, 0);
        currentToast.setDuration(duration);
        // The animation change is best effort: if the mTN or mParams fields are missing or
        // unreadable, the exception is swallowed and the toast keeps its default animation.
        try {
            Object mTN;
            mTN = getPrivateField(currentToast, "mTN");
            if (mTN != null) {
                Object mParams = getPrivateField(mTN, "mParams");
                if (mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = R.style.AnimTopIn;
                }
            }
        } catch (Exception e) {
        }
        return currentToast;
    }

    /**
     * Looks the field up only on the object's own runtime class, not its superclasses, and makes
     * it accessible before reading its value.
     */
    private static Object getPrivateField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }

    protected AVChatRechargeToast() {
        super(null);
    }
}
