/*
 * Runs the call-matching screen: it loads mission data from the server, shows up to two call-type
 * tabs, rotates a circle view, and cycles girl avatars through six fixed slots around it.
 * loadMissionData feeds applyMissionData, which sets up the tabs and starts two handler loops:
 * carouselTask shows one avatar every 1.2 s, and countdownTask refreshes the displayed number
 * every 5 s. The paused flag, the shared availableSlots pool and the nullable handler tie the
 * loops to the fragment's visibility and lifetime. Tapping start checks the feature, asks for
 * permissions, may show a rules dialog, then posts a queue request.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.view.bubbleview.BubbleTextView;
import com.zenroro.club.sv.bean.http.MissionResponse;
import com.zenroro.club.sv.bean.http.MissionResponse.MissionData;
import com.zenroro.club.sv.bean.http.MissionResponse.MissionGirlFace;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.live.fragment.HomeBaseFragment;
import com.zenroro.club.sv.mission.activity.MissionApplyActivity;
import com.zenroro.club.sv.mission.activity.MissionLogsActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.dialog.VideoChatRulesDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.netease.nim.uikit.support.permission.AndPermissionCheck.AndPermissionCheckListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 
 * 我的任务
 * 
 * 
 */
public class MatchFragment extends HomeBaseFragment implements OnClickListener {
	private WeakReference<Activity> activityRef;
	private Handler handler;

	private View logsButton;
	private View logsTips;
	private TextView circleNum;
	private View circleView;
	/**
	 * The four slot arrays are parallel: index i in each refers to the same avatar position on the
	 * circle.
	 */
	private View[] appfaceParents = new View[6];
	private ImageView[] appfaceImages = new ImageView[6];
	private TextView[] locationViews = new TextView[6];
	private BubbleTextView[] bubbleViews = new BubbleTextView[6];
	private View startButton;
	private TextView startTips;
	private TextView[] tabViews = new TextView[2];
	private View tabLine;
	private List<MissionGirlFace> girlFaces;
	private RotateAnimation rotateAnimation;
	/**
	 * Indices of slots not currently showing an avatar; carouselTask takes from it and
	 * showGirlCard's delayed task puts the index back.
	 */
	private List<Integer> availableSlots = new ArrayList<>();

	/**
	 * -1 means no tab is selected yet, so the first selectTab call is never skipped by its
	 * same-tab check.
	 */
	private int selectedTab = -1;
	private CallType callType;
	private String appface;
	/**
	 * Position in girlFaces of the next avatar to show; it advances once per carousel tick and
	 * wraps to 0.
	 */
	private int girlIndex;
	/**
	 * Set while a queue request is in flight, so that repeated taps on start send only one
	 * request.
	 */
	private boolean requesting = false;
	/**
	 * Lets the first onVisible skip reloading, because onViewCreated has already started a load.
	 */
	private boolean firstRun = true;
    /**
     * Checked by carouselTask; once true, the loop stops reposting itself until startCarousel is
     * called again.
     */
    private boolean paused;
    /**
     * Expected as {min, max} from the server; any other length leaves the number unchanged.
     */
    private int [] countdownRange;
    private boolean countdownStarted = false;
    
