/*
 * Feed row holder for a single image or video cover. inflateStub, run from the base constructor,
 * keeps the image and play-icon views. bindImage sizes the image view from the image's aspect
 * ratio within limits worked out on the first bind. It then loads the cover or image URL with
 * Glide and reports a tap as a one-item list.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.sweetcircle.SweetCircleImageListener;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SweetCircleImageSingleHolder extends SweetCircleViewHolder {

    public SweetCircleImageSingleHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void inflateStub(int mViewType, ViewStub viewStub) {

        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }

        viewStub.setLayoutResource(R.layout.sweet_circle_list_item_image_single);

        View view = viewStub.inflate();

        ImageView imageView = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_single_img);
        ImageView playIcon = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_single_play);
        if (imageView != null) {
            this.imageView = imageView;
        }
        if (playIcon != null) {
            this.playIcon = playIcon;
        }
    }

    public void bindImage(final SweetCircleImg image, final boolean video, final SweetCircleImageListener listener) {
        // With no image, both views are hidden. This line and every later one assume that
        // inflateStub found both views.
        if (image == null) {
            this.imageView.setVisibility(View.GONE);
            this.playIcon.setVisibility(View.GONE);
            return ;
        }
        // A maxWidth of zero means the limits have not been computed yet. They are computed once
        // per holder and then reused.
        if (maxWidth == 0) {
            // Example with a screenWidth of 1080 at density 3: maxWidth = 1080 - 240 = 840, and
            // maxHeight = 450 * 16 / 9 = 800.
            maxWidth = (int) (DisplayUtils.screenWidth - ScreenUtil.dip2px(80));
            maxHeight = ScreenUtil.dip2px(150) * 16 / 9;
        }
        this.imageView.setVisibility(View.VISIBLE);
        this.playIcon.setVisibility(View.VISIBLE);
        int imgW = image.getWidth();
        int imgH = image.getHeight();
        int width,height;
        // Wide image: the height is fixed at 150 dp and the width is scaled, then capped. Example:
        // 1200x600 at density 3 gives a height of 450 and a width of 900, capped to 840. Float
        // division means a zero height gives infinity, which the int cast turns into
        // Integer.MAX_VALUE, and the cap then limits it.
        if (imgW > imgH) {
            height = ScreenUtil.dip2px(150);
            width = (int) (height * ((float) imgW / imgH));
            if (width >= maxWidth)
                width = maxWidth;
        } else if (imgW < imgH) {
            width = ScreenUtil.dip2px(150);
            height = (int) (width * ((float) imgH / imgW));
            if (height >= maxHeight) {
                height = maxHeight;
            }
        }else{
            // Equal sides, including both zero, give a 150 dp square.
            height = width = ScreenUtil.dip2px(150);
        }

        // Changes the existing params in place. The cast assumes a FrameLayout parent.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;

        String imageUrl;

        // A video shows the getPost URL with the play icon. A plain image uses getUrl and hides
        // the icon.
        if (video) {
            imageUrl = image.getPost();
            this.playIcon.setVisibility(View.VISIBLE);
        } else {
            imageUrl = image.getUrl();
            this.playIcon.setVisibility(View.GONE);
        }

        Glide.with(NimSessionHolder.getContext())
                .load(imageUrl)
                .apply(new RequestOptions().error(R.drawable.default_img_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(this.imageView);

        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    // The single image is wrapped in a new list, so the listener gets the same
                    // list-and-index call as the grid, always with index 0, plus the video flag.
                    List<SweetCircleImg> list = new ArrayList<>();
                    list.add(image);
                    listener.onImageClick(list,0,video);
                }
            }
        });
    }

    /**
     * Maximum sizes in pixels. Both stay zero until the first non-null bind.
     */
    private int maxWidth = 0,maxHeight = 0;
    private ImageView imageView;
    private ImageView playIcon;

}
