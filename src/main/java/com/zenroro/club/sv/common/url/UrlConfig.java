/*
 * Builds server URLs from mutable host fields. Every switch selects on the constant 0, so the
 * first case always applies and the host fields are used. setDomains replaces those hosts at
 * runtime and later getters read the new values. saveDomains writes them to the "version_sp"
 * store.
 */
package com.zenroro.club.sv.common.url;

import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.msg.NimSessionHolder;

public class UrlConfig {
    private static String apiHost       = "http://api.app.example";
    private static String cdnHost       = "http://api.app.example";
    private static String liveApiHost   = "http://api.app.example";
    private static String uploadHost    = "http://upload.media.example";
    private static String newsHost      = "http://news.app.example";

    /**
     * These page URLs are fixed when the class loads, and setDomains never changes newsHost, so
     * they stay as built.
     */
    private static final String loggedInPageUrl = newsHost + "/?p=1772";
    private static final String guestPageUrl = newsHost + "/?p=2676";

    public static final String helpPageUrl = newsHost + "/?p=1351";
    public static final String aboutPageUrl = newsHost + "/?p=1490";
    public static final String agreementPageUrl = newsHost + "/?p=917";
    public static final String privacyPageUrl = newsHost + "/?p=2224";
    public static final String feedbackPageUrl = newsHost + "/?p=2236";
    public static final String rulesPageUrl = newsHost + "/?p=2354";
    public static final String pkIntroTab1Url = newsHost + "/?p=pk_intro_1";
    public static final String pkIntroTab2Url = newsHost + "/?p=pk_intro_2";

    private static String getApiBaseUrl() {
        // The other cases are reachable only by changing the selector constant.
        switch (0) {
            case 0:
                return apiHost;
            case 1:
                return "http://api-test.app.example";
            case 2:
                return "http://api-pre.staging.example";
            default:
                return "http://api-test.app.example";
        }
    }

    private static String getCdnBaseUrl() {
        switch (0) {
            case 0:
            case 2:
                return cdnHost;
            case 1:
                return "http://api-test.app.example";
            default:
                return "http://api-test.app.example";
        }
    }

    public static String getImageIndexUrl() {
        // Initialised here and reassigned by the switch, so the result reads uploadHost at call
        // time.
        String host = uploadHost;
        switch (0) {
            case 0:
                host = uploadHost;
                break;
            case 1:
                host = "http://upload-test.app.example";
                break;
            case 2:
                host = uploadHost;
                break;
            default:
                break;
        }
        return host + "/image/index";
    }

    /**
     * The path is appended as-is and must begin with "/", as in "/passport/location".
     */
    public static String getApiUrl(String path) {
        return getApiBaseUrl() + path;
    }

    public static String getLiveMsgUrl() {
        String host = "http://api-test.app.example";
        switch (0) {
            case 0:
                // setDomains sets liveApiHost to the same value as apiHost.
                host = liveApiHost;
                break;
            case 1:
                host = "http://api-test.app.example";
                break;
            case 2:
                host = liveApiHost;
                break;
            default:
                break;
        }
        return host + "/live/room/msg";
    }

    public static String getHonorImageUrlById(String category, int id) {
        return getHonorImageUrl(category, String.valueOf(id));
    }

    /**
     * 获取荣誉印记图片地址
     */
    public static String getHonorImageUrl(String category, String id) {
        return getCdnBaseUrl() + "/images/honor/"+category+"/" + id + ".jpg";
    }

    public static String getGiftImageUrl(int id) {
        // Ids from 50000 up use the imgift folder, the same one getImGiftImageUrl builds. For
        // example, 50001 ends in "/images/imgift/webp/50001.webp" and 120 ends in
        // "/images/gift/webp/120.webp".
        if (id >= 50000) {
            return getCdnBaseUrl() + "/images/imgift/webp/" + id + ".webp";
        }
        return getCdnBaseUrl() + "/images/gift/webp/" + id + ".webp";
    }

    public static String getImGiftImageUrl(String id) {
        return getCdnBaseUrl() + "/images/imgift/webp/" + id + ".webp";
    }

    /**
     * 获取聊天气泡图片地址
     */
    public static String getBubbleImageUrl(String version, String id) {
        return getCdnBaseUrl() + "/images/bubble/android/" + version + "/" + id +".png";
    }

    public static String getLoginAwarePageUrl() {
        // The primary brand is checked first. A secondary brand gets guestPageUrl, and neither
        // brand falls back to loggedInPageUrl.
        if (LoginManager.getInstance().isPrimaryBrand()) {
            return loggedInPageUrl;
        }
        if (LoginManager.getInstance().isSecondaryBrand()) {
            return guestPageUrl;
        }
        return loggedInPageUrl;
    }

    public static void setDomains(String api, String cdn, String upload) {
        // The live host follows the API host; newsHost is not changed.
        liveApiHost = api;
        apiHost = api;
        cdnHost = cdn;
        uploadHost = upload;
    }

    public static void saveDomains() {
        // liveApiHost is not written, since setDomains keeps it equal to apiHost.
        PrefsStore store = PrefsStore.open(NimSessionHolder.getContext(), "version_sp");
        store.put("domain_url_api", apiHost);
        store.put("domain_url_cdn", cdnHost);
        store.put("domain_url_upload", uploadHost);
    }
}
