/*
 * Plays one video whose path comes from the launching intent, on a KSY texture view with a top bar
 * and a bottom panel. onCreate attaches the player listeners, then starts asynchronous preparation
 * behind a loading dialog. onPrepared starts playback and begins a once-per-second progress loop
 * driven through uiHandler. On the video, one finger pans, two fingers zoom, and a plain tap
 * either toggles the panels or closes the screen. Shown panels hide after 3000 ms through a
 * delayed MESSAGE_HIDE_CONTROL, and the control listeners restart that timer. Completion, errors,
 * back presses and dismissal of the loading dialog all end in closePlayer.
 */
package com.zenroro.club.sv.videoshow.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.IMediaPlayer.OnBufferingUpdateListener;
import com.ksyun.media.player.IMediaPlayer.OnCompletionListener;
import com.ksyun.media.player.IMediaPlayer.OnErrorListener;
import com.ksyun.media.player.IMediaPlayer.OnPreparedListener;
import com.ksyun.media.player.IMediaPlayer.OnSeekCompleteListener;
import com.ksyun.media.player.IMediaPlayer.OnVideoSizeChangedListener;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.utils.NetStateUtil;
import com.luck.picture.lib.tools.DateUtils;
import com.mi.xiong.R;

import java.io.IOException;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

  //Video played
  KSYTextureView videoView = null;

  //Video path
  private String path;

  //context
  private Context appContext;

  //Updates playing time and hides controls
  private Handler uiHandler;

  //true if control panel showing
  private boolean controlsVisible = false;

  //Play/Pause button
  private ImageView playButton;

  /**
   * Its icon swaps between two drawables on each press, matching the scaling mode just applied.
   */
  private ImageView scaleButton;
  private View topBar;
  private View backButton;

  //Bottom panel
  private View bottomPanel;
  private TextView timeText;

  //Play or pause
  private boolean paused = false;

  //record video dimension
  private int videoWidth = 0;
  /**
   * Both dimensions stay 0 until onPrepared fills them in, and onVideoSizeChanged ignores size
   * events until then.
   */
  private int videoHeight = 0;

  //scale mode counters
  private int scaleModeCounter = 0;

  //Slide bar
  private SeekBar seekBar;
  /**
   * Finger movement in pixels since the previous ACTION_MOVE of a one-finger drag; passed straight
   * to moveVideo.
   */
  private float deltaX, deltaY;
  /**
   * -1 in both means there is no previous point, so the first ACTION_MOVE of a gesture sees a zero
   * delta instead of jumping from a stale position.
   */
  private float lastTouchX = -1;
  private float lastTouchY = -1;
  /**
   * Set when a drag passes the 5 px threshold or a second finger lands; ACTION_UP then does not
   * treat the gesture as a tap.
   */
  private boolean moved;

  /**
   * Finger spacing from the previous zoom step, seeded on ACTION_POINTER_DOWN; the pinch centre is
   * captured there once and kept for the whole pinch.
   */
  private double lastPinchDistance;
  private float pinchCenterX, pinchCenterY;
  private float scaleFactor, scaleRatio;

  //OnPreparedListener
  private OnPreparedListener preparedListener = new OnPreparedListener() {
    @Override
    public void onPrepared(IMediaPlayer mp) {

      Log.d("VideoPlayer", "OnPrepared");

      if (videoView != null) {

        //save video dimension
        videoWidth = videoView.getVideoWidth();
        videoHeight = videoView.getVideoHeight();
        // The scale button applies this same mode on its first press.
        videoView.setVideoScalingMode(1);

        videoView.start();

        // Passing 0 makes updateProgress read the player's current position, and the call starts
        // its self-rescheduling once-per-second loop.
        updateProgress(0);
      }
    }
  };

  //OnBufferingUpdateListener
  private OnBufferingUpdateListener bufferingListener = new OnBufferingUpdateListener() {

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

      if (videoView != null) {

        long duration = videoView.getDuration();
        // Multiplies before dividing so integer division loses less: a duration of 200000 at 25
        // percent gives 200000*25/100 = 50000 as secondary progress.
        long progress = duration * percent / 100;
        seekBar.setSecondaryProgress((int) progress);
      }

    }
  };

  //OnVideoSizeChangedListener
  private OnVideoSizeChangedListener videoSizeListener = new OnVideoSizeChangedListener() {

    @Override
    public void onVideoSizeChanged(IMediaPlayer pMediaPlayer, int width, int height, int sar_num, int sar_den) {

      // Stored dimensions are 0 before onPrepared, so size events that arrive earlier are skipped.
      if (videoWidth > 0 && videoHeight > 0) {

        if (width != videoWidth || height != videoHeight) {

          // Takes the new size from the player itself rather than from the callback arguments.
          videoWidth = pMediaPlayer.getVideoWidth();
          videoHeight = pMediaPlayer.getVideoHeight();

          if (videoView != null) {
            videoView.setVideoScalingMode(1);
          }

        }

      }

    }
  };

  //OnSeekCompleteListener
  private OnSeekCompleteListener seekCompleteListener = new OnSeekCompleteListener() {

    @Override
    public void onSeekComplete(IMediaPlayer pMediaPlayer) {
      Log.e("TextureVodActivity", "onSeekComplete...............");
    }
  };

  //OnCompletionListener
  private OnCompletionListener completionListener = new OnCompletionListener() {

    @Override
    public void onCompletion(IMediaPlayer mp) {
      // Any finished playback closes the screen.
      closePlayer();
    }
  };

  //OnErrorListener
  private OnErrorListener errorListener = new OnErrorListener() {

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
      Log.e("TextureVodActivity", "OnErrorListener, Error:" + what + ",extra:" + extra);
      closePlayer();
      return false;
    }
  };

  //OnInfoListener
  public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
    @Override
    public boolean onInfo(final IMediaPlayer iMediaPlayer, int what, int arg2) {
      switch (what) {
        case 701:
          Log.d(TAG, "Buffering Start.");
          break;
        case 702:
          Log.d(TAG, "Buffering End.");
          break;
        case 50001:
          Log.d(TAG, "Succeed to reload video.");
          return false;
        case 3:
          Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
          // Clears the dismiss listener before dismissing, so hiding the loading dialog at the
          // first rendered frame does not run the closePlayer listener set in onCreate.
          addLoadingDismissListener(null);
          dismissProgerssDialog();
          break;
      }
      return false;
    }
  };

  //Scale button listener
  private View.OnClickListener scaleClickListener = new View.OnClickListener() {

    public void onClick(View view) {
      if (uiHandler != null && videoView != null) {
        // Alternates by press count: counter 0 gives mode 0 and scaling mode 1, counter 1 gives
        // mode 1 and scaling mode 2, counter 2 gives mode 0 again.
        int mode = scaleModeCounter % 2;
        scaleModeCounter++;
        // Removing before reposting restarts the 3000 ms hide timer instead of stacking several
        // pending hides.
        uiHandler.removeMessages(MESSAGE_HIDE_CONTROL);
        Message msg = new Message();
        msg.what = MESSAGE_HIDE_CONTROL;
        uiHandler.sendMessageDelayed(msg, 3000);
        if (videoView == null) {
          return;
        }

        if (mode == 1) {
          videoView.setVideoScalingMode(2);
          scaleButton.setImageResource(R.drawable.ksy_scale);
        } else {
          videoView.setVideoScalingMode(1);
          scaleButton.setImageResource(R.drawable.ksy_scale_fit);
        }
      }

    }
  };

  //Play or pause button listener
  private View.OnClickListener playPauseListener = new View.OnClickListener() {
    public void onClick(View v) {

      // Flips the flag before acting, so it holds the new state; while paused the button shows the
      // play drawable, and while playing the pause drawable.
      paused = !paused;
      if (uiHandler != null) {
        uiHandler.removeMessages(MESSAGE_HIDE_CONTROL);
      }
      Message msg = new Message();
      msg.what = MESSAGE_HIDE_CONTROL;
      if (uiHandler != null) {
        uiHandler.sendMessageDelayed(msg, 3000);
      }

      if (paused) {
        playButton.setBackgroundResource(R.drawable.userinfo_auth_play);
        videoView.pause();
      } else {
        playButton.setBackgroundResource(R.drawable.userinfo_auth_pause);
        videoView.start();
      }

    }
  };

  /**
   * Last position the user dragged to; applied only when the finger lifts, so dragging does not
   * seek on every step.
   */
  private int seekTarget = 0;

  //SeekBar Listener
  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

      if (videoView != null) {
        videoView.seekTo(seekTarget);
      }
      // A target of 0 makes updateProgress show the player's live position instead.
      updateProgress(seekTarget);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      // Only user drags count, so progress set by updateProgress, which arrives with fromUser
      // false, does not overwrite the seek target.
      if (fromUser) {
        seekTarget = progress;
        if (uiHandler != null) {
          uiHandler.removeMessages(MESSAGE_HIDE_CONTROL);
        }
        Message msg = new Message();
        msg.what = MESSAGE_HIDE_CONTROL;
        if (uiHandler != null) {
          uiHandler.sendMessageDelayed(msg, 3000);
        }
      }

    }
  };

  //process touch event
  private OnTouchListener touchListener = new OnTouchListener() {

    @Override
    public boolean onTouch(View v, MotionEvent event) {

      switch (event.getActionMasked()) {

        case MotionEvent.ACTION_DOWN:
          moved = false;
          break;

        case MotionEvent.ACTION_MOVE:

          if (event.getPointerCount() == 1) {

            //== move video picture ===
            float x = event.getX();
            float y = event.getY();

            if (lastTouchX == -1 && lastTouchY == -1) {
              lastTouchX = x;
              lastTouchY = y;
            }

            deltaX = x - lastTouchX;
            deltaY = y - lastTouchY;

            // Steps of 5 px or less on both axes neither pan nor mark the gesture as moved, so
            // jitter during a tap still counts as a tap; the last point still updates, so a drag
            // slower than 5 px per event never pans.
            if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5) {

              if (videoView != null) {
                videoView.moveVideo(deltaX, deltaY);
              }

              moved = true;
            }

            lastTouchX = x;
            lastTouchY = y;

          } else if (event.getPointerCount() == 2) {

            //===scale video picture ===
            double pinchDistance = getPinchDistance(event);

            if (pinchDistance > 5) {

              if (videoView != null) {
                // Zoom is relative: last spacing 200 px and current 220 px give factor 1.1, so a
                // ratio of 1.0 becomes 1.1, applied around the centre captured at
                // ACTION_POINTER_DOWN.
                scaleFactor = (float) (pinchDistance / lastPinchDistance);
                scaleRatio = videoView.getVideoScaleRatio();

                scaleRatio *= scaleFactor;
                videoView.setVideoScaleRatio(scaleRatio, pinchCenterX, pinchCenterY);
              }

              // Updated only when the new spacing exceeds 5 px.
              lastPinchDistance = pinchDistance;
            }

          }
          break;

        case MotionEvent.ACTION_UP:
          lastTouchX = -1;
          lastTouchY = -1;
          // A tap with no drag and no second finger toggles the panels when showPanel is set;
          // otherwise it closes the player.
          if (!moved) {
            if (showPanel) {
              toggleControls(v, event);
            } else {
              closePlayer();
            }
          }
          break;

        case MotionEvent.ACTION_POINTER_UP:
          // The count still includes the finger being lifted, so 2 means one finger remains;
          // clearing the last point stops that finger's next move from jumping.
          if (event.getPointerCount() == 2) {
            lastTouchX = -1;
            lastTouchY = -1;
          }
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          // Marks the gesture as moved so lifting after a pinch is not taken for a tap.
          moved = true;
          if (event.getPointerCount() == 2) {
            lastPinchDistance = getPinchDistance(event);
            pinchCenterX = getPinchCenterX(event);
            pinchCenterY = getPinchCenterY(event);
          }
          break;

      }

      // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to this
      // listener.
      return true;

    }
  };

  private boolean showPanel, autoLoop;

  //Layout creator
  @Override
  @SuppressLint("HandlerLeak")
  protected void onCreate(Bundle icicle) {

    super.onCreate(icicle);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    appContext = getApplicationContext();

    // showPanel defaults to true and autoLoop to false; autoLoop is passed to setLooping below.
    showPanel = getIntent().getBooleanExtra("showPanel", true);
    autoLoop = getIntent().getBooleanExtra("autoLoop", false);
    setContentView(R.layout.activity_video_auth_play);

    //Init display
    topBar = findViewById(R.id.player_top);
    backButton = findViewById(R.id.player_top_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closePlayer();
      }
    });
    bottomPanel = findViewById(R.id.player_panel);
    playButton = (ImageView) findViewById(R.id.player_start);
    seekBar = (SeekBar) findViewById(R.id.player_seekbar);
    scaleButton = (ImageView) findViewById(R.id.player_scale);
    timeText = (TextView) findViewById(R.id.player_time);

    scaleButton.setOnClickListener(scaleClickListener);
    playButton.setOnClickListener(playPauseListener);
    seekBar.setOnSeekBarChangeListener(seekBarListener);
    seekBar.setEnabled(true);
    seekBar.bringToFront();

    videoView = (KSYTextureView) findViewById(R.id.texture_view);
    videoView.setOnTouchListener(touchListener);
    videoView.setKeepScreenOn(true);

    //Hardware volume button controls music stream
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // Created in onCreate, so it runs messages on the main thread and both cases can change views
    // directly.
    uiHandler = new Handler() {

      @Override
      public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
          case MESSAGE_SHOW_PROGRESS:
            updateProgress(0);
            break;

          case MESSAGE_HIDE_CONTROL:
            controlsVisible = false;
            topBar.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            break;

        }

      }
    };
    // First auto-hide, 3000 ms after creation; controlsVisible starts false, so the next tap after
    // it shows the panels.
    Message msg = new Message();
    msg.what = MESSAGE_HIDE_CONTROL;
    if (uiHandler != null) {
      uiHandler.sendMessageDelayed(msg, 3000);
    }

    //Path from intent
    path = getIntent().getStringExtra("path");

    //Set listener
    videoView.setOnBufferingUpdateListener(bufferingListener);
    videoView.setOnCompletionListener(completionListener);
    videoView.setOnPreparedListener(preparedListener);
    videoView.setOnInfoListener(infoListener);
    videoView.setOnVideoSizeChangedListener(videoSizeListener);
    videoView.setOnErrorListener(errorListener);
    videoView.setOnSeekCompleteListener(seekCompleteListener);

    //Set options
    videoView.setScreenOnWhilePlaying(true);
    videoView.setTimeout(5, 30);
    videoView.setBufferTimeMax(0);
    videoView.setBufferSize(15);
    videoView.setLooping(autoLoop);
    videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);

    //Set data source
    try {
      // On IOException only the stack trace is printed and prepareAsync still runs.
      videoView.setDataSource(path);
    } catch (IOException e) {
      e.printStackTrace();
    }
    videoView.prepareAsync();
    loading(true);
    // If the user dismisses the loading dialog before the first frame renders, the player closes;
    // infoListener removes this listener at rendering start.
    addLoadingDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        closePlayer();
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Releases only if closePlayer has not already done so, since both null the reference after
    // release.
    dismissProgerssDialog();
    super.onDestroy();
    if (videoView != null) {
      videoView.release();
    }
    videoView = null;
    try {
      // Exceptions from the network-state check are swallowed.
      NetStateUtil.checkNetState(getApplicationContext());
    } catch (Exception e) {
    }
  }

  @Override
  protected void onPause() {

    super.onPause();
    if (videoView != null) {
      videoView.runInBackground(true);
    }

  }

  @Override
  protected void onResume() {
    super.onResume();

    if (videoView != null) {
      videoView.runInForeground();
    }
  }

  @Override
  public void onBackPressed() {
    // Back goes through closePlayer so the player is released before finish.
    closePlayer();
  }

  @Override
  public int getChangingConfigurations() {
    return super.getChangingConfigurations();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  //Show/Hide controls on screen tap
  private void toggleControls(View v, MotionEvent e) {

    // Showing schedules the auto-hide; hiding cancels the pending hide so it cannot fire later.
    controlsVisible = !controlsVisible;
    if (controlsVisible) {
      topBar.setVisibility(View.VISIBLE);
      bottomPanel.setVisibility(View.VISIBLE);
      Message msg = new Message();
      msg.what = MESSAGE_HIDE_CONTROL;
      if (uiHandler != null) {
        uiHandler.sendMessageDelayed(msg, 3000);
      }
    } else {
      topBar.setVisibility(View.GONE);
      bottomPanel.setVisibility(View.GONE);
      if (uiHandler != null) {
        uiHandler.removeMessages(MESSAGE_HIDE_CONTROL);
      }
    }

  }

  //Update progress and time string, then send another message delayed one second to update progress
  private void updateProgress(int progress) {

    if (videoView == null) {
      return;
    }

    long dur = 0;
    // Any positive value is shown as the position; 0 or less reads the player's current position.
    if (progress > 0) {
      dur = progress;
    } else {
      dur = videoView.getCurrentPosition();
    }

    long max = videoView.getDuration();
    seekBar.setMax((int) max);
    seekBar.setProgress((int) dur);

    if (dur >= 0) {
      String durStr = DateUtils.timeParse(dur);
      String maxStr = DateUtils.timeParse(max);
      String text = durStr + "/" + maxStr;
      timeText.setText(text);
    }

    // Reposts itself every 1000 ms through MESSAGE_SHOW_PROGRESS; once closePlayer has nulled
    // videoView, the early return above ends the loop.
    Message msg = new Message();
    msg.what = MESSAGE_SHOW_PROGRESS;
    if (uiHandler != null) {
      uiHandler.sendMessageDelayed(msg, 1000);
    }

  }

  //Release resource, activity exit
  private void closePlayer() {

    if (videoView != null) {
      videoView.release();
      videoView = null;
    }
    // Nulling the handler stops the methods above from posting new delayed messages, since each
    // checks it first.
    uiHandler = null;

    finish();
  }

  //Calculate distance for scale video
  private double getPinchDistance(MotionEvent e) {

    float diffX = Math.abs(e.getX(0) - e.getX(1));
    float diffY = Math.abs(e.getY(0) - e.getY(1));
    // Euclidean distance between the first two pointers: 30 px apart horizontally and 40 px
    // vertically gives 50.
    return Math.sqrt((diffX * diffX) + (diffY * diffY));

  }

  //Calculate scale center
  private float getPinchCenterX(MotionEvent e) {

    // Midpoint of the first two pointers: x values 100 and 300 give 200.
    float pinchCenterX = (e.getX(0) + e.getX(1)) / 2;
    return pinchCenterX;
  }

  private float getPinchCenterY(MotionEvent e) {

    float pinchCenterY = (e.getY(0) + e.getY(1)) / 2;
    return pinchCenterY;
  }

  private final static String TAG = "TextureVodActivity";
  //msg id for receive
  private static final int MESSAGE_SHOW_PROGRESS = 0;
  /**
   * Used with removeMessages to cancel a pending auto-hide before a new one is posted.
   */
  private static final int MESSAGE_HIDE_CONTROL = 1;

  @Override
  public void onClick(View v) {
    // Restarts the 3000 ms hide timer.
    if (uiHandler != null) {
      uiHandler.removeMessages(MESSAGE_HIDE_CONTROL);
    }
    Message msg = new Message();
    msg.what = MESSAGE_HIDE_CONTROL;
    if (uiHandler != null) {
      uiHandler.sendMessageDelayed(msg, 3000);
    }
  }
}
