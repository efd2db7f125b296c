/*
 * Runs an anchor's pre-live setup screen and the broadcast that follows it. The user sets a cover,
 * title, share channel and beauty options, then the start button calls the start_live API,
 * optionally goes through a share step first, and passes the returned stream address and token to
 * the RoomStartLiveFragment built in handleIntent and added in initViews. Anchor and room details
 * from the server go into the RoomStateManager singleton, which is reset in onCreate and again
 * after super.onDestroy. The liveStarted flag decides whether leaving only finishes the activity
 * or also stops the stream and, when possible, asks the server to end the room and shows a summary
 * dialog. A network listener registered in onCreate reacts to state 999 by pausing the stream
 * until the user confirms, unless RoomConfig.mobileStreaming is already set.
 */
package com.zenroro.club.sv.room.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.dialog.ShareRewardDialog;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.http.AnchorLiveResponse;
import com.zenroro.club.sv.bean.http.EndLiveTipsResponse;
import com.zenroro.club.sv.bean.http.LiveStatusResponse;
import com.zenroro.club.sv.bean.http.RoomShareResponse;
import com.zenroro.club.sv.beauty.view.BeautyPopupWindow;
import com.zenroro.club.sv.chatroom.ChatRoomHelper;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.NetStateUtil;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.live.activity.ReplaceLiveCoverActivity;
import com.zenroro.club.sv.live.view.StartLiveTipsDialog;
import com.zenroro.club.sv.room.fragment.RoomMainDialogFragment;
import com.zenroro.club.sv.room.fragment.RoomStartLiveFragment;
import com.zenroro.club.sv.room.manager.RoomConfig;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.room.view.EndLiveDialog;
import com.zenroro.club.sv.room.view.StopLiveDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RoomStartLiveActivity extends RoomBaseActivity implements OnClickListener {

   private View rootView; // 根视图
   /**
    * Guards showMainDialog so that only one RoomMainDialogFragment is created and shown per
    * activity instance.
    */
   private boolean mainDialogShown;
   protected RoomMainDialogFragment mainDialogFragment;
   /**
    * Replaced by a new Handler in startCountdown and set to null in onDestroy; the countdown
    * TimerTask checks for null before posting, so ticks that fire after destruction send nothing.
    */
   private Handler uiHandler = new Handler();
   private ImageView countdownImage; // 开始直播时的倒计时动画步骤
   private byte[] lock = new byte[0];
   /**
    * Set together with pendingLive when a share channel was chosen at start; the live start then
    * waits for onResumeFragments or onShareFailed, and whichever runs first starts it and clears
    * both fields.
    */
   private boolean pendingStart; // 直播前是否需要等待分享确认
   /**
    * Server response kept while a share is pending; beginLive reads its stream address, token and
    * anchor details once the share step returns.
    */
   private AnchorLiveResponse.AnchorLive pendingLive;
   protected RoomStartLiveFragment startLiveFragment;
   private RelativeLayout toLiveLayout;
   private LinearLayout toLiveContent;
   private ImageView cameraButton; // 摄像头反转按钮
   private ImageView backButton; // 页面返回键
   private ImageView coverImage; // 封面图片
   private EditText titleEdit; // 标题输入框
   private TextView regionText; // 所在区域
   private TextView startButton; // 开始直播
   private View shareLayout; // 分享布局
   private ImageView pyqIcon; // 分享朋友圈
   private ImageView wechatIcon; // 分享微信
   private ImageView qqIcon; // 分享QQ
   private ImageView qzoneIcon; // 分享QQ空间
   private BeautyPopupWindow beautyPopup; // 美颜弹窗
   private View beautyButton; // 美颜开关
   private String roomBackground; // 房间背景
   /**
    * Sent to the cover replacement screen with roomBackground, and updated from the status request
    * and from that screen's result.
    */
   private int backgroundStatus;
   private CommonDialog exitDialog; // 退出确认
   private Timer countdownTimer; // 倒计时任务
   private TimerTask countdownTask;
   /**
    * Incremented once a second on the Timer thread; the UI handler shows a different image for
    * values 1 to 4 and stops the countdown at 5.
    */
   private int countdownSeconds; // 开播倒计时
   /**
    * Set only in beginLive; exitLive checks it to decide between simply finishing and ending a
    * running broadcast.
    */
   private boolean liveStarted; // 是否已开始直播
   /**
    * Index of the selected share icon from 0 to 3, or -1 when none is selected; selectShare
    * toggles it.
    */
   private int shareType = -1; // 发送的渠道
   /**
    * Used for the 2000 ms debounce on the start button, so a second tap within two seconds does
    * not send a second start request.
    */
   private long lastStartClickTime = 0L; // 上一次点击开始直播的时间
   private StopLiveDialog stopLiveDialog; // 异常提示

   @Override
   protected int getLayoutResId() {
      return R.layout.activity_room_start_live_layout;
   }

   @Override
   public void quitRoom() {
      super.quitRoom();
   }

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      // Assigned before super.onCreate so the value is already in place while the base class runs
      // its creation steps.
      roomType = 2;
      super.onCreate(savedInstanceState);
      ChatRoomHelper.getInstance().attach(this);
      RoomStateManager.getInstance().reset();
      // The anchor's own user id, turned into a string, serves as the room id.
      RoomStateManager.getInstance().setRoomId(UserState.getInstance().getUid() + "");
      bindViews();
      loadLiveStatus();
      NetStateUtil.register(getApplicationContext(), netStateListener);
      // Restores the share channel chosen last time; the default 0 preselects the first icon,
      // because shareType starts at -1 and selectShare only toggles off a position that is already
      // selected.
      selectShare((Integer) UserState.getInstance().getSettings().get("room_share_last_click", 0));

      // Shows the tips dialog on the first two launches only: a stored count of 0 shows it and
      // stores 1, a count of 1 shows it and stores 2, and from 2 on it is skipped.
      int tipsCount = (Integer) UserState.getInstance().getSettings().get("start_live_tips_counts", 0);
      if (tipsCount < 2){
         new StartLiveTipsDialog(this).show();
         UserState.getInstance().getSettings().put("start_live_tips_counts", ++tipsCount);
      }
   }

   @Override
   protected void onResumeFragments() {
      super.onResumeFragments();
      // Resumes a start that was held back for sharing. This runs when the activity comes back to
      // the foreground after the share screen, and clearing both fields keeps beginLive from
      // running twice if onShareFailed also fires.
      if (pendingLive != null && pendingStart) {
         beginLive(pendingLive);
         pendingStart = false;
         pendingLive = null;
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   protected void onDestroy() {
      // Cleared first so a countdown tick that is still queued cannot post to a handler after
      // teardown.
      uiHandler = null;
      startLiveFragment.destroyStreaming();
      try {
         // Any exception from unregistering is swallowed, so a listener that is already gone does
         // not stop the rest of the teardown.
         NetStateUtil.unregister(getApplicationContext());
      } catch (Exception e){ }
      super.onDestroy();
      // Reset after super.onDestroy so the next room starts from empty shared state.
      RoomStateManager.getInstance().reset();
   }

   @Override
   protected void initRoomView() {
   }

   private void bindViews() {
      rootView = findViewById(R.id.room_main);
      ViewGroup.LayoutParams params = rootView.getLayoutParams();
      // Sizes the root view 40 dp taller than the screen and gives it a 400:695 width ratio. For
      // example, a height of 2040 px gives a width of 2040 * 400 / 695 = 1174 px after integer
      // division.
      params.height = (int) (DisplayUtils.screenHeight + ScreenUtil.dip2px(40));
      params.width = params.height * 400 / 695;
      countdownImage = (ImageView) findViewById(R.id.room_start_live_time);
      toLiveLayout = (RelativeLayout) findViewById(R.id.tolive_rela);
      toLiveContent = (LinearLayout) findViewById(R.id.tolive_content_layout);
      cameraButton = (ImageView) findViewById(R.id.tolive_camera);
      backButton = (ImageView) findViewById(R.id.tolive_backimage1);
      coverImage = (ImageView) findViewById(R.id.toliveimg);
      titleEdit = (EditText) findViewById(R.id.tolive_title);
      startButton = (TextView) findViewById(R.id.tolive_btn1);
      regionText = (TextView) findViewById(R.id.tolive_btn2);
      shareLayout = findViewById(R.id.tolive_share_layout);
      // The share row is forced visible whatever the layout declares, because selectShare and the
      // share flow depend on these icons.
      shareLayout.setVisibility(View.VISIBLE);
      beautyButton = findViewById(R.id.tolive_beauty_btn);
      //设置事件处理器
      toLiveLayout.setOnClickListener(this);
      cameraButton.setOnClickListener(this);
      backButton.setOnClickListener(this);
      coverImage.setOnClickListener(this);
      startButton.setOnClickListener(this);
      beautyButton.setOnClickListener(this);
      pyqIcon = (ImageView) findViewById(R.id.tolive_share_pyq);
      wechatIcon = (ImageView) findViewById(R.id.tolive_share_wechat);
      qqIcon = (ImageView) findViewById(R.id.tolive_share_qq);
      qzoneIcon = (ImageView) findViewById(R.id.tolive_share_qzone);
      pyqIcon.setOnClickListener(this);
      wechatIcon.setOnClickListener(this);
      qqIcon.setOnClickListener(this);
      qzoneIcon.setOnClickListener(this);
   }

   protected void showMainDialog() {
      if (!mainDialogShown) {
         mainDialogShown = true;
         // Given this activity as its room action so the dialog can call back into the live
         // controls.
         mainDialogFragment = new RoomMainDialogFragment();
         mainDialogFragment.setRoomAction(this);
         mainDialogFragment.show(getSupportFragmentManager(), "RoomMainDialogFragment");
      }
   }

   @Override
   protected void handleIntent(Intent intent) {
      // Builds the streaming fragment from launch extras, falling back to 0 for the height value,
      // 400 for the minimum bitrate and 1000 for the maximum. It must exist before initViews adds
      // it and before onDestroy calls destroyStreaming.
      startLiveFragment = RoomStartLiveFragment.newInstance(intent.getIntExtra("start_live_param_high_px", 0), intent.getIntExtra("start_live_param_bitrate_min", 400), intent.getIntExtra("start_live_param_bitrate_max", 1000));
      startLiveFragment.setRoomCallback(this);
   }

   private NetStateUtil.NetStateListener netStateListener = new NetStateUtil.NetStateListener() {
      @Override
      public void onNetStateChanged(int netState) {
         switch (netState) {
         // State 997 only shows a toast; streaming is left as it is.
         case 997:
            CommonUtils.showToast("没有监测到网络,请检查网络连接");
            break;
         case 999:
            // Once mobile data has been accepted, later changes only show a toast. Otherwise the
            // stream stops until the user chooses: confirming sets the flag and restarts the
            // stream, and declining leaves through exitLive(false).
            if (RoomConfig.mobileStreaming) {
               CommonUtils.showToast("正在使用手机流量直播");
            } else {
               startLiveFragment.stopLive();
               showConfirmDialog(false, "您目前处于非WIFI环境，是否继续？", "", new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     RoomConfig.mobileStreaming = true;
                     startLiveFragment.startLive();
                  }
               }, "", new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     exitLive(false);
                  }
               });
            }
            break;
         }
      }
   };

   @Override
   protected void initViews() {
      // Puts the fragment created in handleIntent into the root container; if handleIntent has not
      // run, the fragment passed here is null.
      getSupportFragmentManager().beginTransaction().add(R.id.room_main, startLiveFragment).commit();
   }

   @Override
   protected void showKickedMessage(String message) {
      CommonUtils.showToast(message);
   }

   @Override
   protected void finishWithMessage(String message) {
      CommonUtils.showToast(message);
   }

   @Override
   protected void leaveRoomView() {
      // A request from the base class to leave goes through the exit confirmation instead of
      // closing at once.
      showExitConfirm();
   }

   @Override
   protected void updatePhoneState(Integer msg) {
      if (msg.intValue() != 0) {
         msg.intValue();
      }
   }

   @Override
   protected void onErrorDismissed(String message) {
      // A non-empty message shows a blocking dialog whose confirm button exits as an error. An
      // empty message exits straight away with error=true, which skips the server end request.
      if (!TextUtils.isEmpty(message)) {
         // Created once and reused; the confirm action is bound again on every call so it always
         // uses the latest message.
         if (stopLiveDialog == null) {
            stopLiveDialog = new StopLiveDialog(this);
            stopLiveDialog.setCancelable(false);
            stopLiveDialog.setCanceledOnTouchOutside(false);
         }
         stopLiveDialog.setConfirmAction(message, new OnClickListener() {
            @Override
            public void onClick(View v) {
               stopLiveDialog.dismiss();
               exitLive(true);
            }
         });
         // The stream is stopped and the dialog shown only when it is not already up, so repeated
         // errors do not stack dialogs or stop the stream twice.
         if (!stopLiveDialog.isShowing()) {
            startLiveFragment.stopLive();
            stopLiveDialog.show();
         }
      } else {
         exitLive(true);
      }
   }

   @Override
   public void onNoticeReceived(String msg) {
      // Streaming stops before the notice is shown.
      startLiveFragment.stopLive();
      showNoticeDialog("", msg, "");
   }

   @Override
   public void onTextMessage(String message, String offset) {
   }

   @Override
   public void enterFullScreen() {
      // On this anchor screen the full-screen callbacks are mapped to the camera controls:
      // entering switches the camera.
      startLiveFragment.switchCamera();
   }

   @Override
   public void exitFullScreen() {
      // Exiting full screen toggles the fragment's playback.
      startLiveFragment.togglePlayback();
   }

   @Override
   public boolean isMicOpen() {
      if (startLiveFragment == null) {
         return false;
      }
      // Reports the fragment's ear-back state as the microphone state, and false before the
      // fragment exists.
      return startLiveFragment.isEarBack();
   }

   @Override
   protected void enterRoom(int uid, String icon, String name, int calling, RoomHonor honor, int level, int fire) {
      super.enterRoom(uid, icon, name, calling, honor, level, fire);
      // A positive uid starts chat room polling for that user; any other value enters the chat
      // room through the helper.
      if (uid > 0) {
         ChatRoomHelper.getInstance().startPolling(uid);
      } else {
         ChatRoomHelper.getInstance().enterRoom();
      }
   }

   @Override
   public void setViewVisible(boolean show, View anchor) {
      // The beauty popup is built on first use and sends its control events to the streaming
      // fragment.
      if (beautyPopup == null) {
         beautyPopup = new BeautyPopupWindow(this);
         beautyPopup.setBeautyControlListener(startLiveFragment);
      }
      // With show false, the setup panel is hidden while the popup is open and comes back when it
      // is dismissed; with show true, any earlier dismiss listener is removed so the panel is not
      // touched. The popup is shown in both cases.
      if (show) {
         beautyPopup.setOnDismissListener(null);
      } else {
         beautyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               toLiveContent.setVisibility(View.VISIBLE);
            }
         });
         toLiveContent.setVisibility(View.GONE);
      }
      beautyPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
   }

   @Override
   public boolean isLiveStarted() {
      if (startLiveFragment != null) {
         // Counts as started only once the fragment reports it has joined the conference, which is
         // separate from the liveStarted field set in beginLive.
         return startLiveFragment.isConferenceJoined();
      }
      return false;
   }

   @Override
   protected void onLianMaiResponse(boolean accept, final String to) {
      // Sends the anchor's answer to a link-mic request from the user in to; only an accepted
      // request with result 1 opens the connection in the fragment.
      String url = UrlConfig.getApiUrl(accept ? "/live/linkmic/agree" : "/live/linkmic/deny");
      HashMap<String, String> map = CommonUtils.getAuthParams();
      map.put("tuid", to);
      ApiClient.post(url, new RequestParams(map), new JsonResponseHandler(HttpBaseResponse.class) {
         @Override
         public void onSuccess(HttpBaseResponse response) {
            if (response.getResult() == 1) {
               if (accept && startLiveFragment != null) {
                  startLiveFragment.startConnection(null, null);
               }
            } else {
               CommonUtils.showToast(response.getMsg());
            }
         }

         @Override
         public void onFailure(Throwable e) {
            CommonUtils.showToast(getString(R.string.fail_to_net));
         }
      });
   }

   @Override
   protected void onPkAccepted(String channelName, String channelKey) {
      if (startLiveFragment != null) {
         startLiveFragment.beginPk(channelName, channelKey);
      }
   }

   @Override
   protected void onPkFinished() {
      if (startLiveFragment != null) {
         startLiveFragment.endPk();
      }
   }

   /** 确认离开 */
   private void showExitConfirm() {
      if (exitDialog == null) {
         exitDialog = new CommonDialog(this);
         exitDialog.setCancelable(false);
         exitDialog.setCanceledOnTouchOutside(false);
         exitDialog.addTextContent("你确认退出直播吗?");
         exitDialog.setPositiveButton(getResources().getString(R.string.btn_ok), (btn) -> {
            exitDialog.dismiss();
            exitLive(false);
         });
         exitDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), (btn) -> {
            exitDialog.dismiss();
         });
      }
      if (!exitDialog.isShowing()) {
         exitDialog.show();
      }
   }

   /** 离开直播间 */
   private void exitLive(boolean error) {
      // Before the broadcast has started there is nothing to end on the server, so the activity
      // just finishes.
      if (liveStarted) {
         startLiveFragment.stopWithMessage(null);
         // After an error, or when the network type lookup returns -1, the room is left and the
         // activity closes without calling the end-live API.
         if (error || NetworkUtils.getNetworkType(this) == -1) {
            exitRoom();
            finish();
            return;
         }
         /* 请求结束直播间 */
         endLiveRequest();
      } else {
         finish();
      }
   }

   public void endLiveRequest() {
      // Shows a loading indicator that both callbacks dismiss. On success with result 1 and data,
      // the room is left and the summary dialog shown; the activity itself is not finished here.
      loading();
      HashMap<String, String> map = CommonUtils.getAuthParams();
      ApiClient.post(UrlConfig.getApiUrl("/live/room/on_wheat"), new RequestParams(map), new JsonResponseHandler(EndLiveTipsResponse.class) {
         @Override
         public void onSuccess(HttpBaseResponse response) {
            dismissProgerssDialog();
            if (response.getResult() == 1) {
               EndLiveTipsResponse endLiveTipsResponse = (EndLiveTipsResponse) response;
               // When the data is null the method returns silently after dismissing the loading
               // indicator, so the user stays on the screen with the stream already stopped.
               if (endLiveTipsResponse.getData() == null) {
                  return;
               }
               EndLiveTipsResponse.EndLiveTips endLiveTips = endLiveTipsResponse.getData();
               if (endLiveTips != null) {
                  exitRoom();
                  showEndLiveTips(endLiveTips);
               }
            } else {
               CommonUtils.showToast(response.getMsg());
            }
         }

         @Override
         public void onFailure(Throwable e) {
            dismissProgerssDialog();
            CommonUtils.showToast(getString(R.string.fail_to_net));
         }
      });
   }

   public void showEndLiveTips(EndLiveTipsResponse.EndLiveTips tips){
      // A blocking summary of the session that also gets this activity.
      EndLiveDialog endLiveDialog = new EndLiveDialog(this);
      endLiveDialog.setCancelable(false);
      endLiveDialog.setCanceledOnTouchOutside(false);
      endLiveDialog.setActivity(this);

      // The live time string is parsed to seconds, so a non-numeric value throws
      // NumberFormatException here.
      endLiveDialog.setLiveTime(formatLiveTime(Integer.valueOf(tips.getLive_time())));
      endLiveDialog.setCashNum(String.valueOf(tips.getCash_num()));
      endLiveDialog.setGoldNum(String.valueOf(tips.getGold_num()));
      endLiveDialog.setFansNum(String.valueOf(tips.getFans_num()));
      endLiveDialog.setViewNum(String.valueOf(tips.getView_num()));
      endLiveDialog.show();

      // A second dialog about rewards follows only when the session earned cash or gold.
      if (tips.getCash_num() > 0 || tips.getGold_num() > 0){
         new ShareRewardDialog(this, tips.getCash_num(), tips.getGold_num()).show();
      }
   }

   private String formatLiveTime(int liveTime) {
      // Formats seconds as MM:SS under an hour and as HH:MM:SS up to 99 hours. For example, 125
      // gives 2 minutes and 5 seconds, so "02:05". For 3725, minutes is 62, so hours = 1, minutes
      // = 2 and seconds = 3725 - 3600 - 120 = 5, giving "01:02:05". Zero or negative input gives
      // "00:00".
      if (liveTime <= 0) {
         return "00:00";
      }
      String time = "";
      int minutes = liveTime / 60;
      if (minutes < 60) {
         int seconds = liveTime % 60;
         time = twoDigits(minutes) + ":" + twoDigits(seconds);
      } else {
         int hours = minutes / 60;
         // 100 hours or more, that is 360000 seconds and above, returns an empty string instead of
         // a three-digit hour field.
         if (hours > 99) {
            return "";
         }
         minutes = minutes % 60;
         int seconds = liveTime - hours * 3600 - minutes * 60;
         time = twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
      }
      return time;
   }

   private String twoDigits(int num) {
      // Pads 0 to 9 with a leading zero, so 7 becomes "07". Values of 10 and above, and negatives
      // such as -3, are returned unpadded.
      return num >= 0 && num < 10 ? "0" + Integer.toString(num) : "" + num;
   }

   private void loadLiveStatus() {
      HashMap<String, String> map = CommonUtils.getAuthParams();
      // Fetches the saved room background, its status and the region before going live; the
      // background is also stored in RoomStateManager and shown as the cover.
      ApiClient.post(UrlConfig.getApiUrl("/live/anchor/before_live"), new RequestParams(map), new JsonResponseHandler(LiveStatusResponse.class) {
         @Override
         public void onSuccess(HttpBaseResponse response) {
            if (response.getResult() == 1) {
               LiveStatusResponse result = (LiveStatusResponse) response;

               String url = result.getData().getRoombg();
               roomBackground = url;
               backgroundStatus = result.getData().getBg_statue();
               RoomStateManager.getInstance().setRoomBg(url);
               // The region label keeps its layout text when the server sends an empty region.
               if (!TextUtils.isEmpty(result.getData().getRegion())){
                  regionText.setText(result.getData().getRegion());
               }
               if (!TextUtils.isEmpty(url)) {
                  CommonUtils.loadImageWithPlaceholderOnly(RoomStartLiveActivity.this, url, 0, coverImage);
               }
            }
         }

         @Override
         public void onFailure(Throwable e) {
            CommonUtils.showToast(getString(R.string.fail_to_net));
         }
      });
   }

   private void startLiveFlow() {
      requestStartLive();
   }

   /** 请求开始直播 */
   private void requestStartLive() {
      // Slides the setup panel away and opens the main room dialog before the request returns, so
      // a failed request ends with finish rather than going back to the setup panel.
      hideWithAnimation(toLiveLayout);
      showMainDialog();
      LoadingDialog progressDialog = LoadingDialog.create(this, "", false);
      HashMap<String, String> map = CommonUtils.getAuthParams();
      // The loading dialog is passed to the client and also dismissed in both callbacks here.
      ApiClient.postWithDialog(progressDialog, UrlConfig.getApiUrl("/live/anchor/start_live"), new RequestParams(map), new JsonResponseHandler(AnchorLiveResponse.class) {
         @Override
         public void onSuccess(HttpBaseResponse response) {
            progressDialog.dismiss();
            if (response.getResult() == 1) {
               AnchorLiveResponse.AnchorLive data = ((AnchorLiveResponse) response).getData();
               // A successful result with null data does nothing further, so the screen stays
               // behind the main dialog without starting a stream.
               if (data != null) {
                  onLiveStarted(data);
               }
            } else {
               // Any result other than 1 closes the activity and shows the server message.
               finish();
               CommonUtils.showToast(response.getMsg());
            }
         }

         @Override
         public void onFailure(Throwable e) {
            progressDialog.dismiss();
            finish();
            CommonUtils.showToast(getString(R.string.fail_to_net));
         }
      });
   }

   /** 已成功开始直播 */
   private void onLiveStarted(AnchorLiveResponse.AnchorLive anchorLive) {
      // With a share channel selected, the live start is held as pending and the share is started
      // first; the shareType indices 0 and 1 are passed on as 1 and 0, while 2 and 3 are passed
      // unchanged.
      if (shareType >= 0) {
         pendingStart = true;
         if (shareType == 0) {
            /* 分享朋友圈 */
            showShareResult(1, (RoomShareResponse.RoomShare) null);
         } else if (shareType == 1) {
            /* 分享到微信好友 */
            showShareResult(0, (RoomShareResponse.RoomShare) null);
         } else if (shareType == 2) {

            // Share to QQ friends.
            showShareResult(2, (RoomShareResponse.RoomShare) null);
         } else if (shareType == 3) {
            /* 分享到QQ空间 */
            showShareResult(3, (RoomShareResponse.RoomShare) null);
         }
         pendingLive = anchorLive;
         // Remembers the chosen channel so the next launch preselects it. Without a selection 0 is
         // stored, which means the next launch preselects the first icon again.
         UserState.getInstance().getSettings().put("room_share_last_click", shareType);
      } else {
         UserState.getInstance().getSettings().put("room_share_last_click", 0);
         beginLive(anchorLive);
      }
   }

   @Override
   protected void onShareFailed() {
      // A failed share still starts the broadcast, in the same way as returning to the activity in
      // onResumeFragments.
      if (pendingLive != null && pendingStart) {
         beginLive(pendingLive);
         pendingStart = false;
         pendingLive = null;
      }
   }

   private void beginLive(AnchorLiveResponse.AnchorLive anchorLive) {
      // Room state is filled from the response before anything reads it: the honor update and
      // setStreamParams both use values written into RoomStateManager just above them.
      // getChatRoom() must not be null here.
      RoomStateManager.getInstance().setPushStream(anchorLive.getRtmp());
      RoomStateManager.getInstance().setAnchorAppface(anchorLive.getAppface());
      RoomStateManager.getInstance().setAnchorNickname(anchorLive.getNickname());
      RoomStateManager.getInstance().setChatRoomId(anchorLive.getChatRoom().getChatRoomid());
      RoomStateManager.getInstance().setHonor(anchorLive.getHonor());
      roomView.onHonorUpdated(RoomStateManager.getInstance().getAnchorAppface(), RoomStateManager.getInstance().getAnchorNickname(), RoomStateManager.getInstance().getHonor());
      startCountdown();
      startLiveFragment.setStreamParams(RoomStateManager.getInstance().getPushStream(), anchorLive.getRoomtoken());
      startLiveFragment.startLive();
      // Set after the fragment is told to start, so exitLive from now on stops the stream and ends
      // the room.
      liveStarted = true;
      loadChatRoomUserInfo();
   }

   @SuppressLint("HandlerLeak")
   private void startCountdown() {
      // Each tick runs on the Timer thread and posts the incremented count to a main-thread
      // handler that changes the image. Starting at 0, images countdown4 to countdown1 appear at
      // seconds 1 to 4, and at second 5 the timer stops, the image is hidden and the count goes
      // back to 0 for the next run.
      countdownImage.setVisibility(View.VISIBLE);
      uiHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
            if (countdownSeconds == 1) {
               countdownImage.setImageResource(R.drawable.countdown4);
            } else if (countdownSeconds == 2) {
               countdownImage.setImageResource(R.drawable.countdown3);
            } else if (countdownSeconds == 3) {
               countdownImage.setImageResource(R.drawable.countdown2);
            } else if (countdownSeconds == 4) {
               countdownImage.setImageResource(R.drawable.countdown1);
            } else if (countdownSeconds == 5) {
               stopCountdown();
               countdownImage.setVisibility(View.GONE);
               countdownSeconds = 0;
            }
            super.handleMessage(msg);
         }
      };
      countdownTimer = new Timer();
      countdownTask = new TimerTask() {
         @Override
         public void run() {
            countdownSeconds += 1;
            Message message = new Message();
            message.what = countdownSeconds;
            if (uiHandler != null) {
               uiHandler.sendMessage(message);
            }
         }
      };
      // First tick after one second, then one every second.
      countdownTimer.schedule(countdownTask, 1000, 1000);
   }

   private void stopCountdown() {
      if (countdownTimer != null) {
         // Both the timer and the task are cancelled and cleared so a later startCountdown begins
         // with fresh objects.
         countdownTimer.cancel();
      }
      if (countdownTask != null) {
         countdownTask.cancel();
      }
      countdownTimer = null;
      countdownTask = null;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // 映像替换
      if (requestCode == 10055 && resultCode == RESULT_OK) {
         final String fileName = data.getStringExtra("livebg");
         if (!TextUtils.isEmpty(fileName)) {
            roomBackground = fileName;
            backgroundStatus = data.getIntExtra("bg_statue", 0);
            CommonUtils.loadImageWithPlaceholderOnly(this, fileName, 0, coverImage);
         }
         return;
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.tolive_rela: // 关闭键盘
         CommonUtils.toggleKeyboard(false, this, titleEdit);
         break;
      case R.id.tolive_btn1: // 开始直播
         // On a connection that is available but not WiFi, the first tap asks for confirmation and
         // returns; the confirm path repeats the keyboard, rename and debounce steps below, and
         // declining calls exitLive(false), which finishes because nothing is live yet.
         if (NetworkUtil.isNetAvailable(this) && !NetworkUtil.isWifi(this)) {
            if (!RoomConfig.mobileStreaming) {
               showConfirmDialog(false, "您目前处于非WIFI环境，是否继续？", "", new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     RoomConfig.mobileStreaming = true;

                     CommonUtils.toggleKeyboard(false, RoomStartLiveActivity.this, titleEdit);
                     if (!titleEdit.getText().toString().equals("")) {
                        String roomName=titleEdit.getText().toString();
                        changeRoomName(roomName);
                     }
                     long time = System.currentTimeMillis();
                     if (time - lastStartClickTime >= 2000L) {
                        lastStartClickTime = time;
                        startLiveFlow();
                     }
                  }
               }, "", new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     exitLive(false);
                  }
               });
               return;
            } else {
               CommonUtils.showToast("正在使用手机流量直播");
            }
         }
         CommonUtils.toggleKeyboard(false, this, titleEdit);
         // The rename request is sent without waiting for its result, and only for a non-empty
         // title.
         if (!titleEdit.getText().toString().equals("")) {
            String roomName=titleEdit.getText().toString();
            changeRoomName(roomName);
         }
         long time = System.currentTimeMillis();
         // Debounce: a tap 1500 ms after the last accepted one is ignored, and one 2000 ms or more
         // later starts the flow.
         if (time - lastStartClickTime >= 2000L) {
            lastStartClickTime = time;
            startLiveFlow();
         }
         break;
      case R.id.tolive_camera: // 反转摄像头
         startLiveFragment.switchCamera();
         break;
      case R.id.toliveimg: // 设置背景
         Intent intenttopic = new Intent(this, ReplaceLiveCoverActivity.class);
         intenttopic.putExtra("live_replace", roomBackground);
         intenttopic.putExtra("bg_statue", backgroundStatus);
         startActivityForResult(intenttopic, 10055);
         break;
      case R.id.tolive_backimage1: // 返回键
         finish();
         break;
      case R.id.tolive_share_pyq:
         selectShare(0);
         break;
      case R.id.tolive_share_wechat:
         selectShare(1);
         break;
      case R.id.tolive_share_qq:
         selectShare(2);
         break;
      case R.id.tolive_share_qzone:
         selectShare(3);
         break;
      case R.id.tolive_beauty_btn:
         // Opens the beauty popup with show false, which hides the setup panel until the popup is
         // dismissed.
         setViewVisible(false, findViewById(R.id.tolive_rela));
         break;
      }
   }

   private void selectShare(int position) {
      // Tapping the selected icon clears the choice; tapping another resets all four icons and
      // highlights the new one. A position outside 0 to 3 resets every icon but is still stored as
      // shareType.
      if (shareType == position) {
         // 已选中，则取消
         if (position == 0) {
            pyqIcon.setImageResource(R.drawable.room_pyq_normal);
         } else if (position == 1) {
            wechatIcon.setImageResource(R.drawable.room_wechat_normal);
         } else if (position == 2) {
            qqIcon.setImageResource(R.drawable.room_qq_normal);
         } else if (position == 3) {
            qzoneIcon.setImageResource(R.drawable.room_qzone_normal);
         }
         shareType = -1;
      } else {
         // 未选中，所有的都要复位，选中当前的
         pyqIcon.setImageResource(R.drawable.room_pyq_normal);
         wechatIcon.setImageResource(R.drawable.room_wechat_normal);
         qqIcon.setImageResource(R.drawable.room_qq_normal);
         qzoneIcon.setImageResource(R.drawable.room_qzone_normal);
         if (position == 0) {
            pyqIcon.setImageResource(R.drawable.room_pyq_click);
         } else if (position == 1) {
            wechatIcon.setImageResource(R.drawable.room_wechat_click);
         } else if (position == 2) {
            qqIcon.setImageResource(R.drawable.room_qq_click);
         } else if (position == 3) {
            qzoneIcon.setImageResource(R.drawable.room_qzone_click);
         }
         shareType = position;
      }
   }


   public void changeRoomName(String roomName) {
      HashMap<String, String> map = CommonUtils.getAuthParams();
      map.put("roomname", roomName);
      // Result is read but not acted on, and no failure handler is given here, so the start flow
      // goes on whether or not the rename succeeds.
      ApiClient.post(UrlConfig.getApiUrl("/live/anchor/change_roomname"), new RequestParams(map), new JsonResponseHandler(HttpBaseResponse.class) {
         @Override
         public void onSuccess(HttpBaseResponse response) {
            response.getResult();
         }

      });
   }

   private void hideWithAnimation(final View animView) {
      Animation pushDownOutAnim = AnimationUtils.loadAnimation(RoomStartLiveActivity.this, R.anim.push_down_out);
      pushDownOutAnim.setAnimationListener(new AnimationListener() {
         @Override
         public void onAnimationStart(Animation animation) {
         }

         @Override
         public void onAnimationRepeat(Animation animation) {
         }

         @Override
         public void onAnimationEnd(Animation animation) {
            // The view is hidden only when the animation ends, so it stays visible while it slides
            // out.
            animView.setVisibility(View.GONE);
         }
      });
      animView.startAnimation(pushDownOutAnim);
   }

}
