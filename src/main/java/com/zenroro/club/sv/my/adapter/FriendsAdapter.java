/*
 * Shows the friend list, one row per friend: a round avatar, the nickname, the intimacy level, and
 * a line about that level. getView inflates a row or reuses a recycled one through its
 * FriendViewHolder tag, then fills it from the Friends entry at that position. The level line
 * depends on sweetLevelLimit: below the limit it shows the energy still needed, and at or above it
 * shows fixed top-level text. Changing the limit with setSweetLevelLimit redraws every visible
 * row.
 */
package com.zenroro.club.sv.my.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.club.sv.bean.Friends;
import com.mi.xiong.R;

import java.util.List;

/**
 * 好友列表数据适配类
 * 
 */
public class FriendsAdapter extends BaseAdapter {

	private List<Friends> friends;
	private Context context;

	/**
	 * Levels below this value show the progress line, and levels at or above it show maxLevelText.
	 */
	private int sweetLevelLimit = 10; // 默认亲密度等级上限为10级

	/**
	 * The first argument is the next level and the second is the energy still missing. For
	 * example, 5 and 120 give "距Lv.5还差<font color='#ff8b7b'>120</font>能量", and the font tag only
	 * turns into colour once Html.fromHtml parses it.
	 */
	private String nextLevelFormat = "距Lv.%d还差<font color='#ff8b7b'>%d</font>能量";
	private String maxLevelText = "已达最高级";

	public FriendsAdapter(List<Friends> friends, Context context) {
		this.friends = friends;
		this.context = context;
	}

	public void setSweetLevelLimit(int sweetLevelLimit) {
		this.sweetLevelLimit = sweetLevelLimit;
		// The limit only takes effect inside getView, so visible rows must be rebound to check
		// their level against the new value.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing here.
		return friends != null ? friends.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FriendViewHolder holder;
		View view;
		// Views are looked up once per inflated row and cached in the holder, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new FriendViewHolder();

			view = LayoutInflater.from(context).inflate(
					R.layout.study_friend_list_item_layout, null);

			holder.icon = (ImageView) view
					.findViewById(R.id.study_friend_list_item_icon);
			holder.nicknameText = (TextView) view
					.findViewById(R.id.study_friend_list_item_nickname);
			holder.sweetLevelText = (TextView) view
					.findViewById(R.id.study_friend_list_item_qingmidu);
			holder.signText = (TextView) view
					.findViewById(R.id.study_friend_list_item_sign);
			view.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
			view = convertView;
		}

		Friends friend = friends.get(position);


		// The avatar is cropped to a circle, drawn without the fade-in, and stored on disk in its
		// already transformed form.
		Glide.with(context).load(friend.getAppface())
								.apply(
										new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
												.placeholder(0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
						.into(holder.icon);


		holder.nicknameText.setText(friend.getNickname() );
		holder.sweetLevelText.setText("" + friend.getSweetLevel());
		String sign;
		holder.sweetLevelText.setVisibility(View.VISIBLE);
		// With the default limit of 10, level 9 shows the distance to the next level, while level
		// 10 or higher shows the top-level text.
		if (friend.getSweetLevel() < sweetLevelLimit) {// 判断亲密度等级是否达到上限
			sign = String.format(nextLevelFormat, friend.getNextSweetLevel(),
					friend.getDiffer());
		} else {
			sign = String.format(maxLevelText, friend.getConsume());
		}
		// Both branches pass through Html.fromHtml, so the progress text gets its coloured number
		// as a span.
		holder.signText.setText(Html.fromHtml(sign));

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	class FriendViewHolder {
		ImageView icon;
		TextView nicknameText;
		TextView sweetLevelText;
		TextView signText;
	}

}
