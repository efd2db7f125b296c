/*
 * Holds a type 230 message made of a text and a list of title-and-url links, built from the data
 * object's link array and written back under the same keys.
 */
package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenroro.club.sv.bean.KefuLink;
import com.zenroro.club.sv.common.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服链接消息
 * 230号消息
 */
public class KefuLinkAttachment extends CustomAttachment {
    private String msg;
    private List<KefuLink> links;


    public KefuLinkAttachment() {
        super(230);
    }

    @Override
    protected void decodeData(JSONObject data) {
        try {
            msg = data.getString("msg");
            // links stays null when the message has no link array, so callers of getLinks must
            // handle null as well as an empty list.
            JSONArray array = data.getJSONArray("link");
            if (null != array) {
                links = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    // A non-object element makes this cast throw; the catch below logs it and
                    // keeps the links added before that element.
                    JSONObject obj = (JSONObject) array.get(i);
                    KefuLink link = new KefuLink();
                    link.setTitle(obj.getString("title"));
                    link.setUrl(obj.getString("url"));
                    links.add(link);
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }

    }

    @Override
    protected JSONObject encodeData() {
        JSONObject jsonMap = new JSONObject();
        jsonMap.put("msg", msg);
        jsonMap.put("link",links);
        return jsonMap;
    }

    public String getMsg() {
        return msg;
    }

    public List<KefuLink> getLinks() {
        return links;
    }
}
