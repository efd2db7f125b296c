/*
 * Wraps a GetSignedCfg payload of uri_type, uri_value and content strings, a list of Integer cfg
 * values and an int my_signed. The payload is read with getData(), and the method named
 * GetSignedCfg writes it, because the class has no setData.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class GetSignedCfgResponse extends HttpBaseResponse {



    private GetSignedCfg data;

    public GetSignedCfg getData() {
        return data;
    }

    /**
     * This is an ordinary method, not a constructor, because it declares a void return type;
     * calling it assigns data.
     */
    public void GetSignedCfg(GetSignedCfg data) {
        this.data = data;
    }

    public class GetSignedCfg {

        private String uri_type;

        private String uri_value;

        private String content;

        /**
         * The elements are boxed Integer values, so a null element throws NullPointerException
         * when it is unboxed into an int.
         */
        private List<Integer> cfg;

        //当日是否签到
        private int my_signed;

        public String getUri_type() {
            return uri_type;
        }

        public void setUri_type(String uri_type) {
            this.uri_type = uri_type;
        }

        public String getUri_value() {
            return uri_value;
        }

        public void setUri_value(String uri_value) {
            this.uri_value = uri_value;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Integer> getCfg() {
            return cfg;
        }

        public void setCfg(List<Integer> cfg) {
            this.cfg = cfg;
        }

        public int getMy_signed() {
            return my_signed;
        }

        public void setMy_signed(int my_signed) {
            this.my_signed = my_signed;
        }
    }
}
