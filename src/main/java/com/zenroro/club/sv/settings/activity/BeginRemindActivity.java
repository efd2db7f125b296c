package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.mi.xiong.R;

/**
 * 开播提醒
 */
public class BeginRemindActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * A titled screen whose only action is the back button, which finishes it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin_remind);
		((TextView) findViewById(R.id.top_title)).setText("开播提醒");
		findViewById(R.id.top_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.top_back) {
			finish();
		}
	}
}
