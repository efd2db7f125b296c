package com.zenroro.club.sv.settings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.club.sv.bean.http.MyGiftResponse;
import com.zenroro.club.sv.settings.activity.MyGiftActivity;
import com.mi.xiong.R;

import java.util.List;

/**
 * 我的礼物列表：收到的（MyGiftActivity.TAB_GET）或送出的（MyGiftActivity.TAB_SEND）
 */
public class GiftListAdapter extends BaseAdapter {

	private Context context;
	private List<MyGiftResponse.MyGift> gifts;
	private int type;

	/**
	 * The list is held as given. type only picks the user line's wording: TAB_SEND reads "送给", any
	 * other value "来自".
	 */
	public GiftListAdapter(Context context, List<MyGiftResponse.MyGift> gifts, int type) {
		this.context = context;
		this.gifts = gifts;
		this.type = type;
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_list_adapter, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.gift_list_item_name);
			holder.userText = (TextView) convertView.findViewById(R.id.gift_list_item_user);
			holder.timeText = (TextView) convertView.findViewById(R.id.gift_list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyGiftResponse.MyGift gift = gifts.get(position);
		// For example, gift name "rose" with num 3 shows "rose x3".
		holder.nameText.setText(gift.getGiftname() + " x" + gift.getNum());
		holder.userText.setText((type == MyGiftActivity.TAB_SEND ? "送给 " : "来自 ") + gift.getNickname());
		holder.timeText.setText(gift.getTimeline());
		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView userText;
		TextView timeText;
	}
}
