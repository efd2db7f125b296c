package com.zenroro.club.sv.bean.http.hall;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the nearby live rooms, with guessed rooms.
 */
public class NearbyResponse extends HttpBaseResponse {
    private NearbyData data;

    public NearbyData getData() {
        return data;
    }

    public static class NearbyData {
        private List<HallMasterData> nearby_rooms;
        /**
         * As in the follow answer, guessed rooms come apart from the nearby ones, and either may
         * be null.
         */
        private List<HallMasterData> guess_rooms;

        public List<HallMasterData> getNearby_rooms() {
            return nearby_rooms;
        }

        public List<HallMasterData> getGuess_rooms() {
            return guess_rooms;
        }
    }
}
