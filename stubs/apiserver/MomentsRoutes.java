// Stands in for the moments and short-video part of the app's API server: posting a moment, the feeds of moments,
// one user's moments, a moment's detail, likes and the likes inbox, comments, gifts, hiding an author, reports and
// deleting; short videos published, listed per user, recommended and deleted.
package apiserver;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;


/**
 * Moments and videos are kept newest first with the upload keys of their files. Lists are built
 * for the account asking, from the friends, follows and gifts that the messages routes keep: the
 * sweet-circle feed holds one's own moments and one's close friends'; a moment set to "only me"
 * (visible 1) shows to its author alone; someone who is not a close friend sees the first
 * PREVIEW moments of an author and a cover over the rest; an author someone chose not to see is
 * left out of their feed. A published video also becomes its owner's video show (verfy_video),
 * which the discovery lists read. A like reaches the author as a text message from the likes inbox account "10011".
 */
public class MomentsRoutes {
    private static final int PAGE_SIZE = 10;
    /** Moments of an author that someone who is not a close friend sees before the cover. */
    private static final int PREVIEW = 2;
    /** Comments a list row carries; the detail carries them all. */
    private static final int ROW_COMMENTS = 3;
    /** The IM account that tells an author of likes (SystemMessageConfig.SWEET_CIRCLE_UID). */
    private static final String LIKES_INBOX = "10011";

    /**
     * Moments, newest first: dynamic_id, uid, type ("pic" or "video"), content, imgs (upload keys),
     * video (upload key), visible (0 close friends, 1 only the author), recom (0 allowed, 1
     * refused), time (ms), viewnum, likers (uids in order), comments (SweetCircleComment fields),
     * giftnum.
     */
    public final List<Map<String, Object>> moments = new ArrayList<>();
    /** Likes on moments, oldest first: seq, dynamic_id, uid (who liked), owner (whose moment), time. */
    public final List<Map<String, Object>> likes = new ArrayList<>();
    /** By uid: the authors whose moments that account chose not to see. */
    public final Map<Integer, Set<Integer>> hidden = new HashMap<>();
    /** Reports on moments: dynamic_id, uid, reason. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Short videos, newest first: dynamic_id, uid, video (upload key), width, height, time. */
    public final List<Map<String, Object>> videos = new ArrayList<>();

    /** By uid: the last like seq shown as new in the likes inbox, and the one before that look. */
    private final Map<Integer, Integer> likesSeen = new HashMap<>();
    private final Map<Integer, Integer> likesSeenBefore = new HashMap<>();
    private final ApiServer server;
    private int nextId = 1;
    private int nextLike = 1;

