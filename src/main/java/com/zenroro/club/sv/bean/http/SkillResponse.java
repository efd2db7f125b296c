package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the skill list of the recommend tab.
 */
public class SkillResponse extends HttpBaseResponse {
    /**
     * The skills are the data itself, not wrapped in an object.
     */
    private List<Skill> data;

    public List<Skill> getData() {
        return data;
    }
}
