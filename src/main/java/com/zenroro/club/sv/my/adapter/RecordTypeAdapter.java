/*
 * Shows records in one of two layouts, chosen by the recordType given at construction. In "cash"
 * mode the title and time are hidden, and the row shows the date and a combined bean and gold
 * amount. In any other mode the row shows title, time and a signed coin amount, with the unit
 * chosen by coin type and the colour by sign. Rows are reused through a RecordTypeViewHolder
 * stored in the view tag.
 */
package com.zenroro.club.sv.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.RecordDetailsResponse.RecordDetails;
import com.mi.xiong.R;

import java.util.List;

/**
 * 按记录类型显示的记录列表适配类
 *
 */
public class RecordTypeAdapter extends BaseAdapter {

	private List<RecordDetails> records;
	private Context context;
	
	/**
	 * Only the exact value "cash" switches the layout. Any other value, including null, takes the
	 * normal path because the comparison is written as "cash".equals(recordType).
	 */
	private String recordType;

	public RecordTypeAdapter(List<RecordDetails> records, Context context, String recordType) {
		this.records = records;
		this.context = context;
		this.recordType = recordType;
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
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordTypeViewHolder holder;
		View view;

		if (convertView == null) {
			holder = new RecordTypeViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.record_list_item_layout, null);

			holder.titleText = (TextView) view.findViewById(R.id.record_title);
			holder.timeText = (TextView) view.findViewById(R.id.record_time);
			holder.msgText = (TextView) view.findViewById(R.id.record_msg);
			holder.cashText = (TextView) view.findViewById(R.id.record_cash);
			view.setTag(holder);
		} else {
			holder = (RecordTypeViewHolder) convertView.getTag();
			view = convertView;
		}

		RecordDetails record = records.get(position);
		
		
		// Every field's visibility is set in both branches, because a recycled row may come from
		// the other mode.
		if ("cash".equals(recordType)) {
			holder.titleText.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
			
			holder.cashText.setVisibility(View.VISIBLE);
			holder.cashText.setText(record.getYmd());
			
			// The checks run in order. Gold 0 shows beans only, so bean 0 with gold 0 gives "0甜豆".
			// Bean 0 shows gold only. Negative gold relies on its own minus sign, so bean 10 with
			// gold -5 gives "10甜豆-5花币". Otherwise a plus is inserted, so bean 10 with gold 5 gives
			// "10甜豆+5花币".
			if (record.getGold() == 0) {
				holder.msgText.setText(record.getBean() + "甜豆");
			} else if (record.getBean() == 0) {
				holder.msgText.setText(record.getGold() + "花币");
			} else if (record.getGold() < 0) {
				holder.msgText.setText(record.getBean() + "甜豆" + record.getGold() + "花币");
			} else {
				holder.msgText.setText(record.getBean() + "甜豆+" + record.getGold() + "花币");
			}
		} else {
			holder.titleText.setVisibility(View.VISIBLE);
			holder.timeText.setVisibility(View.VISIBLE);
			holder.cashText.setVisibility(View.GONE);
			
			holder.titleText.setText(record.getMsg());
			holder.timeText.setText(record.getTimeline());
			// The text is cleared first so that a coin type outside 1–3 leaves a blank amount
			// instead of stale text from a reused row.
			holder.msgText.setText("");
			// Zero or more gets a leading plus, so coin 8 with type 3 gives "+8花币". A negative
			// coin keeps its own minus, so -8 gives "-8花币".
			if (Integer.valueOf(record.getCoin()) >= 0) {
				if(record.getCoin_type() == 1) {
					holder.msgText.setText("+" + record.getCoin() + "能量");
				}else if(record.getCoin_type() == 2) {
					holder.msgText.setText("+" + record.getCoin() + "甜豆");
				}else if(record.getCoin_type() == 3) {
					holder.msgText.setText("+" + record.getCoin() + "花币");
				}
				
				// Gains are coloured record_lovenumber and spending is coloured black.
				holder.msgText.setTextColor(context.getResources()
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
				}
				holder.msgText.setTextColor(context.getResources()
						.getColor(R.color.black));
			}
		}

		return view;
	}

	class RecordTypeViewHolder {
		TextView titleText;
		TextView timeText;
		TextView msgText;
		TextView cashText;
	}
}
