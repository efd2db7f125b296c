// Stands in for the 1:1 call part of the app's API server: asking for a call (the callee gets tip 234),
// accepting or refusing it (the other side is told, 203), per-minute billing against the payer's energy, the cost
// at hang-up, the call record (222) in both chats once it ends, the video check, call reports, the peer card the
// call page shows (follow read from MsgRoutes' follows).
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A call is a record under its rt_id: caller, callee, payer, type (3 audio, 4 video), state (ringing, connected,
 * denied, ended), the price a minute and what has been billed. The payer is the caller, but in a call placed
 * from a mission (chat_from yueliao) the man of the pair; he pays from the account field coin (energy), and
 * each billed minute also adds the price to the other side's bean.
 */
public class CallsRoutes {
    public static final int AUDIO_PRICE = 20;
    public static final int VIDEO_PRICE = 40;

    /** Calls by rt_id. */
    public final Map<String, Map<String, Object>> calls = new LinkedHashMap<>();
    /** Report reasons that /user/rt_report_cfg lists: rid and name. */
    public final List<Map<String, Object>> reportReasons = new ArrayList<>();
    /** Reports sent: reporter uid, touid, rid and the snapshot (null without one). */
    public final List<Map<String, Object>> reports = new ArrayList<>();

    private final ApiServer server;

