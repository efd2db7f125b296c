// Stands in for the app's HTTP API server: in memory, on 127.0.0.1 at a free port (JDK com.sun.net.httpserver).
package apiserver;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers the app's form posts with the JSON envelope {result, msg, data}. What one request writes
 * (an account, a profile, a follow, a post, a gift) stays in this object's state and later requests
 * read it back. Each area of the app registers its paths in a Routes class of its own. An uploaded file is
 * served, as it was uploaded, at the address its upload handed back; each gift it holds has a picture, and
 * each web page that the app opens is a plain HTML page.
 */
public class ApiServer {
    /** One request: the path, the form or query fields, and the files of a multipart post. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int def) {
            String value = params.get(key);
            try {
                return value == null || value.isEmpty() ? def : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Answers one path; the returned object is the whole JSON answer. */
    public interface Route {
        Object answer(Request request);
    }

    /** Accounts by uid; each is a record of its fields by JSON name. */
    public final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    /** The last SMS code sent to each phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files by key. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** The skill labels accounts choose from (sid, name, girl_name); an account keeps its choice as "skills". */
    public final List<Map<String, Object>> skills = new ArrayList<>();
    /** The start config that /cfg/initCfg answers. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** The web pages that the app opens, by path: a title and a line saying what the page is. */
    public final Map<String, String[]> pages = new HashMap<>();

    private final Map<String, Route> routes = new HashMap<>();
    // Each area's routes and the state they keep: one field per area, "public final XRoutes x = new XRoutes(this);"
    public final MomentsRoutes moments = new MomentsRoutes(this);
    public final CallsRoutes calls = new CallsRoutes(this);
    public final MsgRoutes msg = new MsgRoutes(this);
    public final LiveRoutes live = new LiveRoutes(this);
    public final InfraRoutes infra = new InfraRoutes(this);
    public final DiscoverRoutes discover = new DiscoverRoutes(this);
    public final MyRoutes my = new MyRoutes(this);
    public final SettingsRoutes settings = new SettingsRoutes(this);
    public final MissionsRoutes missions = new MissionsRoutes(this);
    private final HttpServer http;
    private int nextUid = 20001;

    public ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        AccountRoutes.register(this);
        page("/h5/guide/license", "用户注册协议", "这里是用户注册协议页面。");
        page("/h5/help", "帮助中心", "这里是帮助中心页面。");
        page("/h5/customservice", "在线客服", "这里是在线客服页面。");
        page("/h5/notice/avatar", "头像规范", "这里是头像规范页面。");
        page("/h5/guide/whatbean", "什么是甜豆", "这里是甜豆说明页面。");
        page("/h5/guide/rules", "等级规则", "这里是等级规则页面。");
        page("/event/jump/task", "新手任务", "这里是新手任务页面。");
        page("/event/jump/member", "会员中心", "这里是会员中心页面。");
        page("/event/jump/mylevel", "我的等级", "这里是我的等级页面。");
        page("/event/jump/magicmall", "魔法商城", "这里是魔法商城页面。");
        page("/event/jump/mymagicmall", "我的商品", "这里是我的商品页面。");
        page("/event/jump/incomeDouble", "收益翻倍", "这里是收益翻倍活动页面。");
        page("/event/royal", "贵族中心", "这里是贵族中心页面。");
        page("/event/make", "赚甜豆", "这里是赚甜豆说明页面。");
    }

    private void page(String path, String title, String line) {
        pages.put(path, new String[]{title, line});
    }

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("msg", "操作成功");
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> fail(int result, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("msg", msg);
        return answer;
    }

    /** A new account with its uid and a session token. */
    public synchronized Map<String, Object> newUser() {
        Map<String, Object> user = new LinkedHashMap<>();
        int uid = nextUid++;
        user.put("uid", uid);
        user.put("token", UUID.randomUUID().toString());
        user.put("sex", 0);
        user.put("nickname", "");
        user.put("appface", "");
        users.put(uid, user);
        return user;
    }

    /** The account whose uid and token the request carries, or null. */
    public Map<String, Object> user(Request request) {
        Map<String, Object> user = users.get(request.getInt("uid", 0));
        return user != null && user.get("token").equals(request.get("token")) ? user : null;
    }

    /** Wraps a route that only a logged-in account may call. */
    public Route authed(final Route route) {
        return new Route() {
            @Override
            public Object answer(Request request) {
                return user(request) == null ? fail(-16011, "请重新登录") : route.answer(request);
            }
        };
    }

    /**
     * The server's part towards an account: a custom IM message {type, data} from the account from
     * (the system tips "911", the moments inbox "10011", or a user), read by the app's own parser.
     */
    public void push(String from, int to, int type, Object data) {
        push(from, to, type, data, null);
    }

    /** content: the message's text, which the app's chat shows for a payload that has no view of its own. */
    public void push(String from, int to, int type, Object data, String content) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", type);
        body.put("data", data);
        final String json = new Gson().toJson(body);
        IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(to), SessionTypeEnum.P2P, new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return json;
            }
        });
        message.setContent(content);
        MsgService.deliverIncomingMessageFromOtherAccount(from, message);
    }

    public synchronized List<Map<String, Object>> usersWhere(String key, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : users.values()) {
            if (value.equals(user.get(key))) {
                found.add(user);
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(path);
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        }
        Route route = routes.get(path);
        Object answer;
        byte[] file = null;
        String[] page = pages.get(path);
        synchronized (this) {
            if (route == null) {
                // an uploaded file, at the URL its upload handed back: /<key> or /<kind>/<key>
                file = uploads.containsKey(path.substring(1)) ? uploads.get(path.substring(1)) : uploads.get(path.substring(path.indexOf('/', 1) + 1));
                file = file != null ? file : giftPicture(path);
            }
            answer = route == null ? fail(-404, "没有这个接口：" + path) : route.answer(request);
        }
        byte[] json = page != null ? ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h3>"
                + page[0] + "</h3><p>" + page[1] + "</p></body></html>").getBytes(StandardCharsets.UTF_8)
                : file != null ? file : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", page != null ? "text/html; charset=utf-8" : file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        OutputStream out = exchange.getResponseBody();
        out.write(json);
        out.close();
    }

    private static final Pattern GIFT_PICTURE = Pattern.compile("/images/(im)?gift/webp/(\\w+)\\.webp");

    /**
     * The picture of a gift it holds, at the address the app builds for it (room gifts /images/gift/webp/<id>.webp,
     * chat gifts /images/imgift/webp/<id>.webp): a disc of the gift's own colour, as a PNG; null for any other path.
     */
    private byte[] giftPicture(String path) throws IOException {
        Matcher m = GIFT_PICTURE.matcher(path);
        if (!m.matches()) {
            return null;
        }
        for (Map<String, Object> gift : m.group(1) == null ? live.gifts : msg.gifts) {
            if (String.valueOf(gift.get("giftid")).equals(m.group(2))) {
                int rgb = Color.HSBtoRGB(Math.floorMod(m.group(2).hashCode() * 5, 12) / 12f, 0.6f, 0.95f);
                BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
                for (int y = 0; y < 96; y++) {
                    for (int x = 0; x < 96; x++) {
                        image.setRGB(x, y, (x - 48) * (x - 48) + (y - 48) * (y - 48) < 44 * 44 ? rgb : 0);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body on its boundary into fields and files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            if (headers.contains("filename=")) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
