/*
 * Wraps an AutoReplyData payload, read through getData(), that pairs a list of AutoReply items
 * with an int selected.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.AutoReply;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class AutoReplyResponse extends HttpBaseResponse {

    private AutoReplyData data;

    public AutoReplyData getData() {
        return data;
    }

    public void setData(AutoReplyData data) {
        this.data = data;
    }

    public class AutoReplyData{

        private List<AutoReply> list;

        /**
         * Nothing here ties selected to list, so a caller that treats it as a position must bound
         * it by list.size() itself.
         */
        private int selected;

        public List<AutoReply> getList() {
            return list;
        }

        public void setList(List<AutoReply> list) {
            this.list = list;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
