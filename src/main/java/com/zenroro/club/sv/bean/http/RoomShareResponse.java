package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /live/share/get: the share link and texts.
 */
public class RoomShareResponse extends HttpBaseResponse {
    private RoomShare data;

    public RoomShare getData() {
        return data;
    }

    public static class RoomShare {
        private String shareUrl;
        /**
         * The share texts and pictures sit in shareCfg, apart from the link. The field may be
         * null, since nothing here sets it.
         */
        private ShareCfg shareCfg;

        public String getShareUrl() {
            return shareUrl;
        }

        public ShareCfg getShareCfg() {
            return shareCfg;
        }
    }

    public static class ShareCfg {
        private String icon;
        private String title;
        private String content;
        private String img;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }
    }
}
