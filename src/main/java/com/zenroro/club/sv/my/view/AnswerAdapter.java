package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.mi.xiong.R;

import java.util.List;

/**
 * A profile's answered questions: each row shows the question and the answer.
 */
public class AnswerAdapter extends BaseAdapter {

    private final Context context;
    private final List<ToUserRoomInfoResponse.Answer> answers;

    public AnswerAdapter(Context context, List<ToUserRoomInfoResponse.Answer> answers) {
        this.context = context;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        // Reached only for positions below getCount(), so the list is non-null here.
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when there is nothing to recycle.
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_adapter_item, parent, false);
        }
        // Recycled rows keep their old text, so both fields are set on every call.
        ToUserRoomInfoResponse.Answer answer = answers.get(position);
        ((TextView) convertView.findViewById(R.id.answer_item_query)).setText(answer.getQuery());
        ((TextView) convertView.findViewById(R.id.answer_item_answer)).setText(answer.getAnswer());
        return convertView;
    }
}
