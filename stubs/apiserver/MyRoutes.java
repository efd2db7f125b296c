// Stands in for the "me" part of the app's API server: profiles and their edits, friend requests and remarks, wallet and
// income records, rankings, reports, real-name and Zhima verification, room manager lists, anchor records, chat backgrounds.
package apiserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Profiles are built from the account records in server.users; edits write those records back.
 * Follows and friends are msg's, room managers and mutes live's, reports calls', black lists and
 * greetings settings'; the rest of the state is kept here: what one request writes, later ones read.
 */
public class MyRoutes {
    /** Greetings sent: uid to the uids it greeted. */
    public final Map<Integer, Set<Integer>> greets = new HashMap<>();
    /** Remark names: uid to (friend uid to remark). */
    public final Map<Integer, Map<Integer, String>> remarks = new HashMap<>();
    /** Wallet records: uid to its records {msg, timeline, coin, coin_type, time}. */
    public final Map<Integer, List<Map<String, Object>>> walletRecords = new HashMap<>();
    /** Spending behind the rankings, each {uid (spender), touid (receiver), value, time}. */
    public final List<Map<String, Object>> costs = new ArrayList<>();
    /** Finished lives: room (anchor uid) to its records {title, time, minutes, cash_num, gold_num, view_num}. */
    public final Map<Integer, List<Map<String, Object>>> liveRecords = new HashMap<>();
    /** What a report may be about, the profile questions, trades and tag groups: {id, name}. */
    public final List<Map<String, Object>> reportReasons = new ArrayList<>();
    public final List<Map<String, Object>> questions = new ArrayList<>();
    public final List<Map<String, Object>> trades = new ArrayList<>();
    /** Six tag groups {id, name, tags: [{id, name}]}. */
    public final List<Map<String, Object>> tagGroups = new ArrayList<>();
    /** The greetings everyone may send, besides one's own approved ones (settings.greetings). */
    public final List<Map<String, Object>> systemGreetings = new ArrayList<>();
    /** The chat backgrounds members may choose, {id, key of the picture}. */
    public final List<Map<String, Object>> chatBackgrounds = new ArrayList<>();

    private final ApiServer server;

