/*
 * Runs the mission screen: a slowly rotating circle with six face slots that pop in one at a time,
 * a randomized player count, and one or two tabs that choose video or audio before a mission
 * request. Mission data comes first from the "data" intent extra, and on each resume after the
 * first it is reloaded from the server. bindData passes it to setupTabs, which stores the count
 * range and starts refreshRunnable. One Handler drives both loops: bubbleRunnable takes a slot
 * from idleSlots, and showGirlBubble hands it back six seconds later. The start button picks the
 * call type from the selected tab's label, may show a rules dialog for video, then posts the
 * request and opens MissionApplyActivity when it succeeds.
 */
package com.zenroro.club.sv.mission.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.bubbleview.BubbleTextView;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.MissionResponse;
import com.zenroro.club.sv.bean.http.MissionResponse.MissionData;
import com.zenroro.club.sv.bean.http.MissionResponse.MissionGirlFace;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.dialog.VideoChatRulesDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MissionActivity extends BaseActivity implements OnClickListener {

	/**
	 * Shared by refreshRunnable, bubbleRunnable and the slot-release callbacks. onCreate creates
	 * it before bindData, so setupTabs can post the count refresh; onDestroy sets it to null.
	 */
	private Handler handler;

	private View backButton;
	private View logsButton, logsTips;
	private TextView circleNum;
	private View circleView;
	/**
	 * appfaceParents, appfaceImages, locationTexts and bubbleViews are parallel arrays: index i in
	 * each refers to the same face position on the circle.
	 */
	private View[] appfaceParents = new View[6];
	private ImageView[] appfaceImages = new ImageView[6];
	private TextView[] locationTexts = new TextView[6];
	private BubbleTextView[] bubbleViews = new BubbleTextView[6];
	/**
	 * Slot indices that are free to show a face. bubbleRunnable removes the slot it uses, and the
	 * release callback in showGirlBubble adds it back after 6 s.
	 */
	private List<Integer> idleSlots = new ArrayList<Integer>();
	private View startButton;
	private TextView startTips;

	/**
	 * Faces from the most recently bound mission data; girlIndex walks through them in order.
	 */
	private List<MissionGirlFace> girlFaces;
	private int girlIndex;
	/**
	 * Set in onStop and cleared in onResume; bubbleRunnable stops rescheduling itself once it sees
	 * true.
	 */
	private boolean stopped;

	private RotateAnimation circleAnimation;

	private TextView[] tabTexts = new TextView[2];
	/**
	 * -1 means no tab is chosen yet, and the start button ignores clicks until a valid index is
	 * set.
	 */
	private int selectedTab = -1;
	private String appface;
	private CallType callType;

	/**
	 * Server range for the displayed player count, read as [min, max]; with any length other than
	 * two, updateOnlineCount returns without showing anything.
	 */
	private int[] userRange;
	/**
	 * Keeps a second ask request from starting until the first one reports success or failure.
	 */
	private boolean submitting = false;
	/**
	 * Skips the reload on the first onResume, because onCreate has already bound the intent data.
	 */
	private boolean firstResume = true;
	private boolean refreshEnabled = false;

	/**
	 * Rewrites the player count every 5 s. setupTabs and onResume remove any pending copy before
	 * posting, so only one chain runs, and onStop removes it.
	 */
	private Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			updateOnlineCount();
			handler.postDelayed(refreshRunnable, 5000);
		}
	};
	/**
	 * Runs every 1.2 s while not stopped. It shows the next face in a random idle slot, and
	 * girlIndex wraps to 0 after the last face. When all six slots are busy, or there are no
	 * faces, it only reschedules itself.
	 */
	private Runnable bubbleRunnable = new Runnable() {
		@Override
		public void run() {
			if (stopped) {
				return;
			}
			if (idleSlots.size() > 0 && girlFaces != null && girlFaces.size() > 0) {
				// Picks a random position in the free list. For example, with free slots [0, 3, 5]
				// and Math.random() returning 0.7, (int) 2.1 = 2, which gives slot 5.
				int currentIndex = (int) (Math.random() * idleSlots.size());
				int slot = idleSlots.get(currentIndex);
				showGirlBubble(slot);
				// currentIndex is a primitive int, so this calls remove(int) and removes by
				// position, not by the slot value.
				idleSlots.remove(currentIndex);
				if (++girlIndex >= girlFaces.size()) {
					girlIndex = 0;
				}
			}
			handler.postDelayed(bubbleRunnable, 1200);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mission);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.handler = new Handler();
		initViews();
		
		// Bound before the rotation is set up; the bubble loop does not start here, only in
		// onResume.
		MissionData missionData = (MissionData) getIntent().getSerializableExtra("data");
		if (missionData != null) {
			bindData(missionData);
		}
		
		// One full turn every 40 s around the view's centre, repeated indefinitely. It starts in
		// onResume.
		circleAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		circleAnimation.setInterpolator(linearInterpolator);
		circleAnimation.setDuration(40000);
		circleAnimation.setRepeatCount(Animation.INFINITE);
		circleAnimation.setFillAfter(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (circleAnimation != null && circleView != null) {
			// Restarts the rotation after a configuration change only if it had already started.
			if (circleAnimation.hasStarted()) {
			circleView.clearAnimation();
			circleView.startAnimation(circleAnimation);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before startBubbleLoop so that the runnable it posts does not return at once.
		stopped = false;
		if (circleAnimation != null && circleView != null) {
			circleView.clearAnimation();
			circleView.startAnimation(circleAnimation);
		}
		startBubbleLoop();
		if (!firstResume) {
			// A reload goes through bindData, which refreshes the faces, the tabs and the count
			// range.
			loadMission();
		} else {
			firstResume = false;
		}
		if (refreshEnabled && handler != null) {
			handler.removeCallbacks(refreshRunnable);
			handler.post(refreshRunnable);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// bubbleRunnable is not removed from the handler here; this flag makes its next run return
		// without rescheduling.
		stopped = true;
		if (circleView != null) {
		circleView.clearAnimation();
		}
		if (circleAnimation != null) {
			circleAnimation.cancel();
		}
		if (handler != null) {
			handler.removeCallbacks(refreshRunnable);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(bubbleRunnable);
			handler = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initViews() {
		backButton = findViewById(R.id.mission_back);
		backButton.setOnClickListener(this);

		logsButton = findViewById(R.id.mission_logs_btn);
		logsTips = findViewById(R.id.mission_logs_tips);
		logsButton.setOnClickListener(this);
		// The setting defaults to true, so the logs hint stays visible until the logs button is
		// pressed once.
		if ((Boolean) UserState.getInstance().getSettings().get("mission_logs_tips", true)) {
			logsTips.setVisibility(View.VISIBLE);
		} else {
			logsTips.setVisibility(View.GONE);
		}

		circleNum = (TextView) findViewById(R.id.mission_circle_num);
		circleView = findViewById(R.id.mission_circle_view);
		appfaceParents[0] = findViewById(R.id.mission_circle_appface_parent1);
		appfaceParents[1] = findViewById(R.id.mission_circle_appface_parent2);
		appfaceParents[2] = findViewById(R.id.mission_circle_appface_parent3);
		appfaceParents[3] = findViewById(R.id.mission_circle_appface_parent4);
		appfaceParents[4] = findViewById(R.id.mission_circle_appface_parent5);
		appfaceParents[5] = findViewById(R.id.mission_circle_appface_parent6);
		appfaceImages[0] = (ImageView) findViewById(R.id.mission_circle_appface1);
		appfaceImages[1] = (ImageView) findViewById(R.id.mission_circle_appface2);
		appfaceImages[2] = (ImageView) findViewById(R.id.mission_circle_appface3);
		appfaceImages[3] = (ImageView) findViewById(R.id.mission_circle_appface4);
		appfaceImages[4] = (ImageView) findViewById(R.id.mission_circle_appface5);
		appfaceImages[5] = (ImageView) findViewById(R.id.mission_circle_appface6);
		locationTexts[0] = (TextView) findViewById(R.id.mission_circle_location1);
		locationTexts[1] = (TextView) findViewById(R.id.mission_circle_location2);
		locationTexts[2] = (TextView) findViewById(R.id.mission_circle_location3);
		locationTexts[3] = (TextView) findViewById(R.id.mission_circle_location4);
		locationTexts[4] = (TextView) findViewById(R.id.mission_circle_location5);
		locationTexts[5] = (TextView) findViewById(R.id.mission_circle_location6);
		bubbleViews[0] = (BubbleTextView) findViewById(R.id.mission_circle_bubble1);
		bubbleViews[1] = (BubbleTextView) findViewById(R.id.mission_circle_bubble2);
		bubbleViews[2] = (BubbleTextView) findViewById(R.id.mission_circle_bubble3);
		bubbleViews[3] = (BubbleTextView) findViewById(R.id.mission_circle_bubble4);
		bubbleViews[4] = (BubbleTextView) findViewById(R.id.mission_circle_bubble5);
		bubbleViews[5] = (BubbleTextView) findViewById(R.id.mission_circle_bubble6);
		// Every slot starts hidden and free. Tapping a face shows that slot's intro bubble.
		for (int i = 0; i < appfaceImages.length; i++) {
			appfaceParents[i].setVisibility(View.GONE);
			bubbleViews[i].setVisibility(View.GONE);
			idleSlots.add(i);
			final int slot = i;
			appfaceImages[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bubbleViews[slot].setVisibility(View.VISIBLE);
				}
			});
		}

		startButton = findViewById(R.id.mission_start_btn);
		startButton.setOnClickListener(this);
		startTips = (TextView) findViewById(R.id.mission_start_btn_tips);

		tabTexts[0] = (TextView) findViewById(R.id.mission_tab1);
		tabTexts[1] = (TextView) findViewById(R.id.mission_tab2);
		tabLine = findViewById(R.id.mission_tab_line);
		tabTexts[0].setOnClickListener(this);
		tabTexts[1].setOnClickListener(this);
		// Called with nulls so the tabs, tab line, start tips and count stay hidden until data is
		// bound; setupTabs returns at its types check.
		setupTabs(null, null, null, null);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mission_back:
			finish();
			break;
		case R.id.mission_logs_btn:
			if (logsTips.getVisibility() == View.VISIBLE) {
				logsTips.setVisibility(View.GONE);
				UserState.getInstance().getSettings().put("mission_logs_tips", false);
			}
			startActivity(new Intent(this, MissionLogsActivity.class));
			break;
		case R.id.mission_start_btn:
			if (selectedTab >= 0 && selectedTab < tabTexts.length) {
				// The call type comes from the label text that setupTabs wrote on the tab, not
				// from the tab index.
				if (tabTexts[selectedTab].getText().toString().equals("视频聊")) {
					callType = CallType.VIDEO;
				} else {
					callType = CallType.AUDIO;
				}
				startMission();
			}
			break;
		case R.id.mission_tab1:
			selectTab(0);
			break;
		case R.id.mission_tab2:
			selectTab(1);
			break;
		}
	}

	private void bindData(MissionData missionData) {
		girlFaces = missionData.getGirl_face();
		// Keeps girlIndex when the new list is long enough, so a reload continues the rotation;
		// otherwise it starts again at 0.
		if (girlFaces == null || girlIndex >= girlFaces.size()) {
			girlIndex = 0;
		}
		appface = missionData.getAppface();
		setupTabs(missionData.getType(), missionData.getVideo_txt(), missionData.getVoice_txt(), missionData.getOnline());
	}

	private void updateOnlineCount() {
		// userRange is [min, max); equal values show min. For example, [100, 200] gives 100..199.
		if (userRange == null || userRange.length != 2) {
			return;
		}
		circleNum.setVisibility(View.VISIBLE);
		// Math.max keeps the nextInt bound at 1 or more. For example, a reversed range [200, 100]
		// gives nextInt(1) = 0, plus 200, which shows 200.
		int num = new Random().nextInt(Math.max(1, userRange[1] - userRange[0])) + userRange[0];
		circleNum.setText(String.valueOf(num + "人在玩"));
	}

	private void startBubbleLoop() {
		// With no faces no loop is posted. A later bindData does not start it; only the next
		// onResume does.
		if (girlFaces == null || (girlFaces.size() == 0)) {
			return;
		}
		handler.post(bubbleRunnable);
	}

	private void showGirlBubble(final int slot) {
		// Reads the face at girlIndex; bubbleRunnable advances the index after this returns.
		MissionGirlFace missionGirlFace = girlFaces.get(girlIndex);
		CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), missionGirlFace.getAppface(), 0, appfaceImages[slot]);
		if (missionGirlFace.getCity() != null) {
			locationTexts[slot].setText(missionGirlFace.getCity());
		} else {
			locationTexts[slot].setText("");
		}
		if (missionGirlFace.getIntro() != null) {
			bubbleViews[slot].setText(missionGirlFace.getIntro());
		} else {
			bubbleViews[slot].setText("");
		}
		// Hides any intro left from the slot's previous face; a tap on the face shows it again.
		bubbleViews[slot].setVisibility(View.GONE);
		appfaceParents[slot].setVisibility(View.VISIBLE);
		// Grows the slot from zero to full size on both axes over 2 s.
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", new float[] { 0, 1f });
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", new float[] { 0, 1f });
		ObjectAnimator popAnimator = ObjectAnimator.ofPropertyValuesHolder(appfaceParents[slot], pvhX, pvhY);
		popAnimator.setDuration(2000);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		popAnimator.setInterpolator(linearInterpolator);
		popAnimator.start();
		// After 6 s the slot is hidden and added back to idleSlots. With one new face every 1.2 s,
		// about five slots are in use at once.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bubbleViews[slot].setVisibility(View.GONE);
				appfaceParents[slot].setVisibility(View.GONE);
				idleSlots.add(slot);
			}
		}, 6000);
	}

	private View tabLine;

	/**
	 * Hides the tabs, tab line, tips and count, then shows only what the data supports. Each types
	 * entry fills one tab: 3 makes a voice tab and any other value a video tab. The tip text for
	 * each tab is stored as that tab's view tag.
	 */
	private void setupTabs(int[] types, String videoTips, String audioTips, int[] userRange) {
		tabTexts[0].setVisibility(View.INVISIBLE);
		tabTexts[1].setVisibility(View.INVISIBLE);
		tabLine.setVisibility(View.INVISIBLE);
		startTips.setVisibility(View.GONE);
		circleNum.setVisibility(View.INVISIBLE);
		if (types == null || types.length <= 0) {
			return;
		}
		int length = types.length;
		tabLine.setVisibility(View.VISIBLE);
		
		// Stored before refreshRunnable is posted, because its first run reads this range at once.
		this.userRange = userRange;
		if (handler != null) {
			handler.removeCallbacks(refreshRunnable);
			handler.post(refreshRunnable);
		}
		for (int i = 0; i < length; i++) {
			if (types[i] == 3) {
				tabTexts[i].setText("语音聊");
				if (audioTips != null) {
					// When the tip is null the tag is left unchanged, so a tip from an earlier
					// bind can remain on that tab.
					tabTexts[i].setTag(audioTips);
				}
			} else {
				tabTexts[i].setText("视频聊");
				if (videoTips != null) {
					tabTexts[i].setTag(videoTips);
				}
			}
			tabTexts[i].setVisibility(View.VISIBLE);
		}
		// Keeps the chosen tab across reloads while it still exists; otherwise it falls back to
		// tab 0.
		if (selectedTab >= 0 && selectedTab < length) {
			selectTab(selectedTab);
			updateTagTips(selectedTab);
		} else {
			selectTab(0);
			updateTagTips(0);
		}
	}

	private void updateTagTips(int index) {
		String startTag = (String) tabTexts[index].getTag();
		if (startTag != null) {
			startTips.setText(startTag);
			startTips.setVisibility(View.VISIBLE);
		} else {
			startTips.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns early when the index is already selected. Otherwise the chosen tab grows to 1.3x and
	 * turns white, the other returns to 1x and turns gray, and both slide over 200 ms along a 79
	 * dp offset.
	 */
	private void selectTab(int index) {
		if (selectedTab == index) {
			return;
		}
		selectedTab = index;
		if (index == 0) {
			// Choosing tab 0 slides both tabs from -79 dp back to 0.
			PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", new float[] { -ScreenUtil.dip2px(79), 0f });
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1f, 1.3f });
			PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1f, 1.3f });
			ObjectAnimator popAnimator = ObjectAnimator.ofPropertyValuesHolder(tabTexts[0], pvhX, pvhY, pvhZ);
			popAnimator.setDuration(200);
			DecelerateInterpolator linearInterpolator = new DecelerateInterpolator();
			popAnimator.setInterpolator(linearInterpolator);
			popAnimator.start();
			tabTexts[0].setTextColor(getResources().getColor(R.color.white));

			PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("translationX", new float[] { -ScreenUtil.dip2px(79), 0f });
			PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1.3f, 1f });
			PropertyValuesHolder pvhZ2 = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1.3f, 1f });
			ObjectAnimator popAnimator2 = ObjectAnimator.ofPropertyValuesHolder(tabTexts[1], pvhX2, pvhY2, pvhZ2);
			popAnimator2.setDuration(200);
			DecelerateInterpolator linearInterpolator2 = new DecelerateInterpolator();
			popAnimator2.setInterpolator(linearInterpolator2);
			popAnimator2.start();
			tabTexts[1].setTextColor(getResources().getColor(R.color.gray_99));
		} else {
			// Choosing tab 1 slides both tabs from 0 to -79 dp.
			PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", new float[] { 0, -ScreenUtil.dip2px(79) });
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1.3f, 1f });
			PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1.3f, 1f });
			ObjectAnimator popAnimator = ObjectAnimator.ofPropertyValuesHolder(tabTexts[0], pvhX, pvhY, pvhZ);
			popAnimator.setDuration(200);
			DecelerateInterpolator linearInterpolator = new DecelerateInterpolator();
			popAnimator.setInterpolator(linearInterpolator);
			popAnimator.start();
			tabTexts[0].setTextColor(getResources().getColor(R.color.gray_99));

			PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("translationX", new float[] { 1.25f, 0f, -ScreenUtil.dip2px(79) });
			PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleX", new float[] { 1f, 1.3f });
			PropertyValuesHolder pvhZ2 = PropertyValuesHolder.ofFloat("scaleY", new float[] { 1f, 1.3f });
			ObjectAnimator popAnimator2 = ObjectAnimator.ofPropertyValuesHolder(tabTexts[1], pvhX2, pvhY2, pvhZ2);
			popAnimator2.setDuration(200);
			DecelerateInterpolator linearInterpolator2 = new DecelerateInterpolator();
			popAnimator2.setInterpolator(linearInterpolator2);
			popAnimator2.start();
			tabTexts[1].setTextColor(getResources().getColor(R.color.white));
		}
		updateTagTips(index);
	}
	
	private void submitMissionRequest() {
		if (submitting) {
			return;
		}
		submitting = true;
		HashMap<String, String> params = CommonUtils.getAuthParams();
		// 3: 语音, 4: 视频
		params.put("type", callType == CallType.AUDIO ? "3" : "4");
		// Result 1 opens the waiting screen with the user's face. Result -10008 shows the server's
		// message in a dialog with a recharge button. Any other result shows the message as a
		// toast.
		ApiClient.post(UrlConfig.getApiUrl("/social/mission/ask"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {

			@Override
			public void onSuccess(HttpBaseResponse response) {
				submitting = false;
				if (response.getResult() == 1) {
					Intent intent = new Intent(MissionActivity.this, MissionApplyActivity.class);
					intent.putExtra("appface", appface);
					startActivity(intent);
				} else if (response.getResult() == -10008) {
					final CommonDialog dialog = new CommonDialog(MissionActivity.this);
					dialog.setCanceledOnTouchOutside(true);
					dialog.addTextContent(response.getMsg());
					dialog.setPositiveButton("充值", (view) -> {
						dialog.dismiss();
						JumpRouter.showPayDialog();
					});
					dialog.setNegativeButton("取消", (view) -> dialog.dismiss());
					dialog.show();
				} else {
					CommonUtils.showToast(response.getMsg());
				}
			}
			@Override
			public void onFailure(Throwable throwable) {
				// Reset before anything else, so the user can tap start again after a network
				// failure.
				submitting = false;
				super.onFailure(throwable);
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
			
		});
	}

	private void startMission() {
		// While the setting is true (its default), a video call first shows the rules dialog. The
		// request is sent when the dialog is dismissed, however it is closed.
		if (callType == CallType.VIDEO && (Boolean) UserState.getInstance().getSettings().get("video_she_huang", true)) {
			VideoChatRulesDialog dialog = new VideoChatRulesDialog(MissionActivity.this);
			dialog.setOnDismissListener((d) -> {
				submitMissionRequest();
			});
			dialog.show();
		} else {
			submitMissionRequest();
		}
	}

	/**
	 * Result 1 with data rebinds the screen, and result 1 without data does nothing. Result -3
	 * shows the message in a dialog, falling back to a toast if showing the dialog throws.
	 */
	private void loadMission() {
		final HashMap<String, String> params = CommonUtils.getAuthParams();
		ApiClient.post(UrlConfig.getApiUrl("/social/mission/"), new RequestParams(params), new JsonResponseHandler(MissionResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse response) {
				if (response.getResult() == 1) {
					MissionResponse missionResponse = (MissionResponse) response;
					if (missionResponse.getData() == null) {
						return;
					}
					bindData(missionResponse.getData());
				} else if (response.getResult() == -3) {
					try {
						final CommonDialog dialog = new CommonDialog(MissionActivity.this);
						dialog.addTextContent(response.getMsg());
						dialog.setPositiveButton("知道了", new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} catch (Exception e) {
						AppLogger.getInstance().logException(e);
						CommonUtils.showToast(response.getMsg());
					}
				} else {
					CommonUtils.showToast(response.getMsg());
				}
			}
		});
	}

}
