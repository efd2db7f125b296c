/*
 * Shows a titled four-column grid of recommended skills inside a recycled list. The constructor
 * picks the title from the account's sex and wires one NewLikeSkillAdapter to the grid. Each bind
 * then swaps the adapter's skills for the RecommendSkill's list and redraws the whole grid.
 */
package com.zenroro.club.sv.newlike.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendSkill;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.newlike.adapter.NewLikeSkillAdapter;
import com.mi.xiong.R;

public class NewLikeTopSkillHolder extends BetterViewHolder {

    private TextView titleView;
    private RecyclerView listView;
    private NewLikeSkillAdapter skillAdapter;

    public NewLikeTopSkillHolder(View view, ListTypeFactory typeFactory) {
        super(view, typeFactory);

        titleView = (TextView) view.findViewById(R.id.new_like_top_skill_title);
        // The title depends only on the account's sex: men (1) are shown women, everyone else men.
        if (UserState.getInstance().getSex() == 1) {
            titleView.setText("推荐女生");
        } else {
            titleView.setText("推荐男生");
        }

        listView = (RecyclerView) view.findViewById(R.id.new_like_top_skill_list);
        // Four columns; setHasFixedSize tells the RecyclerView that adapter changes do not change
        // its own size, so it can skip measuring itself again.
        listView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        listView.setHasFixedSize(true);
        // The adapter starts with no skills (null) and is filled only by bindItem.
        skillAdapter = new NewLikeSkillAdapter(view.getContext(), null);
        listView.setAdapter(skillAdapter);
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        RecommendSkill recommendSkill = (RecommendSkill) visitable;
        skillAdapter.setSkills(recommendSkill.getList());
        skillAdapter.notifyDataSetChanged();
    }
}
