package com.zenroro.club.sv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mi.xiong.R;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.login.activity.PhoneLoginActivity;
import com.zenroro.club.sv.msg.im.session.ImSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the API stand-in, pointed at through the app's own domain setting, a
 * logged-in account, and waiting for answers that arrive on the main looper.
 */
public class TestSupport {
    private static ApiServer server;

    /** The API stand-in, started once, with the domain setting and hosts pointing at it. */
    public static ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start();
        }
        PrefsStore store = PrefsStore.open(RuntimeEnvironment.getApplication(), "version_sp");
        store.put("domain_url_api", server.url());
        store.put("domain_url_cdn", server.url());
        store.put("domain_url_upload", server.url());
        UrlConfig.setDomains(server.url(), server.url(), server.url());
        return server;
    }

    /** A new account on the stand-in with this sex, logged in on the app as LoginManager would. */
    public static Map<String, Object> login(int sex, String nickname) throws Exception {
        Map<String, Object> user = server().newUser();
        user.put("sex", sex);
        user.put("nickname", nickname);
        UserState state = UserState.getInstance();
        state.setUid((Integer) user.get("uid"));
        state.setSign((String) user.get("token"));
        state.setSex(sex);
        state.setNickName(nickname);
        state.setLoggedIn(true);
        ImSession.setImToken((String) user.get("token"));
        LoginManager.getInstance().loginIm();
        shadowOf(Looper.getMainLooper()).idle();
        return user;
    }

    /** The account logs in on the phone login screen, as a person does; the intent of the screen that it opens. */
    public static Intent phoneLogin(Map<String, Object> user) throws Exception {
        user.put("phone", "138" + user.get("uid"));
        user.put("pwd", "pass1234");
        final Activity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_input)).setText((String) user.get("phone"));
        ((EditText) login.findViewById(R.id.login_password_input)).setText("pass1234");
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.login_btn_text).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** This account's own app posts to the stand-in: its uid and token, then these fields ("&k=v..."); the answer. */
    public static Map<?, ?> post(Map<String, Object> user, String path, String fields) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server().url() + path).openConnection();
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

    /**
     * Points the app's hosts at one that takes each request and answers none, so requests hang
     * until it is closed; they then fail, as a network failure does, when the test chooses.
     */
    public static ServerSocket silentHost() throws Exception {
        ServerSocket host = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        String url = "http://127.0.0.1:" + host.getLocalPort();
        UrlConfig.setDomains(url, url, url);
        return host;
    }

    /** Runs the main looper for this long, so that answers on their way land. */
    public static void idleFor(long millis) throws Exception {
        final long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds, so a busy machine still passes. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
