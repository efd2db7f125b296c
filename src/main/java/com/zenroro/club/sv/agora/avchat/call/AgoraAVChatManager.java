/*
 * Runs a single audio or video call on the Agora RtcEngine as a lazily created singleton.
 * initCallInfo stores the call data, and acceptCall runs a server check before joinChannel joins
 * the channel named rtId. When the peer's uid appears, engineHandler moves callState to AUDIO or
 * VIDEO. Delayed UiHandler tasks drive the tones and time-outs. For video, camera textures go
 * through the beauty processor and are pushed to the engine as external frames. reset tears
 * everything down and destroys the engine, so initEngine must run again before the next call; one
 * CallEventListener receives all events and is cleared or swapped along the way.
 */
package com.zenroro.club.sv.agora.avchat.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.faceunity.agora.BeautyProcessor;
import com.faceunity.beautycontrolview.entity.BeautyFilter;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.agora.avchat.beauty.CustomizedCameraRenderer;
import com.zenroro.club.sv.agora.avchat.view.AVChatHuatiFloatView;
import com.zenroro.club.sv.agora.avchat.view.AVChatRechargeToast;
import com.zenroro.club.sv.agora.avchat.view.AgoraAVChatFloatingView;
import com.zenroro.club.sv.beauty.view.BeautyPopupWindow;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.gift.util.UiHandler;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class AgoraAVChatManager {
	/**
	 * Created on first getInstance call under a class-level lock and reused after that.
	 */
	private static AgoraAVChatManager instance;
	private RtcEngine rtcEngine;
	private AvChatControl statsReporter;
	/**
	 * INVALID means no call, so isInCall is false; only AUDIO and VIDEO count as connected.
	 */
	private CallState callState = CallState.INVALID;
	/**
	 * Stamped when the state becomes AUDIO or VIDEO and set to -1 by reset; reportDuration does
	 * nothing while it is 0 or less.
	 */
	private long callStartTime;
	/**
	 * 1 is audio and 2 is video, as isAudioCall and isVideoCall test; reset sets it to 0, which is
	 * neither.
	 */
	private int callType;
	private String peerAccount;
	private String callExtra;
	private int price;
	private int income;
	private String rtId;
	private String hangupMsg;
	private AgoraAVChatFloatingView floatingView;
	private AVChatHuatiFloatView huatiFloatView;
	private int myCoin;
	private int endReason;
	private boolean needsPayment;
	private int illegal;
	private String sessionId;

	/**
	 * One-shot: onSnapshot clears it after its first delivery.
	 */
	private SnapshotListener snapshotCallback;
	private boolean joined;
	private BeautyProcessor beautyProcessor;
	private CustomizedCameraRenderer cameraRenderer;
	private PrefsStore prefs;
	private CallEventListener listener;

	private AgoraAVChatManager() {

	}

	public static AgoraAVChatManager getInstance() {
		if (instance == null) {
			synchronized (AgoraAVChatManager.class) {
				if (instance == null) {
					instance = new AgoraAVChatManager();
				}
			}
		}
		return instance;
	}

	public void initEngine() {
		try {
			// engineHandler receives every engine event; a creation failure is logged and
			// rethrown, so the caller cannot go on without an engine.
			rtcEngine = RtcEngine.create(NimSessionHolder.getContext(), "YOUR_AGORA_APP_ID", engineHandler);
		} catch (Exception e) {
			AppLogger.getInstance().error("AgoraAVChatManager", Log.getStackTraceString(e));
			throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
		}
		//设置模式
		rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
	}

	/**
	 * A connected call asks for the session cost, and a call still ringing is refused through
	 * refuseFastIM. The listener is told before reset, because reset clears it.
	 */
	public void hangUp(boolean canceledBeforeOutgoingCalling) {
		if(isConnected())
			requestSessionCost(canceledBeforeOutgoingCalling);
		else if(isInCall()) {
			RechargeHelper rechargeHelper = new RechargeHelper();
			rechargeHelper.refuseFastIM(peerAccount,CallType.fromValue(callType),callExtra,0,
					rtId);
		}
		if(listener != null){
			listener.onHangUp();
		}
		reset();
	}

	/**
	 * Does nothing outside a call. When payment is needed, result 1 releases any room, stores
	 * illegal and joins; -5 or -10008 hang up and open the pay dialog; a null response or any
	 * other result hangs up with a toast. When no payment is needed, the call is not joined: it
	 * hangs up and the pay dialog opens.
	 */
	public void acceptCall() {
		if (isInCall()) {
			if (needsPayment) {
				RechargeHelper rechargeHelper = new RechargeHelper();
				rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
					@Override
					public void result(HttpBaseResponse response) {
						if (response == null) {
							AgoraAVChatManager.this.hangUp(true);
							CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
							return;
						}
						if (response.getResult() == 1) {
							if(RoomStateManager.getInstance().isInRoom())
								RoomStateManager.getInstance().releaseRoom(NimSessionHolder.getContext());
							// The cast relies on the success response of receiveAVChat being an
							// ImCheckResponse.
							ImCheckResponse imCheckResponse = (ImCheckResponse) response;
							illegal = imCheckResponse.getData().getIllegal();
							AgoraAVChatManager.this.joinChannel();
						}else if(response.getResult() == -5){
							AgoraAVChatManager.this.hangUp(true);
							navigateToCallPage();
						}else if(response.getResult() == -10008){
							AgoraAVChatManager.this.hangUp(true);
							navigateToCallPage();
						}else{
							AgoraAVChatManager.this.hangUp(true);
							CommonUtils.showToast(response.getMsg());
						}
					}
				});
				rechargeHelper.receiveAVChat(peerAccount,CallType.fromValue(callType),
						callExtra, rtId);
			}else{
				AgoraAVChatManager.this.hangUp(true);
				navigateToCallPage();
			}
		}
	}

	/**
	 * Example: start 10000 and now 75000 give 65000 ms, which goes to the listener and to
	 * statsReporter. Without a listener, statsReporter gets no tick either.
	 */
	void reportDuration() {
		if(listener != null && callStartTime > 0){
			long duration = System.currentTimeMillis() - callStartTime;
			listener.onDurationChanged(duration);

			if(statsReporter != null)
				statsReporter.onTick(duration);
		}
	}
	/**
	 * The current activity is only null-checked; the dialog itself is opened by JumpRouter.
	 */
	void navigateToCallPage(){
		if(ActivityStack.getTopActivity() != null) {
			JumpRouter.showPayDialog();
		}
	}

	/**
	 * Order matters: the offline timeout and tone timers are cancelled first, so none can fire
	 * after the state is cleared. The channel is left before the engine is destroyed. After this,
	 * rtcEngine is null, so the speaker and mic setters do nothing until initEngine runs.
	 * speakerOn is not reset.
	 */
	public void reset() {
		UiHandler.removeCallbacks(offlineTimeoutTask);
		onCallAction(CallAction.STOP);
		callState = CallState.INVALID;
		if(statsReporter != null) statsReporter.detach();
		peerAccount = null;
		callType = 0;
		callExtra = null;
		price = 0;
		income = 0;
		callStartTime = -1;
		myCoin = 0;
		hangupMsg = null;
		rtId = null;
		illegal = 0;
		needsPayment = false;
		endReason = 0;
		sessionId = null;
		floatingView = null;
		huatiFloatView = null;
		joined = false;
		micMuted = false;

		leaveChannel();
		RtcEngine.destroy();
		rtcEngine = null;
		if(cameraRenderer != null)
			cameraRenderer.release();
		listener = null;
		releaseBeauty();
	}

	public void releaseBeauty() {
		if(beautyProcessor != null)
			beautyProcessor.release();
		beautyProcessor = null;
	}

	/**
	 * Needs texture encoding and throws without it. It turns on an external texture source, so
	 * frames come only from the pushes in onDrawFrame. The encoder is set to 640x480, 15 fps,
	 * bitrate 1000 and fixed portrait.
	 */
	public void setupVideoConfig() {
		rtcEngine.enableVideo();
		if (rtcEngine.isTextureEncodeSupported()) {

		} else {
			throw new RuntimeException("Can not work on device do not supporting texture" + rtcEngine.isTextureEncodeSupported());
		}
		rtcEngine.setExternalVideoSource(true, true, true);
		rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x480,
				VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 1000,
				VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
	}

	/**
	 * Builds the camera renderer and keeps it in cameraRenderer. The renderer's surface lifecycle
	 * drives the beauty processor: init on create, release on destroy and new parameters on camera
	 * change.
	 */
	private CustomizedCameraRenderer setupLocalVideo(Context context) {
		AppLogger.getInstance().debug("AgoraAVChatManager","setupLocalVideo");
		CustomizedCameraRenderer customizedCameraRenderer = new CustomizedCameraRenderer(context);
		cameraRenderer = customizedCameraRenderer;
		customizedCameraRenderer.setOnRendererStatusListener(new CustomizedCameraRenderer.RendererStatusListener() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				AppLogger.getInstance().debug("AgoraAVChatManager","onSurfaceCreated");
				if (beautyProcessor != null) {
					beautyProcessor.init();
				}
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				AppLogger.getInstance().debug("AgoraAVChatManager","onSurfaceChanged");
			}

			@Override
			public int onDrawFrame(int texId, javax.microedition.khronos.egl.EGLContext eglContext, int width, int height, float[] matrix) {
				// Assumes beautyProcessor exists, which holds because startLocalPreview runs
				// initBeauty before this renderer is built. The processed texture is pushed to the
				// engine and its id is returned to the renderer.
				int effectTexId = beautyProcessor.processTexture(texId, width, height);
				AgoraVideoFrame f = new AgoraVideoFrame();
				f.format = AgoraVideoFrame.FORMAT_TEXTURE_2D;
				f.timeStamp = System.currentTimeMillis();
				f.stride = 1080;
				f.height = 1920;
				f.textureID = effectTexId;
				f.syncMode = true;
				f.eglContext11 = eglContext;

				f.transform = matrix;
				// The renderer may still draw after reset has nulled the engine.
				if (rtcEngine != null) {
					rtcEngine.pushExternalVideoFrame(f);
				}
				return effectTexId;
			}

			@Override
			public void onSurfaceDestroyed() {
				AppLogger.getInstance().debug("AgoraAVChatManager", "onSurfaceDestroy");
				if (beautyProcessor != null) {
					beautyProcessor.release();
				}
			}

			@Override
			public void onCameraChange(int facing, int orientation) {
				AppLogger.getInstance().debug("AgoraAVChatManager", "onCameraChange: type:" + facing + ". orientation:" + orientation);
				//摄像头切换 对应切换参数
				if (beautyProcessor != null) {
					beautyProcessor.setCameraParams(facing, orientation);
				}
			}
		});
		customizedCameraRenderer.setOnEGLContextHandler(new CustomizedCameraRenderer.EGLContextListener() {

			@Override
			public void onEGLContextReady(EGLContext eglContext) {
				AppLogger.getInstance().debug("AgoraAVChatManager","onEGLContextReady " + eglContext + " ");
			}
		});
		customizedCameraRenderer.setZOrderMediaOverlay(true);
		return customizedCameraRenderer;
	}

	/**
	 * joined guards against a second join for the same call. The channel name is rtId and the uid
	 * is the user's uid.
	 */
	public void joinChannel() {
		//频道名  rt_id 密钥：null
		if(joined) return;
		// Video is configured before joining because setupVideoConfig must run while the engine is
		// idle. The join result is acted on only if a listener is set; without one, joined stays
		// false.
		if (isVideoCall()) {
			setupVideoConfig();
		}
		rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
		// No token, channel rtId, empty info and the user's uid.
		int result = rtcEngine.joinChannel(null, rtId, "", UserState.getInstance().getUid());
		AppLogger.getInstance().debug("AgoraAVChatManager","joinChannel:" + result+",rt_id:"+rtId);
		if(listener != null) {
			if (result == 0) {
				joined = true;
				listener.onJoinResult(true);
				if(callState == CallState.INCOMING_AUDIO_CALLING || callState == CallState.INCOMING_VIDEO_CALLING){
					// An incoming call whose peer has not joined within 5000 ms is hung up by
					// offlineTimeoutTask.
					UiHandler.postDelayed(offlineTimeoutTask,5000);
				}
			} else {
				CommonUtils.showToast("对方已挂断");
				hangUp(true);
			}
		}
	}

	private void leaveChannel() {
		if(rtcEngine != null)
			rtcEngine.leaveChannel();
	}

	public void showLocalView() {
		if(listener != null){
			listener.onLocalPreviewStart();
		}
	}

	public void registerBeautyListener() {
		if(listener != null)
			listener.onBeautyListenerReady(beautyListener);
	}

	/**
	 * When texture encoding is supported, the external source is turned off around the switch and
	 * back on after it. cameraRenderer must already exist.
	 */
	public void switchCamera() {
		if (rtcEngine == null)
			return;
		if (rtcEngine.isTextureEncodeSupported()) {
			rtcEngine.setExternalVideoSource(false, true, true);
		}
		cameraRenderer.switchCamera();
		if (rtcEngine.isTextureEncodeSupported()) {
			rtcEngine.setExternalVideoSource(true, true, true);
		}
	}

	/**
	 * A pending one-shot callback takes the bitmap first; otherwise it goes to statsReporter, if
	 * one exists.
	 */
	public void onSnapshot(Bitmap bitmap) {
		if(snapshotCallback != null){
			snapshotCallback.onSnapshot(bitmap);
			snapshotCallback = null;
		}else if(statsReporter != null){
			statsReporter.onSnapshotTaken(bitmap);
		}
	}

	/**
	 * Also tells the current listener onRelease.
	 */
	public void setSnapshotCallback(SnapshotListener callback){
		snapshotCallback = callback;
		if(listener != null)
			listener.onRelease();
	}
	/**
	 * Marks end reason 3 and detaches the listener after stopping its preview. It then removes any
	 * floating view and reopens the chat page with the current call type.
	 */
	public void endCall(){
		endReason = 3;
		if(listener != null) {
			listener.onLocalPreviewStop();
			listener = null;
		}
		removeFloatingView();
		AvChatLauncher.startChatPage(peerAccount,
				isVideoCall() ? CallType.VIDEO.getValue()
						: CallType.AUDIO.getValue(),3,null,
				AgoraAVChatManager.getInstance().getCallExtra());
	}

	public void removeFloatingView() {
		WindowManager windowManager = (WindowManager) NimSessionHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
		if(getFloatingView() != null ){
			if(windowManager != null)
				windowManager.removeView(getFloatingView());
			setFloatingView((AgoraAVChatFloatingView) null);
		}
	}

	/**
	 * The current listener is always detached, but the overlay is built only while connected. The
	 * window type depends on the Android version: APPLICATION_OVERLAY from O, TYPE_PHONE on N_MR1
	 * and SYSTEM_ALERT below that. The window neither takes focus nor blocks touches outside
	 * itself.
	 */
	public void showFloatingView() {
		if(listener != null){
			listener.onLocalPreviewStop();
			listener = null;
		}
		if(isConnected()) {
			WindowManager windowManager = (WindowManager) NimSessionHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();

			AgoraAVChatFloatingView view = new AgoraAVChatFloatingView(NimSessionHolder.getContext());

			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			} else {
				layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			}

			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Starts at the screen's right edge, top row.
			layoutParams.x = screenWidth;
			layoutParams.y = 0;
			view.setWindowParams(layoutParams);
			try {
				windowManager.addView(view, layoutParams);
				floatingView = view;
				// From here on, call events go to the floating view's own listener.
				setCallListener(floatingView.getAgoraAVChatStateListener());
				if(isVideoCall() && listener != null){
					listener.onRendererReady(cameraRenderer);
					// peerAccount holds the peer's numeric uid as text (onUserJoined compares it
					// with String.valueOf(uid)); a non-numeric value throws here and is caught
					// below.
					listener.onFirstVideoFrame(Integer.valueOf(peerAccount),0,0,0);
				}
			} catch (Exception e) {
				AppLogger.getInstance().logException(e);
			}
		}
	}

	/**
	 * Does nothing if a processor already exists. Otherwise it restores saved levels from
	 * "beauty_file" (default 0.5 each, shape 1, filter "origin"). prefs is opened here, and
	 * beautyListener writes to it later.
	 */
	private void initBeauty(Context activity){
		//初始化
		AppLogger.getInstance().debug("AgoraAVChatManager", "initBeauty-->mFURenderer:" + beautyProcessor);
		if (beautyProcessor != null)
			return;
		BeautyProcessor.initSdk(NimSessionHolder.getContext());
		beautyProcessor = new BeautyProcessor.Builder(NimSessionHolder.getContext()).setCameraType(CameraInfo.CAMERA_FACING_BACK).build();
		prefs = PrefsStore.open(activity, "beauty_file");
		//相关配置
		float grindLevel = (float) prefs.get("beauty_grind", 0.5f);
		float whiteLevel = (float) prefs.get("beauty_white", 0.5f);
		float redLevel = (float) prefs.get("beauty_red", 0.5f);
		float thinLevel = (float) prefs.get("beauty_thin_face", 0.5f);
		float bigEyeLevel = (float) prefs.get("beauty_big_eye", 0.5f);
		int faceShape = (int) prefs.get("beauty_face_shape", 1);
		String filterName = (String) prefs.get("beauty_filter_name", "origin");//faceunity中的name
		//将sp中保存的属性设置给美颜SDK
		beautyProcessor.setGrindLevel(grindLevel);
		beautyProcessor.setWhitenLevel(whiteLevel);
		beautyProcessor.setRedLevel(redLevel);
		beautyProcessor.setThinFaceLevel(thinLevel);
		beautyProcessor.setBigEyeLevel(bigEyeLevel);
		// Saved shapes 1, 2, 3 and 4 map to processor shapes 3, 0, 1 and 2; any other value leaves
		// the shape unset.
		if (faceShape == 1) {
			beautyProcessor.setFaceShape(3);
		} else if (faceShape == 2) {
			beautyProcessor.setFaceShape(0);
		} else if (faceShape == 3) {
			beautyProcessor.setFaceShape(1);
		} else if (faceShape == 4) {
			beautyProcessor.setFaceShape(2);
		}

		beautyProcessor.setFilter(new BeautyFilter(filterName, 0, "", 0));
	}

	public void startLocalPreview() {
		//采集预览
		UiHandler.post(new Runnable() {
			@Override
			public void run() {
				initBeauty(NimSessionHolder.getContext());
				CustomizedCameraRenderer localRenderer = setupLocalVideo(NimSessionHolder.getContext());
				if(listener != null)
					listener.onRendererReady(localRenderer);
			}
		});
	}

	/**
	 * body must not be null. The session id joins the uid, the date and time string, and a
	 * random 1 to 100.
	 */
	public void initCallInfo(String peerAccount, int callType,int endReason, ImCheckResponse.ImCheck body,
							 String callExtra,boolean needsPayment) {
		this.peerAccount = peerAccount;
		this.callType = callType;
		this.endReason = endReason;
		this.price = body.getPrice();
		this.income = body.getIncome();
		this.myCoin = body.get_mycoin();
		this.callExtra = callExtra;
		this.hangupMsg = body.get_hangup_msg();
		this.rtId = body.getRt_id();
		this.illegal = body.getIllegal();
		this.needsPayment = needsPayment;
		int rand = new Random().nextInt(100) + 1;
		long currentTime = System.currentTimeMillis();
		String time = TimeUtil.getDateString(currentTime) + TimeUtil.getTimeString(currentTime);
		this.sessionId = UserState.getInstance().getUid() + time + rand;
	}

	public void setCallListener(CallEventListener listener){
		this.listener = listener;
	}

	/**
	 * Entering AUDIO or VIDEO stamps the start time and attaches statsReporter on the UI handler;
	 * an existing reporter is reused.
	 */
	public void setCallState(CallState newState) {
		callState = newState;
		if(callState == CallState.AUDIO || callState == CallState.VIDEO){
			callStartTime = System.currentTimeMillis();

			UiHandler.post(new Runnable() {
				@Override
				public void run() {
					if(statsReporter == null)
						statsReporter = new AvChatControl();
					statsReporter.attach(AgoraAVChatManager.getInstance(),isIllegalVideo());
				}
			});
		}

	}

	/**
	 * A null response shows a network toast. Result 1 shows the server message as a recharge
	 * toast; any other result shows a plain toast.
	 */
	private void requestSessionCost(boolean canceledBeforeOutgoingCalling) {
		RechargeHelper rechargeHelper = new RechargeHelper();
		rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
			@Override
			public void result(HttpBaseResponse response) {
				if(response == null){
					CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
					return;
				}
				ImCheckResponse resp = (ImCheckResponse) response;
				if (resp.getResult() == 1) {
					showToast(resp.getMsg());
				}else{
					CommonUtils.showToast(response.getMsg());
				}
			}
		});
		int callType;
		// This maps the local type to the cost request type: audio (1) sends 3, and everything
		// else, such as video (2), sends 4.
		if(isAudioCall())
			callType = 3;
		else
			callType = 4;
		rechargeHelper.getSessionCost(peerAccount,callType,canceledBeforeOutgoingCalling?1:0,
				callExtra,
				rtId);
	}

	private void showToast(String message) {
		try {
			AVChatRechargeToast.makeRechargeToast(message, Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			AppLogger.getInstance().logException(e);
		}
	}

	/**
	 * OUT_TO plays the connecting tone, RING follows after 3 s and NO_RESPONSE after 30 s.
	 * NO_RESPONSE then hangs up 5 s later, 35 s after OUT_TO. STOP stops the tone and cancels all
	 * three tasks.
	 */
	public void onCallAction(CallAction action) {
		if(action == CallAction.OUT_TO){
			CallToneManager.getInstance().play(CallToneManager.CallTone.CONNECTING);
			UiHandler.postDelayed(ringTask,3000);
			UiHandler.postDelayed(noResponseTask,30000);
		}else if(action ==CallAction. RING){
			CallToneManager.getInstance().play(CallToneManager.CallTone.RING);
		}else if(action == CallAction.NO_RESPONSE){
			CallToneManager.getInstance().play(CallToneManager.CallTone.NO_RESPONSE);
			UiHandler.postDelayed(noResponseTimeoutTask,5000);
		}else if(action == CallAction.STOP){
			CallToneManager.getInstance().stop();
			UiHandler.removeCallbacks(ringTask);
			UiHandler.removeCallbacks(noResponseTask);
			UiHandler.removeCallbacks(noResponseTimeoutTask);
		}
	}

	public boolean isAudioCall() {
		return callType == 1;
	}

	public boolean isVideoCall() {
		return callType == 2;
	}

	public String getPeerAccount(){
		return peerAccount;
	}

	public int getPrice() {
		return price;
	}

	public String getRtId() {
		return rtId;
	}

	public CustomizedCameraRenderer getCameraRenderer(){
		return cameraRenderer;
	}

	public CallState getCallState() {
		return callState;
	}

	public long getCallStartTime() {
		return callStartTime;
	}

	public String getCallExtra() {
		return callExtra;
	}

	public int getCallType() {
		return callType;
	}

	public RtcEngine getRtcEngine(){
		return rtcEngine;
	}

	public void setCoinBalance(int balance){
		this.myCoin = balance;
	}
	public boolean isInCall(){
		return callState != CallState.INVALID;
	}

	public boolean isConnected(){
		return callState == CallState.VIDEO || callState == CallState.AUDIO;
	}

	/**
	 * False when either id is null.
	 */
	public boolean isSameRtId(String rtId) {
		return (this.rtId != null && rtId != null && this.rtId.equals(rtId));
	}

	public int getIncome() {
		return income;
	}

	public String getHangupMsg() {
		return hangupMsg;
	}

	public CallEventListener getCallListener() {
		return listener;
	}

	public int getEndReason() {
		return endReason;
	}

	public void setMyCoin(int myCoin) {
		this.myCoin = myCoin;
	}

	public String getSessionId() {
		return sessionId;
	}

	public AgoraAVChatFloatingView getFloatingView() {
		return floatingView;
	}

	public void setFloatingView(AgoraAVChatFloatingView floatingView) {
		this.floatingView = floatingView;
	}

	public AVChatHuatiFloatView getHuatiFloatView() {
		return huatiFloatView;
	}

	public void setHuatiFloatView(AVChatHuatiFloatView huatiFloatView) {
		this.huatiFloatView = huatiFloatView;
	}
	/**
	 * True only for a video call whose illegal flag is 1.
	 */
	public boolean isIllegalVideo(){
		return isVideoCall() && illegal == 1;
	}

	/**
	 * speakerOn defaults to true and survives reset; micMuted is cleared by reset.
	 */
	boolean speakerOn = true;
	boolean micMuted = false;
	public boolean isSpeakerOn(){
		return speakerOn;
	}

	/**
	 * Ignored, and the flag left unchanged, when there is no engine.
	 */
	public void setSpeakerOn(boolean on){
		if(rtcEngine != null) {
			speakerOn = on;
			rtcEngine.setEnableSpeakerphone(on);
		}
	}

	public boolean isMicMuted() {
		return micMuted;
	}

	public void setMicMuted(boolean yes) {
		if(rtcEngine != null){
			micMuted = yes;
			rtcEngine.muteLocalAudioStream(yes);
		}
	}

	/**
	 * Posted by joinChannel for incoming calls and cancelled by onUserJoined and reset. If it
	 * fires before the call connects, it hangs up.
	 */
	private Runnable offlineTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if(isConnected()){

			}else{
				CommonUtils.showToast("对方已挂断");
				hangUp(true);
			}
		}
	};

	/**
	 * Works only while a processor exists. Progress 0 to 100 is scaled to 0 to 1, so 35 becomes
	 * 0.35. Types 1 to 5 are grind, white, red, thin face and big eye, and a value is saved only
	 * when effect is true. Face shape is always saved as the UI value, and initBeauty maps it
	 * again on load.
	 */
	private BeautyPopupWindow.BeautyControlListener beautyListener = new BeautyPopupWindow.BeautyControlListener() {
		@Override
		public void onBeautyLevelChanged(int beautyType, int progress,boolean effect) {
			if (beautyProcessor != null) {
				float value = progress * 1.0f / 100;
				if (beautyType == 1) {
					beautyProcessor.setGrindLevel(value);
					if (effect) {
						prefs.put("beauty_grind", value);
					}
				} else if (beautyType == 2) {
					beautyProcessor.setWhitenLevel(value);
					if (effect) {
						prefs.put("beauty_white", value);
					}
				} else if (beautyType == 3) {
					beautyProcessor.setRedLevel(value);
					if (effect) {
						prefs.put("beauty_red", value);
					}
				} else if (beautyType == 4) {
					beautyProcessor.setThinFaceLevel(value);
					if (effect) {
						prefs.put("beauty_thin_face", value);
					}
				} else if (beautyType == 5) {
					beautyProcessor.setBigEyeLevel(value);
					if (effect) {
						prefs.put("beauty_big_eye", value);
					}
				}
			}
		}

		@Override
		public void onFaceShapeChanged(int shapeType) {
			if (beautyProcessor != null) {
				if (shapeType == 1) {
					beautyProcessor.setFaceShape(3);
				} else if (shapeType == 2) {
					beautyProcessor.setFaceShape(0);
				} else if (shapeType == 3) {
					beautyProcessor.setFaceShape(1);
				} else if (shapeType == 4) {
					beautyProcessor.setFaceShape(2);
				}
				prefs.put("beauty_face_shape", shapeType);
			}
		}

		@Override
		public void onFilterChanged(BeautyFilter filter) {
			if (beautyProcessor != null) {
				beautyProcessor.setFilter(filter);
				prefs.put("beauty_filter_name", filter.getName());
			}
		}
	};
	private final IRtcEngineEventHandler engineHandler = new IRtcEngineEventHandler() {
		@Override
		public void onUserJoined(final int uid, int elapsed) {
			AppLogger.getInstance().debug("AgoraAVChatManager","onUserJoined:"+uid+",callState="+String.valueOf(callState));
			// Only the peer's uid counts, and only while not yet connected, so a repeated join
			// does not restart the call.
			if(String.valueOf(uid).equals(peerAccount) && !isConnected()) {
				UiHandler.removeCallbacks(offlineTimeoutTask);
				if(getInstance().isAudioCall()){
					setCallState(CallState.AUDIO);
				}else{
					setCallState(CallState.VIDEO);
				}
				// Syncs speakerOn with the engine and applies a mute chosen before the call
				// connected.
				speakerOn = rtcEngine.isSpeakerphoneEnabled();
				rtcEngine.muteLocalAudioStream(micMuted);
				onCallAction(CallAction.STOP);
				if (listener != null)
					listener.onCallStateChanged(callState);
				if(isVideoCall())
					startLocalPreview();
			}
		}

		@Override
		public void onFirstRemoteAudioFrame(int uid, int elapsed) {
			AppLogger.getInstance().debug("AgoraAVChatManager","onFirstRemoteAudioFrame");
			// First-frame events are forwarded only once connected.
			if(isConnected()){
				if(listener != null){
					listener.onFirstAudioFrame(uid,elapsed);
				}
			}
		}

		@Override
		public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
			AppLogger.getInstance().debug("AgoraAVChatManager","onFirstRemoteVideoDecoded");
			if(isConnected()) {
				if(listener != null){
					listener.onFirstVideoFrame(uid,width,height,elapsed);
				}
			}
		}

		@Override
		public void onUserOffline(int uid, int reason) {
			// A peer going offline hangs the call up on the UI handler.
			if (String.valueOf(uid).equals(peerAccount)) {
				UiHandler.post(new Runnable() {
					@Override
					public void run() {
						hangUp(false);
					}
				});
			}
		}

		@Override
		public void onUserMuteVideo(int uid, boolean muted) {
			if(listener != null)
				listener.onUserVideoMuted(uid,muted);
		}
	};

	private Runnable ringTask = new Runnable() {
		@Override
		public void run() {
			onCallAction(CallAction.RING);
		}
	};
	private Runnable noResponseTask = new Runnable() {
		@Override
		public void run() {
			onCallAction(CallAction.NO_RESPONSE);
		}
	};
	/**
	 * The last step of the no-response sequence started by OUT_TO.
	 */
	private Runnable noResponseTimeoutTask = new Runnable() {
		@Override
		public void run() {
			CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.avchat_call_no_response));
			hangUp(true);
		}
	};
}
