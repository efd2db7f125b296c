package com.zenroro.club.sv.bean.recyclerview.recommend;

import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;
import java.util.List;

/**
 * The banner row on top of a list.
 */
public class RecommendBanner extends SimpleVisitable {
    private List<Banner> home;

    public List<Banner> getHome() {
        return home;
    }

    public void setHome(List<Banner> home) {
        this.home = home;
    }
}
