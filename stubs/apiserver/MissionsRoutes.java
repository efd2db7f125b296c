// Stands in for the missions and video-matching part of the app's API server: the mission screen's data, asking
// for a mission (refused without the energy of a minute), the offer shown to the other sex, applying or letting it
// pass, leaving the wait, the pairing logs, and a woman's video matching (start, status, stop).
package apiserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mission is a record under its id: uid (who asked), type (3 audio, 4 video), state (waiting, applied, denied,
 * left), told (the uids of the other sex it was offered to), taker (the uid who applied), denied_by and self (1 when
 * the offer was turned down by hand), time. A man pays a minute of the call's price (CallsRoutes) from his "coin"; a
 * woman asks without paying. The offer reaches the others as the system account's tip 218; when the mission stops
 * waiting, tip 219 takes it away. The asker learns that it was taken from the taker's call (/social/im/askforrealtime).
 */
public class MissionsRoutes {
    /** Seconds an offer stays on the screen. */
    public static final int OFFER_TIMEOUT = 20;

    /** Missions by id, oldest first. */
    public final Map<Integer, Map<String, Object>> missions = new LinkedHashMap<>();
    /** Women in video matching, by uid: rtmp and since. */
    public final Map<Integer, Map<String, Object>> matching = new LinkedHashMap<>();
    /** Offers each account was shown (/social/mission/get), by uid. */
    public final Map<Integer, Integer> offersShown = new LinkedHashMap<>();

    private final ApiServer server;
    private int nextId = 1;

