/*
 * Shows a two-sided PK inside a room: the opponent's avatar and name, both scores with a clamped
 * progress bar, a phase timer, short tips, a result banner and a queue of gifts. Callers begin
 * with startPk, feed server events through startBao, startCountdown, showResult, showToast and
 * addGift, and tear everything down with endPk. pkState is read by every timer callback and
 * decides which texts a tick updates and what happens when the timer finishes. Most finishes call
 * syncPk, whose reply goes back through syncState and restarts the timer. Buttons call the
 * RoomDataListener, send a re-invite, or send a confirmed stop request that calls endPk on
 * success.
 */
package com.zenroro.club.sv.room.view.pk;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.GiftInfo;
import com.zenroro.club.sv.bean.RoomPKBao;
import com.zenroro.club.sv.bean.RoomPKInfo;
import com.zenroro.club.sv.bean.RoomPKResult;
import com.zenroro.club.sv.bean.http.PKSyncResponse;
import com.zenroro.club.sv.bean.http.RoomPKInviteResponse;
import com.zenroro.club.sv.bean.http.RoomPKStartResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.room.listener.RoomDataListener;
import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;

public class RoomPKLayout extends FrameLayout {
	private View parentLayout;
	private RoomViewCallback callback;
	private RoomDataListener actionListener;
	/**
	 * Set by setState and endPk, and read by the timer callbacks and syncPk; in end, syncPk sends
	 * no request.
	 */
	private PkState pkState = PkState.init;
	/**
	 * Only endPk sets this false, and only startPk sets it back to true, in the branch with a
	 * callback, a mic count other than 2 and chat not muted; show() requires it.
	 */
	private boolean pkEnabled = true;
	/**
	 * Chosen in startPk by comparing the room id with the users' uids, and cleared to null by
	 * endPk; the opponent is drawn on the right.
	 */
	private RoomPKStartResponse.RoomPKUser opponentUser;
	private RoomPKStartResponse.RoomPKUser myUser;
	private View timerLayout;
	private ImageView timerIcon;
	private TextView timerText1;
	private TextView timerText2;
	private TextView timerText3;
	private CountDownTimer countDownTimer;
	/**
	 * Holds the whole seconds left in the main PK timer, recorded on ticks in init or countdown
	 * state. startBao subtracts the bao length from it, and when the bao timer finishes the init
	 * timer restarts from it. Example: 300 s left, a 60 s bao starts, leaving 240; after the bao
	 * the timer restarts at 240.
	 */
	private int remainingSeconds;
	private View closeButton;
	private Context context;
	private View leftGiftButton;
	private View rightGiftButton;
	private ProgressBar progressBar;
	private TextView leftScoreText;
	private TextView rightScoreText;
	private ObjectAnimator leftScoreAnimator;
	private ObjectAnimator rightScoreAnimator;
	private View firstGiftButton;
	private View rightIntroButton;
	private SimpleDraweeView rightAvatar;
	private TextView rightNickname;
	private TextView tipsText;
	private View resultLayout;
	private ImageView resultLeftIcon;
	private ImageView resultRightIcon;
	private ImageView resultAgainButton;
	private View assistLayout;
	private TextView assistContent;
	private View giftLayout;
	private TextView giftNumText;
	private SimpleDraweeView giftIcon;
	/**
	 * The gift currently on the strip; addGift merges same-id gifts into it. Null when the strip
	 * is empty.
	 */
	private GiftInfo currentGift;
	/**
	 * Gifts waiting for the strip, shown one at a time in arrival order by showNextGiftTask.
	 */
	private Deque<GiftInfo> giftQueue = new LinkedList<>();
	public RoomPKLayout(Context context) {
		super(context);
		this.initView(context);
	}

