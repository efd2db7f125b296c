/*
 * Keeps the user on a waiting view until showSuccess swaps in the match panel, or until a 60 s
 * CountDownTimer closes the screen with a toast. The user's own face comes from the "appface"
 * extra and fills the left photo at creation; the partner's face goes on the right in showSuccess.
 * A new MediaPlayer is created on each resume and released on each pause, so music plays only
 * while the screen is in front. onDestroy checks the matched flag to decide whether to send the
 * leave request.
 */
package com.zenroro.club.sv.mission.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.io.IOException;
import java.util.HashMap;

/**
 * Waiting screen after a mission request. It plays looping music, gives up after 60 s, and tells
 * the server it is leaving when it closes without a match.
 */
public class MissionApplyActivity extends BaseActivity implements OnClickListener {

	private ImageView backButton;

	private SimpleDraweeView ballView;
	private View waitingView;
	private View successView;
	private View successContent;
	private ImageView leftPhoto, rightPhoto;

	private MediaPlayer music;
	/**
	 * Set only by showSuccess and read in onDestroy.
	 */
	private boolean matched = false;
	
	private CountDownTimer timeoutTimer;
	
	private int timeoutSeconds = 60; // 等待匹配60秒

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mission_apply);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initViews();
		String appfaceUrl = getIntent().getStringExtra("appface");
		CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), appfaceUrl, 0, leftPhoto);

		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		// 60 × 1000 = 60000 ms in total, with 1 s ticks. onTick does nothing, so only onFinish has
		// an effect.
		timeoutTimer = new CountDownTimer(timeoutSeconds * 1000, 1000) {
			@Override
			public void onFinish() {
				// The toast wording depends on getSex() being 2.
				if (UserState.getInstance().getSex() == 2) {
					CommonUtils.showToast("当前暂无合适的男生，请稍后再试");
				} else {
					CommonUtils.showToast("当前暂无合适的女生，请稍后再试");
				}
				// Finishing leads to onDestroy, which sends the leave request because no match was
				// shown.
				MissionApplyActivity.this.finish();
				if (timeoutTimer != null) {
					timeoutTimer.cancel();
					timeoutTimer = null;
				}
			}

			@Override
			public void onTick(long paramLong) {
			}
		};
		timeoutTimer.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new player on each resume, paired with the release in onPause.
		music = new MediaPlayer();
		AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.mission_music);
		try {
			music.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			music.prepare();
			// The descriptor is closed only when setDataSource and prepare succeed.
			fileDescriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		music.setLooping(true);
		music.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released here and set to null, because onResume always builds a new one.
		music.release();
		music = null;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving without a match tells the server to drop the request; a pause keeps it.
		if (!matched) {
			leaveMission();
		}
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.mission_back);
		backButton.setOnClickListener(this);

		ballView = (SimpleDraweeView) findViewById(R.id.mission_ball_view);
		CommonUtils.loadFrescoResource(ballView, R.drawable.webp_mission_ball);
		waitingView = findViewById(R.id.mission_waiting_view);
		successView = findViewById(R.id.mission_success_view);
		successContent = findViewById(R.id.mission_success_view_content);
		leftPhoto = (ImageView) findViewById(R.id.mission_success_photo_view_left);
		rightPhoto = (ImageView) findViewById(R.id.mission_success_photo_view_right);
	}

	/**
	 * Sends the auth parameters to the leave endpoint and ignores the response.
	 */
	private void leaveMission() {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		ApiClient.post(UrlConfig.getApiUrl("/social/mission/leave"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {

			@Override
			public void onSuccess(HttpBaseResponse response) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mission_back:
			finish();
			break;
		}
	}

	/**
	 * Stops the timeout so the screen stays open. It sets matched so closing does not send a leave
	 * request, shows the partner's photo, and pops in the success panel over 0.8 s.
	 */
	public void showSuccess(String nickname, String faceUrl) {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		matched = true;
		CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), faceUrl, 0, rightPhoto);
		waitingView.setVisibility(View.GONE);
		successView.setVisibility(View.VISIBLE);
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", new float[] { 0, 1f });
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", new float[] { 0, 1f });
		ObjectAnimator popAnimator = ObjectAnimator.ofPropertyValuesHolder(successContent, pvhX, pvhY);
		popAnimator.setDuration(800);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		popAnimator.setInterpolator(linearInterpolator);
		popAnimator.start();
	}

}
