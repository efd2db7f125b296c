/*
 * Shows a room ranking list in which each row holds the rank number, avatar, optional head effect,
 * honor badges, nickname, level badge and a charm or contribution value. The value label and badge
 * kind depend on the viewer's sex from UserState together with the rankType passed in. Tapping the
 * row menu or the chat button opens the user's profile, or a MysteryDialog for hidden users. For
 * users who are live, tapping the animation posts a chat-room lookup, and on success opens that
 * room. Rows are recycled through a RoomRankViewHolder, so every bind resets each view it may have
 * changed before.
 */
package com.zenroro.club.sv.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.bean.RoomRankHttpResponse.RoomRank;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.mystery.MysteryDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 房间排行榜列表数据适配类
 * 
 */
public class RoomRankAdapter extends BaseAdapter {

	private List<RoomRank> ranks;
	private Context context;

	/**
	 * A value of 1 shows the bottom coupon layout, unless the device check in getView already
	 * shows it.
	 */
	private int mode;
	/**
	 * This value is compared against thresholds in getView to choose between the charm and
	 * contribution labels.
	 */
	private int rankType;

	public RoomRankAdapter(List<RoomRank> ranks, Context context, int mode, int type) {
		this.ranks = ranks;
		this.context = context;
		this.mode = mode;
		this.rankType = type;
	}

	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RoomRankViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new RoomRankViewHolder();

			view = LayoutInflater.from(context).inflate(
					R.layout.newranking_list_layout, null);

			holder.rankText = (TextView) view
					.findViewById(R.id.leftimgRanking);
			holder.avatar = (SimpleDraweeView) view.findViewById(R.id.userimg);
			holder.headEffect = (SimpleDraweeView) view.findViewById(R.id.user_head_effect);
			holder.nameText = (TextView) view.findViewById(R.id.user_name);
			holder.levelText = (TextView) view.findViewById(R.id.user_levle);
			holder.valueText = (TextView) view.findViewById(R.id.lovebeannumber);
			holder.chatButton = (TextView) view.findViewById(R.id.chat_btn);
			holder.avatarMenu = (View) view.findViewById(R.id.userimgmenu);
			holder.menuLayout = (RelativeLayout) view.findViewById(R.id.menu);
			holder.bottomCouponLayout = (LinearLayout) view.findViewById(R.id.fourcouponlinbottom);
			holder.animationView = (SimpleDraweeView) view.findViewById(R.id.animation_iv);
			holder.honorLayout = (LinearLayout) view.findViewById(R.id.user_honor);

