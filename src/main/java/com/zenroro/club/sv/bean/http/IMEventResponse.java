package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.Event;
import com.zenroro.club.sv.bean.WeekStar;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /social/im/event: the chat events and the week star.
 */
public class IMEventResponse extends HttpBaseResponse {
    private IMEvent data;

    public IMEvent getData() {
        return data;
    }

    /**
     * event and weekstar are independent. Either can be null while the other is set.
     */
    public static class IMEvent {
        private List<Event> event;
        private WeekStar weekstar;

        public List<Event> getEvent() {
            return event;
        }

        public WeekStar getWeekstar() {
            return weekstar;
        }
    }
}
