package com.zenroro.club.sv.sweetcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;

import java.util.List;

/**
 * A moment's pictures in rows of three; a tap on one tells the listener its index.
 */
public class MultiImageView extends LinearLayout {

    private static final int PER_ROW = 3;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Every call rebuilds all the image views. A null or empty list leaves the view empty.
     */
    public void setList(List<SweetCircleImg> images) {
        removeAllViews();
        if (images == null) {
            return;
        }
        int size = ScreenUtil.dip2px(100);
        int gap = ScreenUtil.dip2px(4);
        LinearLayout row = null;
        for (int i = 0; i < images.size(); i++) {
            // A new row starts at every third image. For example, 7 images give rows of 3, 3 and
            // 1. Index 0 always starts a row, so row is never null below.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            // Only the right and bottom margins are set, so the tiles sit 4dp apart with no gap
            // before the first one.
            params.setMargins(0, 0, gap, gap);
            row.addView(image, params);
            Glide.with(getContext()).load(images.get(i).getUrl())
                    .apply(new RequestOptions().error(R.drawable.default_img_bg)).into(image);
            // This copy of i is needed because the anonymous listener can only capture an
            // effectively final variable.
            final int position = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setList still gets the
                    // taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
