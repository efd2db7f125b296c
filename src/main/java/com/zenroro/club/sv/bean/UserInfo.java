package com.zenroro.club.sv.bean;

/**
 * One user of a rank list.
 */
public class UserInfo {
    /**
     * Only appface is kept from each rank entry. Gson ignores the other keys.
     */
    private String appface;

    public String getAppface() {
        return appface;
    }
}
