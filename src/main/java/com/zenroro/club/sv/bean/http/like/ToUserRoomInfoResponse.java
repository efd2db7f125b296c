package com.zenroro.club.sv.bean.http.like;

import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.VoiceShowInfo;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of /v1-1/user/space and /account/userinfo: a user's profile.
 */
public class ToUserRoomInfoResponse extends HttpBaseResponse {
    private ToUserRoom data;

    public ToUserRoom getData() {
        return data;
    }

    /**
     * Serializable, so Java serialization of a profile also writes honor, member, trade,
     * voiceintro, skills, photo, answer and tag. The type of each non-null one must be
     * serializable too, or writing fails with NotSerializableException.
     */
    public static class ToUserRoom implements Serializable {
        /**
         * uid and numid are separate ints, and neither is derived from the other here.
         */
        private int uid;
        private int numid;
        private String nickname;
        private int nickname_only;
        private String appface;
        private int sex;
        private int age;
        private String birthday;
        private String starname;
        private String intro;
        private String location;
        /**
         * distance is a float, unlike the int counts around it.
         */
        private float distance;
        private int beforeSecond;
        private int invisible;
        private String appuser;
        /**
         * bindphone is a String here, but an int in the room chat answer.
         */
        private String bindphone;
        private int coin;
        private int gold;
        private int bean;
        private int wealthLevel;
        private int charmLevel;
        private String headerScore;
        private int fansCount;
        private int followCount;
        private int friendCount;
        private int feedNum;
        private int vshowNum;
        private int isFollow;
        private int isfriend;
        private int isfeed;
        private int isLive;
        private int isMaster;
        private int isVerfy;
        private int greet_flg;
        private int realtime_status;
        private int realpersonverify;
        private int realpersoncomplete;
        private String chatRoomid;
        private String pullStream;
        private String verfy_video;
        private String video_price_msg;
        private RoomHonor honor;
        private Member member;
        /**
         * trade reuses the Trade type of NewLikeResponse, so a change to that type changes this
         * profile too.
         */
        private NewLikeResponse.Trade trade;
        private VoiceShowInfo voiceintro;
        private List<Skill> skills;
        private List<String> same_hobby;
        private List<Photos> photo;
        private List<Answer> answer;
        /**
         * tag is an array while the other collections are Lists. Each TableTag holds its own list
         * of Table entries.
         */
        private TableTag[] tag;

        public int getUid() {
            return uid;
        }

        public int getNumid() {
            return numid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNickname_only() {
            return nickname_only;
        }

        public String getAppface() {
            return appface;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getStarname() {
            return starname;
        }

        public String getIntro() {
            return intro;
        }

        public String getLocation() {
            return location;
        }

        public float getDistance() {
            return distance;
        }

        public int getBeforeSecond() {
            return beforeSecond;
        }

        public int getInvisible() {
            return invisible;
        }

        public String getAppuser() {
            return appuser;
        }

        public String getBindphone() {
            return bindphone;
        }

        public int getCoin() {
            return coin;
        }

        public int getGold() {
            return gold;
        }

        public int getBean() {
            return bean;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public String getHeaderScore() {
            return headerScore;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public int getFeedNum() {
            return feedNum;
        }

        public int getVshowNum() {
            return vshowNum;
        }

        public int getIsFollow() {
            return isFollow;
        }

        /**
         * The only setter of the profile, so the follow flag can change locally while every other
         * field keeps the answer's values.
         */
        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getIsfriend() {
            return isfriend;
        }

        public int getIsfeed() {
            return isfeed;
        }

        public int getIsLive() {
            return isLive;
        }

        public int getIsMaster() {
            return isMaster;
        }

        public int getIsVerfy() {
            return isVerfy;
        }

        public int getGreet_flg() {
            return greet_flg;
        }

        public int getRealtime_status() {
            return realtime_status;
        }

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public String getChatRoomid() {
            return chatRoomid;
        }

        public String getPullStream() {
            return pullStream;
        }

        public String getVerfy_video() {
            return verfy_video;
        }

        public String getVideo_price_msg() {
            return video_price_msg;
        }

        public RoomHonor getHonor() {
            return honor;
        }

        public Member getMember() {
            return member;
        }

        public NewLikeResponse.Trade getTrade() {
            return trade;
        }

        public VoiceShowInfo getVoiceintro() {
            return voiceintro;
        }

        public List<Skill> getSkills() {
            return skills;
        }

        public List<String> getSame_hobby() {
            return same_hobby;
        }

        public List<Photos> getPhoto() {
            return photo;
        }

        public List<Answer> getAnswer() {
            return answer;
        }

        public TableTag[] getTag() {
            return tag;
        }
    }

    /**
     * Holds only the member type, and the profile's member field may be null.
     */
    public static class Member implements Serializable {
        private int type;

        public int getType() {
            return type;
        }
    }

    public static class Photos implements Serializable {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        /**
         * Unlike the rest of the profile, the photo link may be replaced after reading.
         */
        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * One answered question, with its query text and answer paired under query_id.
     */
    public static class Answer implements Serializable {
        private int query_id;
        private String query;
        private String answer;

        public int getQuery_id() {
            return query_id;
        }

        public String getQuery() {
            return query;
        }

        public String getAnswer() {
            return answer;
        }
    }

    public static class Table implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A tag group: the group's id and name plus its own Table entries.
     */
    public static class TableTag implements Serializable {
        private String id;
        private String name;
        private List<Table> tags;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Table> getTags() {
            return tags;
        }
    }
}
