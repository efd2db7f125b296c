/*
 * Feed row holder that lays out two to nine images in a 3x3 grid built from three row layouts. The
 * base constructor calls inflateStub before this constructor's body runs, so the stub is inflated
 * and both view arrays are filled first. bindImages hides every row, then shows one row per
 * started group of three images. It loads each URL with Glide and sends taps to the listener with
 * the full list and the tapped index.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.sweetcircle.SweetCircleImageListener;
import com.mi.xiong.R;

import java.util.List;

public class SweetCircleImageMultiHolder extends SweetCircleViewHolder {

    public SweetCircleImageMultiHolder(View itemView, int viewType) {
        super(itemView, viewType);
        // Runs after inflateStub, because the super call comes first.
        context = itemView.getContext();
    }

    @Override
    public void inflateStub(int mViewType, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.sweet_circle_list_item_image_multi);
        View view = viewStub.inflate();
        // Sizes match the layout: three rows of three images, in row-major order, so image i sits
        // in row i / 3.
        rowLayouts = new LinearLayout[3];
        imageViews = new ImageView[9];

        rowLayouts[0] = (LinearLayout) view.findViewById(R.id.sweet_circle_list_item_image_row1);
        rowLayouts[1] = (LinearLayout) view.findViewById(R.id.sweet_circle_list_item_image_row2);
        rowLayouts[2] = (LinearLayout) view.findViewById(R.id.sweet_circle_list_item_image_row3);

        imageViews[0] = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_img1);
        imageViews[1] = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_img2);
        imageViews[2] = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_img3);
        imageViews[3] = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_img4);
        imageViews[4] = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_img5);
        imageViews[5] = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_img6);
        imageViews[6] = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_img7);
        imageViews[7] = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_img8);
        imageViews[8] = (ImageView) view.findViewById(R.id.sweet_circle_list_item_image_img9);
    }

    public void bindImages(final List<SweetCircleImg> images, final SweetCircleImageListener listener) {
        // Every row is hidden first, so rows left visible by an earlier bind of a recycled view
        // are cleared.
        for (LinearLayout layout : rowLayouts) {
            layout.setVisibility(View.GONE);
        }
        // Null, empty and one-image lists end here with the whole grid hidden.
        if (images == null || images.size() <= 1) {
            return ;
        }
        for (int i=0;i<imageViews.length;i++) {
            // Example with 4 images: indexes 0 to 2 show row 0, index 3 shows row 1, indexes 4 and
            // 5 turn invisible inside row 1, and row 2 stays hidden.
            final int row = i / 3;
            // A final copy of the index lets each anonymous click listener capture its own
            // position.
            final int position = i;
            if (i < images.size()) {
                if (rowLayouts[row].getVisibility() == View.GONE) {
                    rowLayouts[row].setVisibility(View.VISIBLE);
                }
                // Slots that an earlier, shorter bind made invisible are shown again.
                if (imageViews[i].getVisibility() == View.INVISIBLE) {
                    imageViews[i].setVisibility(View.VISIBLE);
                }
                // Each view's id is replaced with its URL's hash code, so two equal URLs give
                // equal ids. The arrays hold the view references, so later access does not depend
                // on the layout ids.
                imageViews[i].setId(images.get(i).getUrl().hashCode());
                // Loads through Glide with the context from NimSessionHolder, shows the default
                // image on error and caches the decoded resource on disk.
                Glide.with(NimSessionHolder.getContext())
                        .load(images.get(i).getUrl())
                        .apply(new RequestOptions().error(R.drawable.default_img_bg).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(imageViews[i]);
                // Setting a new listener on each bind replaces the old one, so a recycled view
                // reports the current list and index.
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null) {
                            listener.onImageClick(images,position,false);
                        }
                    }
                });
            } else {
                // Only a row's first slot may hide that row, because an empty first slot means the
                // row has no images at all.
                if ((i % 3 == 0) && (rowLayouts[row].getVisibility() == View.VISIBLE)) {
                    rowLayouts[row].setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps empty slots holding their space in a partly
                // filled row.
                if (imageViews[i].getVisibility() == View.VISIBLE) {
                    imageViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private Context context;
    /**
     * These are filled by inflateStub during the base constructor. They have no initializers,
     * which would run afterwards and reset them to null.
     */
    private LinearLayout[] rowLayouts;
    private ImageView[] imageViews;

}
