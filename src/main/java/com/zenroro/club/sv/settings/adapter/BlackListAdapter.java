package com.zenroro.club.sv.settings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.bean.Friends;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.List;

/**
 * 黑名单列表：头像和昵称
 */
public class BlackListAdapter extends BaseAdapter {

	private List<Friends> friends;
	private Context context;

	/**
	 * The list is held, not copied. After changing it, call notifyDataSetChanged. A null list
	 * fails in getCount.
	 */
	public BlackListAdapter(List<Friends> friends, Context context) {
		this.friends = friends;
		this.context = context;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: the holder is made once per inflated view and kept in its tag. Every
		// bind must set both avatar and nickname.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the XML root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.black_list_adapter, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.black_list_item_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.black_list_item_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Friends friend = friends.get(position);
		holder.nickname.setText(friend.getNickname());
		CommonUtils.loadImageWithTransform(context, friend.getAppface(), R.drawable.default_appface_circle_bg, holder.avatar);
		return convertView;
	}

	class ViewHolder {
		ImageView avatar;
		TextView nickname;
	}
}
