package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.my.IndustryResponse;
import com.mi.xiong.R;

import java.util.List;

/**
 * The profile questions one may answer, one row each.
 */
public class IndustryAdapter extends BaseAdapter {

    private final Context context;
    private final List<IndustryResponse.Industry> questions;

    public IndustryAdapter(Context context, List<IndustryResponse.Industry> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the question text is set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.industry_adapter_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.industry_item_query)).setText(questions.get(position).getQuery());
        return convertView;
    }
}
