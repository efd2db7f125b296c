package com.zenroro.club.sv.bean;

/**
 * One entry of a PickerScrollView: the text shown and its id.
 */
public class Pickers {
    private String showContent;
    private String showId;

    public String getShowContent() {
        return showContent;
    }

    public String getShowId() {
        return showId;
    }

    /**
     * Both values are set once here and never changed afterwards.
     */
    public Pickers(String showContent, String showId) {
        this.showContent = showContent;
        this.showId = showId;
    }
}