    public MomentsRoutes(final ApiServer server) {
        this.server = server;
        // The likes inbox carries the name the app's likes screen gives it.
        MsgService.addNicknames(new MsgService.Nicknames() {
            @Override
            public String of(String account) {
                return LIKES_INBOX.equals(account) ? "点赞消息记录" : null;
            }
        });
        server.route("/feed/dynamic/add", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                String type = request.get("type");
                String content = request.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return ApiServer.fail(-3, "文字不能为空");
                }
                List<String> imgs = new ArrayList<>();
                if ("pic".equals(type) && request.get("imgs") != null) {
                    for (String key : request.get("imgs").split("\\|")) {
                        imgs.add(key);
                    }
                }
                String video = "video".equals(type) ? request.get("video") : null;
                if (!"pic".equals(type) && !"video".equals(type) || imgs.isEmpty() && video == null) {
                    return ApiServer.fail(-3, "图片或视频不能为空");
                }
                for (String key : video == null ? imgs : Collections.singletonList(video)) {
                    if (!server.uploads.containsKey(key)) {
                        return ApiServer.fail(-3, "文件未上传");
                    }
                }
                Map<String, Object> moment = post(user, content, imgs, video, request.getInt("visible", 0));
                moment.put("recom", request.getInt("recom", 0));
                return ApiServer.ok(dynamic(moment, user, true));
            }
        }));
        server.route("/feed/dynamic/flist", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                return ApiServer.ok(page(momentsFor(user), request.getInt("page", 1)));
            }
        }));
        server.route("/feed/dynamic/fuserlist", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(authorPage(server.user(request), request.getInt("tuid", 0), request.getInt("page", 1)));
            }
        }));
        server.route("/feed/dynamic/fuserlist_v2", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                Map<String, Object> moment = find(moments, request.get("dynamic_id"));
                if (moment == null || !visibleTo(moment, user)) {
                    return ApiServer.fail(-1, "动态不存在或已删除");
                }
                int author = (Integer) moment.get("uid");
                Map<String, Object> data = authorPage(user, author, request.getInt("page", 1));
                // Another author's page offers chat and a video call to a close friend, and a
                // greeting to anyone else.
                data.put("chat_flg", author != uid(user) ? 1 : 0);
                data.put("greet_flg", friends(author).contains(uid(user)) ? -1 : 1);
                data.put("realtime_status", 1);
                data.put("video_price_msg", "");
                return ApiServer.ok(data);
            }
        }));
        server.route("/feed/dynamic/detail", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                Map<String, Object> moment = find(moments, request.get("dynamic_id"));
                if (moment == null || !visibleTo(moment, user)) {
                    return ApiServer.fail(-1, "动态不存在或已删除");
                }
                if ((Integer) moment.get("uid") != uid(user)) {
                    moment.put("viewnum", (Integer) moment.get("viewnum") + 1);
                }
                return ApiServer.ok(dynamic(moment, user, true));
            }
        }));
        server.route("/feed/dynamic/delete", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return delete(moments, request);
            }
        }));
        server.route("/feed/dynamic/report", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                if (find(moments, request.get("dynamic_id")) == null) {
                    return ApiServer.fail(-1, "动态不存在或已删除");
                }
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("dynamic_id", request.get("dynamic_id"));
                report.put("uid", uid(server.user(request)));
                report.put("reason", request.get("reason"));
                reports.add(report);
                return ApiServer.ok(null);
            }
        }));
        server.route("/feed/users/black", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int author = request.getInt("tuid", 0);
                if (!server.users.containsKey(author)) {
                    return ApiServer.fail(-1, "用户不存在");
                }
                Integer me = uid(server.user(request));
                if (!hidden.containsKey(me)) {
                    hidden.put(me, new HashSet<Integer>());
                }
                hidden.get(me).add(author);
                Map<String, Object> answer = ApiServer.ok(null);
                answer.put("msg", "以后不再看TA的动态");
                return answer;
            }
        }));
        server.route("/feed/social/zan", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                Map<String, Object> moment = find(moments, request.get("dynamic_id"));
                if (moment == null || !visibleTo(moment, user)) {
                    return ApiServer.fail(-1, "动态不存在或已删除");
                }
                if (moment.get("uid").equals(uid(user))) {
                    return ApiServer.fail(-2, "不支持对自己点赞");
                }
                if (!like(moment, user)) {
                    return ApiServer.fail(-3, "已经赞过了");
                }
                // The author hears of it from the likes inbox account, whose conversation opens the inbox.
                MsgService.deliverIncomingMessageFromOtherAccount(LIKES_INBOX, MessageBuilder.createTextMessage(
                        String.valueOf(moment.get("uid")), SessionTypeEnum.P2P, user.get("nickname") + "赞了你的动态"));
                return ApiServer.ok(null);
            }
        }));
        server.route("/feed/social/unzan", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Integer me = uid(server.user(request));
                Map<String, Object> moment = find(moments, request.get("dynamic_id"));
                if (moment == null || !likers(moment).remove(me)) {
                    return ApiServer.fail(-3, "还没有赞过");
                }
                for (Iterator<Map<String, Object>> it = likes.iterator(); it.hasNext(); ) {
                    Map<String, Object> like = it.next();
                    if (like.get("dynamic_id").equals(moment.get("dynamic_id")) && like.get("uid").equals(me)) {
                        it.remove();
                    }
                }
                return ApiServer.ok(null);
            }
        }));
        server.route("/feed/social/zanlist", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(likesPage(server.user(request), request.getInt("type", 0) == 1, request.getInt("page", 1)));
            }
        }));
        server.route("/feed/social/sendgift", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return sendGift(server.user(request), request);
            }
        }));
        server.route("/feed/vshow/add", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                String key = request.get("video");
                if (key == null || !server.uploads.containsKey(key)) {
                    return ApiServer.fail(-3, "视频未上传");
                }
                return ApiServer.ok(videoItem(publish(user, key, request.getInt("width", 0), request.getInt("height", 0))));
            }
        }));
        server.route("/feed/vshow/getuserlists", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = page(videoItems(request.getInt("tuid", 0)), request.getInt("page", 1));
                data.put("more_flg", 0);
                data.put("pnum", 0);
                return ApiServer.ok(data);
            }
        }));
        server.route("/feed/vshow/delete", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Object answer = delete(videos, request);
                Map<String, Object> user = server.user(request);
                List<Map<String, Object>> left = videoItems(uid(user));
                user.put("verfy_video", left.isEmpty() ? "" : left.get(0).get("verfy_video"));
                return answer;
            }
        }));
    }

    /** A new moment on top: pictures by their upload keys, or a video's upload key. */
    public Map<String, Object> post(Map<String, Object> author, String content, List<String> imgs, String video, int visible) {
        Map<String, Object> moment = new LinkedHashMap<>();
        moment.put("dynamic_id", String.valueOf(nextId++));
        moment.put("uid", uid(author));
        moment.put("type", video == null ? "pic" : "video");
        moment.put("content", content);
        moment.put("imgs", imgs);
        moment.put("video", video);
        moment.put("visible", visible);
        moment.put("recom", 0);
        moment.put("time", System.currentTimeMillis());
        moment.put("viewnum", 0);
        moment.put("likers", new ArrayList<Integer>());
        moment.put("comments", new ArrayList<Map<String, Object>>());
        moment.put("giftnum", 0);
        moments.add(0, moment);
        return moment;
    }

    /** A like on the moment by this account; false when it liked it already. */
    public boolean like(Map<String, Object> moment, Map<String, Object> user) {
        List<Integer> likers = likers(moment);
        if (likers.contains(uid(user))) {
            return false;
        }
        likers.add(uid(user));
        Map<String, Object> like = new LinkedHashMap<>();
        like.put("seq", nextLike++);
        like.put("dynamic_id", moment.get("dynamic_id"));
        like.put("uid", uid(user));
        like.put("owner", moment.get("uid"));
        like.put("time", System.currentTimeMillis());
        likes.add(like);
        return true;
    }

    /** A new short video on top, which becomes its owner's video show. */
    public Map<String, Object> publish(Map<String, Object> owner, String key, int width, int height) {
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("dynamic_id", "v" + nextId++);
        video.put("uid", uid(owner));
        video.put("video", key);
        video.put("width", width);
        video.put("height", height);
        video.put("time", System.currentTimeMillis());
        videos.add(0, video);
        owner.put("verfy_video", fileUrl("videos", key));
        return video;
    }

    /**
     * Adds a comment to a moment, as the IM billing of a sweet-circle comment does when it carries
     * the moment's dynamic_id; false when there is no such moment.
     */
    public boolean comment(String dynamicId, Map<String, Object> user, String content) {
        Map<String, Object> moment = find(moments, dynamicId);
        if (moment == null) {
            return false;
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("type", "comment");
        comment.put("uid", String.valueOf(user.get("uid")));
        comment.put("uname", user.get("nickname"));
        comment.put("content", content);
        comments(moment).add(comment);
        return true;
    }

    /**
     * The sweet-circle feed of this account, as the app reads it: its own moments and its close
     * friends', without the authors it chose not to see.
     */
    public List<Map<String, Object>> momentsFor(Map<String, Object> viewer) {
        Set<Integer> notSeen = hidden.get(uid(viewer));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> moment : moments) {
            Integer from = (Integer) moment.get("uid");
            boolean mine = from.equals(uid(viewer));
            if (visibleTo(moment, viewer) && (mine || friends(from).contains(uid(viewer)))
                    && (notSeen == null || !notSeen.contains(from))) {
                list.add(dynamic(moment, viewer, false));
            }
        }
        return list;
    }

    /** One author's moments for this account; to someone not a close friend, a preview and a cover. */
    private Map<String, Object> authorPage(Map<String, Object> viewer, int author, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> moment : momentsOf(author, viewer)) {
            list.add(dynamic(moment, viewer, false));
        }
        Map<String, Object> data = page(list, page);
        if (author != uid(viewer) && !friends(author).contains(uid(viewer)) && list.size() > PREVIEW) {
            data.put("more_flg", 1);
            data.put("pnum", PREVIEW);
        }
        return data;
    }

    /** One author's moments that this account may see, newest first. */
    public List<Map<String, Object>> momentsOf(int author, Map<String, Object> viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> moment : moments) {
            if (moment.get("uid").equals(author) && visibleTo(moment, viewer)) {
                list.add(moment);
            }
        }
        return list;
    }

    /** The short videos as the app's list items; uid 0 for every account's. */
    public List<Map<String, Object>> videoItems(int uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> video : videos) {
            if (uid == 0 || video.get("uid").equals(uid)) {
                list.add(videoItem(video));
            }
        }
        return list;
    }

    private Object delete(List<Map<String, Object>> from, ApiServer.Request request) {
        Map<String, Object> found = find(from, request.get("dynamic_id"));
        if (found == null) {
            return ApiServer.fail(-1, "已删除");
        }
        if (!found.get("uid").equals(uid(server.user(request)))) {
            return ApiServer.fail(-2, "只能删除自己发布的内容");
        }
        from.remove(found);
        for (Iterator<Map<String, Object>> it = likes.iterator(); it.hasNext(); ) {
            if (it.next().get("dynamic_id").equals(found.get("dynamic_id"))) {
                it.remove();
            }
        }
        return ApiServer.ok(null);
    }

    private Object sendGift(Map<String, Object> user, ApiServer.Request request) {
        Map<String, Object> moment = find(moments, request.get("dynamic_id"));
        if (moment == null || !visibleTo(moment, user)) {
            return ApiServer.fail(-1, "动态不存在或已删除");
        }
        if (moment.get("uid").equals(uid(user))) {
            return ApiServer.fail(-2, "不支持对自己送礼");
        }
        String giftId = request.get("giftid");
        int num = Math.max(1, request.getInt("giftnum", 1));
        Map<String, Object> gift = null;
        for (Map<String, Object> g : server.msg.gifts) {
            if (g.get("giftid").equals(giftId)) {
                gift = g;
            }
        }
        if (gift == null) {
            return ApiServer.fail(-1, "礼物不存在");
        }
        int price = (Integer) gift.get("coin");
        int coin = user.get("coin") instanceof Integer ? (Integer) user.get("coin") : 0;
        boolean fromBag = "bag".equals(request.get("from"));
        if (!fromBag && price * num > coin) {
            return ApiServer.fail(-5, "余额不足");
        }
        if (!fromBag) {
            coin -= price * num;
            user.put("coin", coin);
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("type", "gift");
        comment.put("uid", String.valueOf(user.get("uid")));
        comment.put("uname", user.get("nickname"));
        comment.put("giftid", giftId);
        comment.put("giftname", gift.get("name"));
        comment.put("giftnum", String.valueOf(num));
        comments(moment).add(comment);
        moment.put("giftnum", (Integer) moment.get("giftnum") + 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_mycoin", coin);
        data.put("_num", num);
        return ApiServer.ok(data);
    }

    /**
     * The likes on this account's moments: the default list holds those that came since the last
     * look, newest first, and marks them seen; type 1 holds the earlier ones.
     */
    private Map<String, Object> likesPage(Map<String, Object> user, boolean earlier, int page) {
        Integer me = uid(user);
        if (!earlier && page == 1) {
            likesSeenBefore.put(me, likesSeen.containsKey(me) ? likesSeen.get(me) : 0);
            likesSeen.put(me, nextLike - 1);
        }
        int before = likesSeenBefore.containsKey(me) ? likesSeenBefore.get(me) : 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--) {
            Map<String, Object> like = likes.get(i);
            int seq = (Integer) like.get("seq");
            if (like.get("owner").equals(me) && (earlier ? seq <= before : seq > before)) {
                Map<String, Object> moment = find(moments, (String) like.get("dynamic_id"));
                Map<String, Object> liker = server.users.get(like.get("uid"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("dynamic_id", like.get("dynamic_id"));
                item.put("uid", String.valueOf(like.get("uid")));
                item.put("uname", liker.get("nickname"));
                item.put("appface", liker.get("appface"));
                item.put("time", time((Long) like.get("time")));
                item.put("type", moment.get("type"));
                item.put("img", cover(moment));
                list.add(item);
            }
        }
        return page(list, page);
    }

    private Map<String, Object> page(List<Map<String, Object>> all, int page) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * PAGE_SIZE));
        int to = Math.min(all.size(), from + PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(all.subList(from, to)));
        data.put("islast", to >= all.size() ? 1 : 0);
        data.put("more_flg", 0);
        data.put("pnum", 0);
        return data;
    }

    /** A moment in the fields of SweetCircleDynamic, for this viewer. */
    Map<String, Object> dynamic(Map<String, Object> moment, Map<String, Object> viewer, boolean allComments) {
        Map<String, Object> author = server.users.get(moment.get("uid"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("dynamic_id", moment.get("dynamic_id"));
        d.put("uid", String.valueOf(moment.get("uid")));
        d.put("uname", author.get("nickname"));
        d.put("appface", author.get("appface"));
        d.put("sex", author.get("sex"));
        d.put("level", author.get("level") instanceof Integer ? author.get("level") : 0);
        d.put("type", moment.get("type"));
        d.put("content", moment.get("content"));
        d.put("time", time((Long) moment.get("time")));
        d.put("img", cover(moment));
        if ("pic".equals(moment.get("type"))) {
            List<Map<String, Object>> imgs = new ArrayList<>();
            for (Object key : (List<?>) moment.get("imgs")) {
                imgs.add(media("images", (String) key));
            }
            d.put("imgs", imgs);
        } else {
            d.put("video", media("videos", (String) moment.get("video")));
        }
        d.put("zannum", likers(moment).size());
        d.put("zanflg", likers(moment).contains(uid(viewer)) ? 1 : 0);
        d.put("giftnum", moment.get("giftnum"));
        Set<Integer> following = server.msg.follows.get(uid(viewer));
        d.put("noticeflg", following != null && following.contains(moment.get("uid")) ? 1 : 0);
        d.put("visible", moment.get("visible"));
        d.put("viewnum", moment.get("viewnum"));
        // A moment without comments leaves the field out.
        List<Map<String, Object>> comments = comments(moment);
        boolean cut = !allComments && comments.size() > ROW_COMMENTS;
        if (!comments.isEmpty()) {
            d.put("comments", cut ? comments.subList(comments.size() - ROW_COMMENTS, comments.size()) : comments);
        }
        d.put("commentsflg", cut ? 1 : 0);
        return d;
    }

    /** A short video in the fields of RecommendItem. */
    private Map<String, Object> videoItem(Map<String, Object> video) {
        Map<String, Object> owner = server.users.get(video.get("uid"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uid", video.get("uid"));
        item.put("nickname", owner.get("nickname"));
        item.put("appface", owner.get("appface"));
        item.put("sex", owner.get("sex"));
        item.put("dynamic_id", video.get("dynamic_id"));
        item.put("verfy_video", fileUrl("videos", (String) video.get("video")));
        item.put("screenshot", "");
        item.put("intro", owner.get("intro") == null ? "" : owner.get("intro"));
        item.put("online", 1);
        item.put("isLive", server.live.isLive((Integer) video.get("uid")));
        // What a call to the owner costs a minute, as the call's billing charges it.
        item.put("price_video", CallsRoutes.VIDEO_PRICE);
        item.put("price_voice", CallsRoutes.AUDIO_PRICE);
        return item;
    }

    /** url and url2 of an uploaded file and its poster; its size is not known (0). */
    private Map<String, Object> media(String kind, String key) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", fileUrl(kind, key));
        m.put("url2", fileUrl(kind, key));
        m.put("post", "");
        m.put("width", 0);
        m.put("height", 0);
        return m;
    }

    private Set<Integer> friends(int uid) {
        Set<Integer> found = server.msg.friends.get(uid);
        return found == null ? Collections.<Integer>emptySet() : found;
    }

    private String cover(Map<String, Object> moment) {
        List<?> imgs = (List<?>) moment.get("imgs");
        return imgs.isEmpty() ? "" : fileUrl("images", (String) imgs.get(0));
    }

    private String fileUrl(String kind, String key) {
        return server.url() + "/" + kind + "/" + key;
    }

    static boolean visibleTo(Map<String, Object> moment, Map<String, Object> viewer) {
        return (Integer) moment.get("visible") == 0 || moment.get("uid").equals(uid(viewer));
    }

    private static Map<String, Object> find(List<Map<String, Object>> from, String dynamicId) {
        for (Map<String, Object> item : from) {
            if (item.get("dynamic_id").equals(dynamicId)) {
                return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> likers(Map<String, Object> moment) {
        return (List<Integer>) moment.get("likers");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> moment) {
        return (List<Map<String, Object>>) moment.get("comments");
    }

    private static Integer uid(Map<String, Object> user) {
        return (Integer) user.get("uid");
    }

    private static String time(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
