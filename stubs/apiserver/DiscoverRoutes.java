// Stands in for the discovery part of the app's API server: the skill strip, recommended, nearby and searched users,
// the short-video grid and the recommended video, the community entry cards and the recommended and nearby moments,
// and a newcomer's task steps.
package apiserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists are built for the account asking from the accounts the stand-in holds: the other sex (all
 * accounts while the asker's sex is unset), by the skills each chose ("skills", /u/skill/set) and
 * the last location each sent (lat, lng, /passport/location). Moments and short videos are the
 * ones MomentsRoutes keeps.
 */
public class DiscoverRoutes {
    /** Skill id that asks for the users nearby instead of a skill. */
    public static final int NEARBY = 100;

    /** Entry cards over the community tab, each a PageJumpModel; a few routes at start. */
    public final List<Map<String, Object>> communityCards = new ArrayList<>();
    /** Rows a list page holds. */
    public int pageSize = 20;

    public DiscoverRoutes(final ApiServer server) {
        // The cards at start: routes of the app's own screens (JumpRouter.handleRoute).
        String[][] cards = {{"推荐的人", "user_recom"}, {"附近动态", "recommend_near"}, {"视频聊", "yueliao"}, {"排行榜", "rank"}};
        for (String[] card : cards) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("title", card[0]);
            entry.put("uri_type", card[1]);
            communityCards.add(entry);
        }
        // The strip over the recommend tab: every label, then "more", which opens the search by skill.
        server.route("/u/skill/get", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> strip = new ArrayList<>(server.skills);
                Map<String, Object> more = new LinkedHashMap<>();
                more.put("sid", -1);
                more.put("name", "更多");
                more.put("girl_name", "更多");
                strip.add(more);
                return ApiServer.ok(strip);
            }
        }));
        server.route("/v1-1/match/skill", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                final Map<String, Object> me = server.user(request);
                int sid = request.getInt("sid", 0);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> user : candidates(server, me)) {
                    if (sid == NEARBY ? distance(me, user) >= 0 : sid <= 0 || skillsOf(user).contains(sid)) {
                        found.add(user);
                    }
                }
                if (sid == NEARBY) {
                    Collections.sort(found, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> a, Map<String, Object> b) {
                            return Double.compare(distance(me, a), distance(me, b));
                        }
                    });
                }
                return ApiServer.ok(userPage(server, found, me, request.getInt("page", 1)));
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
                        Map<String, Object> label = skill(server, sid);
                        if (!name.isEmpty() && label != null && (label.get("name").toString().contains(name) || label.get("girl_name").toString().contains(name))) {
                            found.add(user);
                            break;
                        }
                    }
                }
                return ApiServer.ok(userPage(server, found, me, request.getInt("page", 1)));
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
                        found.put("sex", number(user.get("sex")));
                        found.put("level", number(user.get("level")));
                        found.put("isLive", server.live.isLive((Integer) user.get("uid")));
                        return ApiServer.ok(found);
                    }
                }
                return ApiServer.fail(-1, "没有找到该用户");
            }
        }));
        // The short-video grid: the videos of the accounts a caller is shown, newest first.
        server.route("/v1-1/match/fast", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> shown = candidates(server, server.user(request));
                List<Map<String, Object>> videos = new ArrayList<>();
                for (Map<String, Object> video : server.moments.videoItems(0)) {
                    if (shown.contains(server.users.get(video.get("uid")))) {
                        videos.add(video);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", slice(videos, request.getInt("page", 1)));
                return ApiServer.ok(data);
            }
        }));
        server.route("/feed/users/comunity", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(communityCards);
            }
        }));
        // A newcomer's steps, done in order while each is done: her profile (an avatar), the face check passed,
        // a first mission taken; each step's page is the task centre (the "task" route's page).
        server.route("/event/newComerTask", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                boolean took = false;
                for (Map<String, Object> mission : server.missions.missions.values()) {
                    took |= me.get("uid").equals(mission.get("taker"));
                }
                boolean[] done = {me.get("appface") != null && !"".equals(me.get("appface")),
                        server.infra.realPerson(me) == 1, took};
                int step = 0;
                while (step < done.length && done[step]) {
                    step++;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("step", step);
                data.put("url", Collections.nCopies(done.length, server.url() + "/event/jump/task"));
                return ApiServer.ok(data);
            }
        }));
        // A video to play: the newest video show of the accounts a caller is shown.
        server.route("/feed/vshow/gettj", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> shown = candidates(server, server.user(request));
                for (Map<String, Object> video : server.moments.videoItems(0)) {
                    if (shown.contains(server.users.get(video.get("uid")))) {
                        return ApiServer.ok(video.get("verfy_video"));
                    }
                }
                return ApiServer.fail(-1, "暂无推荐的小视频");
            }
        }));
        // Moments whose authors let them be recommended, newest first.
        server.route("/feed/dynamic/recommend", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(slice(publicMoments(server, server.user(request)), request.getInt("page", 1)));
            }
        }));
        // Moments whose authors have a location, nearest first.
        server.route("/feed/dynamic/nearby", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> me = server.user(request);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> moment : publicMoments(server, me)) {
                    double distance = distance(me, server.users.get(Integer.parseInt((String) moment.get("uid"))));
                    if (distance >= 0) {
                        moment.put("distance", distance);
                        found.add(moment);
                    }
                }
                Collections.sort(found, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare((Double) a.get("distance"), (Double) b.get("distance"));
                    }
                });
                return ApiServer.ok(slice(found, request.getInt("page", 1)));
            }
        }));
    }

    /**
     * The moments anyone may be shown, as the viewer reads them: not kept to their author, not
     * refused for recommendation (recom 1), not by an author the viewer chose not to see.
     */
    private static List<Map<String, Object>> publicMoments(ApiServer server, Map<String, Object> viewer) {
        Set<Integer> notSeen = server.moments.hidden.get(viewer.get("uid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> moment : server.moments.moments) {
            if (MomentsRoutes.visibleTo(moment, viewer) && number(moment.get("recom")) == 0
                    && (notSeen == null || !notSeen.contains(moment.get("uid")))) {
                rows.add(server.moments.dynamic(moment, viewer, false));
            }
        }
        return rows;
    }

    private static Map<String, Object> skill(ApiServer server, int sid) {
        for (Map<String, Object> skill : server.skills) {
            if (number(skill.get("sid")) == sid) {
                return skill;
            }
        }
        return null;
    }

    /** The skill ids an account chose, as /u/skill/set keeps them. */
    private static List<Integer> skillsOf(Map<String, Object> user) {
        List<Integer> chosen = new ArrayList<>();
        Object skills = user.get("skills");
        for (Object id : skills instanceof String[] ? Arrays.asList((String[]) skills) : skills instanceof List ? (List<?>) skills : new ArrayList<>()) {
            chosen.add(number(id));
        }
        return chosen;
    }

    /** The other accounts a caller is shown: those of the other sex, or all when the caller's sex is unset. */
    private static List<Map<String, Object>> candidates(ApiServer server, Map<String, Object> me) {
        int mine = number(me.get("sex"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : server.users.values()) {
            if (user != me && (mine == 0 || number(user.get("sex")) == 3 - mine)) {
                found.add(user);
            }
        }
        return found;
    }

    /** One page of RecommendItem rows: {list}. */
    private Map<String, Object> userPage(ApiServer server, List<Map<String, Object>> users, Map<String, Object> me, int page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : slice(users, page)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", user.get("uid"));
            row.put("nickname", user.get("nickname"));
            row.put("appface", user.get("appface"));
            row.put("appface_webp", user.get("appface"));
            row.put("sex", number(user.get("sex")));
            row.put("level", number(user.get("level")));
            row.put("isLive", server.live.isLive((Integer) user.get("uid")));
            row.put("intro", user.get("intro"));
            row.put("distance", Math.max(0, distance(me, user)));
            List<Map<String, Object>> labels = new ArrayList<>();
            for (int sid : skillsOf(user)) {
                if (skill(server, sid) != null) {
                    labels.add(skill(server, sid));
                }
            }
            row.put("skills", labels);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        return data;
    }

    private <T> List<T> slice(List<T> list, int page) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** Metres between two accounts' last locations, or -1 when one has none. */
    private static double distance(Map<String, Object> a, Map<String, Object> b) {
        if (a == null || b == null || a.get("lat") == null || b.get("lat") == null) {
            return -1;
        }
        double lat1 = Math.toRadians(Double.parseDouble(a.get("lat").toString()));
        double lat2 = Math.toRadians(Double.parseDouble(b.get("lat").toString()));
        double dLng = Math.toRadians(Double.parseDouble(b.get("lng").toString()) - Double.parseDouble(a.get("lng").toString()));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static int number(Object value) {
        return value == null || value.toString().isEmpty() ? 0 : Integer.parseInt(value.toString());
    }
}
