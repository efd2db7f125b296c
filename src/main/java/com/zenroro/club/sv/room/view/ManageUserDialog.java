/*
 * A bottom-anchored moderation dialog for one target user in a live room. The constructor stores
 * the target's uid, the chat-room id, the current admin and gag flags and a mystery type, then
 * inflates the layout and shows only the actions the logged-in user may take. Visibility depends
 * on whether the logged-in uid, as text, equals the room id held by RoomStateManager, or on the
 * canManage flag. Each action click posts one form request through ApiClient, dismisses the dialog
 * without waiting for the reply, and reports the server outcome by toast. The flags are only set
 * in the constructor, so a changed state needs a new dialog.
 */
package com.zenroro.club.sv.room.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

import java.util.HashMap;

public class ManageUserDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private String targetUid;
	private String chatRoomId;
	
	/**
	 * Sent as the mystery field in every request, as its decimal text.
	 */
	private int mysteryType;

	/**
	 * Only lets a non-owner see the gag actions; it has no effect on the admin button.
	 */
	private boolean canManage;
	/**
	 * These two flags pick the button labels and also which request a click on the same button
	 * sends.
	 */
	private boolean isAdmin;
	private boolean isGagged;

	private Window window;
	private TextView setAdminButton;
	private TextView gagFifteenButton;
	private TextView gagForeverButton;
	private TextView cancelButton;

	private View setAdminLine;
	private View gagFifteenLine;
	private View gagForeverLine;

	public ManageUserDialog(Context context, String chatRoomId, boolean canManage, boolean isAdmin, boolean isGagged,
	        String uid, int mysteryType) {
		super(context, R.style.DialogStyleBottom);
		this.context = context;
		this.chatRoomId = chatRoomId;
		this.canManage = canManage;
		this.isAdmin = isAdmin;
		this.isGagged = isGagged;
		this.targetUid = uid;
		this.mysteryType = mysteryType;
		// initView must run after the fields are assigned, because updateButtons reads isAdmin,
		// isGagged and canManage.
		initView(context);

	}

	private void initView(Context context) {
		window = getWindow();
		// findViewById below only works once the content view is set, and the width is then
		// stretched to the full screen width stored in DisplayUtils with a content-sized height.
		window.setContentView(R.layout.dialog_manage_list);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) DisplayUtils.screenWidth;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(lp);

		setAdminButton = (TextView) findViewById(R.id.live_manage_set);
		gagFifteenButton = (TextView) findViewById(R.id.live_manage_gag_15);
		gagForeverButton = (TextView) findViewById(R.id.live_manage_gag);
		cancelButton = (TextView) findViewById(R.id.live_manage_cancel);

		setAdminLine = findViewById(R.id.live_manage_set_line);
		gagFifteenLine = findViewById(R.id.live_manage_gag_15_line);
		gagForeverLine = findViewById(R.id.live_manage_gag_line);

		setAdminButton.setOnClickListener(this);
		gagFifteenButton.setOnClickListener(this);
		gagForeverButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		updateButtons();

	}

	private void updateButtons() {
		// The logged-in user counts as room owner when their uid, turned into a string, equals the
		// room id; for example, uid 1024 matches room id "1024". Only the owner sees the admin
		// toggle and its divider.
		if (("" + UserState.getInstance().getUid()).equals(RoomStateManager.getInstance().getRoomId())) {
			setAdminButton.setVisibility(View.VISIBLE);
			setAdminLine.setVisibility(View.VISIBLE);
			if (isAdmin) {
				setAdminButton.setText("解除管理员");
			} else {
				setAdminButton.setText("设为管理员");
			}
		} else {
			setAdminButton.setVisibility(View.GONE);
			setAdminLine.setVisibility(View.GONE);
		}

		// The gag actions show for the owner or when canManage is true; otherwise this block
		// leaves the gag buttons and lines at whatever visibility the layout gives them.
		if (("" + UserState.getInstance().getUid()).equals(RoomStateManager.getInstance().getRoomId())
		        || canManage) {
			// While the target is gagged, the fifteen-minute button is reused as the unban action
			// and the permanent button is hidden; onClick mirrors this by checking isGagged on
			// that same id.
			if (isGagged) {
				gagForeverButton.setVisibility(View.GONE);
				gagForeverLine.setVisibility(View.GONE);
				gagFifteenButton.setVisibility(View.VISIBLE);
				gagFifteenLine.setVisibility(View.VISIBLE);
				gagFifteenButton.setText("解除禁言");
			} else {
				gagForeverButton.setVisibility(View.VISIBLE);
				gagForeverLine.setVisibility(View.VISIBLE);
				gagFifteenButton.setVisibility(View.VISIBLE);
				gagFifteenLine.setVisibility(View.VISIBLE);
				gagFifteenButton.setText("禁言15分钟");
				gagForeverButton.setText("永久禁言");
			}
		}

	}

	@Override
	public void onClick(View v) {

		// Each action starts its request and dismisses right away, so the outcome appears as a
		// toast after the dialog is gone; the callbacks only use the stored context, not the
		// dialog's views.
		switch (v.getId()) {
		case R.id.live_manage_set:
			if (isAdmin) {
				removeAdmin();
			} else {
				setAdmin();
			}
			dismiss();
			break;
		case R.id.live_manage_gag_15:
			if (isGagged) {
				unbanChat();
			} else {
				// Type 1 belongs to the fifteen-minute button and type 2 to the permanent one;
				// banChat sends the number as the type field.
				banChat(1);
			}
			dismiss();
			break;
		case R.id.live_manage_gag:
			banChat(2);
			dismiss();
			break;
		case R.id.live_manage_cancel:
			dismiss();
			break;
		}
	}

	/**
	 * Posts target_uid, the room id, the chat-room id and mystery to /live/admin/set; it is the
	 * only request here that sends chatRoomid.
	 */
	private void setAdmin() {
		HashMap<String, String> header = CommonUtils.getAuthParams();
		header.put("target_uid", targetUid);
		header.put("roomid", RoomStateManager.getInstance().getRoomId());
		header.put("chatRoomid", chatRoomId);
		header.put("mystery", ""+mysteryType);
		// The map from getAuthParams, with the target fields added, is sent as request parameters.
		ApiClient.post(UrlConfig.getApiUrl("/live/admin/set"), new RequestParams(header),
		        new JsonResponseHandler(HttpBaseResponse.class) {
			        @Override
			        public void onSuccess(HttpBaseResponse response) {
				        // Only a result of 1 counts as success; any other result shows the
				        // server's own message.
				        if (response == null || response.getResult() != 1) {
					        CommonUtils.showToast(response.getMsg());
				        } else {
					        CommonUtils.showToast("操作成功");
				        }
			        }

			        @Override
			        public void onFailure(Throwable error) {
				        // Transport failures show the shared fail_to_net string, resolved from the
				        // stored context.
				        CommonUtils.showToast(context.getString(R.string.fail_to_net));
			        }
		        });
	}

	/**
	 * Works like setAdmin but posts to /live/admin/remove and leaves out chatRoomid.
	 */
	private void removeAdmin() {
		HashMap<String, String> header = CommonUtils.getAuthParams();
		header.put("target_uid", targetUid);
		header.put("mystery", ""+mysteryType);
		header.put("roomid", RoomStateManager.getInstance().getRoomId());
		ApiClient.post(UrlConfig.getApiUrl("/live/admin/remove"), new RequestParams(header),
		        new JsonResponseHandler(HttpBaseResponse.class) {
			        @Override
			        public void onSuccess(HttpBaseResponse response) {
				        if (response == null || response.getResult() != 1) {
					        CommonUtils.showToast(response.getMsg());
				        } else {
					        CommonUtils.showToast("操作成功");
				        }
			        }

			        @Override
			        public void onFailure(Throwable error) {
				        CommonUtils.showToast(context.getString(R.string.fail_to_net));
			        }
		        });
	}

	/**
	 * The target goes out as tuid, not target_uid, together with type (1 or 2 from onClick) and
	 * mystery.
	 */
	private void banChat(int type) {
		HashMap<String, String> header = CommonUtils.getAuthParams();
		header.put("tuid", targetUid);
		header.put("roomid", RoomStateManager.getInstance().getRoomId());
		header.put("type", "" + type);
		header.put("mystery", ""+mysteryType);
		ApiClient.post(UrlConfig.getApiUrl("/live/chat/banChat"), new RequestParams(header),
		        new JsonResponseHandler(HttpBaseResponse.class) {
			        @Override
			        public void onSuccess(HttpBaseResponse response) {
				        if (response == null || response.getResult() != 1) {
					        CommonUtils.showToast(response.getMsg());
				        } else {
					        CommonUtils.showToast("禁言操作成功");
				        }
			        }

			        @Override
			        public void onFailure(Throwable error) {
				        CommonUtils.showToast(context.getString(R.string.fail_to_net));
			        }
		        });
	}

	/**
	 * Sends the same fields as banChat, minus type, to /live/chat/unbanChat.
	 */
	private void unbanChat() {
		HashMap<String, String> header = CommonUtils.getAuthParams();
		header.put("tuid", targetUid);
		header.put("roomid", RoomStateManager.getInstance().getRoomId());
		header.put("mystery", ""+mysteryType);
		ApiClient.post(UrlConfig.getApiUrl("/live/chat/unbanChat"), new RequestParams(header),
				new JsonResponseHandler(HttpBaseResponse.class) {
			        @Override
			        public void onSuccess(HttpBaseResponse response) {
				        if (response == null || response.getResult() != 1) {
					        CommonUtils.showToast(response.getMsg());
				        } else {
					        CommonUtils.showToast("解除禁言成功");
				        }
			        }

			        @Override
			        public void onFailure(Throwable error) {
				        CommonUtils.showToast(context.getString(R.string.fail_to_net));
			        }
		        });
	}

}
