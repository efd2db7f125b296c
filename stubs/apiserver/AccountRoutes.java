// Stands in for the account part of the app's API server: start config, SMS codes, registration, login, profile.
package apiserver;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountRoutes {
    private static final Random random = new Random();

    static void register(final ApiServer server) {
        // Recharge by Alipay and WeChat; the quick-pay dialog offers the first two prices.
        server.config.put("czpt", new int[]{0, 1});
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("andorid", new int[]{0, 1});
        server.config.put("pay", pay);
        server.route("/cfg/initCfg", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(server.config);
            }
        });
        server.route("/passport/phone_code", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String phone = request.get("phone");
                if (phone == null || phone.isEmpty()) {
                    return ApiServer.fail(-3, "请输入手机号");
                }
                server.smsCodes.put(phone, String.valueOf(1000 + random.nextInt(9000)));
                return ApiServer.ok(null);
            }
        });
        server.route("/passport/register", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String phone = request.get("phone");
                if (!codeMatches(server, request)) {
                    return ApiServer.fail(-5, "验证码错误");
                }
                if (!server.usersWhere("phone", phone).isEmpty()) {
                    return ApiServer.fail(-21, "该手机号已注册");
                }
                Map<String, Object> user = server.newUser();
                user.put("phone", phone);
                user.put("pwd", request.get("pwd"));
                return ApiServer.ok(session(user));
            }
        });
        server.route("/passport/login", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> found = server.usersWhere("phone", request.get("phone"));
                if (found.isEmpty() || !found.get(0).get("pwd").equals(request.get("pwd"))) {
                    return ApiServer.fail(-10, "手机号或密码错误");
                }
                return ApiServer.ok(session(found.get(0)));
            }
        });
        server.route("/passport/wechat_login", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                // WeChat's server tells which WeChat user the code stands for; the first sign-in makes the account.
                Map<String, Object> wechatUser = WXAPIFactory.userOfCode(request.get("code"));
                if (wechatUser == null) {
                    return ApiServer.fail(-10, "授权失败");
                }
                List<Map<String, Object>> found = server.usersWhere("wechat_openid", wechatUser.get("openid"));
                if (!found.isEmpty()) {
                    return ApiServer.ok(session(found.get(0)));
                }
                Map<String, Object> user = server.newUser();
                user.put("wechat_openid", wechatUser.get("openid"));
                user.put("nickname", wechatUser.get("nickname"));
                user.put("sex", wechatUser.get("sex"));
                return ApiServer.ok(session(user));
            }
        });
        server.route("/passport/reset_pwd", new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                List<Map<String, Object>> found = server.usersWhere("phone", request.get("phone"));
                if (found.isEmpty() || !codeMatches(server, request)) {
                    return ApiServer.fail(-5, "验证码错误");
                }
                found.get(0).put("pwd", request.get("pwd"));
                return ApiServer.ok(null);
            }
        });
        server.route("/passport/bind_phone", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String phone = request.get("phone");
                if (!server.usersWhere("phone", phone).isEmpty()) {
                    return ApiServer.fail(-21, "该手机号已注册");
                }
                if (!codeMatches(server, request)) {
                    return ApiServer.fail(-5, "验证码错误");
                }
                server.user(request).put("phone", phone);
                return ApiServer.ok(null);
            }
        }));
        server.route("/passport/update_pwd", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                if (!String.valueOf(user.get("pwd")).equals(request.get("old_pwd"))) {
                    return ApiServer.fail(-10, "密码错误");
                }
                user.put("pwd", request.get("pwd"));
                return ApiServer.ok(null);
            }
        }));
        server.route("/passport/update", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                user.put("nickname", request.get("nickname"));
                user.put("sex", request.getInt("sex", 0));
                user.put("birthday", request.get("birthday"));
                return ApiServer.ok(session(user));
            }
        }));
        String[][] labels = {{"运动", "运动"}, {"游戏", "游戏"}, {"美食", "美食"}, {"旅行", "旅行"}, {"音乐", "音乐"}, {"电影", "电影"}};
        for (int i = 0; i < labels.length; i++) {
            Map<String, Object> skill = new LinkedHashMap<>();
            skill.put("sid", i + 1);
            skill.put("name", labels[i][0]);
            skill.put("girl_name", labels[i][1]);
            server.skills.add(skill);
        }
        server.route("/u/skill/cfg", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                return ApiServer.ok(server.skills);
            }
        }));
        server.route("/u/skill/set", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String skills = request.get("skills");
                server.user(request).put("skills", skills == null || skills.isEmpty() ? new String[0] : skills.split(","));
                return ApiServer.ok(null);
            }
        }));
        // The daily sign-in: seven days of rewards; the config is offered only while today's is not done.
        final List<Integer> signRewards = java.util.Arrays.asList(10, 20, 0, 30, 0, 40, 0);
        server.route("/task/sign_cfg", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                if (today().equals(user.get("signed_on"))) {
                    return ApiServer.ok(null);
                }
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("cfg", signRewards);
                config.put("my_signed", user.containsKey("signed_days") ? user.get("signed_days") : 0);
                return ApiServer.ok(config);
            }
        }));
        server.route("/task/sign", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                if (today().equals(user.get("signed_on"))) {
                    return ApiServer.fail(-3, "今天已签到");
                }
                int days = user.containsKey("signed_days") ? (Integer) user.get("signed_days") % signRewards.size() : 0;
                user.put("signed_days", days + 1);
                user.put("signed_on", today());
                user.put("gold", (user.containsKey("gold") ? ((Number) user.get("gold")).intValue() : 0) + signRewards.get(days));
                Map<String, Object> answer = ApiServer.ok(null);
                answer.put("msg", "签到成功：第" + (days + 1) + "天");
                return answer;
            }
        }));
        ApiServer.Route store = new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                for (Map.Entry<String, String> field : request.params.entrySet()) {
                    if (!field.getKey().equals("uid") && !field.getKey().equals("token")) {
                        user.put(field.getKey(), field.getValue());
                    }
                }
                return ApiServer.ok(null);
            }
        };
        server.route("/passport/location", server.authed(store));
        server.route("/passport/pushid", server.authed(store));
        server.route("/passport/packages", server.authed(store));
        server.route("/passport/imfail", server.authed(store));
    }

    /** Whether the request carries the SMS code last sent to its phone; a matching code is used up. */
    private static boolean codeMatches(ApiServer server, ApiServer.Request request) {
        String code = server.smsCodes.get(request.get("phone"));
        if (code == null || !code.equals(request.get("code"))) {
            return false;
        }
        server.smsCodes.remove(request.get("phone"));
        return true;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
    }

    /** What a login answers: the account's session and profile. */
    private static Map<String, Object> session(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"uid", "token", "nickname", "appface", "sex"}) {
            data.put(key, user.get(key));
        }
        data.put("imtoken", user.get("token"));
        return data;
    }
}
