package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /invite/get: the invitation link, QR code and share texts.
 */
public class InvitationShareResponse extends HttpBaseResponse {
    private InvitationShare data;

    public InvitationShare getData() {
        return data;
    }

    /**
     * shareUrl and qrcode are separate fields. Nothing here keeps them pointing at the same
     * invitation.
     */
    public static class InvitationShare {
        private String shareUrl;
        private String qrcode;
        private ShareCfg shareCfg;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getQrcode() {
            return qrcode;
        }

        public ShareCfg getShareCfg() {
            return shareCfg;
        }
    }

    /**
     * Only two channels, pengyou and qq. A channel missing from the answer gives null, so check
     * each before use.
     */
    public static class ShareCfg {
        private ShareItem pengyou;
        private ShareItem qq;

        public ShareItem getPengyou() {
            return pengyou;
        }

        public ShareItem getQq() {
            return qq;
        }
    }

    public static class ShareItem {
        private String icon;
        private String title;
        private String content;
        private String img;
        private String sys;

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

        public String getSys() {
            return sys;
        }
    }
}
