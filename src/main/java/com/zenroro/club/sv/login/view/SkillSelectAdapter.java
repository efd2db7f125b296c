package com.zenroro.club.sv.login.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.xiong.R;
import com.zenroro.club.sv.base.ui.view.CornerTextView;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.common.account.UserState;

import java.util.ArrayList;
import java.util.List;

/**
 * The skill labels as a grid of chips; tapping a chip toggles it, and the ids of the chosen ones
 * are what the screen submits.
 */
public class SkillSelectAdapter extends RecyclerView.Adapter<SkillSelectAdapter.Holder> {
    private final LayoutInflater inflater;
    private final boolean selectable;
    private List<Skill> data = new ArrayList<>();
    /**
     * This holds skill ids as strings, matched against String.valueOf(getSid()).
     */
    private final List<String> selectedSkills = new ArrayList<>();

    public SkillSelectAdapter(Context context, boolean selectable) {
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    /**
     * This does not notify the list, so new data shows only after a notify from outside.
     */
    public void setData(List<Skill> data) {
        this.data = data == null ? new ArrayList<Skill>() : data;
    }

    /**
     * This adds to the ids already held rather than replacing them. A null list throws.
     */
    public void setSelectedSkills(List<String> sids) {
        selectedSkills.addAll(sids);
    }

    /**
     * This returns the live list, not a copy, so a caller's changes show in the chips on the next
     * bind.
     */
    public List<String> getSelectedSkills() {
        return selectedSkills;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((CornerTextView) inflater.inflate(R.layout.skill_textview, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Skill skill = data.get(position);
        final String sid = String.valueOf(skill.getSid());
        // Sex 2 shows girl_name; any other value shows the plain name.
        holder.chip.setText(UserState.getInstance().getSex() == 2 ? skill.getGirl_name() : skill.getName());
        boolean selected = selectedSkills.contains(sid);
        holder.chip.setSelected(selected);
        holder.chip.setSolidColor(selected ? Color.parseColor("#FF4081") : Color.parseColor("#EEEEEE"));
        holder.chip.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        holder.chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectable) {
                    return;
                }
                // remove returns false when the id was not held, so one tap adds it and the next
                // tap removes it.
                if (!selectedSkills.remove(sid)) {
                    selectedSkills.add(sid);
                }
                // The position is read at tap time, since the position bound earlier may have
                // moved.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CornerTextView chip;

        Holder(CornerTextView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
