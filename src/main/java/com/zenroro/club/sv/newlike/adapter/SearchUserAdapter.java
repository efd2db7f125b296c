/*
 * Shows a single search result as a one-row list. The row shows an avatar and a live animation
 * through Fresco, the nickname, a level badge, and either a chat button or the live marker.
 * Tapping the right-hand menu opens the live room when the user is live and the profile otherwise;
 * tapping the main row always opens the profile. Opening a room first posts a chat-room lookup and
 * navigates only when the response succeeds.
 */
package com.zenroro.club.sv.newlike.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.SearchResultResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.newlike.activity.SearchUserActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SearchUserAdapter extends BaseAdapter {
	private SearchUserActivity activity;
	/**
	 * The only result this adapter shows; it is set once, in the constructor.
	 */
	private SearchResultResponse.Search search;
	
	public SearchUserAdapter(SearchUserActivity activity, SearchResultResponse.Search s) {
		this.search = s;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Always exactly one row, whatever the search object holds.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the constant 1 rather than the search object.
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// A new row is inflated and its holder stored in the view's tag; a reused row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ItemViewHolder();
			// Inflating with a null parent means the layout params on the layout's root view are
			// not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.serach_list_item, null);
			holder.menu = (RelativeLayout) convertView.findViewById(R.id.menu);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.userimg);
			holder.chatButton = (TextView) convertView.findViewById(R.id.chat_btn);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userLevel = (TextView) convertView.findViewById(R.id.user_levle);
			holder.liveAnimation = (SimpleDraweeView) convertView.findViewById(R.id.animation_iv);
			holder.rightMenu = (LinearLayout) convertView.findViewById(R.id.rightmenu);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Binding runs on every call, whether the row is new or reused, so a reused row always
		// shows the current data.
		loadAvatar(search, holder.avatar);
		holder.userName.setText(search.getNickname());
        CommonUtils.setUserLevelBadge(holder.userLevel, search.getSex(), search.getLevel());

		// isLive 0 shows the chat button; any other value hides it and plays the live animation.
		if (search.getIsLive() == 0) {//not live
			holder.liveAnimation.setVisibility(View.GONE);
			holder.chatButton.setVisibility(View.VISIBLE);
			holder.chatButton.setText("聊天");
		} else {//in live
			holder.liveAnimation.setVisibility(View.VISIBLE);
			CommonUtils.loadFrescoResource(holder.liveAnimation, R.drawable.webp_live_anim);
			holder.chatButton.setVisibility(View.GONE);
		}

		holder.rightMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(String.valueOf(search.getUid()))) return;
				// Live state decides where this tap goes: the profile when not live, the room
				// lookup when live.
				if (search.getIsLive() == 0) {//not live
					JumpRouter.openUserInfo(activity, search.getUid(), search.getAppface());
				} else {//in live
					enterLiveRoom(String.valueOf(search.getUid()));
				}
			}
		});
		holder.menu.setOnClickListener(new View.OnClickListener() {// open the user profile
			@Override
			public void onClick(View v) {
				// Unlike the right-hand menu, this tap ignores live state.
				JumpRouter.openUserInfo(activity, search.getUid(), search.getAppface());
				}
		});
		return convertView;
	}
	  private void loadAvatar(SearchResultResponse.Search info, SimpleDraweeView iv) {
	        // The avatar is loaded from the appface URL, not from the webp field that the other
	        // adapters use.
	        CommonUtils.loadFrescoImage(iv, info.getAppface());
	    }

	class ItemViewHolder {
		RelativeLayout menu;
		SimpleDraweeView avatar;
		TextView chatButton;
		TextView userName;
		TextView userLevel;
		SimpleDraweeView liveAnimation;
		LinearLayout rightMenu;
	}
	 /**
	  * The user's uid is sent as "roomid"; a result of 1 with non-null data builds the room
	  * details and opens the room with the activity held in a WeakReference, and a failure does
	  * nothing.
	  */
	 private void enterLiveRoom(String roomId) {
	        HashMap<String, String> map = CommonUtils.getAuthParams();
	        map.put("roomid", roomId);
	        ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"), new RequestParams(map), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
	            @Override
	            public void onSuccess(HttpBaseResponse response) {
	                if (response.getResult() == 1) {
	                    ChatRoomUserInfoResponse userInfo = (ChatRoomUserInfoResponse) response;
	                    if (userInfo.getData() != null) {
	                        ChatRoomUserInfoResponse.ChatRoomUserInfo data = userInfo.getData();
	                        HallMasterData hallMasterData = new HallMasterData();
	                        hallMasterData.setRoomid(data.getRoomid());
	                        hallMasterData.setNumid(data.getNumid());
	                        hallMasterData.setAppface(data.getMasterIcon());
	                        hallMasterData.setNickname(data.getMasterName());
	                        hallMasterData.setRoomname(data.getRoomname());
	                        hallMasterData.setChatRoomid(data.getChatRoomid());
	                        hallMasterData.setPull_stream(data.getPushStream());
	                        hallMasterData.setRoombg(data.getRoombg());
	                        JumpRouter.openHallMaster(new WeakReference<Context>(activity), hallMasterData, false);
	                    }
	                }
	            }

	            @Override
	            public void onFailure(Throwable e) {

	            }
	        });
	    }
}
