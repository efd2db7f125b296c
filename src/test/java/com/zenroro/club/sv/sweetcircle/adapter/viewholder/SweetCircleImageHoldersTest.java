package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.mi.xiong.R;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.sweetcircle.SweetCircleImageListener;
import com.zenroro.club.sv.utils.DisplayUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The picture part of a moment's row: how many cells show, their size, and what a tap reports. */
@RunWith(RobolectricTestRunner.class)
public class SweetCircleImageHoldersTest {
    private Context context;
    private final List<Object[]> taps = new ArrayList<>();
    private final SweetCircleImageListener listener = new SweetCircleImageListener() {
        @Override
        public void onImageClick(List<SweetCircleImg> images, int position, boolean isVideo) {
            taps.add(new Object[]{images, position, isVideo});
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Test mode keeps SoLoader from loading native libraries, and it must be set before Fresco
        // is initialized.
        SoLoader.setInTestMode();
        Fresco.initialize(context);
        NimSessionHolder.setContext(context);
        // Fills DisplayUtils.screenWidth, which the width check further down reads.
        DisplayUtils.init(context);
    }

    @Test
    public void fivePicturesFillTwoRowsAndATapReportsTheFifth() {
        SweetCircleImageMultiHolder holder = new SweetCircleImageMultiHolder(row(), 3);
        List<SweetCircleImg> images = images(5, 600, 600);

        holder.bindImages(images, listener);
        // Five pictures: the first row holds three and the second holds two.
        ViewGroup second = (ViewGroup) holder.itemView.findViewById(R.id.sweet_circle_list_item_image_row2);
        second.getChildAt(1).performClick();

        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.sweet_circle_list_item_image_row1).getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        // The empty third cell of the second row is INVISIBLE, not GONE, so it still holds its
        // space.
        assertEquals(View.INVISIBLE, second.getChildAt(2).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.sweet_circle_list_item_image_row3).getVisibility());
        // The listener gets the same list that was bound, not a copy.
        assertSame(images, taps.get(0)[0]);
        // The second cell of the second row is the fifth picture: 3 + 1 = index 4.
        assertEquals(4, taps.get(0)[1]);
        assertEquals(false, taps.get(0)[2]);
    }

    @Test
    public void aWideVideoPosterIsCappedAtTheRowWidthAndATapAsksToPlayIt() {
        SweetCircleImageSingleHolder holder = new SweetCircleImageSingleHolder(row(), 2);
        // A 4:1 poster, wider than the row can show.
        SweetCircleImg poster = images(1, 4000, 1000).get(0);

        holder.bindImage(poster, true, listener);
        View image = holder.itemView.findViewById(R.id.sweet_circle_list_item_image_single_img);
        image.performClick();

        FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) image.getLayoutParams();
        // The width is capped at the screen width less 80dp, cut to an int; at density 2 that is
        // screenWidth − 160 px.
        assertEquals((int) (DisplayUtils.screenWidth - 80 * context.getResources().getDisplayMetrics().density), size.width);
        // The play mark shows because the image was bound as a video.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.sweet_circle_list_item_image_single_play).getVisibility());
        // A single image is reported as a one-element list at position 0.
        assertEquals(poster, ((List<?>) taps.get(0)[0]).get(0));
        assertEquals(0, taps.get(0)[1]);
        assertEquals(true, taps.get(0)[2]);
    }

    private View row() {
        return LayoutInflater.from(context).inflate(R.layout.sweet_circle_list_item, new FrameLayout(context), false);
    }

    private static List<SweetCircleImg> images(int count, int width, int height) {
        List<SweetCircleImg> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The pictures are built through Gson from JSON, so fields are filled by their JSON
            // names.
            String json = "{\"url\":\"http://127.0.0.1/images/p" + i + "\",\"post\":\"http://127.0.0.1/images/v" + i
                    + "\",\"width\":" + width + ",\"height\":" + height + "}";
            images.add(new Gson().fromJson(json, SweetCircleImg.class));
        }
        return images;
    }
}
