package com.zenroro.club.sv.sweetcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.mi.xiong.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** What the moments and video tests share: accounts, pictures, and what a screen shows. */
public class MomentsScreens {
    /** A one-pixel PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP43+AAAARBAcAM0e2RAAAAAElFTkSuQmCC";

    /** Another account on the stand-in. */
    public static Map<String, Object> account(ApiServer server, int sex, String nickname) {
        Map<String, Object> user = server.newUser();
        user.put("sex", sex);
        user.put("nickname", nickname);
        return user;
    }

    /** Logs the account in on the IM stand-in, as the app's login does. */
    public static void imLogin(Map<String, Object> user) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(user.get("uid")), (String) user.get("token")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the two accounts close friends. */
    public static void friends(ApiServer server, Map<String, Object> a, Map<String, Object> b) {
        befriend(server, (Integer) a.get("uid"), (Integer) b.get("uid"));
        befriend(server, (Integer) b.get("uid"), (Integer) a.get("uid"));
    }

    private static void befriend(ApiServer server, Integer uid, Integer friend) {
        if (!server.msg.friends.containsKey(uid)) {
            server.msg.friends.put(uid, new HashSet<Integer>());
        }
        server.msg.friends.get(uid).add(friend);
    }

    /** A picture already uploaded to the stand-in, by its key. */
    public static List<String> uploaded(ApiServer server) {
        String key = UUID.randomUUID().toString();
        server.uploads.put(key, Base64.decode(PNG, Base64.DEFAULT));
        return new ArrayList<>(Collections.singletonList(key));
    }

    /** A picture file on the device, as the picker hands it over. */
    public static File pictureFile(String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(Base64.decode(PNG, Base64.DEFAULT));
        out.close();
        return file;
    }

    /** The texts of the shown views with this id under root, top to bottom. */
    public static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** The list's row whose view with this id shows this text. */
    public static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), id).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the add tile and answers the picker with this file. */
    public static void pick(Activity publisher, File file) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) publisher.findViewById(R.id.sweet_circle_public_imgs);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult forPicker = shadowOf(publisher).getNextStartedActivityForResult();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setPictureType("image/png");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(publisher).receiveResult(forPicker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", picked));
    }
}
