/*
 * Shows live records, one row per bean with title, live time, hours, cash, gold and view counts.
 * Each row view is inflated once and its six text views are cached in a holder kept as the view's
 * tag, so recycled rows only rebind text. The list is kept by reference and read again on every
 * getCount and getView.
 */
package com.zenroro.club.sv.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.LiveRecordResponse;
import com.mi.xiong.R;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private List<LiveRecordResponse.LiveRecordBean> records;
    private Context context;

    /**
     * The list must not be null: getCount calls size() on it without a check.
     */
    public RecordAdapter(List<LiveRecordResponse.LiveRecordBean> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot rather than the record when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder = null;
        if (convertView == null) {
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.live_data_record_list_item_layout,null);
            TextView title = (TextView) convertView.findViewById(R.id.live_data_record_list_item_title);
            TextView time = (TextView) convertView.findViewById(R.id.live_data_record_list_item_time);
            TextView hour = (TextView) convertView.findViewById(R.id.live_data_record_list_item_hour);
            TextView cash = (TextView) convertView.findViewById(R.id.live_data_record_list_item_cash);
            TextView gold = (TextView) convertView.findViewById(R.id.live_data_record_list_item_gold);
            TextView view = (TextView) convertView.findViewById(R.id.live_data_record_list_item_view);
            holder.title = title;
            holder.time = time;
            holder.hour = hour;
            holder.cash = cash;
            holder.gold = gold;
            holder.viewCount = view;
            convertView.setTag(holder);
        }else {
            // Recycled rows reuse the holder stored at inflation, skipping the six findViewById
            // lookups.
            holder = (RecordViewHolder) convertView.getTag();
        }
        LiveRecordResponse.LiveRecordBean bean = records.get(position);
        holder.title.setText(bean.getTitle());
        // String.valueOf turns each field into text; if a getter returns an int, passing it
        // straight to setText would be read as a string resource id.
        holder.time.setText(String.valueOf(bean.getLivetime()));
        holder.hour.setText(String.valueOf(bean.getHour()));
        holder.cash.setText(String.valueOf(bean.getCash_num()));
        holder.gold.setText(String.valueOf(bean.getGold_num()));
        holder.viewCount.setText(String.valueOf(bean.getView_num()));

        return convertView;
    }

    class RecordViewHolder {
        TextView title;
        TextView time;
        TextView hour;
        TextView cash;
        TextView gold;
        TextView viewCount;
    }
}
