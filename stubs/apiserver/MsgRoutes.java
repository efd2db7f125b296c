// Stands in for the messages part of the app's API server: friends, chat billing, chat rooms, gifts (the gift
// message in both chats), follows, cards, and the accounts' nicknames on the IM server.
package apiserver;

import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Accounts keep "coin", "bean" and "gold" in their records (0 when unset). A boy pays
 * messagePrice coins for each message he sends and the girl he writes to earns as many beans;
 * sending a gift costs its price and raises the two accounts' intimacy level by one.
 */
public class MsgRoutes {
    /** Matched friends of each account (both sides are listed). */
    public final Map<Integer, Set<Integer>> friends = new HashMap<>();
    /** The accounts each account follows. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** Intimacy level of each pair of accounts, by pairKey. */
    public final Map<String, Integer> intimacy = new HashMap<>();
    /** The IM gifts on sale: giftid, name, giftUrl, coin. */
    public final List<Map<String, Object>> gifts = new ArrayList<>();
    /** The event banners running in the chats: position (1 event, 2 PK), icon, title, tips, link; no request writes them. */
    public final List<Map<String, Object>> events = new ArrayList<>();
    /** Gifts sent: uid, touid, giftId, giftNum. */
    public final List<Map<String, Object>> sentGifts = new ArrayList<>();
    /** Messages billed: uid, touid, cat, uuid. */
    public final List<Map<String, Object>> spends = new ArrayList<>();
    /** The stranger uids an account's greeting list was last asked for, newest first. */
    public final Map<Integer, List<String>> greetUids = new HashMap<>();
    public int messagePrice = 10;
    private static final int GREET_PAGE = 20;

