/*
 * Wraps a GirlVideoMatchStart payload, read through getData(), made of an rtmp string and five
 * ints: state, facescore, realname, realperson and realpersoncomplete.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

public class GirlVideoMatchStartResponse extends HttpBaseResponse {

    public GirlVideoMatchStart getData() {
        return data;
    }

    public void setData(GirlVideoMatchStart data) {
        this.data = data;
    }

    /**
     * Null until setData runs or the response is populated, so check getData() before reading its
     * fields.
     */
    private GirlVideoMatchStart data;

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * GirlVideoMatchStartResponse and needs one in order to be constructed with new.
     */
    public class GirlVideoMatchStart{
        private String rtmp;
        /**
         * Each int field here starts at 0 on a new instance, so a field that was never assigned
         * cannot be told apart from one explicitly set to 0.
         */
        private int state;
        private int facescore;
        private int realname;
        private int realperson;
        private int realpersoncomplete;

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setFacescore(int facescore) {
            this.facescore = facescore;
        }

        public void setRealname(int realname) {
            this.realname = realname;
        }

        public void setRealperson(int realperson) {
            this.realperson = realperson;
        }

        public String getRtmp() {
            return rtmp;
        }

        public int getState() {
            return state;
        }

        public int getFacescore() {
            return facescore;
        }

        public int getRealname() {
            return realname;
        }

        public int getRealperson() {
            return realperson;
        }
    }
}
