package com.zenroro.club.sv.msg.attachment;

import com.a.a.e_2;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;

/**
 * Gift-shaped message with a feed, type 401. It decodes all the gift fields plus "feed".
 */
public class SweetCircleFeedAttachment extends GiftAttachment {
    private SweetCircleDynamic feed;
    public SweetCircleFeedAttachment() {
        super(401);
    }

    @Override
    protected void decodeData(e_2 data) {
        super.decodeData(data);
        feed = data.a("feed",SweetCircleDynamic.class);
    }

    @Override
    protected e_2 encodeData() {
        // Encoding produces an empty data object, so none of the decoded fields are written back.
        e_2 json = new e_2();
        return json;
    }

    public SweetCircleDynamic getFeed() {
        return feed;
    }
}
