package com.zenroro.club.sv.msg.attachment;

import com.a.a.b_2;
import com.a.a.e_2;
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
    protected void decodeData(e_2 data) {
        try {
            msg = data.j("msg");
            // links stays null when "link" is absent, and becomes an empty list when the array is
            // empty.
            b_2 array = data.d("link");
            if (null != array) {
                links = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    // Each element is cast to the object type, so a non-object element throws and
                    // is logged. Links read before it are kept.
                    e_2 obj = (e_2) array.get(i);
                    KefuLink link = new KefuLink();
                    link.setTitle(obj.j("title"));
                    link.setUrl(obj.j("url"));
                    links.add(link);
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }

    }

    @Override
    protected e_2 encodeData() {
        e_2 jsonMap = new e_2();
        jsonMap.a("msg", msg);
        jsonMap.a("link",links);
        return jsonMap;
    }

    public String getMsg() {
        return msg;
    }

    public List<KefuLink> getLinks() {
        return links;
    }
}
