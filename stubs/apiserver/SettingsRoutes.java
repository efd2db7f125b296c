// Stands in for the settings and payment part of the app's API server: push switches, greetings, the black list,
// verification status, the wallet, recharge prices, packages and orders, recharge and gift records.
package apiserver;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * A recharge order is created unpaid and stays so. It turns paid only through /pay/isverify with the Alipay
 * stand-in's success result for that order, or through /pay/wxnotify, WeChat's notice that it was paid; each
 * stand-in gives these only after a test's own call. The order's energy then goes to the wallet, with a wallet
 * record of the recharge. Wallets are the account fields coin (energy), bean and gold.
 */
public class SettingsRoutes {
    private static final int PAGE_SIZE = 20;

    /** Push switches by uid: type to status ("0" on, "1" off). */
    public final Map<Integer, Map<Integer, String>> pushSettings = new HashMap<>();
    /** Greetings (auto replies) by uid: id, type 1 text / 2 voice, msg, duration, state 0 in review / 1 passed. */
    public final Map<Integer, List<Map<String, Object>>> greetings = new HashMap<>();
    /** Black lists by uid: the blocked uids in the order they were blocked. */
    public final Map<Integer, List<Integer>> blacklists = new HashMap<>();
    /** Recharge prices: price (yuan), rebate (percent), tips. */
    public final List<Map<String, Object>> prices = new ArrayList<>();
    /** Gift packages on sale: id, title, subtitle, bgcolor, countdown (seconds), paycoin (yuan), coin, detail. */
    public final List<Map<String, Object>> packages = new ArrayList<>();
    /** Recharge orders: id, uid, channel, total_fee, coin, pbid, sign, paid, timeline. */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /** Gifts sent between accounts: from, to, giftname, num, bean, timeline. */
    public final List<Map<String, Object>> gifts = new ArrayList<>();
    /** Energy per yuan. */
    public int rate = 10;
    /** The price that gets the first-pay rebate of 50 percent while an account has paid nothing yet. */
    public int firstPay = 6;

    private final ApiServer server;
    private int nextId = 1;

