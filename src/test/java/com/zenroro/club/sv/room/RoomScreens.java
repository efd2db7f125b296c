package com.zenroro.club.sv.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/**
 * What the live and room tests share: anchors with rooms on the stand-in, the room screen's
 * intent as the live lists send it, the IM login, and finding texts in the app's windows.
 */
public class RoomScreens {

    /** An anchor on the stand-in whose room is on the air or not. */
    public static Map<String, Object> anchor(ApiServer server, String nickname, boolean live) {
        Map<String, Object> user = server.newUser();
        user.put("sex", 2);
        user.put("nickname", nickname);
        int uid = (Integer) user.get("uid");
        // The state value 2 is the same one the start-live test sets for its own anchor.
        server.live.anchorStates.put(uid, 2);
        Map<String, Object> room = server.live.room(uid);
        room.put("live", live);
        // The start time is in milliseconds since the epoch.
        room.put("start", System.currentTimeMillis());
        return user;
    }

    /**
     * Throws NullPointerException if uid is missing, and ClassCastException if it is not an
     * Integer.
     */
    public static int uid(Map<String, Object> user) {
        return (Integer) user.get("uid");
    }

    /** The intent the live lists open a room with (JumpRouter.openHallMaster). */
    public static Intent roomIntent(ApiServer server, Map<String, Object> anchor) {
        // The chat room id and pull stream come from the server's room record, so the intent
        // carries the values the server holds.
        Map<String, Object> room = server.live.room(uid(anchor));
        HallMasterData data = new HallMasterData();
        data.setRoomid(uid(anchor));
        data.setNickname((String) anchor.get("nickname"));
        data.setAppface((String) anchor.get("appface"));
        data.setChatRoomid((String) room.get("chatRoomid"));
        data.setPull_stream((String) room.get("pull_stream"));
        Bundle args = new Bundle();
        args.putSerializable("hall_master_data", data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomPlayerActivity.class);
        intent.putExtra("hall_master_bundle", args);
        // false marks the room as opened from a list, not from a floating window.
        intent.putExtra("fromWindow", false);
        return intent;
    }

    /** Logs the account in on the IM stand-in, as the app's login does. */
    public static void imLogin(Map<String, Object> user) {
        // The IM account is the uid as text, with the user's token as its password.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(user.get("uid")), (String) user.get("token")));
    }

    /** The newest window (activity, dialog or popup) that holds a view with this id, or null. */
    public static View windowWith(int id) {
        // Walks the windows newest first, so a dialog or popup above the activity wins. Windows
        // that are not shown are skipped.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).isShown() && windows.get(i).findViewById(id) != null) {
                return windows.get(i);
            }
        }
        return null;
    }

    /** The text of the view with this id in the newest window that has one, or null. */
    public static String text(int id) {
        View window = windowWith(id);
        // Throws ClassCastException if the view found is not a TextView.
        return window == null ? null : ((TextView) window.findViewById(id)).getText().toString();
    }

    /** True when a shown text under root contains this part. */
    public static boolean showsText(View root, String part) {
        // A hidden parent hides its whole subtree, so the search stops there.
        if (root == null || !root.isShown()) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when a text under root contains this part, shown or not (a banner that has gone away again). */
    public static boolean holdsText(View root, String part) {
        // This is the same walk as showsText without the visibility check. It also finds texts in
        // views that are gone or invisible.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holdsText(group.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when any window shows a text with this part. */
    public static boolean anyWindowShows(String part) {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (showsText(window, part)) {
                return true;
            }
        }
        return false;
    }

    public static int number(Map<String, Object> record, String key) {
        Object value = record.get(key);
        // A missing or non-numeric value reads as 0, so a record never given a coin or bean count
        // compares as 0. Decimals are truncated by intValue.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