    public CallsRoutes(final ApiServer server) {
        this.server = server;
        reason(1, "色情低俗");
        reason(2, "辱骂骚扰");
        reason(3, "广告诈骗");
        reason(4, "政治敏感");
        server.route("/social/im/askforrealtime", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> caller = server.user(request);
                Map<String, Object> callee = server.users.get(request.getInt("touid", 0));
                if (callee == null) {
                    return ApiServer.fail(-1, "用户不存在");
                }
                int type = request.getInt("type", 3);
                int price = type == 4 ? VIDEO_PRICE : AUDIO_PRICE;
                Map<String, Object> payer = "yueliao".equals(request.get("chat_from")) && intField(callee, "sex") == 1 ? callee : caller;
                if (coin(payer) < price) {
                    return payer == caller ? ApiServer.fail(-5, "能量不足，请充值") : ApiServer.fail(-1, "对方能量不足");
                }
                Map<String, Object> call = new LinkedHashMap<>();
                call.put("rt_id", UUID.randomUUID().toString().replace("-", ""));
                call.put("caller", caller.get("uid"));
                call.put("callee", callee.get("uid"));
                call.put("payer", payer.get("uid"));
                call.put("type", type);
                call.put("state", "ringing");
                call.put("price", price);
                call.put("minutes", 0);
                calls.put((String) call.get("rt_id"), call);
                // The callee's app opens its incoming call screen on the tip 234.
                Map<String, Object> tip = new LinkedHashMap<>();
                tip.put("type", type == 4 ? 2 : 1);
                tip.put("uid", String.valueOf(caller.get("uid")));
                tip.put("rt_id", call.get("rt_id"));
                tip.put("from_type", request.get("chat_from") == null ? "" : request.get("chat_from"));
                tip.put("tappface", caller.get("appface"));
                server.push("911", (Integer) callee.get("uid"), 234, tip);
                return ApiServer.ok(check(call, caller));
            }
        }));
        server.route("/social/im/check_realtime", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> call = calls.get(request.get("rt_id"));
                if (call == null || !"ringing".equals(call.get("state"))) {
                    return ApiServer.fail(-10008, "对方已挂断");
                }
                return ApiServer.ok(check(call, server.user(request)));
            }
        }));
        server.route("/social/im/accept_realtime", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> call = calls.get(request.get("rt_id"));
                Map<String, Object> callee = server.user(request);
                if (call == null || !callee.get("uid").equals(call.get("callee"))) {
                    return ApiServer.fail(-1, "通话不存在");
                }
                if (!"ringing".equals(call.get("state"))) {
                    return ApiServer.fail(-10008, "对方已挂断");
                }
                if (coin(server.users.get(call.get("payer"))) < (Integer) call.get("price")) {
                    return ApiServer.fail(-10008, "对方能量不足");
                }
                call.put("state", "connected");
                call.put("connected_at", System.currentTimeMillis());
                return ApiServer.ok(check(call, callee));
            }
        }));
        server.route("/social/im/deny_realtime", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> call = calls.get(request.get("rt_id"));
                if (call == null) {
                    return ApiServer.fail(-1, "通话不存在");
                }
                if ("ringing".equals(call.get("state"))) {
                    Object me = server.user(request).get("uid");
                    boolean byCaller = me.equals(call.get("caller"));
                    record(call, byCaller ? "已取消" : "已拒绝");
                    // The other side's ringing screen ends on the system's tip (203).
                    Map<String, Object> tip = new LinkedHashMap<>();
                    tip.put("tuid", me);
                    tip.put("rt_id", call.get("rt_id"));
                    tip.put("msg", byCaller ? "对方已取消" : "对方已拒绝");
                    server.push("911", (Integer) call.get(byCaller ? "callee" : "caller"), 203, tip);
                    call.put("state", "denied");
                    call.put("denied_by", me);
                    call.put("denied_type", request.getInt("type", 0));
                }
                return ApiServer.ok(null);
            }
        }));
        server.route("/v1-1/im/realtime_spend", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> call = calls.get(request.get("rt_id"));
                Map<String, Object> user = server.user(request);
                if (call == null || !"connected".equals(call.get("state"))) {
                    return ApiServer.fail(-10007, "通话已结束");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                if (user.get("uid").equals(call.get("payer"))) {
                    int price = (Integer) call.get("price");
                    if (coin(user) < price) {
                        return ApiServer.fail(-5, "能量不足，请充值");
                    }
                    user.put("coin", coin(user) - price);
                    Map<String, Object> earner = server.users.get(user.get("uid").equals(call.get("caller")) ? call.get("callee") : call.get("caller"));
                    earner.put("bean", intField(earner, "bean") + price);
                    call.put("minutes", (Integer) call.get("minutes") + 1);
                }
                data.put("_mycoin", coin(user));
                data.put("_mybean", intField(user, "bean"));
                data.put("_mygold", intField(user, "gold"));
                return ApiServer.ok(data);
            }
        }));
        server.route("/social/im/getsessioncost", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> call = calls.get(request.get("rt_id"));
                if (call == null) {
                    return ApiServer.fail(-1, "通话不存在");
                }
                if ("connected".equals(call.get("state"))) {
                    long seconds = (System.currentTimeMillis() - (Long) call.get("connected_at")) / 1000;
                    // The system tells the other side that this one hung up (203).
                    Object me = server.user(request).get("uid");
                    Map<String, Object> tip = new LinkedHashMap<>();
                    tip.put("tuid", me);
                    tip.put("rt_id", call.get("rt_id"));
                    tip.put("msg", "对方已挂断");
                    server.push("911", (Integer) (me.equals(call.get("caller")) ? call.get("callee") : call.get("caller")), 203, tip);
                    record(call, String.format("%02d:%02d", seconds / 60, seconds % 60));
                }
                call.put("state", "ended");
                call.put("hangup", request.getInt("hangup", 0));
                int total = (Integer) call.get("minutes") * (Integer) call.get("price");
                Map<String, Object> answer = ApiServer.ok(check(call, server.user(request)));
                answer.put("msg", server.user(request).get("uid").equals(call.get("payer"))
                        ? "本次通话" + call.get("minutes") + "分钟，消耗" + total + "能量"
                        : "本次通话" + call.get("minutes") + "分钟，收入" + total + "甜豆");
                return answer;
            }
        }));
        server.route("/social/im/illegal", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> call = calls.get(request.get("rt_id"));
                if (call == null) {
                    return ApiServer.fail(-1, "通话不存在");
                }
                call.put("checks", intField(call, "checks") + 1);
                call.put("snapshot", request.get("file_key"));
                return ApiServer.ok(null);
            }
        }));
        server.route("/user/rt_report_cfg", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", reportReasons);
                return ApiServer.ok(data);
            }
        }));
    }

    /** What a side of the call reads of it: the payer a price, the other side an income. */
    private static Map<String, Object> check(Map<String, Object> call, Map<String, Object> user) {
        boolean payer = user.get("uid").equals(call.get("payer"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rt_id", call.get("rt_id"));
        data.put("price", payer ? call.get("price") : 0);
        data.put("income", payer ? 0 : call.get("price"));
        data.put("_mycoin", coin(user));
        data.put("illegal", 0);
        return data;
    }

    /**
     * The call record (222) that both chats show once a call ends: from the caller to the callee, type 3
     * audio or 4 video, and what became of it.
     */
    private void record(Map<String, Object> call, String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", call.get("type"));
        data.put("msg", msg);
        data.put("rt_id", call.get("rt_id"));
        server.push(String.valueOf(call.get("caller")), (Integer) call.get("callee"), 222, data);
    }

    private void reason(int rid, String name) {
        Map<String, Object> reason = new LinkedHashMap<>();
        reason.put("rid", rid);
        reason.put("name", name);
        reportReasons.add(reason);
    }

    private static int coin(Map<String, Object> user) {
        return intField(user, "coin");
    }

    private static int intField(Map<String, Object> record, String key) {
        Object value = record.get(key);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }
}
