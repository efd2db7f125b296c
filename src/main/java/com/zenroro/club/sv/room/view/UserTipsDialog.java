/*
 * A full-screen translucent card that shows one user's profile in a live room, with follow, @,
 * profile, noble, report and manage actions. Callers set a RoomViewCallback through setListener
 * and call bindUser before show. bindUser stores the target uid, nickname and mystery type and
 * sets the initial visibility; show then posts a user_tips request, and a successful reply fills
 * the card through fillUserTips. Flags from that reply are kept so the manage button can hand them
 * to the callback's updateRoomState. isSelf marks a target whose uid equals the room id, and it
 * changes the follow and report requests.
 */
package com.zenroro.club.sv.room.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.bean.HonorTag;
import com.zenroro.club.sv.bean.UserTipsResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.my.activity.ReportActivity;
import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.HashMap;

public class UserTipsDialog extends Dialog implements View.OnClickListener {

	private View outerView;
	private View parentView;
	private ImageView photoView;
	private TextView nicknameView;
	private TextView manageButton;
	private TextView reportButton;
	private ViewGroup menuLayout;
	private TextView sexView;
	private TextView rcostLevelView;
	private TextView costLevelView;
	private ImageView authIcon;
	private LinearLayout honorLayout;
	private ViewGroup numIdLayout;
	private TextView numIdView;
	private TextView positionView;
	private TextView infoView;

	private ViewGroup iconLayout;
	private ImageView leftMedalIcon;
	private ImageView rightMedalIcon;
	private SimpleDraweeView headEffectView;

	private View toRoomView;

	private View mysteryImage;
	private View bottomLine;
	private ViewGroup bottomLayout;
	private TextView ataButton;
	private View spaceLine;
	private View spaceView;
	private TextView followButton;
	private View nobleView;

	/**
	 * The target user's id as text. bindUser must set it before show, because requestUserTips
	 * sends it and applyMysteryLayout and fillUserTips call equals on it.
	 */
	private String uid;
	private String nickname;
	/**
	 * 0 means not followed. Only in that state does the follow button send a request, and a
	 * successful follow sets it to 1.
	 */
	private int followState;
	private int mysteryType;

	private Context context;
	private RoomViewCallback roomActionListener;

	/**
	 * These flags start false and are only ever set to true, by fillUserTips or, for isSelf, by
	 * bindUser.
	 */
	private boolean isRoomAdmin = false;
	private boolean isUserAdmin = false;
	private boolean isBlocked = false;
	private boolean isSelf = false;

	public UserTipsDialog(Context context) {
		super(context, R.style.DialogStyleBottomTranslucent);
		this.context = context;
		// Views are looked up at construction, so bindUser can be called before show.
		initView();
	}

