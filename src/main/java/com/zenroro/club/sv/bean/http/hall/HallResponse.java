package com.zenroro.club.sv.bean.http.hall;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of a hall list of live rooms.
 */
public class HallResponse extends HttpBaseResponse {
    private HallData data;

    public HallData getData() {
        return data;
    }

    public static class HallData {
        /**
         * The plain room list, which may be null since nothing here sets it.
         */
        private List<HallMasterData> list;

        public List<HallMasterData> getList() {
            return list;
        }
    }
}
