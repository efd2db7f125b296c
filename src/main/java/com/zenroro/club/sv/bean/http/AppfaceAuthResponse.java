/*
 * Carries an AppfaceAuthData payload, read through getData(), holding two image strings and an int
 * reason.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.io.Serializable;

public class AppfaceAuthResponse extends HttpBaseResponse {

    private AppfaceAuthData data;

    public AppfaceAuthData getData() {
        return data;
    }

    public void setData(AppfaceAuthData data) {
        this.data = data;
    }

    /**
     * Implements Serializable but is a non-static inner class, so Java serialization of an
     * instance also writes its hidden reference to the enclosing AppfaceAuthResponse.
     */
    public class AppfaceAuthData implements Serializable {

        private String appface_img;
        private String realPerson_img;
        /**
         * An int, so an instance that never has it assigned reads 0.
         */
        private int reason;

        public int getReason() {
            return reason;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }

        public String getAppface_img() {
            return appface_img;
        }

        public void setAppface_img(String appface_img) {
            this.appface_img = appface_img;
        }

        public String getRealPerson_img() {
            return realPerson_img;
        }

        public void setRealPerson_img(String realPerson_img) {
            this.realPerson_img = realPerson_img;
        }
    }
}
