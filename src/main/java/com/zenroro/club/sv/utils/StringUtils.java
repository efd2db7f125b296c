package com.zenroro.club.sv.utils;

import com.zenroro.club.sv.common.utils.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    /**
     * The text of one speech recognizer result chunk: the first candidate word ("ws"[i]."cw"[0]."w") of each
     * segment, joined. Text that isn't such JSON gives "".
     */
    public static String parseRecognizerResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            // A missing key or malformed JSON is logged rather than thrown. Words appended before
            // the failing segment stay in the result.
            JSONArray segments = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < segments.length(); i++) {
                JSONArray candidates = segments.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each segment is used. A segment with an empty "cw"
                // ends the parse there.
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            AppLogger.getInstance().logException(e);
        }
        return text.toString();
    }
}
