package com.zenroro.club.sv.bean;

import java.io.Serializable;

/**
 * One skill or taste label: its id and the names shown to boys (name) and girls (girl_name).
 */
public class Skill implements Serializable {
    private int sid;
    private String name;
    /**
     * girl_name is for girls and name is for boys. Either is null when its key is missing.
     */
    private String girl_name;

    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getGirl_name() {
        return girl_name;
    }
}