    public static MatchFragment newInstance() {
		Bundle bundle = new Bundle();
		MatchFragment fragment = new MatchFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
    
    @Override
	public void initData() {
	}

    @Override
	public void scrollToTop() {
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_match, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		this.activityRef = new WeakReference<Activity>(getActivity());
		// Keeps the display awake while this screen's window is showing.
		this.activityRef.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		viewCreated=true;
		this.handler = new Handler();
		
		initViews(view);

		// The response arrives asynchronously, so applyMissionData can run after the animation
		// below has been built.
		loadMissionData();

		// One full turn around the view's centre every 40 s, with linear speed, repeated without
		// end.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		rotateAnimation.setDuration(40000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(false);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (rotateAnimation!=null&&circleView!=null) {
			// The rotation is restarted only if it was already running, so a configuration change
			// does not start it early.
			if(rotateAnimation.hasStarted()) {
				circleView.clearAnimation();
			    circleView.startAnimation(rotateAnimation);
		    }
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		onVisible();
	}
	
	
	@Override
	protected void onInvisible()  {
		// Stopping the rotation and the countdown here, and stopping the carousel through the
		// flag, means nothing animates while hidden.
		this.paused = true;
	    if (circleView!=null) {
	    	circleView.clearAnimation();
	    }
	    if (rotateAnimation!=null) {
	    	rotateAnimation.cancel();
		}
	    if (handler!=null) {
	    	handler.removeCallbacks(countdownTask);
		}
	}
	
	@Override
	protected void onVisible() {
		// visible is inherited; when it is false this method does nothing, including the reload.
		if (visible) {
			this.paused = false;
			if (rotateAnimation!=null&&circleView!=null) {
				circleView.clearAnimation();
			    circleView.startAnimation(rotateAnimation);
			}
			
			// Restarts the carousel that paused ended; startCarousel does nothing until girlFaces
			// holds data.
			startCarousel();
			
			if (!firstRun) {
				loadMissionData();
			} else {
				firstRun = false;
			}
			
			if (countdownStarted) {
				if (handler!=null) {
			    	handler.removeCallbacks(countdownTask);
					handler.post(countdownTask);
				}
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		onInvisible();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler!=null) {
	    	handler.removeCallbacks(carouselTask);
	    	handler.removeCallbacks(countdownTask);
	    	// With the handler null, startCarousel and setupTabs no longer post new tasks.
	    	this.handler= null;
		}
	}

	private void initViews(View view) {
		 logsButton = view.findViewById(R.id.mission_logs_btn);
		 logsTips= view.findViewById(R.id.mission_logs_tips);
		 logsButton.setOnClickListener(this);
		 // The flag defaults to true, so the tip stays visible until the logs button is first
		 // tapped.
		 boolean b = (Boolean) UserState.getInstance().getSettings().get("mission_logs_tips", true);
		 if(b){
			 logsTips.setVisibility(View.VISIBLE);
		 }else{
			 logsTips.setVisibility(View.GONE);
		 }
		
		circleNum = (TextView) view.findViewById(R.id.mission_circle_num);
	    circleView= view.findViewById(R.id.mission_circle_view);
		
		 appfaceParents[0] = view.findViewById(R.id.mission_circle_appface_parent1);
		 appfaceParents[1] = view.findViewById(R.id.mission_circle_appface_parent2);
		 appfaceParents[2] = view.findViewById(R.id.mission_circle_appface_parent3);
		 appfaceParents[3] = view.findViewById(R.id.mission_circle_appface_parent4);
		 appfaceParents[4] = view.findViewById(R.id.mission_circle_appface_parent5);
		 appfaceParents[5] = view.findViewById(R.id.mission_circle_appface_parent6);

		 appfaceImages[0] = (ImageView) view.findViewById(R.id.mission_circle_appface1);
		 appfaceImages[1] = (ImageView) view.findViewById(R.id.mission_circle_appface2);
		 appfaceImages[2] = (ImageView) view.findViewById(R.id.mission_circle_appface3);
		 appfaceImages[3] = (ImageView) view.findViewById(R.id.mission_circle_appface4);
		 appfaceImages[4] = (ImageView) view.findViewById(R.id.mission_circle_appface5);
		 appfaceImages[5] = (ImageView) view.findViewById(R.id.mission_circle_appface6);

		 locationViews[0] = (TextView) view.findViewById(R.id.mission_circle_location1);
		 locationViews[1] = (TextView) view.findViewById(R.id.mission_circle_location2);
		 locationViews[2] = (TextView) view.findViewById(R.id.mission_circle_location3);
		 locationViews[3] = (TextView) view.findViewById(R.id.mission_circle_location4);
		 locationViews[4] = (TextView) view.findViewById(R.id.mission_circle_location5);
		 locationViews[5] = (TextView) view.findViewById(R.id.mission_circle_location6);

		 bubbleViews[0] = (BubbleTextView) view.findViewById(R.id.mission_circle_bubble1);
		 bubbleViews[1] = (BubbleTextView) view.findViewById(R.id.mission_circle_bubble2);
		 bubbleViews[2] = (BubbleTextView) view.findViewById(R.id.mission_circle_bubble3);
		 bubbleViews[3] = (BubbleTextView) view.findViewById(R.id.mission_circle_bubble4);
		 bubbleViews[4] = (BubbleTextView) view.findViewById(R.id.mission_circle_bubble5);
		 bubbleViews[5] = (BubbleTextView) view.findViewById(R.id.mission_circle_bubble6);

		// Every slot starts hidden and free, so the pool holds 0 to 5 before any avatar is shown.
		for (int i = 0; i < appfaceImages.length; i++) {
			 appfaceParents[i].setVisibility(View.GONE);
			 bubbleViews[i].setVisibility(View.GONE);
			 availableSlots.add(i);
			final int slot = i;
			 appfaceImages[slot].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 // A tap shows that slot's intro bubble; the next showGirlCard on this slot
					 // hides it again.
					 bubbleViews[slot].setVisibility(View.VISIBLE);
				}
			});
		}

