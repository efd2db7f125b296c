/*
 * Manages the user's greeting auto-replies. It loads the text and voice replies from the server
 * into a list. A long press deletes a reply, and a bottom panel adds a typed reply or a recorded
 * voice reply. Recorded audio is run through a speech recognizer and uploaded as a wav file, and a
 * switch posts the setting stored as setting_popularize. The panel's three input states all go
 * through setInputMode. A voice reply flows from touch down (permission check, recognizer setup,
 * listening) to touch up (stop and await the final result), then to the recorded state, then to
 * save, where the upload is driven through the handler, whose callbacks return through it. Each
 * successful add or delete reloads the whole list.
 */
package com.zenroro.club.sv.settings.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.zenroro.club.sv.bean.AutoReply;
import com.zenroro.club.sv.bean.http.AutoReplyGetResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.ImageUploader;
import com.zenroro.club.sv.utils.StringUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every panel and title control and as the uploader's callback.
 * Upload results are therefore delivered to onResponse and onError here and forwarded to the
 * handler.
 */
public class GreetActivity extends BaseActivity implements View.OnClickListener, ImageUploader.ImageUploadCallback {
    //标题栏
    private TextView titleText;
    private RelativeLayout backLayout;
    //打招呼开关
    private ImageView openSwitch;
    //添加按钮
    private TextView addButton;
    //打招呼列表
    private RecyclerView greetList;
    private ListAdapter adapter;
    //提示语布局
    private ViewGroup tipsLayout;
    //添加布局
    private RelativeLayout addLayout;
    private View addEmptyView;
    private LinearLayout addContentLayout;
    /**
     * Height of the add panel, measured once on the first show and cached. It is the start offset
     * for slide-in and the end offset for slide-out.
     */
    private int addPanelHeight;
    //添加窗口语音输入布局
    private RelativeLayout inputVoiceLayout;
    private ImageView inputVoiceIcon;
    private TextView inputVoiceDuration;
    //底部栏布局
    private LinearLayout inputBottomLayout;
    private ImageView inputBottomIcon;
    private TextView inputBottomText;
    //输入栏
    private TextView inputTips;
    private EditText inputEdit;
    //底部栏保存按钮布局
    private LinearLayout inputSaveLayout;
    private TextView inputCancelButton, inputSaveButton;

    //数据对象
    private LayoutInflater inflater;
    /**
     * Backing list for the adapter. refreshAutoReplies replaces its contents in place, so the
     * adapter always reads this same instance.
     */
    private List<AutoReply> autoReplies = new ArrayList<>();
    /**
     * Mirrors the stored setting_popularize value and decides which switch image is shown.
     */
    private boolean popularizeEnabled = true;
    //语音输入状态
    private boolean voiceMode;
    //语音识别
    protected View recordingLayout; //录音界面
    private LinearLayout recordingContainer;
    private TextView recordingTip;
    private ImageView recordingAnimView;
    /**
     * Set on touch down and cleared on move, up, cancel, or when a recording finishes.
     * startRecognizing refuses to listen while it is false.
     */
    private boolean isRecording = false;
    /**
     * True only between a non-discarding finishRecording and the final recognizer result. It is
     * the gate for accepting recognized text in onResult.
     */
    private boolean awaitingResult = false; //异步结果处理
    /**
     * Whether the recording overlay currently shows the cancel look. setCancelRecording compares
     * against it to skip redundant redraws.
     */
    private boolean cancelState = false;
    private AnimationDrawable recordingAnim;
    private SpeechRecognizer recognizer;

    /**
     * Milliseconds from touch down to finishRecording. It is shown in the panel and sent as the
     * upload's duration field.
     */
    private long recordDuration = 0;
    private String engineType = "cloud";
    /**
     * Recognition chunks keyed by their sn field. Insertion order is kept so that joining the
     * values rebuilds the text in arrival order. A repeated sn replaces the earlier chunk's text
     * instead of adding a new one.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    /**
     * Set once the final result arrives. It points at the same cache file the recognizer writes to
     * via asr_audio_path, so both must use audioPath with the cache directory.
     */
    private File recordFile;
    private String audioPath = "/msc/greet_iat.wav";
    /**
     * Recognized text for the current recording. It is sent as the upload's remark and cleared
     * after a successful add.
     */
    private String recordedText;
    private long recordStartTime = 0;

