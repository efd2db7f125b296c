package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.GiftModel;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the backpack list: the items the user owns.
 */
public class BackpackGetResponse extends HttpBaseResponse {
    private List<BackpackGet> data;

    public List<BackpackGet> getData() {
        return data;
    }

    /**
     * num is the only field with a setter, so the count can change after parsing, while id, name,
     * coin and isim stay as built.
     */
    public static class BackpackGet implements GiftModel {
        private int id;
        private String name;
        private int coin;
        private int isim;
        private int num;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCoin() {
            return coin;
        }

        public int getIsim() {
            return isim;
        }

        public int getNum() {
            return num;
        }

        /**
         * Takes any int. Nothing here keeps the count at zero or above.
         */
        public void setNum(int num) {
            this.num = num;
        }
    }
}
