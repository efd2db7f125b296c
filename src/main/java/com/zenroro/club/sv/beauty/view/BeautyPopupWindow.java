package com.zenroro.club.sv.beauty.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.faceunity.beautycontrolview.FilterEnum;
import com.faceunity.beautycontrolview.entity.BeautyFilter;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.mi.xiong.R;

/**
 * Beauty panel: five levels (1 smooth, 2 whiten, 3 rosy, 4 thin face, 5 big eyes), four face shapes and the filters.
 * It shows the values stored in "beauty_file" and reports each change to its listener, which applies and keeps it.
 */
public class BeautyPopupWindow extends PopupWindow {
    public interface BeautyControlListener {
        /** value is 0..100; save is true once a drag ends. */
        void onBeautyLevelChanged(int type, int value, boolean save);

        void onFaceShapeChanged(int shape);

        void onFilterChanged(BeautyFilter filter);
    }

    private static final int[] LEVEL_BARS = {R.id.beauty_popup_grind, R.id.beauty_popup_white, R.id.beauty_popup_red,
            R.id.beauty_popup_thin_face, R.id.beauty_popup_big_eye};
    private static final String[] LEVEL_KEYS = {"beauty_grind", "beauty_white", "beauty_red", "beauty_thin_face", "beauty_big_eye"};

    private BeautyControlListener listener;

    public BeautyPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.beauty_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        PrefsStore prefs = PrefsStore.open(context, "beauty_file");
        for (int i = 0; i < LEVEL_BARS.length; i++) {
            final int type = i + 1;
            BeautySeekBar bar = (BeautySeekBar) root.findViewById(LEVEL_BARS[i]);
            bar.setProgress((int) ((float) prefs.get(LEVEL_KEYS[i], 0.5f) * 100));
            bar.setOnProgressListener(new BeautySeekBar.OnProgressListener() {
                @Override
                public void onProgressChanged2(int value, boolean fromTouch) {
                    if (listener != null) {
                        listener.onBeautyLevelChanged(type, value, fromTouch);
                    }
                }
            });
        }
        final RadioGroup shapes = (RadioGroup) root.findViewById(R.id.beauty_popup_face_shapes);
        int shape = (int) prefs.get("beauty_face_shape", 1);
        if (shape >= 1 && shape <= shapes.getChildCount()) {
            ((RadioButton) shapes.getChildAt(shape - 1)).setChecked(true);
        }
        shapes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    listener.onFaceShapeChanged(group.indexOfChild(group.findViewById(checkedId)) + 1);
                }
            }
        });
        LinearLayout filters = (LinearLayout) root.findViewById(R.id.beauty_popup_filters);
        for (final FilterEnum filter : FilterEnum.values()) {
            TextView item = new TextView(context);
            item.setText(filter.name());
            item.setTextColor(Color.WHITE);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFilterChanged(filter.filter());
                    }
                }
            });
            filters.addView(item);
        }
    }

    public void setBeautyControlListener(BeautyControlListener listener) {
        this.listener = listener;
    }
}
