/*
 * Wraps a GreetData payload, read through getData(), with two ints: realpersonverify and
 * realpersoncomplete.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.io.Serializable;

public class GreetResponse extends HttpBaseResponse {

    private GreetData data;

    public GreetData getData() {
        return data;
    }

    public void setData(GreetData data) {
        this.data = data;
    }

    /**
     * Serializable, yet a non-static inner class, so Java serialization also writes the enclosing
     * GreetResponse it references.
     */
    public class GreetData implements Serializable{
        private int realpersonverify;
        /**
         * Both ints read 0 when they are never assigned.
         */
        private int realpersoncomplete;

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public void setRealpersonverify(int realpersonverify) {
            this.realpersonverify = realpersonverify;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }
    }
}
