/*
 * Shows a bottom popup that picks a PK opponent from three swipeable tabs, recent, follow and all,
 * each backed by its own RecyclerView, adapter and empty view. Showing the popup posts the room id
 * to the list endpoint. bindPkList fills the three shared lists in place and switches each page
 * between its list and its empty view. Each row's button reflects the opponent's state. Tapping
 * invite posts an invite that either closes the popup or reloads the lists. A checkbox syncs the
 * user's PK-invite push setting with the server and with the local settings.
 */
package com.zenroro.club.sv.room.view.pk;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.adapter.ContentPagerAdapter;
import com.zenroro.club.sv.bean.http.RoomPKInviteResponse;
import com.zenroro.club.sv.bean.http.RoomPKListResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomPkSelectWindow extends PopupWindow implements View.OnClickListener {
	
	private Context context;
	private View contentView;
	
	/**
	 * The arrays below are indexed by tab: 0 is recent, 1 is follow and 2 is all. Each array has
	 * exactly three slots.
	 */
	private TextView[] tabButtons = new TextView[3];
	private View tabIndicator;
	private int indicatorWidth;
	/**
	 * A value of -1 means no tab has been coloured yet, so the first selectTab call has no
	 * previous tab to reset.
	 */
	private int selectedTab = -1;
	
	private CheckBox inviteCheckBox;
	
	private ViewPager viewPager;
	private RecyclerView[] recyclerViews = new RecyclerView[3];
	private View[] emptyViews = new View[3];
	
	private PkItemAdapter[] adapters = new PkItemAdapter[3];
	/**
	 * Each list is created once and shared with its adapter, so later loads clear and refill it
	 * rather than replacing it.
	 */
	private List[] pkLists = new List[3]; 
	
	public RoomPkSelectWindow(Context context) {
		super(context);
		this.context = context;
		
		contentView = LayoutInflater.from(context).inflate(R.layout.pw_room_pk_select, null);
		initViews(contentView);
		setContentView(contentView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.FlowerAnimBottom);
		
	}
	
	private void initViews(View contentView) {
		tabButtons[0] = contentView.findViewById(R.id.pw_room_pk_select_recent_btn);
		tabButtons[1] = contentView.findViewById(R.id.pw_room_pk_select_follow_btn);
		tabButtons[2] = contentView.findViewById(R.id.pw_room_pk_select_all_btn);
		
		tabIndicator = contentView.findViewById(R.id.pw_room_pk_select_tab_line);
		indicatorWidth = ScreenUtil.dip2px(28);
		
		inviteCheckBox = contentView.findViewById(R.id.pw_room_pk_select_checkbox);
		boolean invite = (boolean) UserState.getInstance().getSettings().get("setting_pk_invite", false);
		// The checkbox is set from the stored value before its listener is attached, so this
		// initial setChecked does not trigger a server request.
		inviteCheckBox.setChecked(invite);
		
		inviteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				setPkInvite(b);
			}
		});
		
		viewPager = contentView.findViewById(R.id.pw_room_pk_select_viewpager);
		ArrayList<View> pages = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(context);
		for(int i = 0; i < 3; i ++) {
			tabButtons[i].setOnClickListener(this);
			
			LinearLayout contentLayout = (LinearLayout) inflater.inflate(R.layout.room_pk_content_layout, null);
			pages.add(contentLayout);
			
			emptyViews[i] = contentLayout.findViewById(R.id.room_pk_content_empty);
			recyclerViews[i] = contentLayout.findViewById(R.id.room_pk_content_list);
			recyclerViews[i].setLayoutManager(new LinearLayoutManager(context));
			recyclerViews[i].addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
					int position = parent.getChildLayoutPosition(view);
					// Only the first row gets a 25dp top gap, which leaves space above the list.
					// Every other row has no top offset.
					if(position == 0) {
						outRect.top = ScreenUtil.dip2px(25);
					} else {
						outRect.top = 0;
					}
				}
			});
		}
		
		viewPager.setAdapter(new ContentPagerAdapter(pages));
		// All three pages stay attached, so each list keeps its adapter and scroll position while
		// the user swipes between tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float v, int i1) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
				// Keep the indicator centred under the tab, following the scroll offset
				params.leftMargin = (int) ((DisplayUtils.screenWidth / tabButtons.length - indicatorWidth) / 2.0F +
						position * DisplayUtils.screenWidth / tabButtons.length + DisplayUtils.screenWidth / tabButtons.length * v);
				tabIndicator.setLayoutParams(params);
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
				
			}
		});
		
		// The pager already starts at page 0, so the explicit selectTab(0) call is what colours
		// the first tab on open.
		viewPager.setCurrentItem(0);
		selectTab(0);
	}
	
	private void selectTab(int index) {
		// The early return stops the loop in which setCurrentItem fires onPageSelected, which
		// calls selectTab again with the same index.
		if(index == selectedTab) {
			return;
		}
		
		if(selectedTab >= 0) {
			tabButtons[selectedTab].setTextColor(context.getResources().getColor(R.color.white));
		}
		
		tabButtons[index].setTextColor(context.getResources().getColor(R.color.main_color));
		// selectedTab is updated before setCurrentItem, so the re-entrant onPageSelected call hits
		// the early return above.
		selectedTab = index;
		
		viewPager.setCurrentItem(index, true);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The list is fetched on every show, so reopening the popup refreshes all three tabs.
		loadPkList();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.pw_room_pk_select_all_btn:
				selectTab(2);
				break;
			case R.id.pw_room_pk_select_follow_btn:
				selectTab(1);
				break;
			case R.id.pw_room_pk_select_recent_btn:
				selectTab(0);
				break;
		}
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public void loadPkList() {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		// The server is sent the current room id from RoomStateManager, along with the shared auth
		// parameters.
		params.put("roomid", RoomStateManager.getInstance().getRoomId());

		ApiClient.post(UrlConfig.getApiUrl("/live/pk/pklist"), new RequestParams(params), new JsonResponseHandler(RoomPKListResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse response) {
				if (response.getResult() == 1) {
					RoomPKListResponse rp = (RoomPKListResponse) response;
					if(rp.getData() != null) {
						bindPkList(rp.getData());
					}
				}
			}

			@Override
			public void onFailure(Throwable e) {
				RoomPKListResponse response = new RoomPKListResponse();
				// On a network failure a fresh, empty data object is bound. The null or empty
				// check in bindPkList then shows every tab's empty view instead of leaving stale
				// rows.
				bindPkList(response.new RoomPKListData());
			}
		});
	}
	
	private void bindPkList(RoomPKListResponse.RoomPKListData data) {
		for(int i = 0; i < 3; i ++) {
			// Adapters are created on the first successful or failed load rather than in
			// initViews, and are reused on every later load.
			if(adapters[i] == null) {
				pkLists[i] = new ArrayList();
				adapters[i] = new PkItemAdapter(pkLists[i]);
				recyclerViews[i].setAdapter(adapters[i]);
			}
			
			List<RoomPKListResponse.RoomPKItem> list;
			if(i == 0) {
				list = data.getRecent();
			} else if(i == 1) {
				list = data.getNotice();
			} else {
				list = data.getAll();
			}
			
			pkLists[i].clear();
			// A list that is null or has zero items hides the RecyclerView and shows that tab's
			// empty view.
			if(list != null && list.size() > 0) {
				pkLists[i].addAll(list);
				
				emptyViews[i].setVisibility(View.GONE);
				recyclerViews[i].setVisibility(View.VISIBLE);
			} else {
				emptyViews[i].setVisibility(View.VISIBLE);
				recyclerViews[i].setVisibility(View.GONE);
			}
			// Every tab is notified even when it is empty, so rows from an earlier load never stay
			// visible.
			adapters[i].notifyDataSetChanged();
		}
	}
	
	private class PkItemAdapter extends RecyclerView.Adapter {

		private LayoutInflater inflater;
		private List<RoomPKListResponse.RoomPKItem> items;
		
		PkItemAdapter(List<RoomPKListResponse.RoomPKItem> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}
		
		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.room_pk_content_item_layout, parent, false);
			return new PkItemViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
			try {
				final RoomPKListResponse.RoomPKItem item = items.get(position);
				final PkItemViewHolder viewHolder = (PkItemViewHolder) holder;

				// Holders are recycled, so a timer left from a previous row is cancelled here.
				// Otherwise it could finish later and reset whichever item it captured while this
				// row shows different data.
				if(viewHolder.countDownTimer != null) {
					viewHolder.countDownTimer.cancel();
					viewHolder.countDownTimer = null;
				}

				// The number shows the rank, starting at 1: position 0 shows "1".
				viewHolder.numView.setText(String.valueOf(position + 1));
				CommonUtils.loadFrescoImage(viewHolder.avatarView, item.getImg());
				viewHolder.nicknameView.setText(item.getNickname());
				CommonUtils.setUserLevelBadge(viewHolder.levelView, 2, item.getCharmLevel());

				// State 1 invites, 2 waits with a countdown, 3 and 4 are disabled; any other
				// state, including the 0 set when a countdown ends, shows a blank, disabled
				// button.
				if(item.getState() == 1) {
					viewHolder.actionButton.setText("邀请PK");
					viewHolder.actionButton.setBackgroundResource(R.drawable.shape_rect_corners_50_main);
					viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							sendInvite(viewHolder, item.getUid(), position);
						}
					});
				} else if(item.getState() == 2) {
					viewHolder.actionButton.setText("等待同意");
					viewHolder.actionButton.setBackgroundResource(R.drawable.shape_rect_corners_50_ff618e);
					viewHolder.actionButton.setOnClickListener(null);

					startCountdown(viewHolder, item.getSecond(), position);
				} else if(item.getState() == 3) {
					viewHolder.actionButton.setText("PK中");
					viewHolder.actionButton.setBackgroundResource(R.drawable.shape_rect_corners_50_999999);
					viewHolder.actionButton.setOnClickListener(null);
				} else if(item.getState() == 4) {
					viewHolder.actionButton.setText("不可邀请");
					viewHolder.actionButton.setBackgroundResource(R.drawable.shape_rect_corners_50_999999);
					viewHolder.actionButton.setOnClickListener(null);
				} else {
					viewHolder.actionButton.setText("");
					viewHolder.actionButton.setBackgroundResource(R.drawable.shape_rect_corners_50_999999);
					viewHolder.actionButton.setOnClickListener(null);
				}

				viewHolder.introView.setText(String.valueOf("对战记录：" + item.getRecord()));
			} catch (Exception e) {
				// Any exception while binding is logged and swallowed, which can leave the row
				// partly filled with the views' previous values.
				AppLogger.getInstance().logException(e);
			}
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
		
		/**
		 * Only onFinish matters; the ticks do nothing. For example, a second value of 30 gives
		 * 30000 ms, after which the item's state becomes 0 and its row rebinds as a blank,
		 * disabled button.
		 */
		private void startCountdown(final PkItemViewHolder holder, int second, final int position) {
			if(holder.countDownTimer != null) {
				holder.countDownTimer.cancel();
				holder.countDownTimer = null;
			}
			// The item is captured at start rather than by position, because positions can point
			// at a different item after the list reloads.
			final RoomPKListResponse.RoomPKItem boundItem = items.get(position);
			holder.countDownTimer = new CountDownTimer(second * 1000, 1000) {
				@Override
				public void onTick(long l) {
				}

				@Override
				public void onFinish() {
					// The state change is posted to the button's message queue rather than applied
					// directly inside onFinish.
					holder.actionButton.post(new Runnable() {
						@Override
						public void run() {
							// Looks up the item bound at start, since the list may have been
							// reloaded while the timer ran.
							int index = items.indexOf(boundItem);
							if(index < 0) {
								return;
							}
							boundItem.setState(0);
							notifyItemChanged(index);
						}
					});
				}
			};
			holder.countDownTimer.start();
		}
		
		private void sendInvite(final PkItemViewHolder holder, String uid, final int position) {
			HashMap<String, String> params = CommonUtils.getAuthParams();
			params.put("tuid", uid);

			ApiClient.post(UrlConfig.getApiUrl("/live/pk/invite"), new RequestParams(params), new JsonResponseHandler(RoomPKInviteResponse.class) {
				@Override
				public void onSuccess(HttpBaseResponse response) {
					if (response.getResult() == 1) {
						RoomPKInviteResponse rp = (RoomPKInviteResponse) response;
						if(rp.getData() != null) {
							// A successful invite with data closes the whole popup. The row does
							// not switch to its waiting state locally.
							CommonUtils.showToast("已邀请，请等待对方同意");
							RoomPkSelectWindow.this.dismiss();
						}
					} else {
						CommonUtils.showToast(response.getMsg());
						// A rejected invite shows the server message and reloads the lists, so
						// each row shows the server's current state.
						RoomPkSelectWindow.this.loadPkList();
					}
				}

				@Override
				public void onFailure(Throwable e) {
					// A network failure only shows a toast; the list is not reloaded.
					CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
				}
			});
		}
		
		private class PkItemViewHolder extends RecyclerView.ViewHolder {
			
			SimpleDraweeView avatarView;
			TextView nicknameView;
			TextView levelView;
			TextView numView;

			TextView introView;
			TextView actionButton;

			/**
			 * The timer belongs to the holder, not to the item, which is why both binding and
			 * startCountdown cancel it before starting a new one.
			 */
			CountDownTimer countDownTimer;
			
			public PkItemViewHolder(@NonNull View itemView) {
				super(itemView);
				numView = itemView.findViewById(R.id.room_pk_content_item_num);
				introView = itemView.findViewById(R.id.room_pk_content_item_intro);
				nicknameView = itemView.findViewById(R.id.room_pk_content_item_nickname);
				levelView = itemView.findViewById(R.id.room_pk_content_item_level);
				actionButton = itemView.findViewById(R.id.room_pk_content_item_btn);
				avatarView = itemView.findViewById(R.id.room_pk_content_item_appface);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	
	private void setPkInvite(final boolean invite) {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		// A checked box sends status "0" and an unchecked box sends status "1", along with a fixed
		// type value.
		params.put("type", "620");
		if(invite) {
			params.put("status", "0");
		} else {
			params.put("status", "1");
		}
		
		ApiClient.post(UrlConfig.getApiUrl("/pushsetting/set"),
				new RequestParams(params),
				new JsonResponseHandler(HttpBaseResponse.class) {

					@Override
					public void onSuccess(HttpBaseResponse response) {
						if (response.getResult() == 1) {
							// The local setting is stored only when the server returns result 1.
							// On other results or failures the checkbox keeps its new state while
							// the stored value stays as it was.
							UserState.getInstance().getSettings().put("setting_pk_invite", invite);
						} else {
							CommonUtils.showToast(response.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable e) {
						CommonUtils.showToast(context.getString(R.string.fail_to_net));
					}
				});
	}
}
