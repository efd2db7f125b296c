package com.zenroro.club.sv.sweetcircle;

import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;

import java.util.List;

/**
 * A tap on a moment's picture or video: the moment's media, the index tapped, and whether it is a
 * video.
 */
public interface SweetCircleImageListener {
    /**
     * position indexes into images.
     */
    void onImageClick(List<SweetCircleImg> images, int position, boolean isVideo);
}
