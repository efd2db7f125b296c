package com.zenroro.club.sv.bean;

/**
 * What to share: link, icon, title, text and image; ShareDispatcher reads it.
 */
public class ShareBean {
    /**
     * Every field is settable so a share can be built in code. Any field left unset stays null
     * when ShareDispatcher reads it.
     */
    private String targetUrl;
    private String imageIconURL;
    private String shareTitle;
    private String shareContent;
    private String img;
    private String sys;

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageIconURL() {
        return imageIconURL;
    }

    public void setImageIconURL(String imageIconURL) {
        this.imageIconURL = imageIconURL;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }
}
