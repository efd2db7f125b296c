package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of a user's card shown on top of a chat.
 */
public class MsgCardResponse extends HttpBaseResponse {
    private MsgCardData data;

    public MsgCardData getData() {
        return data;
    }

    /**
     * honor and the two lists may be null. distance is a float and reads 0 when unset, the same as
     * a real zero.
     */
    public static class MsgCardData {
        private String nickname;
        private String appface;
        private int sex;
        private int level;
        private float distance;
        private String location;
        private List<String> hobby;
        private RoomHonor honor;
        private List<VideoShow> vshow;

        public String getNickname() {
            return nickname;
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

        public float getDistance() {
            return distance;
        }

        public String getLocation() {
            return location;
        }

        public List<String> getHobby() {
            return hobby;
        }

        public RoomHonor getHonor() {
            return honor;
        }

        public List<VideoShow> getVshow() {
            return vshow;
        }
    }

    /**
     * screenshot and verfy_video are separate fields. Nothing here requires both to be set for one
     * show.
     */
    public static class VideoShow {
        private String screenshot;
        private String verfy_video;

        public String getScreenshot() {
            return screenshot;
        }

        public String getVerfy_video() {
            return verfy_video;
        }
    }
}