	private void initView() {
		Window initView = getWindow();
		// Every view lookup sits inside this check, so the view fields stay null when there is no
		// window.
		if (initView != null) {
			initView.setContentView(R.layout.dialog_user_tips);

			WindowManager.LayoutParams lp = initView.getAttributes();
			// The window fills the whole screen. outerView covers the area around the card and
			// dismisses on tap, while parentView shares the listener but has no case in onClick,
			// so taps on the card itself do nothing.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			initView.setAttributes(lp);

			outerView = findViewById(R.id.live_user_outer);
			outerView.setOnClickListener(this);
			parentView = findViewById(R.id.live_user_parent);
			parentView.setOnClickListener(this);

			headEffectView = (SimpleDraweeView) findViewById(R.id.user_head_effect);

			manageButton = (TextView) findViewById(R.id.live_user_manage);
			reportButton = (TextView) findViewById(R.id.live_user_report);
			manageButton.setOnClickListener(this);
			reportButton.setOnClickListener(this);

			photoView = (ImageView) findViewById(R.id.live_user_photo);
			nicknameView = (TextView) findViewById(R.id.live_user_nickname);
			menuLayout = (ViewGroup) findViewById(R.id.live_user_menu);
			sexView = (TextView) findViewById(R.id.live_user_sex);
			rcostLevelView = (TextView) findViewById(R.id.live_user_rcostlevel);
			costLevelView = (TextView) findViewById(R.id.live_user_costlevel);
			authIcon = (ImageView) findViewById(R.id.live_user_auth);

			honorLayout = (LinearLayout) findViewById(R.id.live_user_honor);
			numIdLayout = (ViewGroup) findViewById(R.id.live_user_numid_layout);
			numIdView = (TextView) findViewById(R.id.live_user_numid);
			positionView = (TextView) findViewById(R.id.live_user_pos);
			infoView = (TextView) findViewById(R.id.live_user_info);

			iconLayout = (ViewGroup) findViewById(R.id.live_user_icon_layout);
			leftMedalIcon = (ImageView) findViewById(R.id.live_user_icon_left);
			rightMedalIcon = (ImageView) findViewById(R.id.live_user_icon_right);

			mysteryImage = findViewById(R.id.live_user_mystery_img);
			bottomLine = findViewById(R.id.live_user_bottom_line);
			bottomLayout = (ViewGroup) findViewById(R.id.live_user_bottom_layout);
			ataButton = (TextView) findViewById(R.id.live_user_ata);
			ataButton.setText(String.valueOf("@TA"));
			spaceLine = findViewById(R.id.live_user_space_line);
			spaceView = findViewById(R.id.live_user_space);
			followButton = (TextView) findViewById(R.id.live_user_follow);
			nobleView = findViewById(R.id.live_user_noble);
			ataButton.setOnClickListener(this);
			spaceView.setOnClickListener(this);
			followButton.setOnClickListener(this);
			nobleView.setOnClickListener(this);
			
			toRoomView = findViewById(R.id.live_user_to_room);
			toRoomView.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every case except follow dismisses first; follow keeps the card open so the button label
		// can change to the followed state.
		case R.id.live_user_to_room:
			dismiss();
			if (roomActionListener != null) {
				roomActionListener.showNameCard(uid);
			}
			break;
		case R.id.live_user_noble:
			dismiss();
			Intent intent = new Intent(context, H5WebViewActivity.class);
			intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
			intent.putExtra("title", "贵族中心");
			context.startActivity(intent);
			break;
		case R.id.live_user_space:
			dismiss();
			// An empty uid opens user 0, and a non-numeric uid makes Integer.valueOf throw
			// NumberFormatException.
			JumpRouter.openUserInfo(context, TextUtils.isEmpty(uid) ? 0 : Integer.valueOf(uid), null);
			break;
		case R.id.live_user_follow:
			// Only the unfollowed state sends a request; nothing here unfollows.
			if (followState == 0) {
				followUser();
			}
			break;
		case R.id.live_user_ata:
			dismiss();
			if (roomActionListener != null) {
				roomActionListener.showBanner(nickname);
			}
			break;
		case R.id.live_user_outer:
			dismiss();
			break;
		case R.id.live_user_manage:
			dismiss();
			// This callback call has no null check, so setListener must come before the manage
			// button can be tapped. It passes the flags gathered by fillUserTips.
			roomActionListener.updateRoomState(isRoomAdmin, isUserAdmin, isBlocked, uid, mysteryType);
			break;
		case R.id.live_user_report:
			dismiss();
			// A logged-out user is sent to LoginActivity for a result with request code 10003,
			// which requires the context to be a FragmentActivity for the cast.
			if (UserState.getInstance().isLoggedIn()) {
				openReport();
			} else {
				Intent loginIntent = new Intent(context, LoginActivity.class);
				((FragmentActivity) context).startActivityForResult(loginIntent, 10003);
			}
			
			break;
		}

	}

