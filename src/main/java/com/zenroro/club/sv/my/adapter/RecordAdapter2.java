/*
 * Shows point and currency records, one row per record, with the message as the title, the
 * timestamp, and a signed amount. The unit word comes from the coin type, and the colour comes
 * from the sign. The Activity is held in a WeakReference and used both to inflate rows and to read
 * colour resources.
 */
package com.zenroro.club.sv.my.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.RecordDetailsResponse.RecordDetails;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 积分记录列表适配类
 * 
 */
public class RecordAdapter2 extends BaseAdapter {

	private List<RecordDetails> records;
	/**
	 * getView calls get() on this reference without checking it, so the Activity must still exist
	 * while the list is being drawn.
	 */
	private WeakReference<Activity> activityRef;

	public RecordAdapter2(List<RecordDetails> records,
			WeakReference<Activity> activityRef) {
		this.records = records;
		this.activityRef = activityRef;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly.
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordViewHolder holder;
		View view;

		if (convertView == null) {
			holder = new RecordViewHolder();
			view = LayoutInflater.from(activityRef.get()).inflate(
					R.layout.record_list_item_layout, null);

			holder.titleText = (TextView) view.findViewById(R.id.record_title);
			holder.timeText = (TextView) view.findViewById(R.id.record_time);
			holder.msgText = (TextView) view.findViewById(R.id.record_msg);
			view.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
			view = convertView;
		}

		RecordDetails record = records.get(position);
		holder.titleText.setText(record.getMsg());
		holder.timeText.setText(record.getTimeline());
		// Zero or more gets an explicit plus sign, and a negative value already carries its own
		// minus. For example, coin 5 with type 2 gives "+5甜豆", and coin -3 with type 1 gives
		// "-3能量".
		if (Integer.valueOf(record.getCoin()) >= 0) {
			if(record.getCoin_type() == 1) {
				holder.msgText.setText("+" + record.getCoin() + "能量");
			}else if(record.getCoin_type() == 2) {
				holder.msgText.setText("+" + record.getCoin() + "甜豆");
			}else if(record.getCoin_type() == 3) {
				holder.msgText.setText("+" + record.getCoin() + "花币");
			}else {
				holder.msgText.setText("");
			}
			
			// Gains use the record_lovenumber colour and spending uses black. Both branches set
			// the colour, which resets recycled rows.
			holder.msgText.setTextColor(activityRef.get().getResources()
					.getColor(R.color.record_lovenumber));
		} else {
			if(record.getCoin_type() == 1) {
				holder.msgText.setText(record.getCoin() + "能量");
			}else if(record.getCoin_type() == 2) {
				holder.msgText
				.setText(record.getCoin() + "甜豆");
			}else if(record.getCoin_type() == 3) {
				holder.msgText
				.setText(record.getCoin() + "花币");
			}else {
				holder.msgText.setText("");
			}
			holder.msgText.setTextColor(activityRef.get().getResources()
					.getColor(R.color.black));
		}

		return view;
	}

	class RecordViewHolder {
		TextView titleText;
		TextView timeText;
		TextView msgText;
	}
}
