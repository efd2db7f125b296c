package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /social/mission/logs.
 */
public class MissionLogsResponse extends HttpBaseResponse {
    private List<MissionLog> data;

    /**
     * May be null as well as empty.
     */
    public List<MissionLog> getData() {
        return data;
    }

    /**
     * Extends SimpleVisitable. Its uid and etime are Strings, so compare them as text, not as
     * numbers.
     */
    public static class MissionLog extends SimpleVisitable {
        private String uid;
        private String nickname;
        private String appface;
        private String etime;
        private int type;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public String getEtime() {
            return etime;
        }

        public int getType() {
            return type;
        }
    }
}