		 startButton = view.findViewById(R.id.mission_start_btn);
		 startButton.setOnClickListener(this);
		 startTips= (TextView) view.findViewById(R.id.mission_start_btn_tips);

		 tabViews[0] = (TextView) view.findViewById(R.id.mission_tab1);
		 tabViews[1] = (TextView) view.findViewById(R.id.mission_tab2);
		 tabLine = view.findViewById(R.id.mission_tab_line);
		 tabViews[0].setOnClickListener(this);
		 tabViews[1].setOnClickListener(this);

		// With null arguments every tab stays hidden until mission data arrives.
		setupTabs(null, null, null,null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mission_logs_btn:
			if (logsTips.getVisibility() == View.VISIBLE) {
				 logsTips.setVisibility(View.GONE);
				 // Saving false keeps the tip hidden on later visits as well.
				 UserState.getInstance().getSettings().put("mission_logs_tips", false);
			}
			Intent intent = new Intent(activityRef.get(), MissionLogsActivity.class);
			startActivity(intent);

			break;
		case R.id.mission_tab1:
			selectTab(0);

			break;
		case R.id.mission_tab2:
			selectTab(1);

			break;
		case R.id.mission_start_btn:
			// Nothing happens unless this check returns true.
			if (JumpRouter.checkFeatureAvailable(4)) {
				if (selectedTab>=0&&selectedTab<tabViews.length) {
					// The call type comes from the tab's label, which setupTabs sets from the
					// server type. Video asks for camera, microphone and storage; voice asks for
					// the same without the camera.
					if (tabViews[selectedTab].getText().toString().equals("视频聊")) {
						new AndPermissionCheck(new AndPermissionCheckListener() {
							public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
								callType = CallType.VIDEO;
								startMatch();
							}

							@Override
							public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
								com.yanzhenjie.permission.AndPermission.defaultSettingDialog((Context) activityRef.get()).show();
							}
						}).checkPermission(this.activityRef.get(), 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					} else {
						new AndPermissionCheck(new AndPermissionCheckListener() {
							public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
								callType = CallType.AUDIO;
								startMatch();
							}

							@Override
							public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
								com.yanzhenjie.permission.AndPermission.defaultSettingDialog((Context) activityRef.get()).show();
							}
						}).checkPermission(this.activityRef.get(), 100, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
				}
			}