    public SettingsRoutes(final ApiServer server) {
        this.server = server;
        for (int price : new int[]{6, 30, 98, 298}) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("price", price);
            entry.put("rebate", 0);
            entry.put("tips", "");
            prices.add(entry);
        }
        server.route("/pushsetting/set", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                int type = request.getInt("type", 0);
                String status = request.get("status");
                if (type <= 0 || status == null) {
                    return ApiServer.fail(-1, "参数错误");
                }
                boolean on = !"1".equals(status);
                if (on && (type == 15 || type == 16) && intField(user, "noble") <= 0) {
                    return ApiServer.fail(23, "开通贵族后才能使用该特权");
                }
                if (on && type == 22 && intField(user, "member") <= 0) {
                    return ApiServer.fail(10, "该功能仅限会员使用，开通会员，轻松尊享各种特权！");
                }
                settingsOf(uid(user)).put(type, status);
                return ApiServer.ok(null);
            }
        }));
        server.route("/u/member/ckPushset", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                if (intField(server.user(request), "member") <= 0) {
                    return ApiServer.fail(0, "该功能仅限会员使用，开通会员，轻松尊享各种特权！");
                }
                Map<String, Object> answer = ApiServer.ok(null);
                answer.put("msg", "开启隐身后，别人将看不到你的访问记录");
                return answer;
            }
        }));
        server.route("/pushsetting/strange_tips", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("costlevel", intField(server.user(request), "wealthLevel"));
                return ApiServer.ok(data);
            }
        }));
        server.route("/social/autoreply/get", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(greetingsOf(uid(server.user(request))));
            }
        }));
        server.route("/social/autoreply/add", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int type = request.getInt("type", 1);
                Map<String, Object> greeting = new LinkedHashMap<>();
                greeting.put("id", String.valueOf(nextId++));
                greeting.put("type", type);
                if (type == 2) {
                    byte[] audio = request.files.get("msg");
                    if (audio == null || audio.length == 0) {
                        return ApiServer.fail(-2, "录音失败");
                    }
                    String key = UUID.randomUUID() + ".wav";
                    server.uploads.put(key, audio);
                    greeting.put("msg", server.url() + "/" + key);
                    greeting.put("duration", request.getInt("duration", 0));
                } else {
                    String msg = request.get("msg");
                    if (msg == null || msg.trim().isEmpty()) {
                        return ApiServer.fail(-1, "请输入内容");
                    }
                    greeting.put("msg", msg);
                    greeting.put("duration", 0);
                }
                greeting.put("state", 0);
                greeting.put("category", 0);
                greetingsOf(uid(server.user(request))).add(greeting);
                return ApiServer.ok(null);
            }
        }));
        server.route("/social/autoreply/del", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> list = greetingsOf(uid(server.user(request)));
                for (Map<String, Object> greeting : list) {
                    if (greeting.get("id").equals(request.get("id"))) {
                        list.remove(greeting);
                        return ApiServer.ok(null);
                    }
                }
                return ApiServer.fail(-1, "招呼不存在");
            }
        }));
        server.route("/user/list_black", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int blocked : blacklistOf(uid(server.user(request)))) {
                    Map<String, Object> other = server.users.get(blocked);
                    Map<String, Object> friend = new LinkedHashMap<>();
                    friend.put("uid", String.valueOf(blocked));
                    friend.put("nickname", other == null ? "" : other.get("nickname"));
                    friend.put("appface", other == null ? "" : other.get("appface"));
                    list.add(friend);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("blacklist", list);
                return ApiServer.ok(data);
            }
        }));
        server.route("/user/remove_black", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                if (!blacklistOf(uid(server.user(request))).remove(Integer.valueOf(request.getInt("touid", 0)))) {
                    return ApiServer.fail(-1, "该用户不在黑名单中");
                }
                return ApiServer.ok(null);
            }
        }));
        server.route("/v1-1/user/verify", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userverify", intField(user, "userverify"));
                data.put("realpersonverify", server.infra.realPerson(user));
                data.put("realpersoncomplete", InfraRoutes.realPersonComplete(user));
                return ApiServer.ok(data);
            }
        }));
        server.route("/invite/regByInvitePhone", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                List<Map<String, Object>> found = server.usersWhere("phone", request.get("phone"));
                if (found.isEmpty() || found.get(0) == user) {
                    return ApiServer.fail(-1, "邀请人不存在");
                }
                if (user.get("inviter") != null) {
                    return ApiServer.fail(-2, "已填写过邀请人");
                }
                user.put("inviter", found.get(0).get("uid"));
                Map<String, Object> answer = ApiServer.ok(null);
                answer.put("msg", "填写成功");
                return answer;
            }
        }));
        server.route("/customservice/cfg", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("url", server.url() + "/h5/customservice");
                return ApiServer.ok(data);
            }
        }));
        server.route("/user/wallet", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                Map<String, Object> data = new LinkedHashMap<>();
                for (String key : new String[]{"coin", "bean", "gold"}) {
                    data.put(key, intField(user, key));
                }
                return ApiServer.ok(data);
            }
        }));
        server.route("/wallet/exchange", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                int bean = request.getInt("bean", 0);
                if (bean <= 0) {
                    return ApiServer.fail(-1, "请输入正确的甜豆数量");
                }
                if (bean > intField(user, "bean")) {
                    return ApiServer.fail(-2, "甜豆不足");
                }
                user.put("bean", intField(user, "bean") - bean);
                user.put("coin", intField(user, "coin") + bean);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("_mycoin", user.get("coin"));
                data.put("_mybean", user.get("bean"));
                return ApiServer.ok(data);
            }
        }));
        server.route("/pay/pay_cfg", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("rate", rate);
                data.put("price_list", prices);
                data.put("first_pay", hasPaid(uid(server.user(request))) ? 0 : firstPay);
                return ApiServer.ok(data);
            }
        }));
        ApiServer.Route packageList = new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int uid = uid(server.user(request));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> pkg : packages) {
                    if (!boughtPackage(uid, (Integer) pkg.get("id"))) {
                        list.add(pkg);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return ApiServer.ok(data);
            }
        };
        server.route("/u/pb/getlist", server.authed(packageList));
        server.route("/u/pb/getalert", server.authed(packageList));
        server.route("/pay/alipay_trade", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> order = newOrder(request, "支付宝");
                if (order.get("id") == null) {
                    return order;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("sign_data", "out_trade_no=" + order.get("id") + "&total_amount=" + order.get("total_fee"));
                // Alipay's sign_type RSA2 stands for an SHA256withRSA signature over the order
                // string, but here sign is the random UUID kept on the order, and nothing in this
                // stub checks it against sign_data. /pay/isverify only compares it with the sign
                // stored on an order of the same uid.
                data.put("sign", order.get("sign"));
                data.put("sign_type", "RSA2");
                return ApiServer.ok(data);
            }
        }));
        server.route("/pay/newWxPay", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> order = newOrder(request, "微信");
                if (order.get("id") == null) {
                    return order;
                }
                WXAPIFactory.placeOrder((String) order.get("id"), server.url() + "/pay/wxnotify");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("return_msg", "OK");
                data.put("appid", "wx_app_id");
                data.put("mch_id", "stand-in");
                data.put("prepay_id", order.get("id"));
                data.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("sign", order.get("sign"));
                return ApiServer.ok(data);
            }
        }));
        server.route("/pay/huaweipay_trade", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> order = newOrder(request, "华为");
                return order.get("id") == null ? order : ApiServer.ok(new LinkedHashMap<String, Object>());
            }
        }));
        server.route("/pay/isverify", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int uid = uid(server.user(request));
                String content = request.get("content");
                for (Map<String, Object> order : orders) {
                    if ((Integer) order.get("uid") == uid && order.get("sign").equals(request.get("sign"))) {
                        if (content == null || !content.contains("\"code\":\"10000\"")
                                || !content.contains("\"out_trade_no\":\"" + order.get("id") + "\"")) {
                            return ApiServer.fail(-3, "订单未支付");
                        }
                        credit(order);
                        return ApiServer.ok(null);
                    }
                }
                return ApiServer.fail(-1, "订单不存在");
            }
        }));
        server.route("/pay/wxnotify", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                for (Map<String, Object> order : orders) {
                    // WeChat's payment notice carries its own signature over the notice's fields,
                    // which is checked with the merchant key. This stub instead matches the
                    // order's stored UUID sign together with out_trade_no, and it takes the call
                    // without login.
                    if (order.get("id").equals(request.get("out_trade_no")) && order.get("sign").equals(request.get("sign"))) {
                        if (!"SUCCESS".equals(request.get("result_code"))) {
                            return ApiServer.fail(-3, "订单未支付");
                        }
                        credit(order);
                        return ApiServer.ok(null);
                    }
                }
                return ApiServer.fail(-1, "订单不存在");
            }
        });
        server.route("/account/paydata_list", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int uid = uid(server.user(request));
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Map<String, Object> order = orders.get(i);
                    if ((Integer) order.get("uid") == uid && (Boolean) order.get("paid")) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("timeline", order.get("timeline"));
                        row.put("paymethod", order.get("channel"));
                        row.put("coin", order.get("coin"));
                        list.add(row);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", page(list, request));
                return ApiServer.ok(data);
            }
        }));
        server.route("/account/charge_gift", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int uid = uid(server.user(request));
                boolean received = request.getInt("type", 1) == 1;
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = gifts.size() - 1; i >= 0; i--) {
                    Map<String, Object> gift = gifts.get(i);
                    if ((Integer) gift.get(received ? "to" : "from") == uid) {
                        Map<String, Object> other = server.users.get(gift.get(received ? "from" : "to"));
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("nickname", other == null ? "" : other.get("nickname"));
                        row.put("giftname", gift.get("giftname"));
                        row.put("num", gift.get("num"));
                        row.put("timeline", gift.get("timeline"));
                        list.add(row);
                    }
                }
                return ApiServer.ok(page(list, request));
            }
        }));
        server.route("/account/convert_list", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int uid = uid(server.user(request));
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = gifts.size() - 1; i >= 0; i--) {
                    Map<String, Object> gift = gifts.get(i);
                    if ((Integer) gift.get("to") == uid) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("timeline", gift.get("timeline"));
                        row.put("giftname", gift.get("giftname") + " x" + gift.get("num"));
                        row.put("bean", gift.get("bean"));
                        list.add(row);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", page(list, request));
                return ApiServer.ok(data);
            }
        }));
    }

    /** Records a gift one account sent another; the receiver's beans grow by its bean value. */
    public synchronized void recordGift(int from, int to, String giftname, int num, int bean) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("from", from);
        gift.put("to", to);
        gift.put("giftname", giftname);
        gift.put("num", num);
        gift.put("bean", bean);
        gift.put("timeline", now());
        gifts.add(gift);
        Map<String, Object> receiver = server.users.get(to);
        if (receiver != null) {
            receiver.put("bean", intField(receiver, "bean") + bean);
        }
    }

    /** Puts touid on uid's black list. */
    public synchronized void block(int uid, int touid) {
        if (!blacklistOf(uid).contains(touid)) {
            blacklistOf(uid).add(touid);
        }
    }

    /** Marks an order paid, once: its energy goes to the wallet, with a wallet record of the recharge. */
    private void credit(Map<String, Object> order) {
        if (!(Boolean) order.get("paid")) {
            order.put("paid", true);
            Map<String, Object> user = server.users.get(order.get("uid"));
            user.put("coin", intField(user, "coin") + (Integer) order.get("coin"));
            server.my.addWalletRecord(uid(user), order.get("channel") + "充值", (Integer) order.get("coin"), 1);
        }
    }

    /** An unpaid order for a listed price or a package on sale, or the refusal to answer. */
    private Map<String, Object> newOrder(ApiServer.Request request, String channel) {
        int uid = uid(server.user(request));
        int fee = request.getInt("total_fee", 0);
        int pbid = request.getInt("pbid", 0);
        int coin = -1;
        if (pbid > 0) {
            for (Map<String, Object> pkg : packages) {
                if (pkg.get("id").equals(pbid) && pkg.get("paycoin").equals(fee) && !boughtPackage(uid, pbid)) {
                    coin = (Integer) pkg.get("coin");
                }
            }
        } else {
            for (Map<String, Object> price : prices) {
                if (price.get("price").equals(fee)) {
                    int rebate = fee == firstPay && !hasPaid(uid) ? 50 : (Integer) price.get("rebate");
                    coin = fee * rate + fee * rate * rebate / 100;
                }
            }
        }
        if (coin < 0) {
            return ApiServer.fail(-2, "充值金额错误");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "T" + (nextId++));
        order.put("uid", uid);
        order.put("channel", channel);
        order.put("total_fee", fee);
        order.put("coin", coin);
        order.put("pbid", pbid);
        order.put("sign", UUID.randomUUID().toString());
        order.put("paid", false);
        order.put("timeline", now());
        orders.add(order);
        return order;
    }

    private boolean hasPaid(int uid) {
        for (Map<String, Object> order : orders) {
            if ((Integer) order.get("uid") == uid && (Boolean) order.get("paid")) {
                return true;
            }
        }
        return false;
    }

    private boolean boughtPackage(int uid, int pbid) {
        for (Map<String, Object> order : orders) {
            if ((Integer) order.get("uid") == uid && (Boolean) order.get("paid") && order.get("pbid").equals(pbid)) {
                return true;
            }
        }
        return false;
    }

    Map<Integer, String> settingsOf(int uid) {
        if (!pushSettings.containsKey(uid)) {
            pushSettings.put(uid, new HashMap<Integer, String>());
        }
        return pushSettings.get(uid);
    }

    private List<Map<String, Object>> greetingsOf(int uid) {
        if (!greetings.containsKey(uid)) {
            greetings.put(uid, new ArrayList<Map<String, Object>>());
        }
        return greetings.get(uid);
    }

    private List<Integer> blacklistOf(int uid) {
        if (!blacklists.containsKey(uid)) {
            blacklists.put(uid, new ArrayList<Integer>());
        }
        return blacklists.get(uid);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, ApiServer.Request request) {
        int from = (Math.max(request.getInt("page", 1), 1) - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<Map<String, Object>>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static int uid(Map<String, Object> user) {
        return (Integer) user.get("uid");
    }

    private static int intField(Map<String, Object> user, String key) {
        Object value = user.get(key);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