    public MsgRoutes(final ApiServer server) {
        gift("50014", "玫瑰", 10);
        gift("50015", "巧克力", 50);
        gift("50016", "钻戒", 520);
        MsgService.addNicknames(new MsgService.Nicknames() {
            @Override
            public String of(String account) {
                Map<String, Object> user = server.users.get(parse(account));
                return user == null ? null : (String) user.get("nickname");
            }
        });
        server.route("/social/friend/friendlist/v2", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                List<Integer> list = new ArrayList<>(set(friends, uid(request)));
                data.put("md5", String.valueOf(list.hashCode()));
                data.put("list", list);
                data.put("nopush", new int[0]);
                data.put("up", new int[0]);
                data.put("remarkname", new ArrayList<>());
                return ApiServer.ok(data);
            }
        }));
        server.route("/v1-1/match/my_list_v2", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(matches(server, uid(request)));
            }
        }));
        server.route("/v1-1/match/my_list", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(Collections.singletonMap("list", matches(server, uid(request))));
            }
        }));
        server.route("/social/im/chat_room", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("coin", number(me, "coin"));
                data.put("bean", number(me, "bean"));
                data.put("gold", number(me, "gold"));
                data.put("sweetLevel", level(uid(request), request.getInt("tuid", 0)));
                data.put("privateMsg", 1);
                data.put("hideTopIcon", 0);
                return ApiServer.ok(data);
            }
        }));
        server.route("/social/im/event", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("event", events);
                return ApiServer.ok(data);
            }
        }));
        server.route("/v1-1/im/check", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                if (payer(me) && number(me, "coin") < messagePrice) {
                    return ApiServer.fail(-5, "余额不足，请先充值");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("_mycoin", number(me, "coin"));
                data.put("price", payer(me) ? messagePrice : 0);
                return ApiServer.ok(data);
            }
        }));
        server.route("/v1-1/im/chat_spend", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                Map<String, Object> to = server.users.get(request.getInt("touid", 0));
                if (payer(me) && number(me, "coin") < messagePrice) {
                    return ApiServer.fail(-5, "余额不足，请先充值");
                }
                if (payer(me)) {
                    me.put("coin", number(me, "coin") - messagePrice);
                    if (to != null) {
                        to.put("bean", number(to, "bean") + messagePrice);
                        // The system's balance tip tells her app what she now holds.
                        Map<String, Object> tip = balance(to);
                        tip.put("_mysex", number(to, "sex"));
                        server.push("911", request.getInt("touid", 0), 201, tip);
                    }
                }
                Map<String, Object> spend = new LinkedHashMap<>();
                spend.put("uid", uid(request));
                spend.put("touid", request.getInt("touid", 0));
                spend.put("cat", request.get("cat"));
                spend.put("uuid", request.get("uuid"));
                spends.add(spend);
                if (request.get("dynamic_id") != null) {
                    server.moments.comment(request.get("dynamic_id"), me, request.get("msg"));
                }
                return ApiServer.ok(balance(me));
            }
        }));
        server.route("/social/friend/level", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                int level = level(uid(request), request.getInt("tuid", 0));
                data.put("level", level);
                data.put("nextlevel", level + 1);
                return ApiServer.ok(data);
            }
        }));
        server.route("/social/gift/giftlist", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                for (Map<String, Object> gift : gifts) {
                    withImage(server, gift);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("im_giftlist", gifts);
                data.put("off_giftlist", new ArrayList<>());
                return ApiServer.ok(data);
            }
        }));
        server.route("/social/gift/send", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                Map<String, Object> gift = null;
                for (Map<String, Object> g : gifts) {
                    if (g.get("giftid").equals(request.get("giftId"))) {
                        gift = g;
                    }
                }
                if (gift == null) {
                    return ApiServer.fail(-1, "没有这个礼物");
                }
                int num = Math.max(1, request.getInt("giftNum", 1));
                int cost = (Integer) gift.get("coin") * num;
                if (number(me, "coin") < cost) {
                    return ApiServer.fail(-5, "余额不足，请先充值");
                }
                me.put("coin", number(me, "coin") - cost);
                int touid = request.getInt("touid", 0);
                String key = pairKey(uid(request), touid);
                intimacy.put(key, level(uid(request), touid) + 1);
                Map<String, Object> sent = new LinkedHashMap<>();
                sent.put("uid", uid(request));
                sent.put("touid", touid);
                sent.put("giftId", request.get("giftId"));
                sent.put("giftNum", num);
                sentGifts.add(sent);
                server.my.addGift(uid(request), touid, cost);
                // The gift message reaches both chats: the sender's app writes none itself.
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("giftID", gift.get("giftid"));
                message.put("giftName", gift.get("name"));
                message.put("giftNum", num);
                message.put("pic", withImage(server, gift).get("giftUrl"));
                server.push(String.valueOf(uid(request)), touid, 2, message, "[礼物消息]");
                Map<String, Object> price = new LinkedHashMap<>();
                price.put("coin", -cost);
                price.put("bean", 0);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("_mycoin", number(me, "coin"));
                data.put("sweetLevel", intimacy.get(key));
                data.put("_price", price);
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/fans/follow", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                set(follows, uid(request)).add(request.getInt("follow_uid", 0));
                if (request.get("roomid") != null) {
                    server.live.followed(request.getInt("roomid", 0), server.user(request));
                }
                return ApiServer.ok(null);
            }
        }));
        server.route("/live/fans/cancel_follow", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                set(follows, uid(request)).remove(request.getInt("follow_uid", 0));
                return ApiServer.ok(null);
            }
        }));
        server.route("/live/fans/friend_list", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(contacts(server, uid(request), set(friends, uid(request)), false));
            }
        }));
        server.route("/live/fans/follow_list", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(contacts(server, uid(request), set(follows, uid(request)), false));
            }
        }));
        server.route("/live/fans/fans_list", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Set<Integer> fans = new LinkedHashSet<>();
                for (Map.Entry<Integer, Set<Integer>> entry : follows.entrySet()) {
                    if (entry.getValue().contains(uid(request))) {
                        fans.add(entry.getKey());
                    }
                }
                return ApiServer.ok(contacts(server, uid(request), fans, true));
            }
        }));
        server.route("/social/match/replygirls", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int page = request.getInt("page", 1);
                if (page == 1) {
                    List<String> uids = new ArrayList<>();
                    for (String uid : String.valueOf(request.get("uids")).split(",")) {
                        uids.add(uid.trim());
                    }
                    greetUids.put(uid(request), uids);
                }
                List<String> uids = greetUids.containsKey(uid(request)) ? greetUids.get(uid(request)) : new ArrayList<String>();
                List<Map<String, Object>> cards = new ArrayList<>();
                for (int i = (page - 1) * GREET_PAGE; i < Math.min(uids.size(), page * GREET_PAGE); i++) {
                    Map<String, Object> user = server.users.get(parse(uids.get(i)));
                    if (user == null) {
                        continue;
                    }
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("uid", String.valueOf(user.get("uid")));
                    card.put("nickname", user.get("nickname"));
                    card.put("appface", user.get("appface"));
                    card.put("age", number(user, "age"));
                    cards.add(card);
                }
                return ApiServer.ok(cards);
            }
        }));
        server.route("/v1-1/user/card", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.users.get(request.getInt("touid", 0));
                if (user == null) {
                    return ApiServer.fail(-1, "用户不存在");
                }
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("nickname", user.get("nickname"));
                card.put("appface", user.get("appface"));
                card.put("sex", user.get("sex"));
                card.put("level", number(user, "level"));
                return ApiServer.ok(card);
            }
        }));
    }

    /** The account's friends, as the strip and the 我的缘分 page draw them. */
    private List<Map<String, Object>> matches(ApiServer server, int me) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int uid : set(friends, me)) {
            Map<String, Object> user = server.users.get(uid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", String.valueOf(uid));
            item.put("nickname", user.get("nickname"));
            item.put("appface_webp", user.get("appface"));
            item.put("intro", user.get("intro"));
            item.put("isLive", server.live.isLive(uid));
            items.add(item);
        }
        return items;
    }

    private void gift(String id, String name, int coin) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("giftid", id);
        gift.put("name", name);
        gift.put("coin", coin);
        gifts.add(gift);
    }

    /** A gift without its own image has the one the app looks for an IM gift at (ApiServer serves it). */
    private static Map<String, Object> withImage(ApiServer server, Map<String, Object> gift) {
        if (gift.get("giftUrl") == null) {
            gift.put("giftUrl", server.url() + "/images/imgift/webp/" + gift.get("giftid") + ".webp");
        }
        return gift;
    }

    /** Makes two accounts matched friends. */
    public void befriend(int a, int b) {
        set(friends, a).add(b);
        set(friends, b).add(a);
    }

    public static String pairKey(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    private int level(int a, int b) {
        Integer level = intimacy.get(pairKey(a, b));
        return level == null ? 0 : level;
    }

    /** Rows of the follow lists; a fan row says 2 when the caller follows back, else 0. */
    private List<Map<String, Object>> contacts(ApiServer server, int me, Set<Integer> uids, boolean fansRows) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int uid : uids) {
            Map<String, Object> user = server.users.get(uid);
            if (user == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", String.valueOf(uid));
            row.put("nickname", user.get("nickname"));
            row.put("appface", user.get("appface"));
            row.put("sex", user.get("sex"));
            if (fansRows) {
                row.put("follow", set(follows, me).contains(uid) ? 2 : 0);
            } else {
                row.put("isfans", set(follows, uid).contains(me) ? 1 : 0);
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> balance(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_mycoin", number(user, "coin"));
        data.put("_mybean", number(user, "bean"));
        data.put("_mygold", number(user, "gold"));
        return data;
    }

    /** Boys pay for messages. */
    private static boolean payer(Map<String, Object> user) {
        return number(user, "sex") == 1;
    }

    private static int number(Map<String, Object> user, String key) {
        Object value = user.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static int uid(ApiServer.Request request) {
        return request.getInt("uid", 0);
    }

    private static int parse(String uid) {
        try {
            return Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Set<Integer> set(Map<Integer, Set<Integer>> map, int uid) {
        Set<Integer> set = map.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(uid, set);
        }
        return set;
    }
}