    public MyRoutes(final ApiServer server) {
        this.server = server;
        String[] reasons = {"色情低俗", "政治敏感", "诈骗广告", "人身攻击", "其他"};
        for (int i = 0; i < reasons.length; i++) {
            reportReasons.add(item(i + 1, reasons[i]));
        }
        String[] asks = {"你理想的约会是怎样的？", "最近在追什么剧？", "你最擅长做的一道菜？"};
        for (int i = 0; i < asks.length; i++) {
            questions.add(item(i + 1, asks[i]));
        }
        String[] jobs = {"学生", "互联网", "金融", "教育", "医疗", "自由职业"};
        for (int i = 0; i < jobs.length; i++) {
            trades.add(item(i + 1, jobs[i]));
        }
        String[][] groups = {{"运动", "跑步", "游泳", "瑜伽"}, {"音乐", "流行", "摇滚", "古典"}, {"美食", "火锅", "甜点", "烧烤"},
                {"电影", "喜剧", "科幻", "爱情"}, {"旅行", "海边", "古镇", "雪山"}, {"性格", "开朗", "温柔", "安静"}};
        for (int g = 0; g < groups.length; g++) {
            Map<String, Object> group = item(g + 1, groups[g][0]);
            List<Map<String, Object>> tags = new ArrayList<>();
            for (int t = 1; t < groups[g].length; t++) {
                tags.add(item((g + 1) * 100 + t, groups[g][t]));
            }
            group.put("tags", tags);
            tagGroups.add(group);
        }

        for (int i = 1; i <= 6; i++) {
            Map<String, Object> background = new LinkedHashMap<>();
            background.put("id", i);
            background.put("key", "chat_bg_" + i + ".jpg");
            chatBackgrounds.add(background);
        }

        String[] hellos = {"你好呀，可以认识一下吗？", "看了你的资料，感觉我们很合得来～"};
        for (int i = 0; i < hellos.length; i++) {
            Map<String, Object> greeting = new LinkedHashMap<>();
            greeting.put("id", "s" + (i + 1));
            greeting.put("type", 1);
            greeting.put("msg", hellos[i]);
            greeting.put("duration", 0);
            greeting.put("state", 1);
            greeting.put("category", 1);
            systemGreetings.add(greeting);
        }

        server.route("/account/userinfo", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                return ApiServer.ok(profile(me, me));
            }
        }));
        server.route("/v1-1/user/space", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.users.get(request.getInt("touid", 0));
                return user == null ? ApiServer.fail(-2, "用户不存在") : ApiServer.ok(profile(server.user(request), user));
            }
        }));
        server.route("/account/update_nickname", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String nickname = request.get("nickname");
                if (nickname == null || nickname.trim().isEmpty()) {
                    return ApiServer.fail(-3, "昵称不能为空");
                }
                server.user(request).put("nickname", nickname.trim());
                return ApiServer.ok(null);
            }
        }));
        server.route("/account/update_intro", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String intro = request.get("intro");
                if (intro != null && intro.length() > 100) {
                    return ApiServer.fail(-3, "简介不能超过100字");
                }
                server.user(request).put("intro", intro);
                return ApiServer.ok(null);
            }
        }));
        server.route("/account/update_birthday", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String birthday = request.get("birthday");
                if (birthday == null || birthday.split("-").length != 3) {
                    return ApiServer.fail(-3, "生日格式不对");
                }
                server.user(request).put("birthday", birthday.replace('-', '/'));
                return ApiServer.ok(null);
            }
        }));
        server.route("/photo/get_photo", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> photos = new ArrayList<>();
                for (String key : photoKeys(server.user(request))) {
                    Map<String, Object> photo = new LinkedHashMap<>();
                    photo.put("key", key);
                    photo.put("img_url", fileUrl(key));
                    photos.add(photo);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("maxCount", 8);
                data.put("photo", photos);
                return ApiServer.ok(data);
            }
        }));
        server.route("/photo/server_photo", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String keys = request.get("keys");
                List<String> list = new ArrayList<>();
                if (keys != null && !keys.isEmpty()) {
                    list.addAll(Arrays.asList(keys.split(",")));
                }
                if (list.size() > 8) {
                    return ApiServer.fail(-3, "最多8张照片");
                }
                server.user(request).put("photos", list);
                return ApiServer.ok(null);
            }
        }));
        server.route("/account/update_voiceintro", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                byte[] voice = request.files.get("voice");
                if (voice == null || voice.length == 0) {
                    return ApiServer.fail(-3, "请先录制语音");
                }
                String key = "voice_" + server.user(request).get("uid") + "_" + System.currentTimeMillis();
                server.uploads.put(key, voice);
                Map<String, Object> intro = new LinkedHashMap<>();
                intro.put("url", fileUrl(key));
                intro.put("duration", request.getInt("duration", 0));
                server.user(request).put("voiceintro", intro);
                return ApiServer.ok(null);
            }
        }));
        server.route("/account/get_all_answer", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> question : questions) {
                    list.add(query(question));
                }
                return ApiServer.ok(list);
            }
        }));
        server.route("/account/update_answer", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int id = request.getInt("id", 0);
                String answer = request.get("answer");
                if (find(questions, id) == null || answer == null || answer.trim().isEmpty()) {
                    return ApiServer.fail(-3, "请填写回答");
                }
                answers(server.user(request)).put(id, answer.trim());
                return ApiServer.ok(null);
            }
        }));
        server.route("/account/delete_answer", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                answers(server.user(request)).remove(request.getInt("id", 0));
                return ApiServer.ok(null);
            }
        }));
        server.route("/account/get_trade", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> trade : trades) {
                    list.add(query(trade));
                }
                return ApiServer.ok(list);
            }
        }));
        server.route("/account/update_trade", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int id = request.getInt("trade_id", 0);
                if (find(trades, id) == null) {
                    return ApiServer.fail(-3, "没有这个行业");
                }
                server.user(request).put("trade_id", id);
                return ApiServer.ok(null);
            }
        }));
        server.route("/account/get_tags", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> group = find(tagGroups, request.getInt("tagid", 0));
                if (group == null) {
                    return ApiServer.fail(-3, "没有这个标签分类");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> tag : list(group.get("tags"))) {
                    list.add(query(tag));
                }
                return ApiServer.ok(list);
            }
        }));
        server.route("/account/update_tags", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> group = find(tagGroups, request.getInt("tagid", 0));
                if (group == null) {
                    return ApiServer.fail(-3, "没有这个标签分类");
                }
                List<String> chosen = new ArrayList<>();
                String ids = request.get("ids");
                for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
                    if (find(list(group.get("tags")), Integer.parseInt(id)) != null) {
                        chosen.add(id);
                    }
                }
                tags(server.user(request)).put(String.valueOf(group.get("id")), chosen);
                return ApiServer.ok(null);
            }
        }));
        server.route("/social/friend/apply", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int me = uid(server.user(request));
                int target = request.getInt("tuid", 0);
                if (!server.users.containsKey(target) || target == me) {
                    return ApiServer.fail(-3, "不能添加该用户");
                }
                set(server.msg.friends, me).add(target);
                set(server.msg.friends, target).add(me);
                return ApiServer.ok(null);
            }
        }));
        server.route("/social/friend/remark", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int me = uid(server.user(request));
                int target = request.getInt("tuid", 0);
                String remark = request.get("remarkname");
                if (!set(server.msg.friends, me).contains(target)) {
                    return ApiServer.fail(-3, "只能给密友设置备注");
                }
                if (remark != null && remark.length() > 8) {
                    return ApiServer.fail(-3, "备注名最多8个字");
                }
                Map<Integer, String> mine = remarks.get(me);
                if (mine == null) {
                    remarks.put(me, mine = new HashMap<>());
                }
                if (remark == null || remark.isEmpty()) {
                    mine.remove(target);
                } else {
                    mine.put(target, remark);
                }
                return ApiServer.ok(null);
            }
        }));
        server.route("/social/autoreply/getgreet", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>(systemGreetings);
                List<Map<String, Object>> mine = server.settings.greetings.get(uid(server.user(request)));
                for (Map<String, Object> greeting : mine == null ? new ArrayList<Map<String, Object>>() : mine) {
                    if (intOf(greeting.get("state")) == 1) {
                        list.add(greeting);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("selected", 0);
                return ApiServer.ok(data);
            }
        }));
        server.route("/social/autoreply/greet", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int me = uid(server.user(request));
                int target = request.getInt("tuid", 0);
                if (!server.users.containsKey(target) || target == me) {
                    return ApiServer.fail(-3, "不能和该用户打招呼");
                }
                if (set(greets, me).contains(target)) {
                    return ApiServer.fail(-4, "你和TA打过招呼了");
                }
                set(greets, me).add(target);
                return ok("打招呼成功");
            }
        }));
        server.route("/user/reportCfg", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> reason : reportReasons) {
                    Map<String, Object> content = new LinkedHashMap<>();
                    content.put("rid", reason.get("id"));
                    content.put("name", reason.get("name"));
                    list.add(content);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return ApiServer.ok(data);
            }
        }));
        server.route("/user/add_report", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int me = uid(server.user(request));
                int target = request.getInt("touid", 0);
                if (!server.users.containsKey(target)) {
                    return ApiServer.fail(-3, "用户不存在");
                }
                if (request.getInt("rid", 0) <= 0) {
                    return ApiServer.fail(-3, "请选择举报理由");
                }
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("uid", me);
                report.put("touid", target);
                report.put("rid", request.getInt("rid", 0));
                report.put("image", request.files.isEmpty() ? null : request.files.values().iterator().next());
                report.put("is_black", request.getInt("is_black", 0));
                server.calls.reports.add(report);
                if (request.getInt("is_black", 0) == 1) {
                    List<Integer> blocked = server.settings.blacklists.get(me);
                    if (blocked == null) {
                        server.settings.blacklists.put(me, blocked = new ArrayList<>());
                    }
                    if (!blocked.contains(target)) {
                        blocked.add(target);
                    }
                }
                return ApiServer.ok(null);
            }
        }));
        server.route("/account/verifyInfo_v2", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int verify = intOf(server.user(request).get("userverify"));
                if (verify == 2) {
                    return ApiServer.fail(-3, "实名认证审核中");
                }
                return ApiServer.ok(verify == 1 ? new LinkedHashMap<String, Object>() : null);
            }
        }));
        server.route("/account/realname", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String name = request.get("realname");
                String idcard = request.get("idcard");
                if (name == null || name.trim().isEmpty() || idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
                    return ApiServer.fail(-3, "请填写正确的姓名和身份证号");
                }
                Map<String, Object> me = server.user(request);
                me.put("realname", name.trim());
                me.put("userverify", 1);
                return ok("认证成功");
            }
        }));
        server.route("/account/aliLogin", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("app_id", "stand-in");
                data.put("pid", "stand-in");
                data.put("apiname", "com.alipay.account.auth");
                data.put("method", "alipay.open.auth.sdk.code.get");
                data.put("app_name", "mc");
                data.put("biz_type", "openservice");
                data.put("product_id", "APP_FAST_LOGIN");
                data.put("scope", "kuaijie");
                data.put("target_id", String.valueOf(uid(server.user(request))));
                data.put("auth_type", "AUTHACCOUNT");
                data.put("sign_type", "RSA2");
                data.put("sign", "stand-in");
                return ApiServer.ok(data);
            }
        }));
        server.route("/account/zhimaVerify", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String code = request.get("code");
                if (code == null || code.isEmpty()) {
                    return ApiServer.fail(-3, "芝麻认证失败");
                }
                Map<String, Object> me = server.user(request);
                me.put("zhima", 1);
                me.put("userverify", 1);
                return ApiServer.ok(profile(me, me));
            }
        }));
        server.route("/user/wallet_record", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                int me = uid(server.user(request));
                List<Map<String, Object>> all = new ArrayList<>();
                if ("cash".equals(request.get("type"))) {
                    all.addAll(incomeByDay(me).values());
                } else {
                    List<Map<String, Object>> mine = new ArrayList<>(recordsOf(me));
                    Collections.reverse(mine);
                    all.addAll(mine);
                }
                return ApiServer.ok(page(all, request.getInt("page", 1), 20));
            }
        }));
        server.route("/user/mycash", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(myCash(uid(server.user(request))));
            }
        }));
        server.route("/task/light_v2", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("icon", new ArrayList<Integer>());
                return ApiServer.ok(data);
            }
        }));
        server.route("/rank/getrank", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(rank(uid(server.user(request)), request.get("type"), request.get("daytype"),
                        request.getInt("last", 0) == 1));
            }
        }));
        server.route("/rank/user_top1_rank", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> week = new ArrayList<>();
                for (Map<String, Object> row : list(rank(0, "rcost", "week", false).get("rank"))) {
                    week.add(row);
                    if (week.size() == 3) {
                        break;
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("weekList", week);
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/record/get", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                for (Map<String, Object> live : newestFirst(liveRecordsOf(request))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("title", live.get("title"));
                    row.put("livetime", format.format(new Date(longOf(live.get("time")))));
                    row.put("hour", hours(intOf(live.get("minutes"))));
                    row.put("cash_num", intOf(live.get("cash_num")));
                    row.put("gold_num", intOf(live.get("gold_num")));
                    row.put("view_num", intOf(live.get("view_num")));
                    list.add(row);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", page(list, request.getInt("page", 1), 30));
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/record/collect", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Map<String, Object>> months = new LinkedHashMap<>();
                SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                SimpleDateFormat day = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                for (Map<String, Object> live : newestFirst(liveRecordsOf(request))) {
                    String period = month.format(new Date(longOf(live.get("time"))));
                    Map<String, Object> sum = months.get(period);
                    if (sum == null) {
                        months.put(period, sum = new LinkedHashMap<>());
                        sum.put("period", period);
                        sum.put("minutes", 0);
                        sum.put("cash_num", 0);
                        sum.put("list", new ArrayList<Map<String, Object>>());
                    }
                    sum.put("minutes", intOf(sum.get("minutes")) + intOf(live.get("minutes")));
                    sum.put("cash_num", intOf(sum.get("cash_num")) + intOf(live.get("cash_num")));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("livetime", day.format(new Date(longOf(live.get("time")))));
                    row.put("hour", hours(intOf(live.get("minutes"))));
                    row.put("cash_num", intOf(live.get("cash_num")));
                    list(sum.get("list")).add(row);
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> sum : months.values()) {
                    sum.put("hour", hours(intOf(sum.remove("minutes"))));
                    list.add(sum);
                }
                return ApiServer.ok(page(list, request.getInt("page", 1), 30));
            }
        }));
        server.route("/live/admin/list", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(members(set(server.live.admins, uid(server.user(request)))));
            }
        }));
        server.route("/live/chat/banlist", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(members(set(server.live.banned, uid(server.user(request)))));
            }
        }));
        server.route("/u/member/chatbg", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> chosen = find(chatBackgrounds, intOf(server.user(request).get("chatbg_id")));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> background : chatBackgrounds) {
                    Map<String, Object> bg = new LinkedHashMap<>();
                    bg.put("id", background.get("id"));
                    bg.put("url", fileUrl((String) background.get("key")));
                    list.add(bg);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("index", chatBackgrounds.indexOf(chosen));
                return ApiServer.ok(data);
            }
        }));
        server.route("/u/member/set_chatbg", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> background = find(chatBackgrounds, request.getInt("id", 0));
                if (background == null) {
                    return ApiServer.fail(-3, "没有这个背景");
                }
                Map<String, Object> me = server.user(request);
                me.put("chatbg_id", background.get("id"));
                me.put("user_bg", fileUrl((String) background.get("key")));
                return ok("设置成功");
            }
        }));
        server.route("/live/anchor/contact", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String wechat = request.get("wechat");
                String qq = request.get("qq");
                if ((wechat == null || wechat.isEmpty()) && (qq == null || qq.isEmpty())) {
                    return ApiServer.fail(-3, "请填写微信号或QQ号");
                }
                Map<String, Object> me = server.user(request);
                me.put("wechat", wechat);
                me.put("qq_number", qq);
                return ok("提交成功");
            }
        }));
    }

    /** A spend of value from one account to another, as a gift or a call would record it. */
    public void addCost(int fromUid, int toUid, int value) {
        Map<String, Object> cost = new LinkedHashMap<>();
        cost.put("uid", fromUid);
        cost.put("touid", toUid);
        cost.put("value", value);
        cost.put("time", System.currentTimeMillis());
        costs.add(cost);
    }

    /** A gift from one account to another: it counts in the rankings and in both wallets' records. */
    public void addGift(int fromUid, int toUid, int cost) {
        addCost(fromUid, toUid, cost);
        addWalletRecord(fromUid, "送出礼物", -cost, 1);
        addWalletRecord(toUid, "收到礼物", cost, 2);
    }

    /** A wallet record of an account: coinType 1 energy, 2 sweet beans, 3 flower coins; income is positive. */
    public void addWalletRecord(int uid, String msg, int coin, int coinType) {
        Map<String, Object> record = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        record.put("msg", msg);
        record.put("timeline", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now)));
        record.put("coin", String.valueOf(coin));
        record.put("coin_type", coinType);
        record.put("time", now);
        recordsOf(uid).add(record);
    }

    /** A success that says what it did. */
    private static Map<String, Object> ok(String msg) {
        Map<String, Object> answer = ApiServer.ok(null);
        answer.put("msg", msg);
        return answer;
    }

    /** What a viewer sees of a profile: the account's record, its counts and how the two relate. */
    private Map<String, Object> profile(Map<String, Object> viewer, Map<String, Object> user) {
        int me = uid(viewer);
        int uid = uid(user);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", uid);
        p.put("numid", uid);
        for (String key : new String[]{"nickname", "appface", "intro", "voiceintro"}) {
            p.put(key, user.get(key));
        }
        String birthday = (String) user.get("birthday");
        p.put("birthday", birthday == null ? null : birthday.replace('-', '/'));
        for (String key : new String[]{"sex", "coin", "gold", "bean", "wealthLevel", "charmLevel"}) {
            p.put(key, intOf(user.get(key)));
        }
        // What the user has posted: the moments this viewer may see, and the short videos.
        int feedNum = server.moments.momentsOf(uid, viewer).size();
        p.put("feedNum", feedNum);
        p.put("vshowNum", server.moments.videoItems(uid).size());
        p.put("isMaster", server.live.isMaster(uid));
        p.put("isLive", server.live.isLive(uid));
        Map<String, Object> room = server.live.rooms.get(uid);
        if (room != null) {
            p.put("chatRoomid", room.get("chatRoomid"));
            p.put("pullStream", room.get("pull_stream"));
        }
        p.put("realpersonverify", server.infra.realPerson(user));
        p.put("realpersoncomplete", InfraRoutes.realPersonComplete(user));
        p.put("age", age((String) user.get("birthday")));
        p.put("starname", starname(birthday));
        // no one rates an avatar here: not yet rated
        p.put("headerScore", 0);
        p.put("location", user.get("city"));
        p.put("isVerfy", intOf(user.get("userverify")) == 1 ? 1 : 0);
        p.put("fansCount", fansOf(uid).size());
        p.put("followCount", set(server.msg.follows, uid).size());
        p.put("friendCount", set(server.msg.friends, uid).size());
        boolean friend = set(server.msg.friends, me).contains(uid);
        p.put("isFollow", set(server.msg.follows, me).contains(uid) ? 1 : 0);
        p.put("isfriend", friend ? 1 : 0);
        p.put("isfeed", feedNum > 0 ? 1 : 0);
        p.put("greet_flg", friend || set(greets, uid).contains(me) ? -1 : set(greets, me).contains(uid) ? 0 : 1);
        p.put("realtime_status", 1);
        List<Map<String, Object>> photos = new ArrayList<>();
        for (String key : photoKeys(user)) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("img_url", fileUrl(key));
            photos.add(photo);
        }
        p.put("photo", photos);
        Map<String, Object> trade = find(trades, intOf(user.get("trade_id")));
        if (trade != null) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("trade_id", trade.get("id"));
            t.put("name", trade.get("name"));
            p.put("trade", t);
        }
        List<Map<String, Object>> answered = new ArrayList<>();
        for (Map.Entry<Integer, String> answer : answers(user).entrySet()) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("query_id", answer.getKey());
            a.put("query", find(questions, answer.getKey()).get("name"));
            a.put("answer", answer.getValue());
            answered.add(a);
        }
        p.put("answer", answered);
        List<Map<String, Object>> tagList = new ArrayList<>();
        for (Map<String, Object> group : tagGroups) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", String.valueOf(group.get("id")));
            g.put("name", group.get("name"));
            List<Map<String, Object>> chosen = new ArrayList<>();
            List<String> ids = tags(user).get(String.valueOf(group.get("id")));
            for (Map<String, Object> tag : list(group.get("tags"))) {
                if (ids != null && ids.contains(String.valueOf(tag.get("id")))) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("id", String.valueOf(tag.get("id")));
                    t.put("name", tag.get("name"));
                    chosen.add(t);
                }
            }
            g.put("tags", chosen);
            tagList.add(g);
        }
        p.put("tag", tagList);
        return p;
    }

    /** One board: everyone's sum in the window, highest first, and where the caller stands. */
    private Map<String, Object> rank(int me, String type, String dayType, boolean last) {
        boolean spenders = "cost".equals(type);
        long[] window = window(dayType, last);
        final Map<Integer, Integer> sums = new HashMap<>();
        for (Map<String, Object> cost : costs) {
            long time = longOf(cost.get("time"));
            int who = intOf(cost.get(spenders ? "uid" : "touid"));
            if (time < window[0] || time >= window[1] || !server.users.containsKey(who)) {
                continue;
            }
            if ("rookie".equals(dayType) && intOf(server.users.get(who).get("uid")) < newestUids()) {
                continue;
            }
            Integer sum = sums.get(who);
            sums.put(who, (sum == null ? 0 : sum) + intOf(cost.get("value")));
        }
        List<Integer> order = new ArrayList<>(sums.keySet());
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return sums.get(b) - sums.get(a);
            }
        });
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < order.size() && i < 50; i++) {
            Map<String, Object> user = server.users.get(order.get(i));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", order.get(i));
            row.put("numid", order.get(i));
            row.put("nickname", user.get("nickname"));
            row.put("appface", user.get("appface"));
            row.put("sex", intOf(user.get("sex")));
            row.put("age", age((String) user.get("birthday")));
            row.put("level", intOf(user.get(spenders ? "wealthLevel" : "charmLevel")));
            row.put("value", sums.get(order.get(i)));
            row.put("rank", i + 1);
            row.put("isLive", server.live.isLive(order.get(i)));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rank", rows);
        data.put("my_rank", order.indexOf(me) + 1);
        data.put("my_value", sums.containsKey(me) ? sums.get(me) : 0);
        data.put("my_appface", server.users.containsKey(me) ? server.users.get(me).get("appface") : null);
        data.put("show_score", 1);
        return data;
    }

    /** The time window [from, to) of a board: this hour, today, this week, this month (rookie: today). */
    private static long[] window(String dayType, boolean last) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.MILLISECOND, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MINUTE, 0);
        int unit = Calendar.HOUR_OF_DAY;
        if (!"hour".equals(dayType)) {
            from.set(Calendar.HOUR_OF_DAY, 0);
            unit = Calendar.DAY_OF_MONTH;
            if ("week".equals(dayType)) {
                from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
                unit = Calendar.WEEK_OF_YEAR;
            } else if ("month".equals(dayType)) {
                from.set(Calendar.DAY_OF_MONTH, 1);
                unit = Calendar.MONTH;
            }
        }
        if (last) {
            from.add(unit, -1);
        }
        Calendar to = (Calendar) from.clone();
        to.add(unit, 1);
        return new long[]{from.getTimeInMillis(), to.getTimeInMillis()};
    }

    /** Rookies are the newest tenth of the accounts (at least the newest one). */
    private int newestUids() {
        List<Integer> uids = new ArrayList<>(server.users.keySet());
        Collections.sort(uids);
        return uids.isEmpty() ? 0 : uids.get(uids.size() - Math.max(1, uids.size() / 10));
    }

    /** Income (sweet beans and flower coins received) by day, newest first: {ymd, bean, gold}. */
    private Map<String, Map<String, Object>> incomeByDay(int uid) {
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (Map<String, Object> record : newestFirst(recordsOf(uid))) {
            int coin = Integer.parseInt(String.valueOf(record.get("coin")));
            int type = intOf(record.get("coin_type"));
            if (coin <= 0 || type == 1) {
                continue;
            }
            String ymd = format.format(new Date(longOf(record.get("time"))));
            Map<String, Object> day = days.get(ymd);
            if (day == null) {
                days.put(ymd, day = new LinkedHashMap<>());
                day.put("ymd", ymd);
                day.put("bean", 0);
                day.put("gold", 0);
            }
            String key = type == 2 ? "bean" : "gold";
            day.put(key, intOf(day.get(key)) + coin);
        }
        return days;
    }

    /** Today's, yesterday's and this month's income. */
    private Map<String, Object> myCash(int uid) {
        Calendar today = Calendar.getInstance();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String todayKey = ymd.format(today.getTime());
        String monthKey = todayKey.substring(0, 7);
        today.add(Calendar.DAY_OF_MONTH, -1);
        String yesterdayKey = ymd.format(today.getTime());
        int[] bean = new int[3];
        int[] gold = new int[3];
        for (Map<String, Object> day : incomeByDay(uid).values()) {
            String key = (String) day.get("ymd");
            int slot = key.equals(todayKey) ? 0 : key.equals(yesterdayKey) ? 1 : -1;
            if (slot >= 0) {
                bean[slot] += intOf(day.get("bean"));
                gold[slot] += intOf(day.get("gold"));
            }
            if (key.startsWith(monthKey)) {
                bean[2] += intOf(day.get("bean"));
                gold[2] += intOf(day.get("gold"));
            }
        }
        Map<String, Object> cash = new LinkedHashMap<>();
        String[] names = {"today", "yesterday", "month"};
        for (int i = 0; i < 3; i++) {
            cash.put(names[i], String.valueOf(bean[i] + gold[i]));
            cash.put(names[i] + "_bean", String.valueOf(bean[i]));
            cash.put(names[i] + "_gold", String.valueOf(gold[i]));
        }
        cash.put("yuan", 0);
        return cash;
    }

    private List<Map<String, Object>> members(Set<Integer> uids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int uid : uids) {
            Map<String, Object> user = server.users.get(uid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            for (String key : new String[]{"appface", "nickname"}) {
                row.put(key, user.get(key));
            }
            for (String key : new String[]{"sex", "wealthLevel", "charmLevel"}) {
                row.put(key, intOf(user.get(key)));
            }
            row.put("age", age((String) user.get("birthday")));
            list.add(row);
        }
        return list;
    }

    private List<Map<String, Object>> liveRecordsOf(ApiServer.Request request) {
        int room = uid(server.user(request));
        List<Map<String, Object>> records = liveRecords.get(room);
        return records == null ? new ArrayList<Map<String, Object>>() : records;
    }

    /** The accounts that follow this one now. */
    Set<Integer> fansOf(int uid) {
        Set<Integer> fans = new LinkedHashSet<>();
        for (Map.Entry<Integer, Set<Integer>> entry : server.msg.follows.entrySet()) {
            if (entry.getValue().contains(uid)) {
                fans.add(entry.getKey());
            }
        }
        return fans;
    }

    private List<Map<String, Object>> recordsOf(int uid) {
        List<Map<String, Object>> records = walletRecords.get(uid);
        if (records == null) {
            walletRecords.put(uid, records = new ArrayList<>());
        }
        return records;
    }

    @SuppressWarnings("unchecked")
    private static List<String> photoKeys(Map<String, Object> user) {
        Object photos = user.get("photos");
        return photos == null ? new ArrayList<String>() : (List<String>) photos;
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, String> answers(Map<String, Object> user) {
        if (!(user.get("answers") instanceof Map)) {
            user.put("answers", new LinkedHashMap<Integer, String>());
        }
        return (Map<Integer, String>) user.get("answers");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> tags(Map<String, Object> user) {
        if (!(user.get("tags") instanceof Map)) {
            user.put("tags", new LinkedHashMap<String, List<String>>());
        }
        return (Map<String, List<String>>) user.get("tags");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return value == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) value;
    }

    private static <T> Set<T> set(Map<Integer, Set<T>> sets, int uid) {
        Set<T> set = sets.get(uid);
        if (set == null) {
            sets.put(uid, set = new LinkedHashSet<>());
        }
        return set;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        List<Map<String, Object>> sorted = new ArrayList<>(records);
        Collections.sort(sorted, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(longOf(b.get("time")), longOf(a.get("time")));
            }
        });
        return sorted;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, int id) {
        for (Map<String, Object> item : items) {
            if (intOf(item.get("id")) == id) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> item(int id, String name) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("name", name);
        return item;
    }

    /** An {id, name} item in the {id, query} shape that the app's list answers use. */
    private static Map<String, Object> query(Map<String, Object> item) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", item.get("id"));
        q.put("query", item.get("name"));
        return q;
    }

    private String fileUrl(String key) {
        return key.startsWith("http") ? key : server.url() + "/file/" + key;
    }

    private static int age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return 0;
        }
        try {
            return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The sign of a birthday (yyyy-MM-dd), by the names the app shows; null without a birthday. */
    private static String starname(String birthday) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                "天蝎座", "射手座", "摩羯座"};
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        if (birthday == null) {
            return null;
        }
        String[] parts = birthday.split("[-/]");
        int month = Integer.parseInt(parts[1]);
        return names[Integer.parseInt(parts[2]) < firstDays[month - 1] ? month - 1 : month];
    }

    private static String hours(int minutes) {
        return minutes / 60 + "小时" + minutes % 60 + "分";
    }

    private static int uid(Map<String, Object> user) {
        return intOf(user.get("uid"));
    }

    static int intOf(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long longOf(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
