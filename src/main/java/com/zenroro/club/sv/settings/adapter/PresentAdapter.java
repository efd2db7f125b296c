package com.zenroro.club.sv.settings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.PresentDetailResponse;
import com.mi.xiong.R;

import java.util.ArrayList;

/**
 * 礼物明细：日期、礼物、甜豆
 */
public class PresentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PresentDetailResponse.PresentDetail> presents;

	/**
	 * The list is held, not copied. Changes need notifyDataSetChanged, and a null list fails in
	 * getCount.
	 */
	public PresentAdapter(Context context, ArrayList<PresentDetailResponse.PresentDetail> presents) {
		this.context = context;
		this.presents = presents;
	}

	@Override
	public int getCount() {
		return presents.size();
	}

	@Override
	public Object getItem(int position) {
		return presents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the XML root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.present_adapter, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.present_item_date);
			holder.giftText = (TextView) convertView.findViewById(R.id.present_item_gift);
			holder.beanText = (TextView) convertView.findViewById(R.id.present_item_bean);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PresentDetailResponse.PresentDetail present = presents.get(position);
		holder.dateText.setText(present.getTimeline());
		holder.giftText.setText(present.getGiftname());
		// String.valueOf passes the amount as text rather than as a string resource id.
		holder.beanText.setText(String.valueOf(present.getBean()));
		return convertView;
	}

	class ViewHolder {
		TextView dateText;
		TextView giftText;
		TextView beanText;
	}
}
