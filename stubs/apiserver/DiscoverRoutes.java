// Stands in for the discovery part of the app's API server: skills, recommended and nearby users, search, the short
// video grid, banners, the community entry cards and the recommended and nearby moments.
package apiserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiscoverRoutes {
    /** Skill id that asks for the users nearby instead of a skill. */
    public static final int NEARBY = 100;

    /** The skill labels the app offers, each {sid, name, girl_name}. */
    public final List<Map<String, Object>> skills = new ArrayList<>();
    /** Skill ids each account chose, by uid. */
    public final Map<Integer, List<Integer>> userSkills = new LinkedHashMap<>();
    /** Banners over the recommend lists, each a Banner {title, imgUrl, type, ctype, roominfo}. */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    /** Entry cards over the community tab, each a PageJumpModel. */
    public final List<Map<String, Object>> communityCards = new ArrayList<>();
    /** Moments, newest first, each a SweetCircleDynamic with the author's uid. */
    public final List<Map<String, Object>> dynamics = new ArrayList<>();
    /** Rows a list page holds. */
    public int pageSize = 20;

    public DiscoverRoutes(final ApiServer server) {
        String[][] labels = {{"1", "唱歌", "会唱歌"}, {"2", "游戏", "陪玩游戏"}, {"3", "聊天", "陪聊天"}, {"4", "旅行", "一起旅行"}};
        for (String[] label : labels) {
            skills.add(skill(Integer.parseInt(label[0]), label[1], label[2]));
        }
        server.route("/u/skill/cfg", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(skills);
            }
        });
        server.route("/u/skill/set", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Integer> chosen = new ArrayList<>();
                String ids = request.get("skills");
                for (String id : ids == null ? new String[0] : ids.split(",")) {
                    if (!id.trim().isEmpty() && skill(Integer.parseInt(id.trim())) != null) {
                        chosen.add(Integer.parseInt(id.trim()));
                    }
                }
                userSkills.put(uid(server.user(request)), chosen);
                return ApiServer.ok(null);
            }
        }));
        // The strip over the recommend tab: every label, then "more", which opens the search by skill.
        server.route("/u/skill/get", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> strip = new ArrayList<>(skills);
                strip.add(skill(-1, "更多", "更多"));
                return ApiServer.ok(strip);
            }
        }));
        server.route("/v1-1/match/skill", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                int sid = request.getInt("sid", 0);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> user : candidates(server, me)) {
                    if (sid == NEARBY ? distance(me, user) >= 0 : sid <= 0 || skillsOf(user).contains(sid)) {
                        found.add(user);
                    }
                }
                if (sid == NEARBY) {
                    sortByDistance(found, me);
                }
                return ApiServer.ok(userPage(found, me, request.getInt("page", 1)));
            }
        }));
        server.route("/u/skill/search", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                String name = request.get("skillname") == null ? "" : request.get("skillname");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> user : candidates(server, me)) {
                    for (int sid : skillsOf(user)) {
                        Map<String, Object> label = skill(sid);
                        if (!name.isEmpty() && (((String) label.get("name")).contains(name) || ((String) label.get("girl_name")).contains(name))) {
                            found.add(user);
                            break;
                        }
                    }
                }
                return ApiServer.ok(userPage(found, me, request.getInt("page", 1)));
            }
        }));
        // One account by its id or its nickname.
        server.route("/u/user/search", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String keyword = request.get("keyword") == null ? "" : request.get("keyword").trim();
                for (Map<String, Object> user : server.users.values()) {
                    if (keyword.equals(String.valueOf(user.get("uid"))) || keyword.equals(user.get("nickname"))) {
                        Map<String, Object> found = new LinkedHashMap<>();
                        found.put("uid", user.get("uid"));
                        found.put("nickname", user.get("nickname"));
                        found.put("appface", user.get("appface"));
                        found.put("sex", sex(user));
                        found.put("level", number(user.get("level")));
                        found.put("isLive", 0);
                        return ApiServer.ok(found);
                    }
                }
                return ApiServer.fail(-1, "没有找到该用户");
            }
        }));
        // The short-video grid: accounts of the other sex that have a video show.
        server.route("/v1-1/match/fast", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> user : candidates(server, me)) {
                    if (user.get("verfy_video") != null && !user.get("verfy_video").toString().isEmpty()) {
                        found.add(user);
                    }
                }
                return ApiServer.ok(userPage(found, me, request.getInt("page", 1)));
            }
        }));
        // A video to play: the newest video show of the other sex.
        server.route("/feed/vshow/gettj", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> found = candidates(server, server.user(request));
                for (int i = found.size() - 1; i >= 0; i--) {
                    Object video = found.get(i).get("verfy_video");
                    if (video != null && !video.toString().isEmpty()) {
                        return ApiServer.ok(video.toString());
                    }
                }
                return ApiServer.fail(-1, "暂无推荐视频");
            }
        }));
        server.route("/live/home/banner", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("home", banners);
                data.put("live", banners);
                return ApiServer.ok(data);
            }
        });
        server.route("/feed/users/comunity", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(communityCards);
            }
        }));
        server.route("/feed/dynamic/recommend", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(dynamicPage(server, new ArrayList<>(dynamics), server.user(request), request.getInt("page", 1)));
            }
        }));
        // Moments whose authors have a location, nearest first.
        server.route("/feed/dynamic/nearby", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> dynamic : dynamics) {
                    if (distance(me, author(server, dynamic)) >= 0) {
                        found.add(dynamic);
                    }
                }
                Collections.sort(found, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare(distance(me, author(server, a)), distance(me, author(server, b)));
                    }
                });
                return ApiServer.ok(dynamicPage(server, found, me, request.getInt("page", 1)));
            }
        }));
    }

    /** A moment by an account, added on top of the list. */
    public Map<String, Object> addDynamic(Map<String, Object> author, String content) {
        Map<String, Object> dynamic = new LinkedHashMap<>();
        dynamic.put("dynamic_id", String.valueOf(dynamics.size() + 1));
        dynamic.put("uid", String.valueOf(author.get("uid")));
        dynamic.put("type", "pic");
        dynamic.put("content", content);
        dynamics.add(0, dynamic);
        return dynamic;
    }

    private static Map<String, Object> skill(int sid, String name, String girlName) {
        Map<String, Object> skill = new LinkedHashMap<>();
        skill.put("sid", sid);
        skill.put("name", name);
        skill.put("girl_name", girlName);
        return skill;
    }

    private Map<String, Object> skill(int sid) {
        for (Map<String, Object> skill : skills) {
            if (((Integer) skill.get("sid")) == sid) {
                return skill;
            }
        }
        return null;
    }

    private List<Integer> skillsOf(Map<String, Object> user) {
        List<Integer> chosen = userSkills.get(uid(user));
        return chosen == null ? new ArrayList<Integer>() : chosen;
    }

    /** The other accounts a caller is shown: those of the other sex, or all when the caller's sex is unset. */
    private static List<Map<String, Object>> candidates(ApiServer server, Map<String, Object> me) {
        int mine = sex(me);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : server.users.values()) {
            if (user != me && (mine == 0 || sex(user) == 3 - mine)) {
                found.add(user);
            }
        }
        return found;
    }

    /** One page of RecommendItem rows: {list}. */
    private Map<String, Object> userPage(List<Map<String, Object>> users, Map<String, Object> me, int page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : slice(users, page)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", user.get("uid"));
            row.put("nickname", user.get("nickname"));
            row.put("appface", user.get("appface"));
            row.put("appface_webp", user.get("appface"));
            row.put("sex", sex(user));
            row.put("level", number(user.get("level")));
            row.put("isLive", 0);
            row.put("intro", user.get("intro"));
            row.put("verfy_video", user.get("verfy_video"));
            row.put("screenshot", user.get("screenshot"));
            double distance = distance(me, user);
            row.put("distance", distance < 0 ? 0 : distance);
            List<Map<String, Object>> labels = new ArrayList<>();
            for (int sid : skillsOf(user)) {
                labels.add(skill(sid));
            }
            row.put("skills", labels);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        return data;
    }

    private List<Map<String, Object>> dynamicPage(ApiServer server, List<Map<String, Object>> list, Map<String, Object> me, int page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> dynamic : slice(list, page)) {
            Map<String, Object> row = new LinkedHashMap<>(dynamic);
            Map<String, Object> author = author(server, dynamic);
            if (author != null) {
                row.put("uname", author.get("nickname"));
                row.put("appface", author.get("appface"));
                row.put("sex", sex(author));
                double distance = distance(me, author);
                row.put("distance", distance < 0 ? 0 : distance);
            }
            rows.add(row);
        }
        return rows;
    }

    private <T> List<T> slice(List<T> list, int page) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private static Map<String, Object> author(ApiServer server, Map<String, Object> dynamic) {
        return server.users.get(Integer.parseInt(String.valueOf(dynamic.get("uid"))));
    }

    private static void sortByDistance(List<Map<String, Object>> users, final Map<String, Object> me) {
        Collections.sort(users, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(distance(me, a), distance(me, b));
            }
        });
    }

    /** Metres between two accounts' last locations (/passport/location), or -1 when one has none. */
    static double distance(Map<String, Object> a, Map<String, Object> b) {
        if (a == null || b == null || a.get("lat") == null || b.get("lat") == null) {
            return -1;
        }
        double lat1 = Math.toRadians(Double.parseDouble(a.get("lat").toString()));
        double lat2 = Math.toRadians(Double.parseDouble(b.get("lat").toString()));
        double dLng = Math.toRadians(Double.parseDouble(b.get("lng").toString()) - Double.parseDouble(a.get("lng").toString()));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static int uid(Map<String, Object> user) {
        return number(user.get("uid"));
    }

    private static int sex(Map<String, Object> user) {
        return number(user.get("sex"));
    }

    private static int number(Object value) {
        return value == null || value.toString().isEmpty() ? 0 : Integer.parseInt(value.toString());
    }
}
