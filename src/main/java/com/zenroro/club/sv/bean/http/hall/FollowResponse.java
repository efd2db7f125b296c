package com.zenroro.club.sv.bean.http.hall;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the followed live rooms, with guessed rooms.
 */
public class FollowResponse extends HttpBaseResponse {
    private FollowData data;

    public FollowData getData() {
        return data;
    }

    public static class FollowData {
        private List<HallMasterData> follow_rooms;
        /**
         * Guessed rooms come in their own list beside the followed ones, and either list may be
         * null.
         */
        private List<HallMasterData> guess_rooms;

        public List<HallMasterData> getFollow_rooms() {
            return follow_rooms;
        }

        public List<HallMasterData> getGuess_rooms() {
            return guess_rooms;
        }
    }
}
