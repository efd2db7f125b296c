/*
 * Shows a bottom popup with a PK record line, an invite button and an intro button. Each time it
 * is shown it fetches the latest record from the server and fills the record text when the reply
 * succeeds. On the first show ever it also opens the intro dialog, using a stored settings flag.
 * The invite button closes the popup and then tells the listener passed to the constructor, if
 * there is one.
 */
package com.zenroro.club.sv.room.view.pk;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.StringResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.room.listener.RoomDataListener;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

public class RoomPkMenuWindow extends PopupWindow implements View.OnClickListener {
	
	private Context context;
	private View contentView;
	private RoomDataListener roomPkDialog;
	
	private View inviteButton;
	private View introButton;
	private TextView recordText;
	
	/**
	 * The listener may be null, and onClick checks for that before calling it.
	 */
	public RoomPkMenuWindow(Context context, RoomDataListener dialog) {
		super(context);
		this.context = context;
		roomPkDialog = dialog;
		
		contentView = LayoutInflater.from(context).inflate(R.layout.pw_room_pk, null);
		bindViews(contentView);
		
		setContentView(contentView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A transparent background drawable, together with setFocusable, lets the popup take key
		// events and close when the user touches outside it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.FlowerAnimBottom);
	}
	
	private void bindViews(View contentView) {
		inviteButton = contentView.findViewById(R.id.pw_room_pk_invite_btn);
		introButton = contentView.findViewById(R.id.pw_room_pk_intro_btn);
		recordText = contentView.findViewById(R.id.pw_room_pk_count);
		
		inviteButton.setOnClickListener(this);
		introButton.setOnClickListener(this);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The record request starts after the popup is on screen, so the text keeps its layout
		// default until the reply arrives.
		loadPkRecord();
		
		// The flag defaults to true and is cleared before the intro opens, so the intro opens
		// automatically only on the first show while the stored setting persists.
		boolean firstShowintro = (boolean) UserState.getInstance().getSettings().get("room_pk_click_first", true);
		if(firstShowintro) {
			UserState.getInstance().getSettings().put("room_pk_click_first", false);
			showIntro();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.pw_room_pk_intro_btn:
				showIntro();
				break;
			case R.id.pw_room_pk_invite_btn:
				// The popup is dismissed before the listener runs, so anything the listener opens
				// is not stacked under this window.
				dismiss();
				if(roomPkDialog != null) {
					roomPkDialog.clearMessages();
				}
				break;
		}
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	private void loadPkRecord() {
		HashMap<String, String> params = CommonUtils.getAuthParams();

		ApiClient.post(UrlConfig.getApiUrl("/live/pk/getPkRecord"), new RequestParams(params), new JsonResponseHandler(StringResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse response) {
				// Only a result of 1 with non-null data changes the text; other results and
				// network failures leave the previous text unchanged.
				if (response.getResult() == 1) {
					StringResponse rp = (StringResponse) response;
					if(rp.getData() != null) {
						recordText.setText(String.valueOf("最新战绩：" + rp.getData()));
					}
				}
			}
		});
	}
	
	private void showIntro() {
		new PkIntroDialog(context).show();
	}
}
