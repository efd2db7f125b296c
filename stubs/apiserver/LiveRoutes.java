// Stands in for the live part of the app's API server: rooms, their lists, chat, likes, gifts,
// going live, link-mic, PK and ranks.
package apiserver;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A room belongs to its anchor (room id = anchor uid) and is live between start_live and
 * on_wheat; each viewer is counted once, when first asking for the room's info. A gift costs its
 * price times the number in the sender's "coin"; the anchor earns as much in "bean", the room's
 * income and the sender's contribution to the room grow by it. A PK goes invited, then running
 * once the invitee accepts (a refusal or 30 s without an answer clears the invite), then off.
 * The server's part towards the other side: system tips (from "911") to the account concerned
 * (a link-mic request 223 to the anchor, the anchor's yes 225 to the viewer, a PK invite 32 to the
 * invitee), and messages to a room's chat (an entrance 25, a chat line 6 or barrage 5, a PK's start
 * 34 and result 38); on_wheat closes the room's chat room.
 */
public class LiveRoutes {
    /** Seconds an invite to a PK waits for its answer. */
    public static final int PK_INVITE_SECONDS = 30;
    /** Seconds a PK runs; when they are over, both rooms' chats get the result. */
    public int pkSeconds = 300;
    /** Seconds of the loser's punishment that follows a PK's result. */
    public static final int PK_PUNISH_SECONDS = 60;
    /** Coins a barrage costs. */
    public int barragePrice = 10;
    /** Level a viewer needs to ask for the link-mic. */
    public int linkMicLevel = 0;

    /** Rooms by anchor uid: roomid, chatRoomid, roomname, roombg, bg_statue, region, pull_stream, rtmp, live, start. */
    public final Map<Integer, Map<String, Object>> rooms = new LinkedHashMap<>();
    /** The viewers in each room, by anchor uid. */
    public final Map<Integer, Set<Integer>> viewers = new HashMap<>();
    /** Each room's chat: uid, msg, type (0 chat, 1 barrage). */
    public final Map<Integer, List<Map<String, Object>>> messages = new HashMap<>();
    /** Likes each room was given. */
    public final Map<Integer, Integer> likes = new HashMap<>();
    /** The room gifts on sale: giftid, name, giftUrl, coin, effect (0 coins, 1 score); luck=true for the lucky tab. */
    public final List<Map<String, Object>> gifts = new ArrayList<>();
    /** Backpack items of each account: id, name, coin, isim, num. */
    public final Map<Integer, List<Map<String, Object>>> backpacks = new HashMap<>();
    /** Gifts sent: uid, tuid, roomid, giftId, giftNum, cost, time (ms). */
    public final List<Map<String, Object>> sentGifts = new ArrayList<>();
    /** What each account gave in each room, by room then uid. */
    public final Map<Integer, Map<Integer, Integer>> contributions = new HashMap<>();
    /** The banners of the hall: Banner fields. */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    /** Anchor state of each account (0 none: apply first; 2 approved). */
    public final Map<Integer, Integer> anchorStates = new HashMap<>();
    /** Link-mic requests waiting in each room (viewer uids) and the viewers linked. */
    public final Map<Integer, Set<Integer>> linkMicAsks = new HashMap<>();
    public final Map<Integer, Set<Integer>> linkMicLinked = new HashMap<>();
    /** PK invites waiting: from, to, time (ms). */
    public final List<Map<String, Object>> pkInvites = new ArrayList<>();
    /** PKs: a, b (anchor uids), start (ms), a_score, b_score, state ("running" or "off"). */
    public final List<Map<String, Object>> pks = new ArrayList<>();
    /** Accounts that turned PK invites off. */
    /** Admins of each room. */
    public final Map<Integer, Set<Integer>> admins = new HashMap<>();
    /** Viewers kept from chatting in each room. */
    public final Map<Integer, Set<Integer>> banned = new HashMap<>();

    private final ApiServer server;
    private final Timer timer = new Timer(true);