	public RoomPKLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public RoomPKLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.room_pk_layout, this, true);
		this.parentLayout = view.findViewById(R.id.room_pk_parent);
		this.timerLayout = view.findViewById(R.id.room_pk_timer_layout1);
		this.timerIcon = view.findViewById(R.id.room_pk_timer1_icon);
		this.timerText1 = view.findViewById(R.id.room_pk_timer1);
		this.timerText2 = view.findViewById(R.id.room_pk_timer2);
		this.timerText3 = view.findViewById(R.id.room_pk_timer3);
		this.closeButton = view.findViewById(R.id.room_pk_close);
		this.closeButton.setOnClickListener(this.clickListener);
		this.leftGiftButton = view.findViewById(R.id.room_pk_left_send_gift);
		this.rightGiftButton = view.findViewById(R.id.room_pk_right_send_gift);
		this.leftGiftButton.setOnClickListener(this.clickListener);
		this.rightGiftButton.setOnClickListener(this.clickListener);
		this.progressBar = view.findViewById(R.id.room_pk_progress);
		// 50 is the even split that updateScore also uses when both scores are zero.
		this.progressBar.setProgress(50);
		this.leftScoreText = view.findViewById(R.id.room_pk_left_num);
		this.rightScoreText = view.findViewById(R.id.room_pk_right_num);
		this.leftScoreText.setText("0");
		this.rightScoreText.setText("0");
		this.firstGiftButton = view.findViewById(R.id.room_pk_gift_first);
		this.firstGiftButton.setOnClickListener(this.clickListener);
		this.rightIntroButton = view.findViewById(R.id.room_pk_right_intro);
		this.rightIntroButton.setOnClickListener(this.clickListener);
		this.rightAvatar = view.findViewById(R.id.room_pk_right_appface);
		this.rightNickname = view.findViewById(R.id.room_pk_right_nickname);
		this.tipsText = view.findViewById(R.id.room_pk_tips);
		this.resultLayout = view.findViewById(R.id.room_pk_result_layout);
		this.resultLeftIcon = view.findViewById(R.id.room_pk_result_left);
		this.resultRightIcon = view.findViewById(R.id.room_pk_result_right);
		this.resultAgainButton = view.findViewById(R.id.room_pk_result_again);
		this.resultAgainButton.setOnClickListener(this.clickListener);
		this.assistLayout = view.findViewById(R.id.room_pk_assist_layout);
		this.assistContent = view.findViewById(R.id.room_pk_assist_content);
		this.giftLayout = view.findViewById(R.id.room_pk_gift_layout);
		this.giftNumText = view.findViewById(R.id.room_pk_gift_num);
		this.giftIcon = view.findViewById(R.id.room_pk_gift_icon);
		ViewGroup.LayoutParams layoutParams = this.parentLayout.getLayoutParams();
		// The panel height is half the screen width scaled by 260/188, plus 28 dp. Example: a 1080
		// px wide screen gives 1080 * 260 / 2 / 188 ≈ 746 px before the 28 dp is added.
		layoutParams.height = (int)(DisplayUtils.screenWidth * 260.0F / 2.0F / 188.0F +ScreenUtil.dip2px(28.0F));
	}

	public void show() {
		// Both checks must pass, so after endPk clears the opponent and the flag, show() does
		// nothing until startPk runs again.
		if (this.pkEnabled && this.opponentUser != null) {
			this.setVisibility(View.VISIBLE);
		}
	}

	public void startPk(RoomPKStartResponse.RoomPKStartData data, RoomViewCallback callback, RoomDataListener listener) {
		this.callback = callback;
		this.actionListener = listener;
		// If the room id ends with the fuser's uid, this room belongs to fuser, which becomes the
		// own (left) side and tuser the opponent; a null room id or no match swaps them.
		if (RoomStateManager.getInstance().getRoomId() != null && RoomStateManager.getInstance().getRoomId().endsWith(data.getFuser().getUid())) {
			this.opponentUser = data.getTuser();
			this.myUser = data.getFuser();
		} else {
			this.opponentUser = data.getFuser();
			this.myUser = data.getTuser();
		}

		CommonUtils.loadFrescoImage(this.rightAvatar, this.opponentUser.getAppface());
		this.rightNickname.setText(this.opponentUser.getNick());
		this.updateScore(0, 0);
		if (this.callback != null) {
			// The first branch only sets the flag and leaves visibility to show(); the layout
			// becomes visible here only with exactly two mics or with chat muted.
			if (this.callback.getMicCount() != 2 && !RoomStateManager.getInstance().isChatMuted()) {
				this.pkEnabled = true;
			} else {
				this.setVisibility(View.VISIBLE);
			}

			if (this.callback.getMicCount() == 2) {
				this.closeButton.setVisibility(View.VISIBLE);
			} else {
				this.closeButton.setVisibility(View.GONE);
			}
		}

		// restartTimer first sets state to init, so the ticks of this timer record
		// remainingSeconds; pk_time is in seconds.
		this.restartTimer(data.getPk_time());
		// Passing true suppresses this tip when exactly one mic is present.
		this.showTips(true, data.getToast_time(), data.getToast_content());
		this.assistLayout.setVisibility(View.GONE);
		this.resultLayout.setVisibility(View.GONE);
		// When the own-side user is the current account, both send-gift buttons are hidden.
		if(UserState.getInstance().matchesUidText(myUser.getUid())){
			this.leftGiftButton.setVisibility(View.GONE);
			this.rightGiftButton.setVisibility(View.GONE);
		}
		if (data.getFb_flg() == 1) {
			this.firstGiftButton.setVisibility(View.GONE);
		} else {
			this.firstGiftButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Zero seconds returns without cancelling, so any timer already running keeps going. Any other
	 * value replaces the old timer, so only one timer ever drives the callbacks.
	 */
	private void setTimer(int seconds) {
		if (seconds != 0) {
			if (this.countDownTimer != null) {
				this.countDownTimer.cancel();
				this.countDownTimer = null;
			}

			this.countDownTimer = new CountDownTimer((long)(seconds * 1000), 1000L) {
				public void onTick(long millisUntilFinished) {
					// Adding 200 ms makes the whole-second division round up a tick that fires
					// slightly late. Example: 4,850 ms left becomes 5,050 ms and shows 5 instead
					// of 4.
					long millis = millisUntilFinished + 200L;
					long secs = millis / 1000L;
					// In bao, only the bao label gets the seconds. Punish and end update the main
					// clock. Init and countdown update the main clock and record remainingSeconds,
					// and countdown also shows the bare seconds in timerText3.
					if (RoomPKLayout.this.pkState != PkState.init && RoomPKLayout.this.pkState != PkState.countdown) {
						if (RoomPKLayout.this.pkState == PkState.bao) {
							RoomPKLayout.this.timerText2.setText(String.valueOf("暴击时间：" + secs + "秒"));
						} else {
							RoomPKLayout.this.timerText1.setText(TimeUtil.formatTime(millis));
						}
					} else {
						RoomPKLayout.this.timerText1.setText(TimeUtil.formatTime(millis));
						if (RoomPKLayout.this.pkState == PkState.countdown) {
							RoomPKLayout.this.timerText3.setText(String.valueOf(secs));
						}
						// This uses the raw milliseconds without the 200 ms bump, so 4,850 ms is
						// stored as 4.
						RoomPKLayout.this.remainingSeconds = (int)(millisUntilFinished / 1000L);
					}
				}

				public void onFinish() {
					// When bao ends, the PK resumes on the init timer with the seconds stored
					// before the bao; the sync reply may replace that timer through syncState.
					if (RoomPKLayout.this.pkState == PkState.bao) {
						RoomPKLayout.this.syncPk();
						RoomPKLayout.this.restartTimer(RoomPKLayout.this.remainingSeconds);
					} else if (RoomPKLayout.this.pkState == PkState.countdown) {
						RoomPKLayout.this.syncPk();
						RoomPKLayout.this.timerText3.setVisibility(View.GONE);
						RoomPKLayout.this.timerText1.setText(TimeUtil.formatTime(0L));
					} else if (RoomPKLayout.this.pkState == PkState.punish && RoomPKLayout.this.callback != null) {
						RoomPKLayout.this.timerText1.setText(TimeUtil.formatTime(0L));
						RoomPKLayout.this.callback.hideLoading();
					} else {
						RoomPKLayout.this.syncPk();
					}

				}
			};
			this.countDownTimer.start();
		}
	}

	/**
	 * The previous scores are parsed back from the two labels, which only ever hold numbers
	 * written here or the initial "0". Only a side whose value changed is pulsed.
	 */
	public void updateScore(int leftScore, int rightScore) {
		int lastLeftScore = 0;
		int lastRightScore = 0;
		if (!TextUtils.isEmpty(this.leftScoreText.getText())) {
			lastLeftScore = Integer.valueOf(this.leftScoreText.getText().toString());
		}

		if (!TextUtils.isEmpty(this.rightScoreText.getText())) {
			lastRightScore = Integer.valueOf(this.rightScoreText.getText().toString());
		}

		if (lastLeftScore != leftScore) {
			this.animateScore(true);
		}

		if (lastRightScore != rightScore) {
			this.animateScore(false);
		}

		this.leftScoreText.setText(String.valueOf(leftScore));
		this.rightScoreText.setText(String.valueOf(rightScore));
		// Example: left 30, right 10 gives 75. Left 1, right 9 gives 10, which is raised to 20.
		// Both zero keeps 50. The clamp to 20..80 keeps each side's share of the bar visible.
		int p = 50;
		int total = rightScore + leftScore;
		if (total != 0) {
			p = leftScore * 100 / total;
		}

		if (p < 20) {
			p = 20;
		} else if (p > 80) {
			p = 80;
		}

		this.progressBar.setProgress(p);
	}

	/**
	 * Setting init before starting the timer makes its ticks record remainingSeconds, which the
	 * bao path depends on.
	 */
	private void restartTimer(int t) {
		this.setState(PkState.init, null);
		this.setTimer(t);
	}

	/**
	 * Only init, bao, countdown and punish change views; any other state, including end, just
	 * stores the value.
	 */
	private void setState(PkState state, String winUid) {
		this.pkState = state;
		if (state == PkState.init) {
			this.timerIcon.setImageResource(R.drawable.room_pk_icon);
			this.timerLayout.setVisibility(View.VISIBLE);
			this.timerText2.setVisibility(View.GONE);
			this.timerText3.setVisibility(View.GONE);
			this.assistLayout.setVisibility(View.GONE);
			this.resultLayout.setVisibility(View.GONE);
		} else if (state == PkState.bao) {
			this.pkState = PkState.bao;
			this.timerLayout.setVisibility(View.GONE);
			this.timerText2.setVisibility(View.VISIBLE);
			this.timerText3.setVisibility(View.GONE);
			this.assistLayout.setVisibility(View.GONE);
			this.resultLayout.setVisibility(View.GONE);
		} else if (state == PkState.countdown) {
			this.timerIcon.setImageResource(R.drawable.room_pk_icon);
			this.timerLayout.setVisibility(View.VISIBLE);
			this.timerText2.setVisibility(View.GONE);
			this.timerText3.setVisibility(View.VISIBLE);
			this.assistLayout.setVisibility(View.GONE);
			this.resultLayout.setVisibility(View.GONE);
		} else if (state == PkState.punish) {
			this.timerIcon.setImageResource(R.drawable.room_pk_punish);
			this.timerLayout.setVisibility(View.VISIBLE);
			this.timerText2.setVisibility(View.GONE);
			this.timerText3.setVisibility(View.GONE);
			this.resultLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(winUid)) {
				// The winner is matched by uid suffix, as the room id is. The opponent winning
				// puts the win icon on the right; any other non-empty winner puts it on the left;
				// an empty winner shows a draw on both sides.
				if (this.opponentUser != null && this.opponentUser.getUid() != null && winUid.endsWith(this.opponentUser.getUid())) {
					this.resultLeftIcon.setImageResource(R.drawable.room_pk_fail);
					this.resultRightIcon.setImageResource(R.drawable.room_pk_win);
				} else {
					this.resultLeftIcon.setImageResource(R.drawable.room_pk_win);
					this.resultRightIcon.setImageResource(R.drawable.room_pk_fail);
				}
			} else {
				this.resultLeftIcon.setImageResource(R.drawable.room_pk_draw);
				this.resultRightIcon.setImageResource(R.drawable.room_pk_draw);
			}

			// Same rule as refreshAgainButton: the again button is shown and enabled only with
			// exactly two mics.
			if (this.callback != null && this.callback.getMicCount() == 2) {
				this.resultAgainButton.setVisibility(View.VISIBLE);
				this.resultAgainButton.setImageResource(R.drawable.room_pk_again);
				this.resultAgainButton.setEnabled(true);
			} else {
				this.resultAgainButton.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * setState comes first so the new timer's ticks use the bao label. Bao ticks never write
	 * remainingSeconds, so the reduced value set after setTimer survives until the bao timer
	 * finishes.
	 */
	public void startBao(RoomPKBao bao) {
		this.setState(PkState.bao, null);
		this.setTimer(bao.getLeft_time());
		this.remainingSeconds = this.remainingSeconds - bao.getLeft_time();
		this.showTips(false, bao.getToast_time(), bao.getToast_content());
	}

	/**
	 * Countdown ticks show the bare seconds and keep remainingSeconds current; on finish the
	 * layout syncs with the server.
	 */
	public void startCountdown(RoomPKBao bao) {
		this.setState(PkState.countdown, null);
		this.setTimer(bao.getLeft_time());
	}

	/**
	 * The punish timer runs for punish_time seconds. The assist banner's toast_time is also in
	 * seconds, unlike showTips, which takes milliseconds: a toast_time of 3 hides the banner after
	 * 3,000 ms.
	 */
	public void showResult(RoomPKResult result) {
		this.setState(PkState.punish, result.getWinner());
		this.timerIcon.setImageResource(R.drawable.room_pk_punish);
		this.setTimer(result.getPunish_time());
		this.animateResult();
		if (!TextUtils.isEmpty(result.getWinner())) {
			this.assistLayout.setVisibility(View.VISIBLE);
			this.assistLayout.postDelayed(this.hideAssistTask, (long)(result.getToast_time() * 1000));
			this.assistContent.setText(String.valueOf("恭喜" + result.getNickname() + "，成为本场PK"));
		}

		// room_score goes to the left (own) side and room2_score to the right.
		this.updateScore(result.getRoom_score(), result.getRoom2_score());
	}

	/**
	 * Statuses 1 and 3 both map to init, 2 to bao and 4 to punish with the reply's winner; any
	 * other status keeps the current state. A left_time of 0 leaves the running timer untouched.
	 */
	public void syncState(RoomPKInfo info) {
		if (info.getLeft_time_status() == 1) {
			this.setState(PkState.init, null);
		} else if (info.getLeft_time_status() == 2) {
			this.setState(PkState.bao, null);
		} else if (info.getLeft_time_status() == 3) {
			this.setState(PkState.init, null);
		} else if (info.getLeft_time_status() == 4) {
			this.setState(PkState.punish, info.getWinner());
		}

		this.setTimer(info.getLeft_time());
		this.updateScore(info.getRoom_score(), info.getRoom2_score());
	}

	/**
	 * The tip is shown only with exactly one mic present, and then always, since off is false.
	 */
	public void showToast(RoomPKBao bao) {
		if (this.callback != null && this.callback.getMicCount() == 1) {
			this.showTips(false, bao.getToast_time(), bao.getToast_content());
		}

	}

	public void hideFirstGift(RoomPKBao bao) {
		this.firstGiftButton.setVisibility(View.GONE);
	}

	/**
	 * t is how many seconds the gift stays on the strip. A value of 0 compared with the strip's
	 * visibility means VISIBLE. Example: gift 7 x3 is showing and addGift(7, 2, 4) arrives: the
	 * count becomes 5 and the strip timer restarts with gift 7's stored time, not the new 4.
	 */
	public void addGift(int giftId, int count, int t) {
		GiftInfo gift = new GiftInfo();
		gift.setGiftId(giftId);
		gift.setGiftNum(count);
		gift.setGiftUrl(UrlConfig.getGiftImageUrl(gift.getGiftId()));
		gift.setGiftTime(t);
		if (this.giftLayout.getVisibility() == 0) {
			if (this.currentGift == null || this.currentGift.getGiftId() != giftId) {
				// A different gift, or a visible strip with no current gift, waits in the queue
				// for the running chain of showNextGiftTask.
				this.giftQueue.add(gift);
				return;
			}

			this.currentGift.setGiftNum(this.currentGift.getGiftNum() + gift.getGiftNum());
			this.giftNumText.setText(String.valueOf(" " + this.currentGift.getGiftNum() + " x "));
			this.giftLayout.removeCallbacks(this.showNextGiftTask);
			this.giftLayout.postDelayed(this.showNextGiftTask, (long)(this.currentGift.getGiftTime() * 1000));
		} else {
			this.giftQueue.add(gift);
			// A hidden strip means no chain is running, so the posted task starts one with the
			// head of the queue.
			this.giftLayout.post(this.showNextGiftTask);
		}

	}

	public void refreshAgainButton() {
		if (this.callback != null && this.callback.getMicCount() == 2) {
			this.resultAgainButton.setVisibility(View.VISIBLE);
			this.resultAgainButton.setImageResource(R.drawable.room_pk_again);
			this.resultAgainButton.setEnabled(true);
		} else {
			this.resultAgainButton.setVisibility(View.GONE);
		}

	}

	/**
	 * When off is true and exactly one mic is present, the tip is suppressed. t is the tip's time in
	 * milliseconds; a tip under 1000 ms is never shown.
	 */
	private void showTips(boolean off, int t, String content) {
		if (!off || this.callback == null || this.callback.getMicCount() != 1) {
			if (t >= 1000) {
				this.tipsText.setText(content);
				this.tipsText.setVisibility(View.VISIBLE);
				// The hide task also hides the assist layout.
				this.tipsText.postDelayed(this.hideTipsTask, (long) t);
			}

		}
	}

	public void endPk() {
		// Setting end first makes any later timer finish or syncPk call stop without a request.
		this.pkState = PkState.end;
		this.pkEnabled = false;
		this.opponentUser = null;
		this.myUser = null;
		this.setVisibility(View.INVISIBLE);
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
			this.countDownTimer = null;
		}

		this.tipsText.setVisibility(View.GONE);
		this.tipsText.removeCallbacks(this.hideTipsTask);
		this.giftLayout.removeCallbacks(this.showNextGiftTask);
		this.giftLayout.setVisibility(View.GONE);
		this.currentGift = null;
		this.giftQueue.clear();
		this.assistLayout.removeCallbacks(this.hideAssistTask);
		// Unmuting chat is part of the reset, since startPk reads the muted flag when deciding
		// visibility.
		RoomStateManager.getInstance().setChatMuted(false);
	}

	/**
	 * On success with data, the again button is disabled and shows a waiting image until
	 * setState(punish) or refreshAgainButton re-enables it. A non-1 result shows the server's
	 * message, and a network failure shows a generic string.
	 */
	private void invitePk(final String otherUid) {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("tuid", otherUid);//被邀请方
		String url = UrlConfig.getApiUrl("/live/pk/invite");
		RequestParams requestParams = new RequestParams(params);
		ApiClient.post(url, requestParams, new JsonResponseHandler(RoomPKInviteResponse.class) {
			public void onSuccess(HttpBaseResponse response) {
				if (response.getResult() == 1) {
					if (((RoomPKInviteResponse)response).getData() != null) {
						RoomPKLayout.this.resultAgainButton.setEnabled(false);
						RoomPKLayout.this.resultAgainButton.setImageResource(R.drawable.room_pk_wait);
					}
				} else {
					CommonUtils.showToast(response.getMsg());
				}

			}

			public void onFailure(Throwable error) {
				CommonUtils.showToast(RoomPKLayout.this.context.getResources().getString(R.string.fail_to_net));
			}
		});
	}

	/**
	 * Outside end state, this posts the room id, plus the opponent uid when known. Only a reply
	 * with result 1 and data changes the layout, through syncState.
	 */
	public void syncPk() {
		if (this.pkState == PkState.end) {
			if (this.countDownTimer != null) {
				this.countDownTimer.cancel();
				this.countDownTimer = null;
			}
		} else {
			HashMap<String, String> params = CommonUtils.getAuthParams();
			params.put("roomid", RoomStateManager.getInstance().getRoomId());
			if (this.opponentUser != null) {
				params.put("tuid", this.opponentUser.getUid());
			}

			String url = UrlConfig.getApiUrl("/live/pk/asyn");
			RequestParams requestParams = new RequestParams(params);
			ApiClient.post(url, requestParams, new JsonResponseHandler(PKSyncResponse.class) {
				public void onSuccess(HttpBaseResponse response) {
					if (response.getResult() == 1 && ((PKSyncResponse)response).getData() != null) {
						RoomPKLayout.this.syncState(((PKSyncResponse)response).getData());
					}

				}
			});
		}
	}

	/**
	 * endPk runs only when the server returns 1 and a callback is set; otherwise the layout stays
	 * as it is.
	 */
	private void stopPk() {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		params.put("roomid", RoomStateManager.getInstance().getRoomId());
		params.put("from", "0");
		String url = UrlConfig.getApiUrl("/live/pk/off");
		RequestParams requestParams = new RequestParams(params);
		ApiClient.post(url, requestParams, new JsonResponseHandler(HttpBaseResponse.class) {
			public void onSuccess(HttpBaseResponse response) {
				if (response.getResult() == 1 && RoomPKLayout.this.callback != null) {
					RoomPKLayout.this.endPk();
				}

			}
		});
	}

	/**
	 * Each pulse scales the label to 1.7x and back over 650 ms. A running pulse is cancelled
	 * first, and the new animator restarts from 1.0, so rapid score changes do not stack scales.
	 */
	private void animateScore(boolean isLeft) {
		PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 1.7F, 1.0F);
		PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 1.7F, 1.0F);
		if (isLeft) {
			if (this.leftScoreAnimator != null && this.leftScoreAnimator.isRunning()) {
				this.leftScoreAnimator.cancel();
				this.leftScoreAnimator = null;
			}

			this.leftScoreAnimator = ObjectAnimator.ofPropertyValuesHolder(this.leftScoreText, new PropertyValuesHolder[]{holderX, holderY}).setDuration(650L);
			this.leftScoreAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			this.leftScoreAnimator.start();
		} else {
			if (this.rightScoreAnimator != null && this.rightScoreAnimator.isRunning()) {
				this.rightScoreAnimator.cancel();
				this.rightScoreAnimator = null;
			}

			this.rightScoreAnimator = ObjectAnimator.ofPropertyValuesHolder(this.rightScoreText, new PropertyValuesHolder[]{holderX, holderY}).setDuration(650L);
			this.rightScoreAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			this.rightScoreAnimator.start();
		}

	}

	/**
	 * Both result icons shrink from 1.4x to normal over 1.5 s; the two animators share the same
	 * value holders.
	 */
	private void animateResult() {
		PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1.4F, 1.0F);
		PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1.4F, 1.0F);
		ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(this.resultLeftIcon, new PropertyValuesHolder[]{holderX, holderY}).setDuration(1500L);
		ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(this.resultRightIcon, new PropertyValuesHolder[]{holderX, holderY}).setDuration(1500L);
		anim1.setInterpolator(new AccelerateDecelerateInterpolator());
		anim2.setInterpolator(new AccelerateDecelerateInterpolator());
		anim1.start();
		anim2.start();
	}

	/**
	 * The left and first-gift buttons target the own-side user, the right gift button targets the
	 * opponent, again re-invites the opponent, the intro button reports the opponent through
	 * onMuteStateChanged, and close asks for confirmation before stopping. Each action needs the
	 * relevant user and uid to be non-null.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			if (view.getId() == R.id.room_pk_left_send_gift || view.getId() == R.id.room_pk_gift_first) {
				if (RoomPKLayout.this.actionListener != null && RoomPKLayout.this.myUser != null && RoomPKLayout.this.myUser.getUid() != null) {
					RoomPKLayout.this.actionListener.onPkUserChanged(true, RoomPKLayout.this.myUser);
				}
			} else if (view.getId() == R.id.room_pk_right_send_gift) {
				if (RoomPKLayout.this.actionListener != null && RoomPKLayout.this.opponentUser != null && RoomPKLayout.this.opponentUser.getUid() != null) {
					RoomPKLayout.this.actionListener.onPkUserChanged(true, RoomPKLayout.this.opponentUser);
				}
			} else if (view.getId() == R.id.room_pk_result_again) {
				if (RoomPKLayout.this.opponentUser != null && RoomPKLayout.this.opponentUser.getUid() != null) {
					RoomPKLayout.this.invitePk(RoomPKLayout.this.opponentUser.getUid());
				}
			} else if (view.getId() == R.id.room_pk_right_intro) {
				if (RoomPKLayout.this.actionListener != null && RoomPKLayout.this.opponentUser != null && RoomPKLayout.this.opponentUser.getUid() != null) {
					RoomPKLayout.this.actionListener.onMuteStateChanged(true, RoomPKLayout.this.opponentUser.getUid(), RoomPKLayout.this.opponentUser.getNick(), 0);
				}
			} else if (view.getId() == R.id.room_pk_close) {
				final CommonDialog dialog = new CommonDialog(RoomPKLayout.this.context);
				dialog.addTextContent("确认中断PK吗?");
				dialog.setNegativeButton("取消", new View.OnClickListener() {
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.setPositiveButton("确定", new View.OnClickListener() {
					public void onClick(View view) {
						dialog.dismiss();
						RoomPKLayout.this.stopPk();
					}
				});
				dialog.show();
			}

		}
	};
	/**
	 * Shared by every tip, so it also hides the assist banner that showResult displays.
	 */
	private Runnable hideTipsTask = new Runnable() {
		public void run() {
			RoomPKLayout.this.tipsText.setVisibility(View.GONE);
			RoomPKLayout.this.assistLayout.setVisibility(View.GONE);
		}
	};
	private Runnable hideAssistTask = new Runnable() {
		public void run() {
			RoomPKLayout.this.assistLayout.setVisibility(View.GONE);
		}
	};
	/**
	 * Each run shows the head of the queue and reposts itself after that gift's seconds, forming a
	 * chain. An empty queue, or a gift with id 0, hides the strip and clears currentGift. Any
	 * gifts still queued after that wait until the next addGift on a hidden strip.
	 */
	private Runnable showNextGiftTask = new Runnable() {
		public void run() {
			GiftInfo info = RoomPKLayout.this.giftQueue.pollFirst();
			if (info != null && info.getGiftId() != 0) {
				RoomPKLayout.this.currentGift = info;
				RoomPKLayout.this.giftLayout.setVisibility(View.VISIBLE);
				RoomPKLayout.this.giftNumText.setText(String.valueOf(" " + info.getGiftNum() + " x "));
				CommonUtils.loadFrescoImage(RoomPKLayout.this.giftIcon, info.getGiftUrl());
				RoomPKLayout.this.giftLayout.postDelayed(RoomPKLayout.this.showNextGiftTask, (long)(info.getGiftTime() * 1000));
			} else {
				RoomPKLayout.this.currentGift = null;
				RoomPKLayout.this.giftLayout.setVisibility(View.GONE);
			}

		}
	};
}