	/**
	 * Posts follow_uid, plus roomid when the target is the room id. A result of 1 sets
	 * followState, relabels the button and, for a room-id target, asks the callback to refresh
	 * online users; any other result shows the server message.
	 */
	private void followUser() {
		HashMap<String, String> header = CommonUtils.getAuthParams();
		header.put("follow_uid", uid);
		if (isSelf) {
			header.put("roomid", RoomStateManager.getInstance().getRoomId());
		}
		ApiClient.post(UrlConfig.getApiUrl("/live/fans/follow"), new RequestParams(header),
		        new JsonResponseHandler(HttpBaseResponse.class) {
			        @Override
			        public void onSuccess(HttpBaseResponse response) {
				        if (response.getResult() == 1) {
					        CommonUtils.showToast(context.getString(R.string.follow_success));
					        followState = 1;
					        followButton.setText("已关注");
					        if (isSelf) {
						        roomActionListener.refreshOnlineUsers();
					        }
				        } else {
					        CommonUtils.showToast(response.getMsg());
				        }
			        }
		        });

	}

	public void setListener(RoomViewCallback roomActionListener) {
		this.roomActionListener = roomActionListener;
	}

	/**
	 * An empty or null avatar leaves whatever image the view already shows.
	 */
	private void loadPhoto(String avatar) {
		if (!TextUtils.isEmpty(avatar)) {
			CommonUtils.loadImageWithTransform(context, avatar, R.drawable.default_appface_circle_bg, photoView);
		}

	}

	/**
	 * isMaster is added only when the target is the room id, and touid always carries the target
	 * uid.
	 */
	private void openReport() {
		Intent intent = new Intent(context, ReportActivity.class);
		if (isSelf) {
			intent.putExtra("isMaster", true);
		}
		intent.putExtra("touid", uid);
		context.startActivity(intent);
	}

	/**
	 * Must run before show, since it sets the uid the request uses. It resets followState to 0,
	 * sets isSelf when uid equals the room id, and needs a non-null uid because equals is called
	 * on it.
	 */
	public void bindUser(boolean showToRoom, String uid, String nickname, int mysteryType) {
	    // The to-room entry appears only when the caller asks for it and matchesUidText
	    // returns false for the current room id.
	    if (showToRoom && !UserState.getInstance().matchesUidText(RoomStateManager.getInstance().getRoomId())) {
	        toRoomView.setVisibility(View.VISIBLE);
	    } else {
	        toRoomView.setVisibility(View.GONE);
	    }
		this.uid = uid;
		this.followState = 0;
		this.mysteryType = mysteryType;
		this.nickname = nickname;
		if (uid.equals(RoomStateManager.getInstance().getRoomId())) {
			isSelf = true;
		}
		// The logged-in uid as text, so that 1024 becomes "1024" and can be compared with the
		// string uid.
		String userId = "" + UserState.getInstance().getUid();
		applyMysteryLayout(userId, mysteryType);
		nicknameView.setText(nickname);

	}

	private void setFollowState(int follow) {
		followState = follow;
		if (followState == 0) {
			followButton.setText("关注");
		} else {
			followButton.setText("已关注");
		}
	}

	/**
	 * The profile request starts only after the card is shown, so it first appears with the bound
	 * nickname and layout and fills in when the reply arrives. Each show sends a fresh request.
	 */
	@Override
	public void show() {
		super.show();
		requestUserTips();
	}

	private void requestUserTips() {
		HashMap<String, String> header = CommonUtils.getAuthParams();
		header.put("roomid", RoomStateManager.getInstance().getRoomId());
		header.put("tuid", uid);
		header.put("mystery", "" + mysteryType);
		ApiClient.post(UrlConfig.getApiUrl("/live/room/user_tips/v2"), new RequestParams(header),
		        new JsonResponseHandler(UserTipsResponse.class) {
			        @Override
			        public void onSuccess(HttpBaseResponse response) {
				        // Only result 1 with non-null data and userinfo reaches fillUserTips;
				        // other replies and failures leave the card as bindUser set it.
				        if (response.getResult() == 1) {
					        UserTipsResponse tipsResponse = (UserTipsResponse) response;
					        if (tipsResponse.getData() != null && tipsResponse.getData().getUserinfo() != null) {
						        fillUserTips(tipsResponse.getData());
					        }
				        }
			        }

			        @Override
			        public void onFailure(Throwable error) {
			        }
		        });
	}

