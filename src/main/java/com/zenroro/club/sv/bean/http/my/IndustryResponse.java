package com.zenroro.club.sv.bean.http.my;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /account/get_all_answer: the profile questions.
 */
public class IndustryResponse extends HttpBaseResponse {
    private List<Industry> data;

    public List<Industry> getData() {
        return data;
    }

    /**
     * One profile question, with its id and text but no answer.
     */
    public static class Industry {
        private int id;
        private String query;

        public int getId() {
            return id;
        }

        public String getQuery() {
            return query;
        }
    }
}
