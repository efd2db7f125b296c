package com.zenroro.club.sv.mission;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.TestSupport;

import java.util.Map;

import apiserver.ApiServer;

/**
 * What the mission tests share: accounts on the stand-in, another account's own request to it,
 * and the texts a screen shows.
 */
public class MissionScreens {

    /** An account of this sex with an avatar. */
    public static Map<String, Object> account(ApiServer server, int sex, String nickname) {
        Map<String, Object> user = server.newUser();
        user.put("sex", sex);
        user.put("nickname", nickname);
        // The avatar path ends in the uid, so every account gets its own image URL on the server.
        user.put("appface", server.url() + "/images/" + user.get("uid"));
        return user;
    }

    /** This account asks for a mission of this type (3 audio, 4 video), as its own app would; the mission's id. */
    public static int ask(ApiServer server, Map<String, Object> user, int type) throws Exception {
        Map<?, ?> answer = TestSupport.post(user, "/social/mission/ask", "&type=" + type);
        // The new mission's id comes back inside the reply's "data" object. A reply without it
        // throws here instead of returning a value.
        return ((Number) ((Map<?, ?>) answer.get("data")).get("id")).intValue();
    }

    /** Whether a shown view under root has this text. */
    public static boolean shows(View root, String text) {
        // Only a TextView that is shown counts, which means every ancestor must be visible too.
        // Its text must match exactly, not as a substring.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // This is a depth-first walk that stops at the first match, so the same text appearing
            // twice still gives true.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
