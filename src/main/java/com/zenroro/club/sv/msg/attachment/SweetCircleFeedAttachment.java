/*
 * Decodes type 401 messages as gift data plus a SweetCircleDynamic feed read from the same data
 * object.
 */
package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;

public class SweetCircleFeedAttachment extends GiftAttachment {
    private SweetCircleDynamic feed;
    public SweetCircleFeedAttachment() {
        super(401);
    }

    @Override
    protected void decodeData(JSONObject data) {
        super.decodeData(data);
        feed = data.getObject("feed",SweetCircleDynamic.class);
    }

    @Override
    protected JSONObject encodeData() {
        // Returns an empty object, so toJson for this type yields type 401 with an empty data map
        // and none of the decoded fields.
        JSONObject json = new JSONObject();
        return json;
    }

    public SweetCircleDynamic getFeed() {
        return feed;
    }
}
