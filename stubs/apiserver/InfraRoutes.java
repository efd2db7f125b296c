// Stands in for the infrastructure part of the app's API server: uploads, the avatar, the invitation share and
// the avatar check against a recorded face video.
package apiserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InfraRoutes {
    /** Avatar check outcome by uid: 1 passed, 2 in manual review, 3 failed. */
    public final Map<Integer, Integer> faceChecks = new HashMap<>();

    public InfraRoutes(final ApiServer server) {
        server.route("/image/index", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                byte[] file = request.files.get("file");
                if (file == null || file.length == 0) {
                    return ApiServer.fail(-3, "没有文件");
                }
                return ApiServer.ok(store(server, file));
            }
        }));
        server.route("/photo/uploadAppface", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                String key = request.get("key");
                if (key == null || !server.uploads.containsKey(key)) {
                    return ApiServer.fail(-3, "文件不存在");
                }
                Map<String, Object> user = server.user(request);
                user.put("appface", imageUrl(server, key));
                faceChecks.remove(user.get("uid"));
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("key", key);
                photo.put("img_url", user.get("appface"));
                List<Object> photos = new ArrayList<>();
                photos.add(photo);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("maxCount", 1);
                data.put("photo", photos);
                return ApiServer.ok(data);
            }
        }));
        server.route("/invite/get", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                String link = server.url() + "/invite?fromuid=" + user.get("uid");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("icon", user.get("appface"));
                item.put("title", user.get("nickname") + "邀请你加入");
                item.put("content", "填写邀请码" + user.get("uid") + "即可加入");
                item.put("img", user.get("appface"));
                Map<String, Object> cfg = new LinkedHashMap<>();
                cfg.put("pengyou", item);
                cfg.put("qq", item);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("shareUrl", link);
                data.put("qrcode", link);
                data.put("shareCfg", cfg);
                return ApiServer.ok(data);
            }
        }));
        server.route("/v1-1/user/realPersonVerify", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.user(request);
                byte[] video = request.files.get("video");
                if ("2".equals(request.get("type"))) {
                    if (video == null || video.length == 0) {
                        return ApiServer.fail(-3, "没有视频");
                    }
                    user.put("realPerson_img", imageUrl(server, store(server, video)));
                } else if (user.get("realPerson_img") == null) {
                    return ApiServer.fail(-3, "请先录制人脸视频");
                }
                boolean hasAppface = user.get("appface") != null && !"".equals(user.get("appface"));
                faceChecks.put((Integer) user.get("uid"), hasAppface ? 1 : 3);
                return ApiServer.ok(faceCheck(user));
            }
        }));
        server.route("/v1-1/user/realPersonShow", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                Map<String, Object> user = server.users.get(request.getInt("tuid", request.getInt("uid", 0)));
                return user == null ? ApiServer.fail(-3, "用户不存在") : ApiServer.ok(faceCheck(user));
            }
        }));
        server.route("/v1-1/user/goAvatarCheck", server.authed(new ApiServer.Route() {
            @Override
            public Object answer(ApiServer.Request request) {
                faceChecks.put((Integer) server.user(request).get("uid"), 2);
                return ApiServer.ok(null);
            }
        }));
    }

    /** The face check as the verification screens read it (realpersonverify): 1 passed, 2 in review, 0 none or failed. */
    public int realPerson(Map<String, Object> user) {
        Integer check = faceChecks.get(user.get("uid"));
        return check == null || check == 3 ? 0 : check;
    }

    /** Whether a face video was sent (realpersoncomplete): 1 or 0. */
    public static int realPersonComplete(Map<String, Object> user) {
        return user.get("realPerson_img") == null ? 0 : 1;
    }

    private static String store(ApiServer server, byte[] file) {
        String key = UUID.randomUUID().toString();
        server.uploads.put(key, file);
        return key;
    }

    private static String imageUrl(ApiServer server, String key) {
        return server.url() + "/images/" + key;
    }

    private Map<String, Object> faceCheck(Map<String, Object> user) {
        Integer reason = faceChecks.get(user.get("uid"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appface_img", user.get("appface"));
        data.put("realPerson_img", user.get("realPerson_img"));
        data.put("reason", reason == null ? 0 : reason);
        return data;
    }
}
