package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /u/skill/cfg: the skill labels to choose from.
 */
public class SkillLabelResponse extends HttpBaseResponse {
    /**
     * The list is the data itself, with no wrapping object.
     */
    private List<Skill> data;

    public List<Skill> getData() {
        return data;
    }
}
