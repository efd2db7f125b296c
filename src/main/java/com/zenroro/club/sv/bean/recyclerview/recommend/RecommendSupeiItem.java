/*
 * Carries two string values and a count as one visitable list item, with plain accessors and no
 * checks.
 */
package com.zenroro.club.sv.bean.recyclerview.recommend;

import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;

public class RecommendSupeiItem extends SimpleVisitable {


    private String supei_boy;
    private String supei_girl;

    /**
     * Separate from the supeiNum field in RecommendItem; setting one does not update the other.
     */
    private int supeiNum;

    public String getSupei_boy() {
        return supei_boy;
    }

    public void setSupei_boy(String supei_boy) {
        this.supei_boy = supei_boy;
    }

    public String getSupei_girl() {
        return supei_girl;
    }

    public void setSupei_girl(String supei_girl) {
        this.supei_girl = supei_girl;
    }

    public int getSupeiNum() {
        return supeiNum;
    }

    public void setSupeiNum(int supeiNum) {
        this.supeiNum = supeiNum;
    }
}
