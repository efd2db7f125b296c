/*
 * Shows the general settings menu and opens the password, invitation or app settings screen for
 * the item tapped. All listeners are wired in initViews, and the password row is shown only when
 * the cached user state reports a score of 1.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.login.activity.UpdatePasswordActivity;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.mi.xiong.R;

/**
 * 常规设置
 */
public class CommonSettingsActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private RelativeLayout backLayout;
	private View modifyPasswordLayout;
	private MyItemLayout modifyPasswordItem;
	private MyItemLayout invitationItem;
	private MyItemLayout appItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_settings);
		initViews();
	}
	public void initViews() {
		titleView = (TextView)findViewById(R.id.top_title);
		backLayout = (RelativeLayout)findViewById(R.id.top_back);
		backLayout.setOnClickListener(this);
		modifyPasswordLayout = findViewById(R.id.settings_modify_password_layout);
		modifyPasswordItem = (MyItemLayout)findViewById(R.id.settings_modify_password);
		invitationItem = (MyItemLayout)findViewById(R.id.settings_invitation_friends);
		appItem = (MyItemLayout)findViewById(R.id.settings_app);
		titleView.setText("通用");
		modifyPasswordItem.setOnClickListener(this);
		invitationItem.setOnClickListener(this);
		appItem.setOnClickListener(this);
		// This is read once, when the screen is created, so a score change while the screen is
		// open does not show or hide the row until the screen is created again.
		if(UserState.getInstance().getScore()==1){
			modifyPasswordLayout.setVisibility(View.VISIBLE);
		}else{
			modifyPasswordLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each item starts its own activity and leaves this one on the stack, so returning from it
		// lands back here.
		case R.id.settings_modify_password:
			startActivity(new Intent(CommonSettingsActivity.this,UpdatePasswordActivity.class));
			break;
		case R.id.settings_invitation_friends:
			startActivity(new Intent(this,InvitationFridensAcitivity.class));
			break;
		case R.id.settings_app:
			startActivity(new Intent(CommonSettingsActivity.this,AppSettingsActivity.class));
			break;
		// Back only closes this screen. Unlike the block list and gift screens, it sets no result.
		case R.id.top_back:
			finish();
		default:
			break;
		}
	}
}
