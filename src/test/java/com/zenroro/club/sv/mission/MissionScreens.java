package com.zenroro.club.sv.mission;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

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
        user.put("appface", server.url() + "/images/" + user.get("uid"));
        return user;
    }

    /** This account asks for a mission of this type (3 audio, 4 video), as its own app would; the mission's id. */
    public static int ask(ApiServer server, Map<String, Object> user, int type) throws Exception {
        Map<?, ?> answer = post(server, user, "/social/mission/ask", "&type=" + type);
        return ((Number) ((Map<?, ?>) answer.get("data")).get("id")).intValue();
    }

    /** This account's own app posts to the stand-in: its uid and token, then these fields ("&k=v..."); the answer. */
    public static Map<?, ?> post(ApiServer server, Map<String, Object> user, String path, String fields) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        String form = "uid=" + user.get("uid") + "&token=" + URLEncoder.encode((String) user.get("token"), "UTF-8") + fields;
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new Gson().fromJson(json, Map.class);
    }

    /** Whether a shown view under root has this text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
