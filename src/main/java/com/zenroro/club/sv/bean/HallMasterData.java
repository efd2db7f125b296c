/*
 * Carries one room or host entry of a list: identifiers, live and online state, counts, levels,
 * stream and share addresses, tags and nested honor and chat server objects. Every field is
 * exposed through a plain getter and setter with no validation, so the object holds exactly what
 * was last assigned to it. It implements Visitable so a ListTypeFactory can choose the list item
 * type for it, and Serializable so it can be written out whole.
 */
package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;

import java.io.Serializable;
import java.util.List;

public class HallMasterData implements Visitable , Serializable{
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized
     * HallMasterData instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Unset, distance reads as 0, which by the rule beside it means the same region; a missing
     * value therefore cannot be told apart from a nearby one.
     */
    private int distance;// 0 就是同一个地区，数字变大就是远处
    private String chatRoomid;//聊天室id
    private int follow;// 是否关注。
    private int roomid;// 主播id
    private int numid; // 主播numid
    private int polling_second;

    /**
     * honor and honor1 are independent references with their own getters and setters; setting one
     * never changes the other. For serialization to succeed, the RoomHonor, ChatServer and
     * FollowDataTag objects held here must themselves be serializable or be null.
     */
    private RoomHonor honor;
    private RoomHonor honor1;

    private int mlevel;

    private int charmLevel;// 魅力等级

    private String video_url;

    private String roombg;

    /**
     * create_time and live_timeline are kept as raw Strings; no parsing happens here, so format
     * checks belong to whoever reads them.
     */
    private String create_time;

    private int slot;

    private String roomname;// 房间名称

    private int accountType;

    private int type;

    private String share_addr;// 分享地址

    private int view_num;// 主播浏览量

    private String live_timeline;

    private int online_num;// 主播在线人数

    private String appface;

    private String nickname;

    private ChatServer chatserver;

    /**
     * is_online and isonline (below) are two separate fields with separate setters; nothing keeps
     * them in step, so code must read the one it means.
     */
    private int is_online;// 是否开播。

    private String sig;

    private String region;// 所在地区

    private int is_common; // 是不是热门主播

    private int level;// 主播等级

    private String pull_stream;// 视频拉流地址

    private int isclick_push;// 是否可以推流，如果同一设备，第二个是不去推流的

    private int isonline;// 是否在线。

    private int redbag;

    /**
     * Stored and returned by reference: setTags keeps the caller's list and getTags hands back
     * that same list, so changes through either side are seen by both; it is null until set.
     */
    private List<FollowDataTag> tags;

    private String fileindex;

    public RoomHonor getHonor1() {
        return honor1;
    }

    public void setHonor1(RoomHonor honor1) {
        this.honor1 = honor1;
    }

    public int getRedbag() {
        return redbag;
    }

    public void setRedbag(int redbag) {
        this.redbag = redbag;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    /**
     * Declared after its accessors; in Java a field's position in the class body has no effect, so
     * this and rocketRoomid behave like the fields above.
     */
    private int appid;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getFollow() {
        return follow;
    }
    public void setFollow(int follow) {
        this.follow = follow;
    }

    public RoomHonor getHonor() {
        return honor;
    }
    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public String getChatRoomid() {
        return chatRoomid;
    }

    public void setChatRoomid(String chatRoomid) {
        this.chatRoomid = chatRoomid;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }



    public int getMlevel() {
        return mlevel;
    }

    public void setMlevel(int mlevel) {
        this.mlevel = mlevel;
    }

    public String getAppface() {
        return appface;
    }

    /**
     * rocketRoomid is a String held apart from the int roomid and the String chatRoomid; none of
     * the three setters updates the others.
     */
    public String getRocketRoomid()

    {
        return rocketRoomid;
    }

    public void setRocketRoomid(String rocketRoomid)
    {
        this.rocketRoomid = rocketRoomid;
    }

    private String rocketRoomid;

    public ChatServer getChatserver()
    {
        return chatserver;
    }

    public int getDistance() {
        return distance;
    }

    public String getFileindex() {
        return fileindex;
    }

    public String getRegion()
    {
        return region;
    }

    public int getIs_common()
    {
        return is_common;
    }


    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setFileindex(String fileindex) {
        this.fileindex = fileindex;
    }


    public int getIs_online()
    {
        return is_online;
    }

    public int getIsclick_push()
    {
        return isclick_push;
    }

    public int getIsonline()
    {
        return isonline;
    }

    public int getLevel()
    {
        return level;
    }

    public String getLive_timeline()
    {
        return live_timeline;
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getOnline_num()
    {
        return online_num;
    }

    public int getPolling_second()
    {
        return polling_second;
    }

    public String getPull_stream()
    {
        return pull_stream;
    }

    public String getRoombg()
    {
        return roombg;
    }

    public String getRoomname()
    {
        return roomname;
    }

    public String getShare_addr()
    {
        return share_addr;
    }

    public int getSlot()
    {
        return slot;
    }

    public List<FollowDataTag> getTags()
    {
        return tags;
    }

    public int getType()
    {
        return type;
    }

    public String getVideo_url()
    {
        return video_url;
    }

    public int getView_num()
    {
        return view_num;
    }

    public void setAppface(String appface)
    {
        this.appface = appface;
    }

    public void setChatserver(ChatServer chatserver)
    {
        this.chatserver = chatserver;
    }

    public void setDistance(int distance)
    {
        this.distance = distance;
    }

    public void setIs_common(int is_common)
    {
        this.is_common = is_common;
    }

    public void setIs_online(int is_online)
    {
        this.is_online = is_online;
    }

    public void setIsclick_push(int isclick_push)
    {
        this.isclick_push = isclick_push;
    }

    public void setIsonline(int isonline)
    {
        this.isonline = isonline;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setLive_timeline(String live_timeline)
    {
        this.live_timeline = live_timeline;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setOnline_num(int online_num)
    {
        this.online_num = online_num;
    }

    public void setPolling_second(int polling_second)
    {
        this.polling_second = polling_second;
    }

    public void setPull_stream(String pull_stream)
    {
        this.pull_stream = pull_stream;
    }

    public void setRoombg(String roombg)
    {
        this.roombg = roombg;
    }

    public void setRoomname(String roomname)
    {
        this.roomname = roomname;
    }

    public void setShare_addr(String share_addr)
    {
        this.share_addr = share_addr;
    }

    public void setSlot(int slot)
    {
        this.slot = slot;
    }

    public void setTags(List<FollowDataTag> tags)
    {
        this.tags = tags;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setVideo_url(String video_url)
    {
        this.video_url = video_url;
    }

    public void setView_num(int view_num)
    {
        this.view_num = view_num;
    }

    public int getNumid() {
        return numid;
    }

    public void setNumid(int numid) {
        this.numid = numid;
    }

    public int getRoomid()
    {
        return roomid;
    }

    public void setRoomid(int roomid)
    {
        this.roomid = roomid;
    }

    /**
     * Double dispatch for list typing: passing this, statically typed as HallMasterData, makes the
     * compiler bind factory.type to the most specific overload accepting a HallMasterData, so the
     * factory, not this bean, decides the resulting item type int. A null factory throws
     * NullPointerException here.
     */
    @Override
    public int type(ListTypeFactory factory)
    {
        return factory.type(this);
    }
}