			// 这里是将holder绑到了convertView上，也就是convertView下有一个隐藏的tag，tag指向holder
			view.setTag(holder);
		} else {
			holder = (RoomRankViewHolder) convertView.getTag();
			view = convertView;
		}

		final RoomRank rank = ranks.get(position);
		// The position starts at zero and the displayed rank starts at one, so position 0 shows
		// "1".
		int rankIndex = position + 1;

		holder.rankText.setText(rankIndex + "");
		
		// If the debug-device check throws, the catch falls back to the mode rule alone and logs
		// the exception, so the layout still gets a visibility.
		try {
			if (LoginManager.getInstance().isNeteaseDebugDevice()) {
				holder.bottomCouponLayout.setVisibility(View.VISIBLE);
			}else if (mode == 1) {
                holder.bottomCouponLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomCouponLayout.setVisibility(View.GONE);
            }
		} catch (Exception e) {
			if (mode == 1) {
				holder.bottomCouponLayout.setVisibility(View.VISIBLE);
			} else {
				holder.bottomCouponLayout.setVisibility(View.GONE);
			}
			AppLogger.getInstance().printException(e);
		}
		
		// Only the first row gets the ranking background, and other rows clear it so that a
		// recycled first row does not carry it along.
		if (position == 0) {
			holder.avatarMenu.setBackground(context.getResources().getDrawable(R.drawable.ranking_nobone));
		} else {
			holder.avatarMenu.setBackground(null);
		}
		
		// 字体颜色
		if (rankIndex > 4) {
			holder.rankText.setTextColor(context.getResources().getColor(R.color.gray_99));
		} else {
			holder.rankText.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		// Hidden (mystery) users get no level badge.
		if (rank.getIsmystery() == 1) {
			holder.levelText.setVisibility(View.GONE);
		} else {
			holder.levelText.setVisibility(View.VISIBLE);
		}
		
		// Viewers with sex 1 see charm (badge kind 2) when rankType is 4 or less, and contribution
		// (kind 1) otherwise. Other viewers see contribution when rankType is 3 or less, and charm
		// otherwise. So rankType 4 shows charm to sex-1 viewers and contribution to everyone else.
		if (UserState.getInstance().getSex() == 1) {
			if (rankType <= 4) {
				CommonUtils.setUserLevelBadge(holder.levelText, 2, rank.getLevel());
				holder.valueText.setText(Html.fromHtml("魅力 <font color='#ff5a21'>"+rank.getValue()+"</font>"));
			} else {
				CommonUtils.setUserLevelBadge(holder.levelText, 1, rank.getLevel());
				holder.valueText.setText(Html.fromHtml("贡献 <font color='#ff5a21'>"+rank.getValue()+"</font>"));
			}
		} else {
			if (rankType <= 3) {
				CommonUtils.setUserLevelBadge(holder.levelText, 1, rank.getLevel());
				holder.valueText.setText(Html.fromHtml("贡献 <font color='#ff5a21'>"+rank.getValue()+"</font>"));
				
			} else {
				CommonUtils.setUserLevelBadge(holder.levelText, 2, rank.getLevel());
				holder.valueText.setText(Html.fromHtml("魅力 <font color='#ff5a21'>"+rank.getValue()+"</font>"));
			}
		}

		loadAvatar(rank, holder.avatar);

		// The badges are rebuilt on every bind, and removeAllViews drops those left by the row's
		// previous item. Each badge is half its honor width in dp wide and 15dp tall with a 4dp
		// gap, so a width of 60 becomes 30dp.
		if (rank.getHonor() != null && rank.getHonor().getU() != null && rank.getHonor().getU().size() > 0) {
			holder.honorLayout.setVisibility(View.VISIBLE);
			holder.honorLayout.removeAllViews();
			LinearLayout.LayoutParams params;
			ImageView imageView;
			for (HonorRoom honorRoom : rank.getHonor().getU()) {
				params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(honorRoom.getWidth() / 2), ScreenUtil.dip2px(15));
				params.rightMargin = ScreenUtil.dip2px(4);
				imageView = new ImageView(context);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Glide.with(NimSessionHolder.getContext()).load(UrlConfig.getHonorImageUrl("user", honorRoom.getHid())).into(imageView);
				holder.honorLayout.addView(imageView);
			}
		} else {
			holder.honorLayout.setVisibility(View.GONE);
		}

		// 昵称
		holder.nameText.setText(rank.getNickname());

		// The honor colour string must be in a format that Color.parseColor accepts. Otherwise the
		// name is drawn black, which also resets recycled rows.
		if (rank.getHonor() != null && !TextUtils.isEmpty(rank.getHonor().getColor())) {
			holder.nameText.setTextColor(Color.parseColor(rank.getHonor().getColor()));
		} else {
			holder.nameText.setTextColor(Color.BLACK);
		}

		// isLive 0 shows the chat button, and any other value swaps it for the animated live
		// indicator.
		if (rank.getIsLive() == 0) {
			holder.chatButton.setVisibility(View.VISIBLE);
			holder.animationView.setVisibility(View.GONE);
		} else {
			holder.chatButton.setVisibility(View.GONE);
			holder.animationView.setVisibility(View.VISIBLE);
			CommonUtils.loadFrescoResource(holder.animationView, R.drawable.webp_live_anim);
		}

		// 点击菜单跳转到用户个人页
		holder.menuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rank.getIsmystery() == 1) {
					MysteryDialog mysteryDialog = new MysteryDialog(context);
					mysteryDialog.show();
				} else {
					JumpRouter.openUserInfo(context, rank.getUid(), rank.getAppface());
				}
			}
		});

		// 点击聊天按钮同样跳转到用户个人页
		holder.chatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rank.getIsmystery() == 1) {
					MysteryDialog mysteryDialog = new MysteryDialog(context);
					mysteryDialog.show();
				} else {
					JumpRouter.openUserInfo(context, rank.getUid(), rank.getAppface());
				}
			}
		});

		// The user's uid is sent as the room id when looking up the live room.
		holder.animationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestChatRoomInfo(String.valueOf(rank.getUid()));
			}
		});

		// The head effect is shown only when the honor data has a non-empty image. Otherwise it is
		// hidden, so a reused row loses the previous user's effect.
		if (rank.getHonor() != null && rank.getHonor().getHead() != null
				&& !TextUtils.isEmpty(rank.getHonor().getHead().getImg())) {
			holder.headEffect.setVisibility(View.VISIBLE);
			CommonUtils.loadFrescoImage(holder.headEffect, rank.getHonor().getHead().getImg());
		} else {
			holder.headEffect.setVisibility(View.GONE);
		}

		return view;
	}

	private void loadAvatar(RoomRank rank, SimpleDraweeView avatar){
		CommonUtils.loadFrescoImage(avatar, rank.getAppface());
	}

	/**
	 * Caches the row's views once per inflation so that getView only rebinds data.
	 */
	class RoomRankViewHolder {
		TextView rankText;
		SimpleDraweeView avatar;
		SimpleDraweeView headEffect;
		TextView nameText;
		TextView levelText;
		TextView valueText;
		TextView chatButton;
		View avatarMenu;
		RelativeLayout menuLayout;

		LinearLayout bottomCouponLayout;
		SimpleDraweeView animationView;
		LinearLayout honorLayout;
	}

	/**
	 * Builds the auth parameters, adds roomid, and posts them to the chat-room info endpoint. On
	 * result 1 with data, it copies the room and host fields into HallMasterData, placing the push
	 * stream into pull_stream, and opens the room through a weak reference to the context. Any
	 * other result, missing data, or a failure leaves the screen unchanged.
	 */
	private void requestChatRoomInfo(String uid) {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("roomid", uid);
		ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"), new RequestParams(params), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse response) {
				if (response.getResult() == 1) {
					ChatRoomUserInfoResponse cri = (ChatRoomUserInfoResponse) response;
					if (cri.getData() != null) {
						ChatRoomUserInfoResponse.ChatRoomUserInfo user = cri.getData();
						HallMasterData data = new HallMasterData();
						data.setRoomid(user.getRoomid());
						data.setNumid(user.getNumid());
						data.setAppface(user.getMasterIcon());
						data.setNickname(user.getMasterName());
						data.setRoomname(user.getRoomname());
						data.setChatRoomid(user.getChatRoomid());
						data.setPull_stream(user.getPushStream());
						data.setRoombg(user.getRoombg());
						JumpRouter.openHallMaster(new WeakReference<Context>(context), data, false);
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {

			}
		});
	}
}