			break;
		}
	}

	
    // 应用最新的任务数据
	private void applyMissionData(MissionData data){
			girlFaces =  data.getGirl_face();
			// Resets the index when the new list is shorter. For example, girlIndex 7 with a new
			// list of 5 becomes 0, which keeps girlFaces.get in range.
			if (girlFaces == null || girlIndex >= girlFaces.size()) {
				girlIndex = 0;
			}
			appface = data.getAppface();
			// 配置视频语音状态
			setupTabs(data.getType(), data.getVideo_txt(), data.getVoice_txt(),data.getOnline());
			// 开始女生头像轮播
			startCarousel();
	}
	
	
	// 更新匹配人数
	private void updateCountdown(){
		if (countdownRange!=null&& countdownRange.length==2) {
			circleNum.setVisibility(View.VISIBLE);
			Random r = new Random();
			// Picks a value from min up to, but not including, max. For the range {100, 150},
			// nextInt(50) + 100 gives 100 to 149. For {50, 50}, Math.max gives a bound of 1, so
			// the result is always 50.
			int nextInt = r.nextInt(Math.max(1, countdownRange[1] - countdownRange[0])) + countdownRange[0];
			circleNum.setText(nextInt+"");
		}
	}
	
	private Runnable carouselTask = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting ends the loop; startCarousel starts it again.
			if (paused)
				return;

			if (availableSlots.size() > 0) {
				// Picks a random free slot. remove(slotIndex) takes the int overload, so it
				// removes by list position and not by slot value.
				int slotIndex = (int) (Math.random() * availableSlots.size());
				int slot = availableSlots.get(slotIndex);
				showGirlCard(slot);

				// 更新当前女生的索引
				// 下次从可用位置随机选择。
				availableSlots.remove(slotIndex);
				girlIndex++;
				// Wraps around. For example, with 3 faces the index runs 0, 1, 2, 0 and so on.
				if(girlIndex>= girlFaces.size()) {
					girlIndex=0;
				}
			}

			// Reposts even when no slot is free, so the loop keeps polling until a slot comes
			// back.
			handler.postDelayed(carouselTask, 1200L);
		}
	};

	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			updateCountdown();
			// Repeats every 5 s until removeCallbacks is called in onInvisible, onDestroy or
			// setupTabs.
			handler.postDelayed(countdownTask, 1000 * 5L);
		}
	};

	// 启动女生头像特效
	private void startCarousel(){
		if (girlFaces==null||girlFaces.size()==0) {
			return;
		}
		// 页面已销毁时不再启动
		if (handler==null) {
			return;
		}
		// Removing before posting means a second call does not start a second loop running
		// alongside the first.
		handler.removeCallbacks(carouselTask);
		handler.post(carouselTask);
	}
	
	private void showGirlCard(final int index) {
		// The face comes from girlIndex; the index parameter only chooses which slot's views to
		// fill.
		MissionGirlFace girl = girlFaces.get(girlIndex);

		CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), girl.getAppface(), 0, appfaceImages[index]);//头像

		if (girl.getCity()!=null) {
			locationViews[index].setText(girl.getCity());
		}else {
			locationViews[index].setText("");
		}

		if (girl.getIntro()!=null){
			bubbleViews[index].setText(girl.getIntro());
		}else{
			bubbleViews[index].setText("");
		}

		bubbleViews[index].setVisibility(View.GONE);
		appfaceParents[index].setVisibility(View.VISIBLE);

		// The card grows from nothing to full size over 2 s with linear timing.
		PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("scaleX",
				0.0f, 1.0f);
		PropertyValuesHolder pvhB = PropertyValuesHolder.ofFloat("scaleY",
				0.0f, 1.0f);
		ObjectAnimator objectAnimator = ObjectAnimator
				.ofPropertyValuesHolder(appfaceParents[index], pvhA, pvhB)
				.setDuration(2000);// 重新设置动画播放时长
		LinearInterpolator linear = new LinearInterpolator();
		objectAnimator.setInterpolator(linear);
		objectAnimator.start();

		// After 6 s the card is hidden and its slot goes back into the pool. This runs even while
		// paused, because it is not removed in onInvisible.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bubbleViews[index].setVisibility(View.GONE);
				appfaceParents[index].setVisibility(View.GONE);
				availableSlots.add(index);
			}
		}, 6000);
	}

	// 初始化视频语音的UI
	private void setupTabs(int [] type,String txt1, String txt2, int [] range) {
		// Everything is hidden first, so a response with no types leaves the tabs, the tip and the
		// number hidden.
		tabViews[0].setVisibility(View.INVISIBLE);
		tabViews[1].setVisibility(View.INVISIBLE);
		tabLine.setVisibility(View.INVISIBLE);
		startTips.setVisibility(View.GONE);
		circleNum.setVisibility(View.INVISIBLE);
		if (type!=null && type.length>0) {
			int len = type.length;
			tabLine.setVisibility(View.VISIBLE);
			// Restarts the number loop at once with the new range; it then repeats every 5 s.
			countdownRange = range;
			if (handler!=null) {
				handler.removeCallbacks(countdownTask);
				handler.post(countdownTask);
			}
			// The type array must have at most two entries, one per tab view. Type 3 becomes the
			// voice tab; any other value becomes the video tab. Each tab's tag holds the tip text
			// that goes with it.
			for (int i = 0; i < len; i++) {
				if (type[i] == 3) {
					tabViews[i].setText("语音聊");
					if (txt2!=null) {
						tabViews[i].setTag(txt2);
					}
				} else {
					tabViews[i].setText("视频聊");
					if (txt1!=null) {
						tabViews[i].setTag(txt1);
					}
				}
				tabViews[i].setVisibility(View.VISIBLE);
			}
			// Keeps the previous selection if it is still in range. updateTip is called here
			// because selectTab returns early when the index has not changed.
			if (selectedTab >= 0&&selectedTab<len) {
				selectTab(selectedTab);
				updateTip(selectedTab);
			} else {
				selectTab(0);
				updateTip(0);
			}
		}
	}

	private void updateTip(int tabIndex){
		// The tag is set by setupTabs; when there is no tag the tip is hidden.
		String tipText= (String) tabViews[tabIndex].getTag();
		
		if(tipText!=null){
			startTips.setText(tipText);
			startTips.setVisibility(View.VISIBLE);
		}else{
			startTips.setVisibility(View.GONE);
		}
	}
	
	// 选择哪个
	private void selectTab(int tabIndex) {
		// Selecting the current tab again does nothing, which avoids running the animation a
		// second time.
		if (selectedTab == tabIndex) {
			return;
		}
		this.selectedTab = tabIndex;

		// Tab 0 gets scaled up to 1.3× and turns white while tab 1 shrinks back and turns grey;
		// both animate over 200 ms.
		if (tabIndex == 0) {
			PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat(
					"translationX", -ScreenUtil.dip2px(79), 0.0f);
			PropertyValuesHolder pvhB = PropertyValuesHolder.ofFloat("scaleX",
					1.0f, 1.3f);
			PropertyValuesHolder pvhC = PropertyValuesHolder.ofFloat("scaleY",
					1.0f, 1.3f);
			ObjectAnimator objectAnimator2 = ObjectAnimator
					.ofPropertyValuesHolder(tabViews[0], pvhA, pvhB, pvhC)
					.setDuration(200);// 重新设置动画播放时长
			objectAnimator2.setInterpolator(new DecelerateInterpolator());
			objectAnimator2.start();
			tabViews[0].setTextColor(getResources().getColor(R.color.white));

			pvhA = PropertyValuesHolder.ofFloat("translationX", -ScreenUtil.dip2px(79), 0.0f);
			pvhB = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1.0f);
			pvhC = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1.0f);
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(tabViews[1], pvhA, pvhB, pvhC).setDuration(200);// 重新设置动画播放时长
			objectAnimator.setInterpolator(new DecelerateInterpolator());
			objectAnimator.start();
			tabViews[1].setTextColor(getResources().getColor(R.color.gray_99));

		} else {
			// This branch mirrors the one above: tab 0 shrinks and turns grey, and tab 1 gets
			// scaled up and turns white.
			PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("translationX", 0.0f,
					-ScreenUtil.dip2px(79));
			PropertyValuesHolder pvhB = PropertyValuesHolder.ofFloat("scaleX",
					1.3f, 1.0f);
			PropertyValuesHolder pvhC = PropertyValuesHolder.ofFloat("scaleY",
					1.3f, 1.0f);
			ObjectAnimator objectAnimator2 = ObjectAnimator
					.ofPropertyValuesHolder(tabViews[0], pvhA, pvhB, pvhC)
					.setDuration(200);// 重新设置动画播放时长
			objectAnimator2.setInterpolator(new DecelerateInterpolator());
			objectAnimator2.start();
			tabViews[0].setTextColor(getResources().getColor(R.color.gray_99));

			pvhA = PropertyValuesHolder.ofFloat("translationX", 1.25f, 0.0f,
					-ScreenUtil.dip2px(79));
			pvhB = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f);
			pvhC = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f);
			ObjectAnimator objectAnimator3 = ObjectAnimator
					.ofPropertyValuesHolder(tabViews[1], pvhA, pvhB, pvhC)
					.setDuration(200);// 重新设置动画播放时长
			objectAnimator3.setInterpolator(new DecelerateInterpolator());
			objectAnimator3.start();
			tabViews[1].setTextColor(getResources().getColor(R.color.white));
		}
		
		updateTip(tabIndex);
	}

	// 请求排队服务
	private void requestMissionApply() {
		// A further tap is ignored until onSuccess or onFailure clears the flag.
		if (requesting) {
			return;
		}
		requesting = true;
		HashMap<String, String> loginMap = CommonUtils.getAuthParams();

		// Type "3" is sent for voice and "4" for video; 3 matches the voice type code that
		// setupTabs reads.
		loginMap.put("type", callType ==  CallType.AUDIO ?"3":"4");

		String loginUrl = UrlConfig.getApiUrl("/social/mission/ask"); 
		ApiClient.post(loginUrl, new RequestParams(loginMap), new JsonResponseHandler(
				HttpBaseResponse.class) {

			@Override
			public void onSuccess(HttpBaseResponse res) {
				requesting = false;
				// Result 1 opens the apply screen and passes the appface from the last mission
				// data. Result -10008 shows a dialog whose positive button opens the pay dialog.
				// Any other result shows the server message as a toast.
				if (res.getResult() == 1) {
					Intent intent = new Intent(activityRef.get(), MissionApplyActivity.class);
					intent.putExtra("appface", appface);
					startActivity(intent);
				} else if (res.getResult() == -10008) {
					final CommonDialog dialog = new CommonDialog(activityRef.get());
					dialog.setCanceledOnTouchOutside(true);
					dialog.addTextContent(res.getMsg());
					dialog.setPositiveButton("充值", v -> {
						dialog.dismiss();
						JumpRouter.showPayDialog();
					});
					
					dialog.setNegativeButton("取消", v -> { dialog.dismiss(); });
					
					dialog.show();
									
				} else {
					CommonUtils.showToast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// The flag is cleared on failure too, so that the user can retry.
				requesting = false;
				super.onFailure(error);
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
		});
	}
	
		
	private void startMatch() {
		// For video, while the setting is true (its default), the rules dialog is shown first. The
		// request is sent once the dialog is dismissed, however that happens.
		if (callType == CallType.VIDEO && (Boolean) UserState.getInstance().getSettings().get("video_she_huang", true)) {
			VideoChatRulesDialog warningDialog = new VideoChatRulesDialog(activityRef.get());
			warningDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					requestMissionApply();
				}
			});
			warningDialog.show();
		} else {
			requestMissionApply();
		}
	}

	private void loadMissionData() {
		HashMap<String, String> loginMap = CommonUtils.getAuthParams();
		String loginUrl = UrlConfig.getApiUrl("/social/mission/");
		ApiClient.post(loginUrl, new RequestParams(loginMap), new JsonResponseHandler(
				MissionResponse.class) {

			@Override
			public void onSuccess(HttpBaseResponse res) {
				// Result 1 with data refreshes the screen. Result -3 shows the message in a
				// dialog, and falls back to a toast if building the dialog throws. Any other
				// result shows a toast.
				if (res.getResult() == 1) {
					MissionResponse r = (MissionResponse) res;
					if (r.getData() != null) {
						applyMissionData(r.getData());
					}
				} else if(res.getResult() == -3){
					
					try {
						final CommonDialog dialog = new CommonDialog(activityRef.get());
						dialog.addTextContent(res.getMsg());
						dialog.setPositiveButton("知道了", new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();	
							}
							
						});
						
						dialog.show();
						
					}catch (Exception e) {
						AppLogger.getInstance().report(e);
						CommonUtils.showToast(res.getMsg());
					}
					
				}else {
					CommonUtils.showToast(res.getMsg());
				}
			}
		});
	}

}