    public LiveRoutes(final ApiServer server) {
        this.server = server;
        String[] names = {"玫瑰", "棒棒糖", "告白气球", "跑车", "幸运星"};
        int[] coins = {10, 50, 99, 1314, 10};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("giftid", i + 1);
            gift.put("name", names[i]);
            gift.put("coin", coins[i]);
            gift.put("effect", 0);
            gift.put("luck", i == 4);
            gifts.add(gift);
        }
        hallRoutes();
        roomRoutes();
        giftRoutes();
        anchorRoutes();
        linkMicRoutes();
        pkRoutes();
        rankRoutes();
    }

    // ---- the live lists -------------------------------------------------------------------

    private void hallRoutes() {
        server.route("/live/home/livelist", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int except = request.getInt("roomid", 0);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> room : liveRooms()) {
                    if (number(room, "roomid") != except) {
                        list.add(hallItem(room));
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return ApiServer.ok(data);
            }
        });
        server.route("/live/home/banner", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("home", banners);
                return ApiServer.ok(data);
            }
        });
        server.route("/live/home/follow_rooms", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Set<Integer> followed = server.msg.follows.get(uid(request));
                List<Map<String, Object>> follow = new ArrayList<>();
                List<Map<String, Object>> guess = new ArrayList<>();
                for (Map<String, Object> room : liveRooms()) {
                    boolean mine = followed != null && followed.contains(number(room, "roomid"));
                    (mine ? follow : guess).add(hallItem(room));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("follow_rooms", follow);
                data.put("guess_rooms", guess);
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/home/nearby", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                Object city = me == null ? null : me.get("city");
                List<Map<String, Object>> nearby = new ArrayList<>();
                List<Map<String, Object>> guess = new ArrayList<>();
                for (Map<String, Object> room : liveRooms()) {
                    boolean near = city != null && city.equals(room.get("region"));
                    (near ? nearby : guess).add(hallItem(room));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("nearby_rooms", nearby);
                data.put("guess_rooms", guess);
                return ApiServer.ok(data);
            }
        });
        server.route("/live/home/nearest", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> room : liveRooms()) {
                    list.add(0, hallItem(room));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("new_room", list);
                return ApiServer.ok(data);
            }
        });
    }

    // ---- watching a room ------------------------------------------------------------------

    private void roomRoutes() {
        server.route("/live/room/user_chatroom_info", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> room = rooms.get(request.getInt("roomid", 0));
                if (room == null) {
                    return ApiServer.fail(-1, "直播间不存在");
                }
                return ApiServer.ok(roomInfo(request, room));
            }
        }));
        ApiServer.Route next = new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> live = liveRooms();
                int at = -1;
                for (int i = 0; i < live.size(); i++) {
                    if (number(live.get(i), "roomid") == request.getInt("roomid", 0)) {
                        at = i;
                    }
                }
                if (live.isEmpty() || (live.size() == 1 && at == 0)) {
                    return ApiServer.fail(-1, "没有更多直播了");
                }
                int step = request.path.endsWith("get_next_chatroom_info") ? 1 : -1;
                int index = ((at < 0 ? 0 : at + step) % live.size() + live.size()) % live.size();
                return ApiServer.ok(roomInfo(request, live.get(index)));
            }
        };
        server.route("/live/room/get_next_chatroom_info", server.authed(next));
        server.route("/live/room/get_last_chatroom_info", server.authed(next));
        server.route("/live/room/onlinelist", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int roomid = request.getInt("roomid", 0);
                List<Map<String, Object>> tops = new ArrayList<>();
                for (int uid : set(viewers, roomid)) {
                    Map<String, Object> user = server.users.get(uid);
                    Map<String, Object> top = new LinkedHashMap<>();
                    top.put("uid", String.valueOf(uid));
                    top.put("nickname", user.get("nickname"));
                    top.put("appface", user.get("appface"));
                    top.put("score", contribution(roomid, uid));
                    tops.add(top);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("online", tops.size());
                data.put("tops", tops);
                return ApiServer.ok(data);
            }
        });
        server.route("/live/room/user_tips/v2", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int roomid = request.getInt("roomid", 0);
                int tuid = request.getInt("tuid", 0);
                Map<String, Object> user = server.users.get(tuid);
                if (user == null) {
                    return ApiServer.fail(-1, "用户不存在");
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("nickname", user.get("nickname"));
                info.put("appface", user.get("appface"));
                info.put("sex", number(user, "sex"));
                info.put("numid", tuid);
                info.put("follow", follows(uid(request), tuid) ? 1 : 0);
                info.put("is_admin", set(admins, roomid).contains(tuid) ? 1 : 0);
                info.put("is_block", set(banned, roomid).contains(tuid) ? 1 : 0);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("is_admin", roomid == uid(request) || set(admins, roomid).contains(uid(request)) ? 1 : 0);
                data.put("userinfo", info);
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/chat/sendMsg", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return chat(request, 0);
            }
        });
        server.route("/live/gift/sendBarrage", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return chat(request, 1);
            }
        });
        server.route("/live/gift/sendLike", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int roomid = request.getInt("roomid", 0);
                likes.put(roomid, likes.containsKey(roomid) ? likes.get(roomid) + 1 : 1);
                Map<String, Object> data = sender(server.user(request));
                data.put("realLike", 1);
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/share/get", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> room = rooms.get(request.getInt("roomid", 0));
                if (room == null) {
                    return ApiServer.fail(-1, "直播间不存在");
                }
                Map<String, Object> anchor = server.users.get(number(room, "roomid"));
                Map<String, Object> cfg = new LinkedHashMap<>();
                cfg.put("icon", anchor.get("appface"));
                cfg.put("title", room.get("roomname"));
                cfg.put("content", anchor.get("nickname") + "正在直播");
                cfg.put("img", room.get("roombg"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("shareUrl", server.url() + "/share/room/" + room.get("roomid"));
                data.put("shareCfg", cfg);
                return ApiServer.ok(data);
            }
        });
        server.route("/live/admin/set", server.authed(manage(admins, true)));
        server.route("/live/admin/remove", server.authed(manage(admins, false)));
        server.route("/live/chat/banChat", server.authed(manage(banned, true)));
        server.route("/live/chat/unbanChat", server.authed(manage(banned, false)));
    }

    /** The room as the caller sees it; a viewer asking is counted in the room. */
    private Map<String, Object> roomInfo(ApiServer.Request request, Map<String, Object> room) {
        Map<String, Object> me = server.user(request);
        int roomid = number(room, "roomid");
        Map<String, Object> anchor = server.users.get(roomid);
        if (uid(request) != roomid && bool(room, "live")) {
            if (set(viewers, roomid).add(uid(request))) {
                room.put("view_num", number(room, "view_num") + 1);
            }
            // The room's chat learns of the entrance: the member's card (type 25), from the member.
            Map<String, Object> card = sender(me);
            card.put("uid", String.valueOf(uid(request)));
            card.put("score", contribution(roomid, uid(request)));
            toRoom(roomid, uid(request), 25, card);
        }
        Map<String, Object> info = sender(me);
        info.put("uid", String.valueOf(uid(request)));
        info.put("score", contribution(roomid, uid(request)));
        info.put("roomid", roomid);
        info.put("room_numid", String.valueOf(roomid));
        info.put("chatRoomid", room.get("chatRoomid"));
        info.put("roomname", room.get("roomname"));
        info.put("roombg", room.get("roombg"));
        info.put("pushStream", room.get("pull_stream"));
        info.put("masterName", anchor.get("nickname"));
        info.put("masterIcon", anchor.get("appface"));
        info.put("islive", bool(room, "live") ? 1 : 0);
        info.put("follow", follows(uid(request), roomid) ? 1 : 0);
        info.put("historyBeanNum", number(room, "income"));
        info.put("coin", number(me, "coin"));
        List<String> roomAdmins = new ArrayList<>();
        for (int admin : set(admins, roomid)) {
            roomAdmins.add(String.valueOf(admin));
        }
        info.put("admins", roomAdmins);
        Map<String, Object> pk = runningPk(roomid);
        if (pk != null) {
            boolean a = number(pk, "a") == roomid;
            int other = number(pk, a ? "b" : "a");
            Map<String, Object> otherUser = server.users.get(other);
            Map<String, Object> pkinfo = new LinkedHashMap<>();
            pkinfo.put("uid", String.valueOf(other));
            pkinfo.put("nickname", otherUser.get("nickname"));
            pkinfo.put("appface", otherUser.get("appface"));
            pkinfo.put("chatRoomId", rooms.get(other).get("chatRoomid"));
            pkinfo.put("pk_time", pkSeconds);
            pkinfo.put("left_time", pkLeft(pk));
            pkinfo.put("room_score", number(pk, a ? "a_score" : "b_score"));
            pkinfo.put("room2_score", number(pk, a ? "b_score" : "a_score"));
            info.put("pkinfo", pkinfo);
        }
        return info;
    }

    private Object chat(ApiServer.Request request, int type) {
        Map<String, Object> me = server.user(request);
        if (me == null) {
            return ApiServer.fail(-5, "请先登录");
        }
        int roomid = request.getInt("roomid", 0);
        if (set(banned, roomid).contains(uid(request))) {
            return ApiServer.fail(-1, "你已被禁言");
        }
        if (type == 1) {
            if (number(me, "coin") < barragePrice) {
                return ApiServer.fail(-55, "余额不足");
            }
            me.put("coin", number(me, "coin") - barragePrice);
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("uid", uid(request));
        message.put("msg", request.get("msg"));
        message.put("type", type);
        list(messages, roomid).add(message);
        // The line reaches the room's other members: a chat line (type 6) or a barrage (type 5) from the sender.
        Map<String, Object> extension = sender(me);
        extension.put("type", type == 1 ? 5 : 6);
        toRoom(roomid, uid(request), request.get("msg"), null, extension);
        Map<String, Object> data = sender(me);
        data.put("coin", number(me, "coin"));
        data.put("bindphone", me.get("phone") == null ? 1 : 0);
        data.put("super_dan", 0);
        return ApiServer.ok(data);
    }

    private ApiServer.Route manage(final Map<Integer, Set<Integer>> sets, final boolean add) {
        return new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int roomid = request.getInt("roomid", 0);
                if (roomid != uid(request) && !set(admins, roomid).contains(uid(request))) {
                    return ApiServer.fail(-1, "没有权限");
                }
                int target = request.getInt(request.get("target_uid") != null ? "target_uid" : "tuid", 0);
                if (add) {
                    set(sets, roomid).add(target);
                } else {
                    set(sets, roomid).remove(target);
                }
                return ApiServer.ok(null);
            }
        };
    }

    // ---- gifts ----------------------------------------------------------------------------

    private void giftRoutes() {
        server.route("/live/gift/gift_list", giftList(false));
        server.route("/live/gift/luckGiftList", giftList(true));
        server.route("/live/gift/backpack", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> item : list(backpacks, uid(request))) {
                    if (number(item, "num") > 0) {
                        items.add(item);
                    }
                }
                return ApiServer.ok(items);
            }
        }));
        server.route("/live/gift/sendGift", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return sendGift(request);
            }
        });
    }

    private ApiServer.Route giftList(final boolean luck) {
        return new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> gift : gifts) {
                    if (bool(gift, "luck") == luck) {
                        // its picture, where the app looks for a room gift's (ApiServer serves it)
                        gift.put("giftUrl", server.url() + "/images/gift/webp/" + gift.get("giftid") + ".webp");
                        list.add(gift);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("real_gift", list);
                return ApiServer.ok(data);
            }
        };
    }

    /**
     * -5 without a login, -1 for an unknown gift or an empty backpack item, -21 for a royal gift
     * sent by a non-member, -55 when the coins do not cover price times number.
     */
    Object sendGift(ApiServer.Request request) {
        Map<String, Object> me = server.user(request);
        if (me == null) {
            return ApiServer.fail(-5, "请先登录");
        }
        int giftId = request.getInt("giftId", 0);
        int num = Math.max(1, request.getInt("giftNum", 1));
        int tuid = request.getInt("tuid", 0);
        int roomid = request.getInt("roomid", 0);
        boolean fromBackpack = request.get("from") != null;
        Map<String, Object> gift = null;
        if (fromBackpack) {
            for (Map<String, Object> item : list(backpacks, uid(request))) {
                if (number(item, "id") == giftId) {
                    gift = item;
                }
            }
            if (gift == null || number(gift, "num") < num) {
                return ApiServer.fail(-1, "背包里没有这个礼物了");
            }
            gift.put("num", number(gift, "num") - num);
        } else {
            for (Map<String, Object> g : gifts) {
                if (number(g, "giftid") == giftId) {
                    gift = g;
                }
            }
            if (gift == null) {
                return ApiServer.fail(-1, "没有这个礼物");
            }
            if (bool(gift, "royal") && number(me, "isMember") != 1) {
                return ApiServer.fail(-21, "开通贵族后才能送出这个礼物");
            }
        }
        int cost = number(gift, "coin") * num;
        if (!fromBackpack) {
            if (number(me, "coin") < cost) {
                return ApiServer.fail(-55, "余额不足，请先充值");
            }
            me.put("coin", number(me, "coin") - cost);
        }
        Map<String, Object> anchor = server.users.get(tuid);
        if (anchor != null) {
            anchor.put("bean", number(anchor, "bean") + cost);
        }
        Map<String, Object> room = rooms.get(tuid);
        if (room != null) {
            room.put("income", number(room, "income") + cost);
        }
        Map<Integer, Integer> given = contributions.get(tuid);
        if (given == null) {
            given = new HashMap<>();
            contributions.put(tuid, given);
        }
        given.put(uid(request), contribution(tuid, uid(request)) + cost);
        Map<String, Object> pk = runningPk(tuid);
        if (pk != null) {
            String side = number(pk, "a") == tuid ? "a_score" : "b_score";
            pk.put(side, number(pk, side) + cost);
        }
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("uid", uid(request));
        sent.put("tuid", tuid);
        sent.put("roomid", roomid);
        sent.put("giftId", giftId);
        sent.put("giftNum", num);
        sent.put("cost", cost);
        sent.put("time", System.currentTimeMillis());
        sentGifts.add(sent);
        server.my.addGift(uid(request), tuid, cost);
        Map<String, Object> data = sender(me);
        data.put("uid", String.valueOf(uid(request)));
        data.put("coin", number(me, "coin"));
        data.put("gold", number(me, "gold"));
        data.put("giftId", giftId);
        data.put("giftName", gift.get("name"));
        data.put("id", giftId);
        data.put("_num", fromBackpack ? number(gift, "num") : 0);
        data.put("score", contribution(tuid, uid(request)));
        data.put("historyBeanNum", room == null ? 0 : number(room, "income"));
        data.put("repeatNum", 1);
        data.put("show", 1);
        if (pk != null) {
            boolean a = number(pk, "a") == tuid;
            data.put("room_score", number(pk, a ? "a_score" : "b_score"));
            data.put("room2_score", number(pk, a ? "b_score" : "a_score"));
        }
        // The gift reaches the room's other members as the room's gift message (type 2) from the sender.
        Map<String, Object> shown = sender(me);
        for (String key : new String[]{"uid", "giftId", "giftName", "score", "historyBeanNum", "repeatNum", "show"}) {
            shown.put(key, data.get(key));
        }
        if (pk != null) {
            // the room's PK bar reads the two sides' scores from it
            shown.put("room_score", data.get("room_score"));
            shown.put("room2_score", data.get("room2_score"));
        }
        shown.put("type", 2);
        shown.put("giftNum", num);
        shown.put("multiple", 1);
        shown.put("winCoin", 0);
        shown.put("rocketExpire", 0);
        // A custom message: the app reads a gift (2) only from one.
        toRoom(tuid, uid(request), "", new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return "";
            }
        }, shown);
        return ApiServer.ok(data);
    }

    // ---- going live -----------------------------------------------------------------------

    private void anchorRoutes() {
        server.route("/live/anchor/check", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                Map<String, Object> data = new LinkedHashMap<>();
                Integer state = anchorStates.get(uid(request));
                data.put("state", state == null ? 0 : state);
                data.put("realname", me.get("realname") == null ? 0 : 1);
                // this screen reads 2 for done and 1 for in review
                int realPerson = server.infra.realPerson(me);
                data.put("realperson", realPerson == 1 ? 2 : realPerson == 2 ? 1 : 0);
                data.put("realpersoncomplete", InfraRoutes.realPersonComplete(me));
                data.put("qq", me.get("qq") == null ? 0 : 1);
                data.put("high_px", 640);
                data.put("code_rate_min", 400);
                data.put("code_rate_max", 1000);
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/anchor/before_live", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> room = room(uid(request));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("roombg", room.get("roombg"));
                data.put("bg_statue", number(room, "bg_statue"));
                data.put("region", room.get("region"));
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/anchor/change_roomname", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                room(uid(request)).put("roomname", request.get("roomname"));
                return ApiServer.ok(null);
            }
        }));
        server.route("/live/anchor/change_roombg", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                byte[] file = request.files.get("roombg");
                if (file == null || file.length == 0) {
                    return ApiServer.fail(-1, "没有收到图片");
                }
                String key = "roombg/" + uid(request) + "/" + server.uploads.size();
                server.uploads.put(key, file);
                Map<String, Object> room = room(uid(request));
                room.put("roombg", server.url() + "/" + key);
                room.put("bg_statue", 1);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("roombg", room.get("roombg"));
                data.put("bg_statue", 1);
                data.put("region", room.get("region"));
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/anchor/start_live", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                if (isMaster(uid(request)) == 0) {
                    return ApiServer.fail(-1, "请先申请成为主播");
                }
                Map<String, Object> me = server.user(request);
                Map<String, Object> room = room(uid(request));
                room.put("live", true);
                room.put("start", System.currentTimeMillis());
                room.put("view_num", 0);
                room.put("start_income", number(room, "income"));
                room.put("start_fans", server.my.fansOf(uid(request)));
                set(viewers, uid(request)).clear();
                Map<String, Object> chatRoom = new LinkedHashMap<>();
                chatRoom.put("chatRoomid", room.get("chatRoomid"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("appface", me.get("appface"));
                data.put("nickname", me.get("nickname"));
                data.put("roomid", String.valueOf(uid(request)));
                data.put("rtmp", room.get("rtmp"));
                data.put("chatRoom", chatRoom);
                data.put("roomtoken", "room-" + uid(request));
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/room/on_wheat", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> room = rooms.get(uid(request));
                if (room == null || !bool(room, "live")) {
                    return ApiServer.fail(-1, "当前没有在直播");
                }
                room.put("live", false);
                // The live's chat room closes, which puts its viewers out.
                ChatRoomService.closeRoom(String.valueOf(room.get("chatRoomid")));
                long seconds = (System.currentTimeMillis() - ((Number) room.get("start")).longValue()) / 1000;
                Set<Integer> fans = server.my.fansOf(uid(request));
                fans.removeAll((Set<?>) room.get("start_fans"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("live_time", String.valueOf(seconds));
                data.put("cash_num", number(room, "income") - number(room, "start_income"));
                data.put("gold_num", 0);
                data.put("fans_num", fans.size());
                data.put("view_num", number(room, "view_num"));
                // The anchor's live data (/live/record/get and collect) keeps each live that ended.
                Map<String, Object> record = new LinkedHashMap<>(data);
                record.put("title", room.get("roomname"));
                record.put("time", room.get("start"));
                record.put("minutes", (int) (seconds / 60));
                list(server.my.liveRecords, uid(request)).add(record);
                return ApiServer.ok(data);
            }
        }));
    }

    // ---- link-mic -------------------------------------------------------------------------

    private void linkMicRoutes() {
        server.route("/live/linkmic/check", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return linkMicState(request, false);
            }
        }));
        server.route("/live/linkmic/ask", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return linkMicState(request, true);
            }
        }));
        server.route("/live/linkmic/level", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int roomid = request.getInt("roomid", 0);
                set(linkMicAsks, roomid).remove(uid(request));
                set(linkMicLinked, roomid).remove(uid(request));
                return ApiServer.ok(null);
            }
        }));
        ApiServer.Route reply = new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int viewer = request.getInt("tuid", 0);
                if (!set(linkMicAsks, uid(request)).remove(viewer)) {
                    return ApiServer.fail(-1, "对方已取消连麦申请");
                }
                if (request.path.endsWith("agree")) {
                    set(linkMicLinked, uid(request)).add(viewer);
                    // The viewer joins the anchor's conference with the room's token (start_live's).
                    Map<String, Object> tip = new LinkedHashMap<>();
                    tip.put("roomtoken", "room-" + uid(request));
                    server.push("911", viewer, 225, tip);
                } else {
                    server.push("911", viewer, 224, new LinkedHashMap<String, Object>());
                }
                return ApiServer.ok(null);
            }
        };
        server.route("/live/linkmic/agree", server.authed(reply));
        server.route("/live/linkmic/deny", server.authed(reply));
    }

    /** 1 may ask (or asked now), 4 already asked, 6 already linked, 12 level too low. */
    private Object linkMicState(ApiServer.Request request, boolean ask) {
        int roomid = request.getInt("roomid", 0);
        Map<String, Object> room = rooms.get(roomid);
        if (room == null || !bool(room, "live")) {
            return ApiServer.fail(-1, "主播不在直播");
        }
        if (set(linkMicLinked, roomid).contains(uid(request))) {
            return ApiServer.fail(6, "正在连麦中");
        }
        if (set(linkMicAsks, roomid).contains(uid(request))) {
            return ApiServer.fail(4, "已申请，等待主播同意");
        }
        if (number(server.user(request), "level") < linkMicLevel) {
            Map<String, Object> answer = ApiServer.fail(12, "等级不够");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("need_level", linkMicLevel);
            answer.put("data", data);
            return answer;
        }
        if (ask) {
            set(linkMicAsks, roomid).add(uid(request));
            Map<String, Object> me = server.user(request);
            String birthday = (String) me.get("birthday");
            Map<String, Object> tip = new LinkedHashMap<>();
            tip.put("roomid", String.valueOf(roomid));
            tip.put("uid", String.valueOf(uid(request)));
            tip.put("appface", me.get("appface"));
            tip.put("nickname", me.get("nickname"));
            tip.put("sex", number(me, "sex"));
            tip.put("age", birthday == null || birthday.length() < 4 ? 0 : Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
            server.push("911", roomid, 223, tip);
        }
        return ApiServer.ok(null);
    }

    // ---- PK -------------------------------------------------------------------------------

    private void pkRoutes() {
        server.route("/live/pk/pklist", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int me = uid(request);
                List<Map<String, Object>> recent = new ArrayList<>();
                List<Map<String, Object>> notice = new ArrayList<>();
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> room : liveRooms()) {
                    int anchor = number(room, "roomid");
                    if (anchor == me) {
                        continue;
                    }
                    Map<String, Object> item = pkItem(me, anchor);
                    all.add(item);
                    if (pkRecord(me, anchor)[2] > 0) {
                        recent.add(item);
                    }
                    if (pendingInvite(anchor, me) != null) {
                        notice.add(item);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("recent", recent);
                data.put("notice", notice);
                data.put("all", all);
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/pk/invite", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int me = uid(request);
                int to = request.getInt("tuid", 0);
                int state = number(pkItem(me, to), "state");
                if (state != 1) {
                    return ApiServer.fail(-1, state == 2 ? "已邀请，请等待对方同意" : state == 3 ? "对方正在PK中" : "对方暂不接受PK邀请");
                }
                Map<String, Object> invite = new LinkedHashMap<>();
                invite.put("from", me);
                invite.put("to", to);
                invite.put("time", System.currentTimeMillis());
                pkInvites.add(invite);
                Map<String, Object> inviter = server.user(request);
                Map<String, Object> tip = new LinkedHashMap<>();
                tip.put("uid", String.valueOf(me));
                tip.put("nick", inviter.get("nickname"));
                tip.put("level", number(inviter, "level"));
                tip.put("msg", inviter.get("nickname") + "邀请你PK");
                tip.put("timeout", PK_INVITE_SECONDS);
                server.push("911", to, 32, tip);
                return ApiServer.ok(new LinkedHashMap<>());
            }
        }));
        server.route("/live/pk/accept", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> invite = latestInviteTo(uid(request));
                if (invite == null) {
                    return ApiServer.fail(-1, "邀请已失效");
                }
                pkInvites.remove(invite);
                int from = number(invite, "from");
                final Map<String, Object> pk = new LinkedHashMap<>();
                pk.put("a", from);
                pk.put("b", uid(request));
                pk.put("start", System.currentTimeMillis());
                pk.put("a_score", 0);
                pk.put("b_score", 0);
                pk.put("state", "running");
                pks.add(pk);
                announcePk(pk, from);
                announcePk(pk, uid(request));
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (server) {
                            if ("running".equals(pk.get("state"))) {
                                endPk(pk);
                            }
                        }
                    }
                }, pkSeconds * 1000L);
                return ApiServer.ok(pkStart(pk, uid(request)));
            }
        }));
        server.route("/live/pk/refuse", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> invite = latestInviteTo(uid(request));
                if (invite != null) {
                    pkInvites.remove(invite);
                }
                return ApiServer.ok(null);
            }
        }));
        server.route("/live/pk/asyn", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int roomid = request.getInt("roomid", 0);
                Map<String, Object> pk = runningPk(roomid);
                if (pk == null) {
                    return ApiServer.fail(-1, "PK已结束");
                }
                boolean a = number(pk, "a") == roomid;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", String.valueOf(number(pk, a ? "b" : "a")));
                data.put("pk_time", pkSeconds);
                data.put("left_time", pkLeft(pk));
                data.put("left_time_status", 1);
                data.put("room_score", number(pk, a ? "a_score" : "b_score"));
                data.put("room2_score", number(pk, a ? "b_score" : "a_score"));
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/pk/off", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> pk = runningPk(request.getInt("roomid", uid(request)));
                if (pk == null) {
                    return ApiServer.fail(-1, "PK已结束");
                }
                pk.put("state", "off");
                // The system tells the other anchor that this one broke the PK off (33).
                Map<String, Object> tip = new LinkedHashMap<>();
                tip.put("msg", "对方主播断开了PK");
                server.push("911", number(pk, "a") == uid(request) ? number(pk, "b") : number(pk, "a"), 33, tip);
                return ApiServer.ok(null);
            }
        }));
        server.route("/live/pk/getPkRecord", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int[] record = pkRecord(uid(request), 0);
                return ApiServer.ok(record[0] + "胜" + record[1] + "负");
            }
        }));
    }

    /** The state of anchor "to" in me's PK list: 1 may invite, 2 invited (with seconds left), 3 in a PK, 4 takes no invites. */
    Map<String, Object> pkItem(int me, int to) {
        Map<String, Object> user = server.users.get(to);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uid", String.valueOf(to));
        item.put("nickname", user == null ? "" : user.get("nickname"));
        item.put("img", user == null ? "" : user.get("appface"));
        int[] record = pkRecord(me, to);
        item.put("record", record[0] + "胜" + record[1] + "负");
        Map<String, Object> invite = pendingInvite(me, to);
        Map<String, Object> room = rooms.get(to);
        if (runningPk(to) != null) {
            item.put("state", 3);
        } else if (invite != null) {
            item.put("state", 2);
            item.put("second", PK_INVITE_SECONDS - (int) ((System.currentTimeMillis() - ((Number) invite.get("time")).longValue()) / 1000));
        } else if ("1".equals(server.settings.settingsOf(to).get(620)) || room == null || !bool(room, "live")) {
            item.put("state", 4);
        } else {
            item.put("state", 1);
        }
        return item;
    }

    private Map<String, Object> pendingInvite(int from, int to) {
        for (Map<String, Object> invite : pkInvites) {
            if (number(invite, "from") == from && number(invite, "to") == to && fresh(invite)) {
                return invite;
            }
        }
        return null;
    }

    private Map<String, Object> latestInviteTo(int to) {
        Map<String, Object> latest = null;
        for (Map<String, Object> invite : pkInvites) {
            if (number(invite, "to") == to && fresh(invite)) {
                latest = invite;
            }
        }
        return latest;
    }

    private boolean fresh(Map<String, Object> invite) {
        return System.currentTimeMillis() - ((Number) invite.get("time")).longValue() < PK_INVITE_SECONDS * 1000L;
    }

    Map<String, Object> runningPk(int anchor) {
        for (Map<String, Object> pk : pks) {
            if ("running".equals(pk.get("state")) && pkLeft(pk) > 0 && (number(pk, "a") == anchor || number(pk, "b") == anchor)) {
                return pk;
            }
        }
        return null;
    }

    private int pkLeft(Map<String, Object> pk) {
        return pkSeconds - (int) ((System.currentTimeMillis() - ((Number) pk.get("start")).longValue()) / 1000);
    }

    /** Wins, losses and PKs of me (against "against", or anyone when 0) among the PKs that ended. */
    private int[] pkRecord(int me, int against) {
        int[] record = new int[3];
        for (Map<String, Object> pk : pks) {
            int a = number(pk, "a");
            int b = number(pk, "b");
            if ((a != me && b != me) || (against != 0 && a != against && b != against) || runningPk(me) == pk) {
                continue;
            }
            int mine = number(pk, a == me ? "a_score" : "b_score");
            int theirs = number(pk, a == me ? "b_score" : "a_score");
            record[mine > theirs ? 0 : 1]++;
            record[2]++;
        }
        return record;
    }

    /** The PK as anchor "side" sees it: fuser is that anchor, tuser the other one. */
    private Map<String, Object> pkStart(Map<String, Object> pk, int side) {
        int other = number(pk, "a") == side ? number(pk, "b") : number(pk, "a");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fuser", pkUser(side));
        data.put("tuser", pkUser(other));
        data.put("pk_time", pkSeconds);
        data.put("ready_time", 3);
        data.put("content", "PK开始了，快来为主播助力吧！");
        data.put("roomtoken", "pk-" + pk.get("a") + "-" + pk.get("b"));
        return data;
    }

    private Map<String, Object> pkUser(int anchor) {
        Map<String, Object> user = server.users.get(anchor);
        Map<String, Object> pkUser = new LinkedHashMap<>();
        pkUser.put("uid", String.valueOf(anchor));
        pkUser.put("nick", user.get("nickname"));
        pkUser.put("appface", user.get("appface"));
        pkUser.put("chatRoomId", room(anchor).get("chatRoomid"));
        return pkUser;
    }

    /** Tells the room's chat that its PK starts (chat message type 34), as the server does. */
    private void announcePk(Map<String, Object> pk, int anchor) {
        toRoom(anchor, 0, 34, pkStart(pk, anchor));
    }

    /**
     * The PK's time is over: both rooms' chats get its result (type 38), each room's score first,
     * the winner (none on a draw) and the helper, who gave the winner most during the PK.
     */
    private void endPk(Map<String, Object> pk) {
        pk.put("state", "off");
        int a = number(pk, "a");
        int b = number(pk, "b");
        int winner = number(pk, "a_score") > number(pk, "b_score") ? a : number(pk, "b_score") > number(pk, "a_score") ? b : 0;
        Map<Integer, Integer> given = new HashMap<>();
        int helper = 0;
        for (Map<String, Object> sent : sentGifts) {
            if (number(sent, "tuid") == winner && ((Number) sent.get("time")).longValue() >= ((Number) pk.get("start")).longValue()) {
                int giver = number(sent, "uid");
                given.put(giver, (given.containsKey(giver) ? given.get(giver) : 0) + number(sent, "cost"));
                if (helper == 0 || given.get(giver) > given.get(helper)) {
                    helper = giver;
                }
            }
        }
        Map<String, Object> helperUser = server.users.get(helper);
        for (int anchor : new int[]{a, b}) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("room_score", number(pk, anchor == a ? "a_score" : "b_score"));
            result.put("room2_score", number(pk, anchor == a ? "b_score" : "a_score"));
            result.put("winner", winner == 0 ? "" : String.valueOf(winner));
            result.put("helper", helper == 0 ? "" : String.valueOf(helper));
            result.put("nickname", helperUser == null ? "" : helperUser.get("nickname"));
            result.put("appface", helperUser == null ? "" : helperUser.get("appface"));
            result.put("punish_time", PK_PUNISH_SECONDS);
            result.put("toast_time", 5);
            result.put("content", winner == 0 ? "本场PK打成平局" : server.users.get(winner).get("nickname") + "赢得了本场PK");
            toRoom(anchor, 0, 38, result);
        }
    }

    /** A viewer who follows the anchor from the room: the room's chat says so (type 8, from the viewer). */
    void followed(int anchor, Map<String, Object> viewer) {
        Map<String, Object> extension = sender(viewer);
        extension.put("uid", viewer.get("uid"));
        extension.put("type", 8);
        toRoom(anchor, (Integer) viewer.get("uid"), "", null, extension);
    }

    /** The server's command to the anchor's room chat: a text message with the extension {type, data as JSON}. */
    private void toRoom(int anchor, int from, int type, Object data) {
        Map<String, Object> extension = new HashMap<>();
        extension.put("type", type);
        extension.put("data", new Gson().toJson(data));
        toRoom(anchor, from, "", null, extension);
    }

    /**
     * A message with this extension to the members of the anchor's room chat, from the account from: a text
     * message, or a custom one with an attachment.
     */
    private void toRoom(int anchor, int from, String text, MsgAttachment attachment, Map<String, Object> extension) {
        Map<String, Object> room = rooms.get(anchor);
        if (room != null) {
            ChatRoomService.deliverMessageFromOtherMember(String.valueOf(room.get("chatRoomid")), String.valueOf(from), text, attachment, extension);
        }
    }

    // ---- ranks ----------------------------------------------------------------------------

    private void rankRoutes() {
        server.route("/live/rank/room_rank", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int roomid = request.getInt("roomid", 0);
                List<Map<String, Object>> rank = new ArrayList<>();
                List<Map.Entry<Integer, Integer>> entries = new ArrayList<>();
                Map<Integer, Integer> given = contributions.get(roomid);
                if (given != null) {
                    entries.addAll(given.entrySet());
                }
                java.util.Collections.sort(entries, new java.util.Comparator<Map.Entry<Integer, Integer>>() {
                    @Override
                    public int compare(Map.Entry<Integer, Integer> x, Map.Entry<Integer, Integer> y) {
                        return y.getValue() - x.getValue();
                    }
                });
                for (Map.Entry<Integer, Integer> entry : entries) {
                    Map<String, Object> user = server.users.get(entry.getKey());
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", entry.getKey());
                    row.put("nickname", user.get("nickname"));
                    row.put("appface", user.get("appface"));
                    row.put("socre", entry.getValue());
                    row.put("rank", rank.size() + 1);
                    rank.add(row);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("weekList", rank);
                data.put("monthList", rank);
                data.put("historyList", rank);
                return ApiServer.ok(data);
            }
        });
    }

    // ---- state helpers --------------------------------------------------------------------

    /** The anchor's room, made on first use: chat room "live_<uid>", its pull and push addresses. */
    public Map<String, Object> room(int anchor) {
        Map<String, Object> room = rooms.get(anchor);
        if (room == null) {
            Map<String, Object> user = server.users.get(anchor);
            room = new LinkedHashMap<>();
            room.put("roomid", anchor);
            room.put("chatRoomid", "live_" + anchor);
            room.put("roomname", user == null ? "" : user.get("nickname") + "的直播间");
            room.put("roombg", user == null ? "" : user.get("appface"));
            room.put("bg_statue", 0);
            room.put("region", user == null ? null : user.get("city"));
            room.put("pull_stream", server.url() + "/stream/" + anchor + ".flv");
            room.put("rtmp", "rtmp://127.0.0.1/live/" + anchor);
            room.put("live", false);
            rooms.put(anchor, room);
        }
        return room;
    }

    private List<Map<String, Object>> liveRooms() {
        List<Map<String, Object>> live = new ArrayList<>();
        for (Map<String, Object> room : rooms.values()) {
            if (bool(room, "live")) {
                live.add(room);
            }
        }
        return live;
    }

    private Map<String, Object> hallItem(Map<String, Object> room) {
        Map<String, Object> anchor = server.users.get(number(room, "roomid"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("roomid", room.get("roomid"));
        item.put("chatRoomid", room.get("chatRoomid"));
        item.put("roomname", room.get("roomname"));
        item.put("roombg", room.get("roombg"));
        item.put("region", room.get("region"));
        item.put("pull_stream", room.get("pull_stream"));
        item.put("view_num", number(room, "view_num"));
        item.put("nickname", anchor.get("nickname"));
        item.put("appface", anchor.get("appface"));
        return item;
    }

    /** The fields the room shows of a sender. */
    private static Map<String, Object> sender(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", user.get("nickname"));
        data.put("appface", user.get("appface"));
        data.put("sex", number(user, "sex"));
        data.put("level", number(user, "level"));
        return data;
    }

    /** Whether the operator approved this account as an anchor (any state but none): 1 or 0. */
    int isMaster(int uid) {
        Integer state = anchorStates.get(uid);
        return state == null || state == 0 ? 0 : 1;
    }

    /** Whether this anchor's room is live now: 1 or 0. */
    int isLive(int anchor) {
        Map<String, Object> room = rooms.get(anchor);
        return room != null && bool(room, "live") ? 1 : 0;
    }

    private boolean follows(int uid, int anchor) {
        Set<Integer> followed = server.msg.follows.get(uid);
        return followed != null && followed.contains(anchor);
    }

    private int contribution(int roomid, int uid) {
        Map<Integer, Integer> given = contributions.get(roomid);
        return given == null || !given.containsKey(uid) ? 0 : given.get(uid);
    }

    private static int uid(ApiServer.Request request) {
        return request.getInt("uid", 0);
    }

    private static int number(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static boolean bool(Map<String, Object> map, String key) {
        return Boolean.TRUE.equals(map.get(key));
    }

    private static Set<Integer> set(Map<Integer, Set<Integer>> map, int key) {
        Set<Integer> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    private static List<Map<String, Object>> list(Map<Integer, List<Map<String, Object>>> map, int key) {
        List<Map<String, Object>> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }
}