	/**
	 * Sets visibility from the mystery type and ownership alone, before any server data. Type 1
	 * hides the menu, number id and intro, shows the mystery image and noble entry, and hides the
	 * profile and follow buttons; any other type does the reverse. The medal icons stay hidden
	 * either way until fillUserTips decides.
	 */
	private void applyMysteryLayout(String userId, int mysteryType) {
		iconLayout.setVisibility(View.GONE);
		if (mysteryType == 1) {
			menuLayout.setVisibility(View.GONE);
			numIdLayout.setVisibility(View.GONE);
			infoView.setVisibility(View.GONE);
			mysteryImage.setVisibility(View.VISIBLE);

			bottomLine.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			spaceLine.setVisibility(View.GONE);
			spaceView.setVisibility(View.GONE);
			nobleView.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);

		} else {
			menuLayout.setVisibility(View.VISIBLE);
			numIdLayout.setVisibility(View.VISIBLE);
			infoView.setVisibility(View.VISIBLE);
			mysteryImage.setVisibility(View.GONE);

			bottomLine.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			spaceLine.setVisibility(View.VISIBLE);
			spaceView.setVisibility(View.VISIBLE);
			nobleView.setVisibility(View.GONE);
			followButton.setVisibility(View.VISIBLE);

		}

		// Viewing oneself hides the bottom action bar and both the manage and report buttons,
		// overriding the branch above.
		if (uid.equals(userId)) {
			bottomLine.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);

