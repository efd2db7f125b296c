package com.zenroro.club.sv.bean.http.hall;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the new live rooms.
 */
public class FoundResponse extends HttpBaseResponse {
    private FoundData data;

    public FoundData getData() {
        return data;
    }

    public static class FoundData {
        /**
         * The new rooms, in the same HallMasterData type as the other hall answers.
         */
        private List<HallMasterData> new_room;

        public List<HallMasterData> getNew_room() {
            return new_room;
        }
    }
}
