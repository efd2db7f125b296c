package com.zenroro.club.sv.bean.sweetcircle;

import java.io.Serializable;

/**
 * A picture or video of a moment: url, big url (url2), video cover (post) and size.
 */
public class SweetCircleImg implements Serializable {
    private String url;
    private String url2;
    private String post;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public String getPost() {
        return post;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
