package com.zenroro.club.sv.msg.attachment;

import com.a.a.e_2;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bqmm.BQMMContent;
import com.zenroro.club.sv.common.utils.AppLogger;

/**
 * 400号消息
 */
public class BqmmFeedAttachment extends BQMMBigFaceAttachment {
    private SweetCircleDynamic feed;

    public BqmmFeedAttachment() {
        super(400);
    }

    @Override
    protected void decodeData(e_2 data) {
        try {
            // The content and the feed are read as typed objects. A failure is logged and leaves
            // the later fields unset.
            bqmmContent = data.a("bqmm_content",BQMMContent.class);
            feed = data.a("feed",SweetCircleDynamic.class);
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
    }

    @Override
    protected e_2 encodeData() {
        e_2 jsonMap = new e_2();
        jsonMap.a("bqmm_content", bqmmContent);
        jsonMap.a("feed",feed);
        return jsonMap;
    }

    public SweetCircleDynamic getFeed() {
        return feed;
    }

    public void setFeed(SweetCircleDynamic feed) {
        this.feed = feed;
    }
}
