/*
 * Wraps a ChatBgListData payload, read through getData(), that pairs a list of ChatBg entries with
 * an int index.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.ChatBg;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class ChatBgListResponse extends HttpBaseResponse {

    private ChatBgListData data;

    public ChatBgListData getData() {
        return data;
    }

    public void setData(ChatBgListData data) {
        this.data = data;
    }

    public class ChatBgListData {
        private List<ChatBg> list;
        /**
         * No check links index to list, so index can be 0 while list is empty or null; bound it
         * against list before using it as a position.
         */
        private int index;

        public List<ChatBg> getList() {
            return list;
        }

        public void setList(List<ChatBg> list) {
            this.list = list;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
