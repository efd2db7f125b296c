package com.zenroro.club.sv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Honours of a user: nickname colour, badges (u), room badge, medals, head effect and tag ids.
 */
public class RoomHonor implements Serializable {
    private String color;
    /**
     * Every nested type here (HonorRoom, HonorTag, Head) is Serializable, which serializing this
     * object requires. Absent lists stay null.
     */
    private List<HonorRoom> u;
    private HonorRoom room;
    private List<HonorTag> medal;
    private Head head;
    private List<Integer> tags;

    public String getColor() {
        return color;
    }

    public List<HonorRoom> getU() {
        return u;
    }

    public HonorRoom getRoom() {
        return room;
    }

    public List<HonorTag> getMedal() {
        return medal;
    }

    /**
     * medal is the only field with a setter, so the medal list can be replaced in place.
     */
    public void setMedal(List<HonorTag> medal) {
        this.medal = medal;
    }

    public Head getHead() {
        return head;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public static class Head implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
