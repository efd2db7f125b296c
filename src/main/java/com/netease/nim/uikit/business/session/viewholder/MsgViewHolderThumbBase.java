package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * Sizes of picture thumbnails in a chat.
 */
public class MsgViewHolderThumbBase {

    /** The longer side of a thumbnail: half the shorter side of the screen. */
    public static int getImageMaxEdge() {
        // For example, a shorter screen side of 1080 px gives an edge of 540 px.
        return (int) (0.5 * ScreenUtil.screenMin);
    }
}