    public MissionsRoutes(final ApiServer server) {
        this.server = server;
        server.route("/social/mission/", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                List<Map<String, Object>> others = server.usersWhere("sex", otherSex(me));
                List<Map<String, Object>> faces = new ArrayList<>();
                for (Map<String, Object> user : others) {
                    if (faces.size() < 6 && user.get("appface") != null && !"".equals(user.get("appface"))) {
                        Map<String, Object> face = new LinkedHashMap<>();
                        face.put("appface", user.get("appface"));
                        face.put("city", user.get("city"));
                        face.put("intro", user.get("intro"));
                        faces.add(face);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("appface", me.get("appface"));
                data.put("type", new int[]{3, 4});
                data.put("voice_txt", price(me, 3));
                data.put("video_txt", price(me, 4));
                data.put("online", new int[]{others.size(), others.size() + 1});
                data.put("girl_face", faces);
                return ApiServer.ok(data);
            }
        }));
        server.route("/social/mission/ask", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                int type = request.getInt("type", 3) == 4 ? 4 : 3;
                if (number(me, "sex") == 1 && number(me, "coin") < minute(type)) {
                    return ApiServer.fail(-10008, "能量不足，充值后才能发起配对");
                }
                leave(me);
                Map<String, Object> mission = new LinkedHashMap<>();
                mission.put("id", nextId++);
                mission.put("uid", me.get("uid"));
                mission.put("type", type);
                mission.put("state", "waiting");
                mission.put("time", System.currentTimeMillis());
                missions.put((Integer) mission.get("id"), mission);
                // Every account of the other sex is offered it: the system account's tip 218.
                List<Object> told = new ArrayList<>();
                for (Map<String, Object> user : server.usersWhere("sex", otherSex(me))) {
                    told.add(user.get("uid"));
                    server.push("911", (Integer) user.get("uid"), 218, tip(mission));
                }
                mission.put("told", told);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", mission.get("id"));
                return ApiServer.ok(data);
            }
        }));
        server.route("/social/mission/leave", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                leave(server.user(request));
                return ApiServer.ok(null);
            }
        }));
        server.route("/social/mission/get", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                Map<String, Object> mission = offer(request, me);
                if (mission == null) {
                    return ApiServer.fail(-1, "配对已结束");
                }
                offersShown.put((Integer) me.get("uid"), number(offersShown, me.get("uid")) + 1);
                Map<String, Object> asker = server.users.get(mission.get("uid"));
                int type = (Integer) mission.get("type");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("uid", asker.get("uid"));
                info.put("sex", asker.get("sex"));
                info.put("appface", asker.get("appface"));
                info.put("content", asker.get("nickname") + (type == 4 ? "想和你视频聊天" : "想和你语音聊天"));
                info.put("price_content", price(me, type));
                info.put("type", type);
                info.put("screenshot", asker.get("screenshot"));
                info.put("verfy_video", asker.get("verfy_video"));
                info.put("timeout", OFFER_TIMEOUT);
                return ApiServer.ok(info);
            }
        }));
        server.route("/social/mission/apply", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                Map<String, Object> mission = offer(request, me);
                if (mission == null) {
                    return ApiServer.fail(-1, "来晚了，对方已配对成功或已离开");
                }
                end(mission, "applied");
                mission.put("taker", me.get("uid"));
                mission.put("time", System.currentTimeMillis());
                return ApiServer.ok(null);
            }
        }));
        server.route("/social/mission/deny", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                Map<String, Object> mission = offer(request, me);
                if (mission == null) {
                    return ApiServer.fail(-1, "配对已结束");
                }
                mission.put("denied_by", me.get("uid"));
                mission.put("self", request.getInt("self", 0));
                end(mission, "denied");
                return ApiServer.ok(null);
            }
        }));
        // Pairs the account made, newest first: each row is the other side of an applied mission.
        server.route("/social/mission/logs", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Object uid = server.user(request).get("uid");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> mission : missions.values()) {
                    if (!"applied".equals(mission.get("state"))) {
                        continue;
                    }
                    Object other = uid.equals(mission.get("uid")) ? mission.get("taker")
                            : uid.equals(mission.get("taker")) ? mission.get("uid") : null;
                    if (other == null) {
                        continue;
                    }
                    Map<String, Object> user = server.users.get(other);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", String.valueOf(other));
                    row.put("nickname", user.get("nickname"));
                    row.put("appface", user.get("appface"));
                    row.put("etime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) mission.get("time"))));
                    row.put("type", mission.get("type"));
                    rows.add(0, row);
                }
                return ApiServer.ok(rows);
            }
        }));
        // A woman starts matching once her avatar, face check and real name are done (1 each; the face
        // check is 2 while under review); otherwise state 0 lists what is missing.
        server.route("/live/videopa/start_live", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                if (number(me, "sex") != 2) {
                    return ApiServer.fail(-1, "仅女生可开启视频配对");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("facescore", me.get("appface") == null || "".equals(me.get("appface")) ? 0 : 1);
                data.put("realperson", server.infra.realPerson(me));
                data.put("realname", me.get("realname") == null ? 0 : 1);
                data.put("realpersoncomplete", InfraRoutes.realPersonComplete(me));
                boolean done = (Integer) data.get("facescore") == 1 && (Integer) data.get("realperson") == 1
                        && (Integer) data.get("realname") == 1;
                data.put("state", done ? 1 : 0);
                if (done) {
                    String rtmp = "rtmp://" + server.url().replace("http://", "") + "/videopa/" + me.get("uid");
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("rtmp", rtmp);
                    entry.put("since", System.currentTimeMillis());
                    matching.put((Integer) me.get("uid"), entry);
                    data.put("rtmp", rtmp);
                }
                return ApiServer.ok(data);
            }
        }));
        // What a matching woman sees: the men online, the calls she took and the offers she was shown.
        server.route("/live/videopa/status", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                List<Map<String, Object>> men = server.usersWhere("sex", 1);
                List<String> faces = new ArrayList<>();
                for (Map<String, Object> man : men) {
                    if (man.get("appface") != null && !"".equals(man.get("appface"))) {
                        faces.add((String) man.get("appface"));
                    }
                }
                int calls = 0;
                for (Map<String, Object> mission : missions.values()) {
                    if (me.get("uid").equals(mission.get("taker"))) {
                        calls++;
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("onlinenum", String.valueOf(men.size()));
                data.put("chatnum", String.valueOf(calls));
                data.put("recomnum", String.valueOf(number(offersShown, me.get("uid"))));
                data.put("faces", faces);
                return ApiServer.ok(data);
            }
        }));
        server.route("/live/videopa/on_wheat", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                matching.remove(server.user(request).get("uid"));
                return ApiServer.ok(null);
            }
        }));
    }

    /** The waiting mission the request's id names, if this account (of the other sex) may take it. */
    private Map<String, Object> offer(ApiServer.Request request, Map<String, Object> me) {
        Map<String, Object> mission = missions.get(request.getInt("id", 0));
        if (mission == null || !"waiting".equals(mission.get("state"))) {
            return null;
        }
        Map<String, Object> asker = server.users.get(mission.get("uid"));
        return number(me, "sex") == otherSex(asker) ? mission : null;
    }

    private void leave(Map<String, Object> me) {
        for (Map<String, Object> mission : missions.values()) {
            if (me.get("uid").equals(mission.get("uid")) && "waiting".equals(mission.get("state"))) {
                end(mission, "left");
            }
        }
    }

    /** The waiting mission ends: those it was offered to get the system account's tip 219, which takes the offer away. */
    private void end(Map<String, Object> mission, String state) {
        mission.put("state", state);
        for (Object uid : (List<?>) mission.get("told")) {
            server.push("911", (Integer) uid, 219, tip(mission));
        }
    }

    /** The data of a mission tip (218, 219): the mission's id. */
    private static Map<String, Object> tip(Map<String, Object> mission) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", mission.get("id"));
        return data;
    }

    /** The price line: what a man pays a minute, what a woman earns. */
    private static String price(Map<String, Object> me, int type) {
        return number(me, "sex") == 2 ? "+" + minute(type) + "甜豆/分钟" : minute(type) + "能量/分钟";
    }

    /** A minute of the call, as CallsRoutes prices it. */
    private static int minute(int type) {
        return type == 4 ? CallsRoutes.VIDEO_PRICE : CallsRoutes.AUDIO_PRICE;
    }

    private static int otherSex(Map<String, Object> user) {
        return number(user, "sex") == 2 ? 1 : 2;
    }

    private static int number(Map<?, ?> record, Object key) {
        Object value = record.get(key);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }
}
