/*
 * Vertical pager that will not take touches starting in a bottom-left area of the screen, and can
 * be told to take none at all. The zone is decided on ACTION_DOWN and holds for the whole gesture,
 * until ACTION_UP or ACTION_CANCEL clears it.
 */
package com.zenroro.club.sv.room.view.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class RoomVerticalViewPager extends VerticalViewPager {

    public RoomVerticalViewPager(@NonNull Context context) {
        this(context,null);
    }

    public RoomVerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean touchInBlockZone = false;
    private boolean forbiddenHand = false;
    /** 左下角的坐标边界 ，禁止左下角区域滑动*/
    private float bottomThreshold = DisplayUtils.pixelHeight - ScreenUtil.dip2px(250);
    private float leftThreshold = ScreenUtil.dip2px(245);

    public void setForbiddenHand(boolean forbiddenHand) {
        this.forbiddenHand = forbiddenHand;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While set, children get every touch and the zone flag is not updated.
        if (forbiddenHand){
            return false;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                touchInBlockZone = false;
                break;
            case MotionEvent.ACTION_DOWN:
                touchInBlockZone = ev.getY() >= bottomThreshold && ev.getX() < leftThreshold;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchInBlockZone = false;
                break;

        }
        return !touchInBlockZone && super.onInterceptTouchEvent(ev);
    }
}
