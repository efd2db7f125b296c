// Stands in for the BQMM SDK (com.melink.bqmmsdk.sdk.BQMMMessageHelper): writes messages as a JSON array of
// [text, type] pairs (type "0" text, "1" a sticker in text, "2" a big sticker) and reads them back as text.
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {
    public static JSONArray getFaceMessageData(Emoji emoji) {
        return new JSONArray().put(new JSONArray().put(emoji.getCode()).put("2"));
    }

    public static String getFaceMessageString(Emoji emoji) {
        return "[" + emoji.getText() + "]";
    }

    public static String getMixedMessageString(List<Object> content) {
        JSONArray array = new JSONArray();
        for (Object part : content) {
            if (part instanceof Emoji) {
                array.put(new JSONArray().put(((Emoji) part).getCode()).put("1"));
            } else {
                array.put(new JSONArray().put(String.valueOf(part)).put("0"));
            }
        }
        return array.toString();
    }

    public static String getMsgCodeString(JSONArray content) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            JSONArray part = content.optJSONArray(i);
            if (part == null) {
                continue;
            }
            String value = part.optString(0);
            text.append("0".equals(part.optString(1)) ? value : "[" + value + "]");
        }
        return text.toString();
    }
}