    /**
     * Only reports a failure. A non-zero init code shows a toast with the code and does not stop
     * later calls.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {
            if (i != 0) {
                CommonUtils.showToast("初始化失败，错误码：" + i);
            }
        }
    };

    /**
     * Implements press-to-talk on the bottom bar; it is attached only in voice mode. Lift or
     * cancel outside the button discards the recording, while lift inside keeps it and waits for
     * recognized text.
     */
    private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isRecording = true;
                recordStartTime = System.currentTimeMillis();
                // The permission check must come before startRecognizing, because the recognizer
                // is only created in the permission success callback. startRecognizing returns
                // early if it does not exist yet.
                prepareRecognizer();
                startRecognizing();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                    || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                finishRecording(isTouchOutside(view, motionEvent));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                isRecording = false;
                // Dragging outside the button switches the overlay to its cancel look, and
                // dragging back restores the recording look.
                setCancelRecording(isTouchOutside(view, motionEvent));
            }
            // Returning false leaves the event to the view's own touch handling.
            return false;
        }
    };

    /**
     * Feeds recognizer events into the recording flow. End of speech behaves like a normal
     * release, and an error behaves like a discarded one.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
            // Fires when the recognizer's end-point detection stops input on its own. It goes
            // through the same keep-recording path as releasing the button.
            finishRecording(false);
        }

        @Override
        public void onResult(RecognizerResult result, boolean b) {
            appendRecognizerResult(result);
            // The boolean marks the last result of the session. Partial results are only stored in
            // resultMap. After a discarded recording awaitingResult stays false, so late results
            // are ignored.
            if (b && awaitingResult) {
                StringBuilder builder = new StringBuilder();
                for (String key : resultMap.keySet()) {
                    builder.append(resultMap.get(key));
                }
                // If recognition produced no text the panel stays in voice mode, and
                // awaitingResult is left set until the next press resets it.
                if (!TextUtils.isEmpty(builder.toString())) {
                    recordedText = builder.toString();
                    recordFile = new File(getCacheDir(), audioPath);
                    awaitingResult = false;
                    // Integer division drops the remainder. For example, 3500 ms is shown as 3''.
                    inputVoiceDuration.setText(recordDuration / 1000 + "''");
                    stopPlayAnim(inputVoiceIcon);
                    setInputMode(2);
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Error code 10118 gets getPlainDescription(false); every other code gets
            // getPlainDescription(true).
            if (error.getErrorCode() == 10118) {
                CommonUtils.showToast(error.getPlainDescription(false));
            } else {
                CommonUtils.showToast(error.getPlainDescription(true));
            }
            // Discarding cancels the recognizer, so no result from the failed session is accepted.
            finishRecording(true);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    //语音播放
    private MediaPlayer mediaPlayer;
    /**
     * The icon whose animation is running for the current playback, or null. Both the panel
     * preview and the list rows use it to decide whether a tap stops or starts playback.
     */
    private ImageView playingIcon;

    /**
     * Created as a field during activity construction, so messages are handled on the main thread.
     * Work from the uploader's callbacks reaches the views through here. What 1 builds and
     * uploads; 2 carries the response body; 3 is an upload error. Progress messages with what 4
     * match no case and are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    buildUploadParams();
                    break;
                case 2:
                    // The status code and body are formatted together with the uploader's elapsed
                    // time into strLog. Only the body is passed on to handleAddResponse.
                    String strLog = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时："
                            + ImageUploader.getInstance().getElapsedTime() + "毫秒";
                    final String resultStr = (String) msg.obj;
                    handleAddResponse(resultStr);
                    break;
                case 3:
                    // An upload error from onError closes the loading dialog that the save opened.
                    dismissProgerssDialog();
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet_layout);
        inflater = LayoutInflater.from(this);
        // Views must be bound before loadAutoReplies, since its callback updates the list, the
        // tips layout and the adapter.
        initViews();
        loadAutoReplies();
    }

    private void initViews() {
        //标题栏
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("打招呼设置");
        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        backLayout.setOnClickListener(this);

        openSwitch = (ImageView) findViewById(R.id.greet_open_btn);
        // Reads the stored setting and treats a missing value as enabled.
        popularizeEnabled = (Boolean) UserState.getInstance().getSettings().get("setting_popularize", true);
        refreshPopularizeIcon();

        addButton = (TextView) findViewById(R.id.greet_add_btn);
        tipsLayout = (ViewGroup) findViewById(R.id.greet_tips_layout);
        greetList = (RecyclerView) findViewById(R.id.greet_list);
        SmoothLinearLayoutManager linearLayoutManager = new SmoothLinearLayoutManager(this);
        linearLayoutManager.setOrientation(SmoothLinearLayoutManager.VERTICAL);
        greetList.setLayoutManager(linearLayoutManager);
        adapter = new ListAdapter();
        greetList.setAdapter(adapter);

        addLayout = (RelativeLayout) findViewById(R.id.greet_add_layout);
        addEmptyView = findViewById(R.id.greet_add_empty_view);
        addContentLayout = (LinearLayout) findViewById(R.id.greet_add_content_layout);
        inputTips = (TextView) findViewById(R.id.greet_input_tips);
        inputEdit = (EditText) findViewById(R.id.greet_input_edit);
        inputVoiceLayout = (RelativeLayout) findViewById(R.id.greet_input_voice);
        inputVoiceIcon = (ImageView) findViewById(R.id.greet_input_voice_icon);
        inputVoiceDuration = (TextView) findViewById(R.id.greet_input_voice_duration);
        inputBottomLayout = (LinearLayout) findViewById(R.id.greet_input_bottom);
        inputBottomIcon = (ImageView) findViewById(R.id.greet_input_bottom_icon);
        inputBottomText = (TextView) findViewById(R.id.greet_input_bottom_text);
        inputSaveLayout = (LinearLayout) findViewById(R.id.greet_input_bottom_save);
        inputCancelButton = (TextView) findViewById(R.id.greet_input_cancel_btn);
        inputSaveButton = (TextView) findViewById(R.id.greet_input_save_btn);

        openSwitch.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addEmptyView.setOnClickListener(this);
        inputBottomIcon.setOnClickListener(this);
        inputVoiceLayout.setOnClickListener(this);

        recordingLayout = findViewById(R.id.greed_recording_layout);
        recordingContainer = (LinearLayout) findViewById(R.id.greed_recording_container);
        recordingTip = (TextView) findViewById(R.id.greed_recording_tip);
        recordingAnimView = (ImageView) findViewById(R.id.greed_recording_anim_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.greet_open_btn:
                // The icon flips immediately. The stored setting is written only when the server
                // accepts the change, inside pushPopularizeSetting.
                popularizeEnabled = !popularizeEnabled;
                refreshPopularizeIcon();
                pushPopularizeSetting();
                break;
            case R.id.greet_add_btn:
                // The panel always opens in voice mode, whatever mode it was left in.
                setInputMode(0);
                showAddPanel(addContentLayout);
                break;
            case R.id.greet_add_empty_view: //输入窗外部区域
                // The outside area only closes the panel while it is visible. It is hidden during
                // the slide animations, so taps cannot interrupt them.
                if (addLayout.getVisibility() == View.VISIBLE) {
                    hideAddPanel(addContentLayout);
                }
                break;
            case R.id.greet_input_bottom_icon: //语音、键盘切换按钮
                voiceMode = !voiceMode;
                // voiceMode is toggled here, but setInputMode also sets it. After the call it
                // always matches the mode that was applied.
                setInputMode(voiceMode ? 0 : 1);
                break;
            case R.id.greet_input_bottom_text: //底部栏文本框 键盘输入状态下
                String msg = inputEdit.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    CommonUtils.showToast("请输入内容");
                } else {
                    addAutoReply(msg);
                }

                break;
            case R.id.greet_input_cancel_btn: //取消按钮
                // Discards the current recording before returning to voice mode, so the next save
                // cannot upload the old file.
                if (recordFile != null && recordFile.exists()) {
                    recordFile.delete();
                }
                setInputMode(0);
                break;
            case R.id.greet_input_save_btn: //保存按钮
                if (recordFile != null && recordFile.exists()) {
                    // The upload is queued as handler message 1 and runs after this click returns,
                    // while the loading dialog is already showing.
                    requestUpload();
                    loading();
                } else {
                    CommonUtils.showToast("录音失败");
                }
                break;
            case R.id.greet_input_voice: //语音播放
                if (recordFile != null && recordFile.exists()) {
                    // Tapping the preview while it is the playing icon stops playback; otherwise
                    // it plays the cached wav. playVoiceUrl first stops any list item that is
                    // playing.
                    if (playingIcon != null && playingIcon == inputVoiceIcon) {
                        stopPlayback();
                    } else {
                        playVoiceUrl(recordFile.getAbsolutePath());
                        startPlayAnim(inputVoiceIcon);
                    }
                } else {
                    CommonUtils.showToast("录音失败");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open add panel first and leaves the screen only when the panel is hidden.
        if (addLayout.getVisibility() == View.VISIBLE) {
            hideAddPanel(addContentLayout);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared MediaPlayer so playback does not outlive the screen.
        stopPlayback();
        super.onDestroy();
    }

    private void refreshPopularizeIcon() {
        if (popularizeEnabled) {
            openSwitch.setImageDrawable(getResources().getDrawable(R.drawable.on));
        } else {
            openSwitch.setImageDrawable(getResources().getDrawable(R.drawable.off));
        }
    }

    /**
     * 加入推广设置请求
     */
    public void pushPopularizeSetting() {
        // Sends push setting type 5 with status 0 when enabled and 1 when disabled. The local
        // setting is saved only when the result equals 1, and a failure is ignored.
        HashMap<String, String> hashMap = CommonUtils.getAuthParams();
        hashMap.put("type", "5");
        if (popularizeEnabled) {
            hashMap.put("status", "0");
        } else {
            hashMap.put("status", "1");
        }
        ApiClient.post(UrlConfig.getApiUrl("/pushsetting/set"), new RequestParams(hashMap),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response_) {
                        if (response_.getResult() == 1) {
                            UserState.getInstance().getSettings().put("setting_popularize", popularizeEnabled);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * Switches the add panel between voice entry (0), keyboard entry (1) and a finished recording
     * awaiting save or cancel (2). Any other value changes nothing. Each mode sets the visibility
     * of every input view, so the modes fully replace one another.
     */
    private void setInputMode(int mode) {
        if (mode == 0) { //语音模式
            inputTips.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
            CommonUtils.toggleKeyboard(false, this, inputEdit);
            inputVoiceLayout.setVisibility(View.GONE);
            inputSaveLayout.setVisibility(View.GONE);
            inputBottomLayout.setVisibility(View.VISIBLE);
            inputBottomIcon.setImageResource(R.drawable.greet_input_icon);
            voiceMode = true;
            inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
            inputBottomText.setText("按住说话");
            // In voice mode the bottom text acts only through touch, because the click listener is
            // removed and the press-to-talk listener is attached. Mode 1 does the reverse, so the
            // same view either records or submits text.
            inputBottomText.setOnClickListener(null);
            inputBottomText.setOnTouchListener(voiceTouchListener);
        } else if (mode == 1) { //键盘模式
            inputTips.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            inputEdit.requestFocus();
            CommonUtils.toggleKeyboard(true, this, inputEdit);
            inputVoiceLayout.setVisibility(View.GONE);
            inputSaveLayout.setVisibility(View.GONE);
            inputBottomLayout.setVisibility(View.VISIBLE);
            inputBottomIcon.setImageResource(R.drawable.greet_voice_icon);
            voiceMode = false;
            inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
            inputBottomText.setText("确认添加");
            inputBottomText.setOnTouchListener(null);
            inputBottomText.setOnClickListener(this);
        } else if (mode == 2) { //语音录入完毕态
            inputTips.setVisibility(View.GONE);
            inputEdit.setVisibility(View.GONE);
            inputVoiceLayout.setVisibility(View.VISIBLE);
            // Resets the preview icon to its idle frame, since a recording may just have replaced
            // one that was playing.
            stopPlayAnim(inputVoiceIcon);
            inputSaveLayout.setVisibility(View.VISIBLE);
            inputBottomLayout.setVisibility(View.GONE);
            inputBottomIcon.setImageResource(R.drawable.greet_input_icon);
            voiceMode = true;
            inputCancelButton.setOnClickListener(this);
            inputSaveButton.setOnClickListener(this);
        }
    }

    /**
     * Makes the panel visible, then slides the content up from its own height to zero over 200 ms.
     */
    private void showAddPanel(View content) {
        addLayout.setVisibility(View.VISIBLE);
        if (addPanelHeight == 0) {
            // Measures with unspecified width and height specs to get the content's natural
            // height. This happens only on the first show, while addPanelHeight is still 0.
            content.measure(0, 0);
            addPanelHeight = content.getMeasuredHeight();
        }
        ObjectAnimator translationY = ObjectAnimator.ofFloat(content, "translationY", addPanelHeight, 0);
        translationY.setInterpolator(new LinearInterpolator());
        translationY.setDuration(200);
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The outside area is hidden during the slide so a tap cannot start a hide
                // mid-animation. It becomes tappable again when the slide ends.
                addEmptyView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                addEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        translationY.start();
    }

    /**
     * Hides the keyboard and slides the content down by the cached height. The whole panel is
     * hidden only when the slide ends.
     */
    private void hideAddPanel(View content) {
        CommonUtils.toggleKeyboard(false, this, inputEdit);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(content, "translationY", 0, addPanelHeight);
        translationY.setInterpolator(new LinearInterpolator());
        translationY.setDuration(200);
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                addEmptyView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The outside area is left hidden here and becomes visible again only at the end
                // of the next show animation.
                addLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        translationY.start();
    }

    /**
     * Fetches the full reply list. It runs on create and after each successful add or delete, and
     * the current list is replaced rather than merged.
     */
    private void loadAutoReplies() {
        HashMap<String, String> hashMap = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/social/autoreply/get"), new RequestParams(hashMap),
                new JsonResponseHandler(AutoReplyGetResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response_) {
                        AutoReplyGetResponse response = (AutoReplyGetResponse) response_;
                        // Only a result of 1 updates the list; any other result shows the server's
                        // message and keeps the current list.
                        if (response.getResult() == 1) {
                            refreshAutoReplies(response.getData());
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                    }
                });
    }

    /**
     * Deletes by server id. On success the list is reloaded from the server rather than edited
     * locally.
     */
    private void deleteAutoReply(String id) {
        HashMap<String, String> hashMap = CommonUtils.getAuthParams();
        hashMap.put("id", id);
        ApiClient.post(UrlConfig.getApiUrl("/social/autoreply/del"), new RequestParams(hashMap),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response_) {
                        if (response_.getResult() == 1) {
                            CommonUtils.showToast("删除成功");
                            loadAutoReplies();
                        } else {
                            CommonUtils.showToast(response_.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                    }
                });
    }

    private void addAutoReply(String msg) {
        HashMap<String, String> hashMap = CommonUtils.getAuthParams();
        // Type 1 marks a text reply, which bindItem shows as a title. Voice uploads use type 2.
        hashMap.put("type", "1");
        hashMap.put("msg", msg);
        ApiClient.post(UrlConfig.getApiUrl("/social/autoreply/add"), new RequestParams(hashMap),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response_) {
                        if (response_.getResult() == 1) {
                            CommonUtils.showToast("添加成功");
                            // On success the text is cleared, the list reloaded and the panel
                            // closed. On failure the typed text stays for another try.
                            inputEdit.setText("");
                            loadAutoReplies();
                            CommonUtils.toggleKeyboard(false, GreetActivity.this, inputEdit);
                            hideAddPanel(addContentLayout);
                        } else {
                            CommonUtils.showToast(response_.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                    }
                });
    }

    private void refreshAutoReplies(List<AutoReply> replies) {
        // Clearing first means an empty or null response removes every old row and shows the tips
        // layout instead of the list.
        autoReplies.clear();
        if (replies != null && replies.size() > 0) {
            greetList.setVisibility(View.VISIBLE);
            autoReplies.addAll(replies);
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            greetList.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds each row's views, found once in createItemHolder so binding does not search the layout
     * again.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        View a;
        TextView b; //标题
        RelativeLayout c; //语音布局
        ImageView d; //语音图标
        TextView e; //语音时长
        TextView f; //审核状态

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Draws autoReplies. Each row is either a text title or a voice clip with a duration, plus a
     * review status label, and a long press offers deletion.
     */
    private class ListAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.greet_list_item_layout, parent, false);
            ItemViewHolder itemHolder = new ItemViewHolder(inflate);
            itemHolder.a = inflate;
            itemHolder.b = (TextView) inflate.findViewById(R.id.greet_list_item_title);
            itemHolder.c = (RelativeLayout) inflate.findViewById(R.id.greet_list_item_voice_layout);
            itemHolder.d = (ImageView) inflate.findViewById(R.id.greet_list_item_voice_icon);
            itemHolder.e = (TextView) inflate.findViewById(R.id.greet_list_item_duration);
            itemHolder.f = (TextView) inflate.findViewById(R.id.greet_list_item_status);
            return itemHolder;
        }

        /**
         * Sets visibility on both the text and voice views and on the status label for every row,
         * so recycled rows never keep the previous item's layout. Any exception while binding is
         * caught and the row is left as it is.
         */
        public void bindItem(final ItemViewHolder holder, int position) {
            try {
                final AutoReply reply = autoReplies.get(position);
                // Type 1 is text. Any other type is shown as voice, and its msg is used as the
                // audio location.
                if (reply.getType() == 1) {
                    //文字类型打招呼
                    holder.b.setVisibility(View.VISIBLE);
                    holder.c.setVisibility(View.GONE);
                    holder.b.setText(reply.getMsg());
                } else {
                    //语音类型打招呼
                    holder.b.setVisibility(View.GONE);
                    holder.c.setVisibility(View.VISIBLE);
                    // The duration arrives in milliseconds and is shown in whole seconds. For
                    // example, 4200 is shown as 4''.
                    holder.e.setText(reply.getDuration() / 1000 + "''");
                    // A recycled row may still show the animation of a clip that was playing in
                    // another position, so binding resets it to the idle frame.
                    stopPlayAnim(holder.d);
                    holder.c.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the row that owns the running animation stops playback; a
                            // tap on any other row starts that clip.
                            if (playingIcon != null && playingIcon == holder.d) {
                                GreetActivity.this.stopPlayback();
                            } else {
                                GreetActivity.this.playVoiceUrl(reply.getMsg());
                                GreetActivity.this.startPlayAnim(holder.d);
                            }
                        }
                    });
                }

                // State 1 shows the approved label and 0 the under-review label. Any other state
                // hides the status.
                if (reply.getState() == 1) {
                    //审核通过
                    holder.f.setVisibility(View.VISIBLE);
                    holder.f.setText("已通过");
                    holder.f.setTextColor(getResources().getColor(R.color.color_1ece10));
                } else if (reply.getState() == 0) {
                    //审核中
                    holder.f.setVisibility(View.VISIBLE);
                    holder.f.setText("审核中");
                    holder.f.setTextColor(getResources().getColor(R.color.color_ff3333));
                } else {
                    holder.f.setVisibility(View.GONE);
                }

                holder.a.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        final CommonDialog dialog = new CommonDialog(GreetActivity.this);
                        dialog.addTextContent("确定删除？");
                        dialog.setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GreetActivity.this.deleteAutoReply(reply.getId());
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return autoReplies.size();
        }
    }

    //语音识别相关
    private void prepareRecognizer() {
        // Asks for storage and microphone permissions and creates and configures the recognizer
        // once, on the first granted check. It clears the previous session's chunks and wait flag
        // so every press starts fresh.
        AndPermissionCheck checker = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (recognizer == null) {
                    recognizer = SpeechRecognizer.createRecognizer(GreetActivity.this, initListener);
                    configureRecognizer();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // On denial the system settings dialog is offered and the bottom bar returns to
                // its idle background.
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(GreetActivity.this, requestCode).show();
                inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
            }
        });
        //进行权限申请
        checker.checkPermission(this, 100, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Reset after starting the check, so a final result from an earlier session is not
        // accepted for the new one.
        awaitingResult = false;
        resultMap.clear();
    }

    /**
     * Starts listening only when the recognizer exists and the finger is still down. A non-zero
     * start code shows a toast and leaves the bar idle.
     */
    private void startRecognizing() {
        if (recognizer == null) {
            inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
            return;
        }
        if (!isRecording) return;
        int errorCode = recognizer.startListening(recognizerListener);
        if (errorCode != 0) {
            CommonUtils.showToast("录音失败,错误码：" + errorCode);
            inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
        } else {
            // A fresh session always starts in the non-cancel look, matching the cleared
            // cancelState.
            cancelState = false;
            showRecordingState(false);
            inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_cccccc);
        }
    }

    /**
     * true shows the cancel tip and images with the red background. false clears those and
     * restarts the recording animation, which also makes the overlay visible.
     */
    private void showRecordingState(boolean isCancelState) {
        if (isCancelState) {
            recordingTip.setText(R.string.recording_cancel_tip);
            recordingAnimView.setBackgroundResource(R.drawable.im_record_cancel);
            recordingContainer.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
        } else {
            recordingContainer.setBackgroundResource(0);
            recordingTip.setText(R.string.recording_cancel);
            recordingAnimView.setBackgroundResource(0);
            startRecordAnim();
        }
    }

    private void startRecordAnim() {
        recordingLayout.setVisibility(View.VISIBLE);
        recordingAnimView.setBackgroundResource(R.drawable.anim_record_audio);
        // The drawable is read back from the view so the running animation can be stopped later by
        // stopRecordAnim.
        recordingAnim = (AnimationDrawable) recordingAnimView.getBackground();
        if (recordingAnim != null) {
            recordingAnim.start();
        }
    }

    private void stopRecordAnim() {
        recordingLayout.setVisibility(View.GONE);
        // The idle image is set before stopping, so the overlay never keeps the last animation
        // frame the next time it opens.
        recordingAnimView.setBackgroundResource(R.drawable.im_record_cancel);
        if (recordingAnim != null && recordingAnim.isRunning()) {
            recordingAnim.stop();
        }
    }

    /**
     * Does nothing without a recognizer or when the requested state is already shown. Move events
     * therefore only redraw the overlay when the finger crosses the boundary.
     */
    private void setCancelRecording(boolean cancel) {
        if (recognizer == null) return;
        if (cancelState == cancel) return;
        cancelState = cancel;
        showRecordingState(cancel);
    }

    /**
     * Ends a session and records its length. discardRecord cancels the recognizer and drops
     * results; otherwise listening stops and the final result is awaited. Without a recognizer
     * only the bar background is reset.
     */
    private void finishRecording(boolean discardRecord) {
        isRecording = false;
        if (recognizer == null) {
            inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
            return;
        }
        // Measured from the touch-down time, so it includes any time before the recognizer began
        // listening.
        recordDuration = System.currentTimeMillis() - recordStartTime;
        inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
        if (discardRecord) {
            recognizer.cancel();
        } else {
            recognizer.stopListening();
            // Set after stopListening so the coming final result is accepted by onResult.
            awaitingResult = true;
        }
        stopRecordAnim();
    }

    /**
     * 配置语音识别引擎
     */
    public void configureRecognizer() {
        // 清空参数
        recognizer.setParameter("params", null);
        // 设置识别引擎
        recognizer.setParameter("engine_type", engineType);
        //设置返回结果为json
        recognizer.setParameter("result_type", "json");
        // 设置语言
        recognizer.setParameter("language", "zh_cn");
        // The recognizer is configured for Mandarin, and every parameter is set as a string.
        recognizer.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "6000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", "10000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt", "1");
        // 设置音频保存格式和路径
        recognizer.setParameter("audio_format", "wav");
        // This path and the File built in onResult must name the same file, because save and
        // preview read what the recognizer writes here.
        recognizer.setParameter("asr_audio_path", getCacheDir() + audioPath);
    }

    /**
     * 解析录音识别结果
     */
    private void appendRecognizerResult(RecognizerResult recognizerResult) {
        // The readable text comes from the helper, while the sn key is read from the raw JSON
        // separately.
        String text = StringUtils.parseRecognizerResult(recognizerResult.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON cannot be parsed, sn stays null and the chunk is stored under a null key,
        // which the LinkedHashMap allows.
        resultMap.put(sn, text);
    }

    /**
     * 录音结束开始上传wav文件
     */
    private void requestUpload() {
        // Defers the upload to the handler, where message 1 calls buildUploadParams.
        handler.sendEmptyMessage(1);
    }

    /**
     * 处理添加语音打招呼的响应
     */
    protected void handleAddResponse(String result) {
        // The loading dialog is closed first, so every outcome below runs with it dismissed.
        dismissProgerssDialog();
        try {
            // Parses the upload's body as a base response. A null parse result shows the network
            // failure toast, and malformed JSON shows the retry toast.
            HttpBaseResponse response = new Gson().fromJson(result, HttpBaseResponse.class);
            if (response == null) {
                CommonUtils.showToast(getResources().getString(R.string.fail_to_net));
            } else {
                if (response.getResult() == 1) {
                    CommonUtils.showToast("添加成功");
                    recordDuration = 0;
                    // After a successful add the duration, cached wav and recognized text are
                    // cleared, so the next recording starts from nothing.
                    if (recordFile != null && recordFile.exists()) {
                        recordFile.delete();
                    }
                    recordedText = null;
                    loadAutoReplies();
                    hideAddPanel(addContentLayout);
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        } catch (JsonSyntaxException e) {
            CommonUtils.showToast("更换失败，请重试");
        }
    }

    /**
     * 组装语音上传参数并上传
     */
    private void buildUploadParams() {
        // Relies on recordFile being set; the save click only queues this after checking that the
        // file exists. Type 2 marks a voice reply, with duration in milliseconds and size in
        // bytes.
        HashMap<String, String> hashMap = CommonUtils.getAuthParams();
        hashMap.put("deviceSystemName", "android");
        hashMap.put("version_code", "" + LoginManager.getInstance().getVersionCode());
        hashMap.put("duration", "" + recordDuration);
        hashMap.put("size", "" + recordFile.length());
        hashMap.put("remark", recordedText);
        hashMap.put("type", "2");
        uploadAudio(hashMap);
    }

    private void uploadAudio(HashMap<String, String> paramsMap) {
        // The uploader gets this activity as its callback on every upload. The wav goes to the
        // same add endpoint as text replies, under the field msg, with an audio/wav content type.
        loading();
        ImageUploader imageUploader = ImageUploader.getInstance();
        imageUploader.setCallback(this);
        imageUploader.upload(recordFile,
                System.currentTimeMillis() + UserState.getInstance().getUid() + ".wav",
                "msg", UrlConfig.getApiUrl("/social/autoreply/add"), paramsMap,
                "audio/wav");
    }

    /**
     * Called by the uploader. It closes the dialog and forwards the status and body as message 2,
     * so parsing and view updates happen on the handler.
     */
    @Override
    public void onResponse(int statusCode, String responseString) {
        dismissProgerssDialog();
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = statusCode;
        msg.obj = responseString;
        handler.sendMessage(msg);
    }

    /**
     * Posts the progress as message 4, which the handler has no case for.
     */
    @Override
    public void onProgress(int progress) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

    /**
     * Posts message 3 so the handler shows the failure toast and closes the dialog.
     */
    @Override
    public void onError(final int errorCode) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = errorCode;
        handler.sendMessage(msg);
    }

    /**
     * Creates the player and its listeners only when none exists. stopPlayback nulls the field, so
     * each new play gets a fresh player.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // prepareAsync in playVoiceUrl finishes here, and playback starts only once the source
            // is ready.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer player) {
                    AppLogger.getInstance().debug("onPrepared1");
                    mediaPlayer.start();
                }
            });
            // Completion resets whichever icon is playing to its idle frame.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer player) {
                    stopPlayAnim(playingIcon);
                    AppLogger.getInstance().debug("onCompletion");
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    AppLogger.getInstance().error("OnErrorListener:" + what + " " + extra);
                    CommonUtils.showToast("播放失败");
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, which also stops the icon animation.
                    return false;
                }
            });
        }
    }

    /**
     * Stops any current clip, then plays the given path. A remote address from a list row and the
     * absolute path of the cached wav both work, because the path is parsed as a Uri. An empty
     * path only stops playback.
     */
    private void playVoiceUrl(String path) {
        AppLogger.getInstance().debug("playVoiceURL:" + path);
        stopPlayback();
        initMediaPlayer();
        if (!TextUtils.isEmpty(path) && mediaPlayer != null) {
            try {
                // A setDataSource or prepare failure is logged and nothing plays; the caller has
                // already started the icon animation.
                mediaPlayer.setDataSource(NimSessionHolder.getContext(), Uri.parse(path));
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                AppLogger.getInstance().logException(e);
            }
        }
    }

    /**
     * Releases the player and resets the playing icon. It is safe to call when nothing is playing,
     * since a null player and a null icon are both skipped.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        stopPlayAnim(playingIcon);
    }

    /**
     * Starts from frame 1 and records the icon as playing. Icons without an AnimationDrawable
     * background are ignored and never become playingIcon.
     */
    private void startPlayAnim(ImageView icon) {
        if (icon == null) return;
        if (icon.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) icon.getBackground();
            drawable.selectDrawable(1);
            drawable.start();
            playingIcon = icon;
        }
    }

    /**
     * Stops the animation and shows frame 0 as the idle picture. Calling it on any animated icon
     * also clears playingIcon, even if that icon was not the playing one.
     */
    private void stopPlayAnim(ImageView icon) {
        if (icon == null) return;
        if (icon.getBackground() instanceof AnimationDrawable) {
            playingIcon = null;
            AnimationDrawable drawable = (AnimationDrawable) icon.getBackground();
            drawable.stop();
            drawable.selectDrawable(0);
        }
    }

    /**
     * Checks the raw screen position against the view's left, right and top edges, allowing 40 px
     * above the top. For example, with a view at (100, 800) and width 300, a raw x of 50 or a raw
     * y of 750 counts as outside, while a raw y of 770 counts as inside.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        final int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        if (event.getRawX() < x
                || event.getRawX() > x + view.getWidth()
                || event.getRawY() < y - 40) {
            return true;
        }
        return false;
    }
}
