package com.zenroro.club.sv.bean.sweetcircle;

import com.zenroro.club.sv.bean.HonorTag;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.sweetcircle.SweetCircleItem;
import java.io.Serializable;
import java.util.List;

/**
 * A moment (or a hall card: live, banner, ad): author, text, pictures or video, likes and flags.
 */
public class SweetCircleDynamic extends SweetCircleItem implements Serializable {
    private String dynamic_id;
    private String uid;
    private String uname;
    private String appface;
    private int sex;
    private int level;
    private String type;
    private String content;
    private String time;
    private String img;
    private List<SweetCircleImg> imgs;
    private SweetCircleImg video;
    private String uri_type;
    private String uri_url;
    private float distance;
    private String location;
    private int online;
    private int zannum;
    private int zanflg;
    private int giftnum;
    private int liveflg;
    private int onlineflg;
    private int noticeflg;
    private int visible;
    private int viewnum;
    private int tjflg;
    private int commentsflg;
    private List<SweetCircleComment> comments;
    private RoomHonor honor;
    private List<HonorTag> tag;
    private boolean expand;

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAppface() {
        return appface;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }

    public List<SweetCircleImg> getImgs() {
        return imgs;
    }

    public SweetCircleImg getVideo() {
        return video;
    }

    public String getUri_type() {
        return uri_type;
    }

    public String getUri_url() {
        return uri_url;
    }

    public float getDistance() {
        return distance;
    }

    public String getLocation() {
        return location;
    }

    public int getOnline() {
        return online;
    }

    public int getZannum() {
        return zannum;
    }

    public void setZannum(int zannum) {
        this.zannum = zannum;
    }

    public int getZanflg() {
        return zanflg;
    }

    public void setZanflg(int zanflg) {
        this.zanflg = zanflg;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public int getLiveflg() {
        return liveflg;
    }

    public int getOnlineflg() {
        return onlineflg;
    }

    public int getNoticeflg() {
        return noticeflg;
    }

    public void setNoticeflg(int noticeflg) {
        this.noticeflg = noticeflg;
    }

    public int getVisible() {
        return visible;
    }

    public int getViewnum() {
        return viewnum;
    }

    public int getTjflg() {
        return tjflg;
    }

    public int getCommentsflg() {
        return commentsflg;
    }

    public List<SweetCircleComment> getComments() {
        return comments;
    }

    public void setComments(List<SweetCircleComment> comments) {
        this.comments = comments;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public List<HonorTag> getTag() {
        return tag;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
