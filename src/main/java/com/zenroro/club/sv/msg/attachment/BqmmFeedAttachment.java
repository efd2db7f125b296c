/*
 * Decodes and encodes type 400 messages, which add a SweetCircleDynamic feed to the inherited BQMM
 * content; fastjson converts both under the bqmm_content and feed keys.
 */
package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;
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
    protected void decodeData(JSONObject data) {
        // Failures are logged and swallowed here, so an error while reading feed leaves
        // bqmmContent already set, and parse still returns the attachment.
        try {
            bqmmContent = data.getObject("bqmm_content",BQMMContent.class);
            feed = data.getObject("feed",SweetCircleDynamic.class);
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
    }

    @Override
    protected JSONObject encodeData() {
        JSONObject jsonMap = new JSONObject();
        jsonMap.put("bqmm_content", bqmmContent);
        jsonMap.put("feed",feed);
        return jsonMap;
    }

    public SweetCircleDynamic getFeed() {
        return feed;
    }

    public void setFeed(SweetCircleDynamic feed) {
        this.feed = feed;
    }
}
