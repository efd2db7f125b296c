/*
 * Shows a row of skill tabs and highlights the one whose sid equals `selectedId`. Tapping the
 * entry with sid -1 opens SearchUserBySkillActivity. Tapping any other entry reports it to the
 * listener and, unless `useGirlName` is set, moves the highlight to it. `useGirlName` also shows
 * girl_name labels when the signed-in user's sex is 2. `setSkills` does not notify, so the caller
 * must refresh afterwards.
 */
package com.zenroro.club.sv.newlike.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.newlike.activity.SearchUserBySkillActivity;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.List;

public class NewLikeSkillAdapter extends RecyclerView.Adapter<NewLikeSkillAdapter.ViewHolder> {
    public interface OnSkillSelectedListener {
        void onSkillSelected(Skill skill);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<Skill> skills;
    /**
     * Defaults to 0, so until setSelectedId is called any skill whose sid is 0 is drawn as
     * selected.
     */
    private int selectedId;
    private OnSkillSelectedListener listener;
    /**
     * When true, labels may use girl_name, and taps leave the highlight for the caller to move.
     */
    private boolean useGirlName;

    public NewLikeSkillAdapter(Context context, OnSkillSelectedListener listener) {
        this(context, listener, false);
    }

    public NewLikeSkillAdapter(Context context, OnSkillSelectedListener listener, boolean useGirlName) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.useGirlName = useGirlName;
    }

    /**
     * A null or empty list sets `skills` to null, so the count becomes 0; otherwise the entries
     * are copied into the adapter's own list.
     */
    public void setSkills(List<Skill> list) {
        if (list != null && list.size() > 0) {
            if (skills == null) {
                skills = new ArrayList<>();
            } else {
                skills.clear();
            }
            skills.addAll(list);
        } else {
            skills = null;
        }
    }

    public void setSelectedId(int id) {
        // The value -1 is ignored so the search entry can never become the highlighted tab; any
        // other id redraws every item.
        if(id != -1) {
            selectedId = id;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (skills == null) {
            return 0;
        }
        return skills.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.new_like_top_skill_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.text = (TextView) view.findViewById(R.id.new_like_top_skill_item_text);
        vh.line = view.findViewById(R.id.new_like_top_skill_item_line);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        try {
            final Skill skill = skills.get(position);
            vh.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sid -1 entry only opens the search screen; it does not reach the
                    // listener or change the selection.
                    if(skill.getSid() == -1){
                        Intent intent = new Intent(context,SearchUserBySkillActivity.class);
                        context.startActivity(intent);
                    }else {
                        if (listener != null) {
                            listener.onSkillSelected(skill);
                        }
                        if(!useGirlName) {
                            setSelectedId(skill.getSid());
                        }
                    }
                }
            });

            // girl_name is used only when both `useGirlName` is set and the signed-in user's sex
            // is 2.
            if (useGirlName && UserState.getInstance().getSex() == 2) {
                vh.text.setText(skill.getGirl_name());
            } else {
                vh.text.setText(skill.getName());
            }
            // The selected tab is drawn at 20 sp, bold, with its underline visible; the others are
            // drawn at 15 sp, normal, with the underline hidden.
            if (skill.getSid() == selectedId) {
                vh.text.setTextSize(20.0f);
                vh.text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vh.line.setVisibility(View.VISIBLE);
            } else {
                vh.text.setTextSize(15.0f);
                vh.text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vh.line.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        View line;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
