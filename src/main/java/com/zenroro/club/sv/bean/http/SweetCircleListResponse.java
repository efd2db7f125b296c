/*
 * Wraps a page of SweetCircleDynamic items in an HttpBaseResponse, together with the paging values
 * pnum, more_flg and islast. It also carries several flag ints and a video price message. The data
 * class only stores what its setters receive and returns it unchanged.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class SweetCircleListResponse extends HttpBaseResponse{
    private SweetCircleListData data;

    public SweetCircleListData getData() {
        return data;
    }

    public void setData(SweetCircleListData data) {
        this.data = data;
    }

    /**
     * This nested class is static, unlike the payload classes of the other responses shown, so it
     * can be created with new SweetCircleListData() without any SweetCircleListResponse instance.
     */
    public static class SweetCircleListData {
        private int pnum;
        private int chat_flg;
        /**
         * more_flg and islast are kept as two separate ints; neither is derived from the other or
         * from the size of list.
         */
        private int more_flg;
        private int greet_flg;
        private String video_price_msg;
        private int realtime_status;
        private int islast;

        public int getPnum() {
            return pnum;
        }

        public void setPnum(int pnum) {
            this.pnum = pnum;
        }

        /**
         * Declared after the pnum accessors but an ordinary field like the rest: null until
         * setList is called, and getList returns this same reference.
         */
        private List<SweetCircleDynamic> list;

        public int getChat_flg() {
            return chat_flg;
        }

        public void setChat_flg(int chat_flg) {
            this.chat_flg = chat_flg;
        }

        public int getMore_flg() {
            return more_flg;
        }

        public void setMore_flg(int more_flg) {
            this.more_flg = more_flg;
        }

        public int getGreet_flg() {
            return greet_flg;
        }

        public void setGreet_flg(int greet_flg) {
            this.greet_flg = greet_flg;
        }

        public String getVideo_price_msg() {
            return video_price_msg;
        }

        public void setVideo_price_msg(String video_price_msg) {
            this.video_price_msg = video_price_msg;
        }

        public int getRealtime_status() {
            return realtime_status;
        }

        public void setRealtime_status(int realtime_status) {
            this.realtime_status = realtime_status;
        }

        public List<SweetCircleDynamic> getList() {
            return list;
        }

        public void setList(List<SweetCircleDynamic> list) {
            this.list = list;
        }

        public int getIslast() {
            return islast;
        }

        public void setIslast(int islast) {
            this.islast = islast;
        }
    }
}
