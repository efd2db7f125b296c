/*
 * Lists collected records by period, each row showing period, hour and cash with a toggle that
 * expands a nested list of that period's entries. The expanded state lives on each data item's
 * openTag, not on the view, so it survives recycling. getView reads the flag to pick the icon and
 * decide whether to fill the content container. The toggle flips the flag and calls
 * notifyDataSetChanged so the row is rebuilt.
 */
package com.zenroro.club.sv.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.LiveRecordCollectResponse;
import com.mi.xiong.R;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
    private List<LiveRecordCollectResponse.LiveRecordCollectData> data;
    private Context context;

    public CollectAdapter(List<LiveRecordCollectResponse.LiveRecordCollectData> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated once and its child views are cached in a holder set as its tag;
        // recycled rows reuse that holder.
        CollectViewHolder holder = null;
        if (convertView == null) {
            holder = new CollectViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.live_room_data_collect_item_layout, null);
            TextView date = (TextView) convertView.findViewById(R.id.live_room_data_collect_item_date);
            TextView hour = (TextView) convertView.findViewById(R.id.live_room_data_collect_item_hour);
            TextView cash = (TextView) convertView.findViewById(R.id.live_room_data_collect_item_cash);
            LinearLayout content = (LinearLayout) convertView.findViewById(R.id.live_room_data_collect_item_content);
            ImageView expand = (ImageView) convertView.findViewById(R.id.live_room_data_collect_item_btn);
            holder.date = date;
            holder.hour = hour;
            holder.cash = cash;
            holder.content = content;
            holder.expandButton = expand;
            convertView.setTag(holder);
        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }
        // Captured final for the toggle listener. Each bind replaces that listener, so a recycled
        // row always toggles the item it currently shows.
        final LiveRecordCollectResponse.LiveRecordCollectData collectData = data.get(position);
        holder.date.setText(collectData.getPeriod());
        holder.hour.setText(collectData.getHour() + "");
        holder.cash.setText(collectData.getHour() + "");
        holder.cash.setText(collectData.getCash_num() + "");
        final CollectViewHolder finalHolder = holder;
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectData.isOpenTag()) {
                    collectData.setOpenTag(false);
                    finalHolder.expandButton.setImageResource(R.drawable.live_data_close_ico);
                    finalHolder.content.setVisibility(View.GONE);
                } else {
                    collectData.setOpenTag(true);
                    finalHolder.expandButton.setImageResource(R.drawable.live_data_open_ico);
                    finalHolder.content.setVisibility(View.VISIBLE);
                }
                // Flag and views are already updated, but the nested entries are only inflated in
                // getView, so opening a row needs this redraw to fill its content.
                notifyDataSetChanged();
            }
        });
        // An open item with entries gets its content rebuilt with one child view per entry. An
        // open item whose list is null or empty keeps the open icon but hides the content.
        if (collectData.isOpenTag()) {
            holder.expandButton.setImageResource(R.drawable.live_data_open_ico);
            holder.content.setVisibility(View.VISIBLE);
            if (collectData.getList() != null && collectData.getList().size() > 0) {
                holder.content.setVisibility(View.VISIBLE);
                // Cleared first because a recycled row may still hold children from the item it
                // showed before; without this, entries would pile up across binds.
                holder.content.removeAllViews();
                for (LiveRecordCollectResponse.LiveRecordCollectBean item : collectData.getList()) {
                    View view = LayoutInflater.from(context).inflate(R.layout.live_room_data_collect_item_data_layout, null);
                    TextView date = (TextView) view.findViewById(R.id.live_room_data_collect_item_data_date);
                    TextView hour = (TextView) view.findViewById(R.id.live_room_data_collect_item_data_hour);
                    TextView cash = (TextView) view.findViewById(R.id.live_room_data_collect_item_data_cash);
                    date.setText(item.getLivetime() + "");
                    hour.setText(item.getHour() + "");
                    cash.setText(item.getCash_num() + "");
                    holder.content.addView(view);
                }
            } else {
                holder.content.setVisibility(View.GONE);
            }
        } else {
            holder.expandButton.setImageResource(R.drawable.live_data_close_ico);
            holder.content.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the five child views found at inflation so each bind skips findViewById.
     */
    class CollectViewHolder {
        TextView date;
        TextView hour;
        TextView cash;
        LinearLayout content;
        ImageView expandButton;
    }
}
