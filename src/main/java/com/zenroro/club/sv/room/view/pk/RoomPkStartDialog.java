/*
 * Shows a dialog that announces the start of a PK with both users' avatars and nicknames, then
 * counts down the ready time and dismisses itself. Which user appears on the left depends on
 * whether the current room id ends with the inviting user's uid. Back and outside touches cannot
 * close the dialog, so the timer is the only thing that dismisses it.
 */
package com.zenroro.club.sv.room.view.pk;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.http.RoomPKStartResponse;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

public class RoomPkStartDialog extends Dialog {
	
	public RoomPkStartDialog(Context context, RoomPKStartResponse.RoomPKStartData data) {
		super(context, R.style.msDialogTheme);
		setupContent(context, data);
	}
	
	private void setupContent(Context context, RoomPKStartResponse.RoomPKStartData data) {
		Window window = getWindow();
		// If the dialog has no window, no content or timer is set up.
		if(window != null) {
			window.setContentView(R.layout.dialog_room_pk_start);
			
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			
			// Both cancel paths are turned off, so the countdown's onFinish is the only path that
			// closes the dialog.
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			
			SimpleDraweeView leftAppfaceView = findViewById(R.id.dialog_room_pk_start_left_appface);
			SimpleDraweeView rightAppfaceView = findViewById(R.id.dialog_room_pk_start_right_appface);
			TextView leftNicknameView = findViewById(R.id.dialog_room_pk_start_left_nickname);
			TextView rightNicknameView = findViewById(R.id.dialog_room_pk_start_right_nickname);
			
			String roomuid = RoomStateManager.getInstance().getRoomId();
			// The check uses endsWith, so any room id whose suffix is the inviting user's uid puts
			// that user on the left and the invited user on the right. Otherwise the sides are
			// swapped.
			if(roomuid.endsWith(data.getFuser().getUid())) {
				CommonUtils.loadFrescoImage(leftAppfaceView, data.getFuser().getAppface());
				leftNicknameView.setText(data.getFuser().getNick());
				
				CommonUtils.loadFrescoImage(rightAppfaceView, data.getTuser().getAppface());
				rightNicknameView.setText(data.getTuser().getNick());
			} else {
				CommonUtils.loadFrescoImage(leftAppfaceView, data.getTuser().getAppface());
				leftNicknameView.setText(data.getTuser().getNick());
				
				CommonUtils.loadFrescoImage(rightAppfaceView, data.getFuser().getAppface());
				rightNicknameView.setText(data.getFuser().getNick());
			}
			
			final TextView timerView = findViewById(R.id.dialog_room_pk_start_timer);
			// The label shows the full ready time at once, before the first tick arrives.
			timerView.setText(String.valueOf("开始倒计时..." + data.getReady_time() + "s"));
			
			CountDownTimer countDownTimer = new CountDownTimer(data.getReady_time() * 1000, 1000) {
				@Override
				public void onTick(long l) {
					// Ticks arrive a little under whole seconds, and adding 200 ms rounds them
					// back up. For example, with a ready time of 5, a tick at 4990 ms left shows
					// (4990+200)/1000 = 5, and one at 3995 ms left shows 4.
					timerView.setText(String.valueOf("开始倒计时..." + (l + 200) / 1000 + "s"));
				}

				@Override
				public void onFinish() {
					dismiss();
				}
			};
			countDownTimer.start();
		}
	}
}
