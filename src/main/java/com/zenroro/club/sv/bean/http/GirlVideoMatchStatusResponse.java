/*
 * Wraps a GirlVideoMatchStatus payload, read through getData(), with three counts kept as strings
 * and a list of face strings.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class GirlVideoMatchStatusResponse extends HttpBaseResponse {

    private GirlVideoMatchStatus data;

    public GirlVideoMatchStatus getData() {
        return data;
    }

    public void setData(GirlVideoMatchStatus data) {
        this.data = data;
    }

    public class GirlVideoMatchStatus {
        /**
         * The counts are Strings, so arithmetic needs parsing first: Integer.parseInt("12") gives
         * 12, while null or non-numeric text makes parseInt throw NumberFormatException.
         */
        private String onlinenum;
        private String chatnum;
        private String recomnum;

        /**
         * Null when not populated, so iterate only after a null check.
         */
        private List<String> faces;

        public String getOnlinenum() {
            return onlinenum;
        }

        public void setOnlinenum(String onlinenum) {
            this.onlinenum = onlinenum;
        }

        public String getChatnum() {
            return chatnum;
        }

        public void setChatnum(String chatnum) {
            this.chatnum = chatnum;
        }

        public String getRecomnum() {
            return recomnum;
        }

        public void setRecomnum(String recomnum) {
            this.recomnum = recomnum;
        }

        public List<String> getFaces() {
            return faces;
        }

        public void setFaces(List<String> faces) {
            this.faces = faces;
        }
    }
}
