package com.zenroro.club.sv.bean.recyclerview.recommend;

import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;
import java.util.List;

/**
 * The skill row on top of the recommend list.
 */
public class RecommendSkill extends SimpleVisitable {
    private List<Skill> list;

    public List<Skill> getList() {
        return list;
    }

    public void setList(List<Skill> list) {
        this.list = list;
    }
}