			manageButton.setVisibility(View.GONE);
			reportButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Records the admin and block flags, then fills nickname colour, intro, follow state,
	 * verification icon, number id, location, level badge, honor images and head effect. That fill
	 * is skipped when the reply's own mystery flag is 1, which is checked here instead of the
	 * mysteryType given to bindUser.
	 */
	private void fillUserTips(UserTipsResponse.UserTipsData data) {
		// The reply's top-level is_admin goes to isRoomAdmin and userinfo's is_admin goes to
		// isUserAdmin; the manage rule below needs the first true and the second false.
		if (data.getIs_admin() == 1) {
			isRoomAdmin = true;
		}
		UserTipsResponse.UserTipsInfo userInfo = data.getUserinfo();
		if (userInfo.getIs_admin() == 1) {
			isUserAdmin = true;
		}
		if (userInfo.getIs_block() == 1) {
			isBlocked = true;
		}
		// The stored nickname is replaced by the server's value, so a later @ uses it.
		nickname = userInfo.getNickname();
		// 基本信息布局
		nicknameView.setText(userInfo.getNickname());
		loadPhoto(userInfo.getAppface());

		if (userInfo.getMystery() != 1) {
			if (userInfo.getHonor() != null && !TextUtils.isEmpty(userInfo.getHonor().getColor())) {
				// Color.parseColor throws IllegalArgumentException for a colour string it cannot
				// parse.
				nicknameView.setTextColor(Color.parseColor(userInfo.getHonor().getColor()));
			} else {
				nicknameView.setTextColor(context.getResources().getColor(R.color.black_light_333333));
			}

			if (userInfo.getIntro() != null) {
				infoView.setText(userInfo.getIntro());
			} else {
				infoView.setText("");
			}

			setFollowState(userInfo.getFollow());

			if (userInfo.getIsVerfy() == 1) {
				authIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.user_auth));
			} else {
				authIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.user_auth_none));
			}

			numIdView.setText(String.valueOf(userInfo.getNumid()));

			// A null location leaves whatever text positionView already has.
			if (userInfo.getLocation() != null) {
				positionView.setText(userInfo.getLocation());

			}
			// Sex 1 shows the costlevel badge with kind 1; any other value shows the rcostlevel
			// badge with kind 2, and only one of the two views is visible.
			if (userInfo.getSex() == 1) {
				costLevelView.setVisibility(View.VISIBLE);
				rcostLevelView.setVisibility(View.GONE);
				CommonUtils.setUserLevelBadge(costLevelView, 1, userInfo.getCostlevel());
			} else {
				costLevelView.setVisibility(View.GONE);
				rcostLevelView.setVisibility(View.VISIBLE);
				CommonUtils.setUserLevelBadge(rcostLevelView, 2, userInfo.getRcostlevel());
			}
			CommonUtils.setSexAndAge(sexView, userInfo.getSex(), userInfo.getAge());

			// Honor images are rebuilt on each fill: removeAllViews drops the old ones, then each
			// entry adds an ImageView 15dp high whose width is dip2px of half its width value, so
			// a width of 60 gives dip2px(30).
			if (userInfo.getHonor() != null && userInfo.getHonor().getU() != null
			        && userInfo.getHonor().getU().size() > 0) {
				honorLayout.setVisibility(View.VISIBLE);
				honorLayout.removeAllViews();
				for (HonorRoom honorRoom : userInfo.getHonor().getU()) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							ScreenUtil.dip2px(honorRoom.getWidth() / 2), ScreenUtil.dip2px(15));
					layoutParams.rightMargin = ScreenUtil.dip2px(9);
					ImageView iv = new ImageView(context);
					iv.setLayoutParams(layoutParams);
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// Images load through Glide with the context from NimSessionHolder, not this
					// dialog's context.
					Glide.with(NimSessionHolder.getContext())
							.load(UrlConfig.getHonorImageUrl("user", honorRoom.getHid())).into(iv);
					honorLayout.addView(iv);
				}
			} else {
				honorLayout.setVisibility(View.GONE);
			}

			if (userInfo.getHonor() != null && userInfo.getHonor().getMedal() != null
			        && userInfo.getHonor().getMedal().size() > 0) {
				iconLayout.setVisibility(View.VISIBLE);
				rightMedalIcon.setVisibility(View.GONE);
				// At most two medals show. Index 0 loads into the left icon, and index 1 reveals
				// and loads the right icon and then breaks; with a single medal the right icon
				// stays hidden.
				for (int i = 0; i < userInfo.getHonor().getMedal().size(); i++) {
					if (i == 0) {
						Glide.with(NimSessionHolder.getContext())
								.load(UrlConfig.getHonorImageUrl("usertips",
										((HonorTag) userInfo.getHonor().getMedal().get(i)).getHid()))
								.apply(new RequestOptions().placeholder(0).dontAnimate()
										.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
								.into(leftMedalIcon);
					} else if (i == 1) {
						rightMedalIcon.setVisibility(View.VISIBLE);
						Glide.with(NimSessionHolder.getContext())
								.load(UrlConfig.getHonorImageUrl("usertips",
										((HonorTag) userInfo.getHonor().getMedal().get(i)).getHid()))
								.apply(new RequestOptions().placeholder(0).dontAnimate()
										.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
								.into(rightMedalIcon);
						break;
					}
				}
			} else {
				iconLayout.setVisibility(View.GONE);
			}

			// A head effect image is shown through Fresco only when the honor has a non-empty head
			// image; otherwise the view is hidden.
			if (userInfo.getHonor() != null && userInfo.getHonor().getHead() != null
			        && !TextUtils.isEmpty(userInfo.getHonor().getHead().getImg())) {
				headEffectView.setVisibility(View.VISIBLE);
				CommonUtils.loadFrescoImage(headEffectView, userInfo.getHonor().getHead().getImg());
			} else {
				headEffectView.setVisibility(View.GONE);
			}

		}

		// This block runs for mystery and non-mystery replies alike and overrides the manage and
		// report visibility set by applyMysteryLayout.
		String userId = "" + UserState.getInstance().getUid();
		if (uid.equals(userId)) {
			reportButton.setVisibility(View.GONE);
			manageButton.setVisibility(View.GONE);
		} else {
			reportButton.setVisibility(View.VISIBLE);
			// roomActionListener must be set by now. The button shows when the callback reports a
			// mic count of 2, or when the viewer is a room admin and the target is neither an
			// admin nor the room id. For example, isRoomAdmin true, isUserAdmin false and isSelf
			// false shows it whatever the mic count.
			if (roomActionListener.getMicCount() == 2 || (!isSelf && isRoomAdmin && !isUserAdmin)) {
				manageButton.setVisibility(View.VISIBLE);
			} else {
				manageButton.setVisibility(View.GONE);
			}

		}

	}

}
