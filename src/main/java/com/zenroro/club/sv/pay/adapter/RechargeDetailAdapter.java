/*
 * Adapts the activity's coin record list for a ListView, one row per record with its date, coin
 * and pay method. It reads the list it was given on every call, so the caller changes that list
 * and calls notifyDataSetChanged to refresh.
 */
package com.zenroro.club.sv.pay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.pay.RechargeDetailResponse;
import com.mi.xiong.R;

import java.util.ArrayList;

/**
 * 金币记录适配器 
 * 
 */
public class RechargeDetailAdapter extends BaseAdapter {
	
	private ArrayList<RechargeDetailResponse.RechargeDetail> details;
	private Context context;

	public RechargeDetailAdapter(Context context, ArrayList<RechargeDetailResponse.RechargeDetail> details) {
		this.details = details;
		this.context = context;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailViewHolder holder;
		// Inflates a row only when no recycled view is offered, and stores its holder in the
		// view's tag for later reuse.
		if (convertView == null) {
			holder = new DetailViewHolder();
			// Inflated without a parent, so the layout's root params are dropped; the lint warning
			// is suppressed above.
			convertView = LayoutInflater.from(context).inflate(R.layout.recharge_detail_item_layout, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.gold_detail_date);									
			holder.contentText = (TextView) convertView.findViewById(R.id.gold_detail_content);
			holder.balanceText = (TextView) convertView.findViewById(R.id.gold_detail_balance);
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}
		
		RechargeDetailResponse.RechargeDetail detail = details.get(position);
		if (detail != null) {
			// The date is the part of the timeline before its first space, so "a b" shows "a"; the
			// coin is turned into a string and so is never empty.
			setTextIfNotEmpty(detail.getTimeline().split(" ")[0], holder.dateText);
			setTextIfNotEmpty(""+detail.getCoin(), holder.contentText);
			setTextIfNotEmpty(detail.getPaymethod(), holder.balanceText);
		}		
		return convertView;
	}
	
	/**
	 * An empty value leaves the view's text unchanged, which on a recycled row is the text of the
	 * row bound before.
	 */
	private void setTextIfNotEmpty(String content, TextView view) {
		if (!TextUtils.isEmpty(content)) {
			view.setText(content);
		}
	}
	
	class DetailViewHolder {
		TextView dateText;
		TextView contentText;
		TextView balanceText;
	}

}
