/*
 * A bottom-anchored window that sends a comment on the dynamic passed in as JSON, as a P2P custom
 * message to receiverId. onCreate sizes the window and binds the edit view, emoji keyboard and
 * send button to the BQMM singleton. It then reads position, receiverId and the dynamic from the
 * Intent and opens the soft keyboard. Both BQMM send callbacks build a message and pass it to
 * checkAndSend, which runs a server check through RechargeHelper and sends through the IM
 * MsgService only on result 1. A successful send returns the message's push content and the list
 * position as RESULT_OK and finishes. The keyboard and the emoji panel take turns through delayed
 * uiHandler tasks and the needsKeyboardDelay flag.
 */
package com.zenroro.club.sv.sweetcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthResultActivity;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bqmm.BqmmHelper;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.type.CustomMessageType;
import com.zenroro.club.sv.my.view.ChatSendDialog;
import com.zenroro.club.sv.settings.activity.VerifyActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.melink.baseframe.utils.DensityUtils;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public class SweetCircleCommentActivity extends BaseActivity {
    private String receiverId;
    private RechargeHelper rechargeHelper;
    private SweetCircleDynamic dynamic;
    private ImageView topAppfaceView;
    protected ImageView expressionButton;
    protected BQMMSendButton sendButton;
    protected BQMMEditView messageEditView;
    protected BQMMKeyboard emoticonKeyboard;
    protected FrameLayout emoticonLayout;
    private BQMM bqmm;
    /**
     * List position from the Intent, -1 when absent, handed back unchanged in the result Intent.
     */
    private int position;
    /**
     * hideKeyboard sets this to false. showEmoticonsDelayed then waits 0 ms instead of 300 ms, and
     * showSoftKeyboard moves the cursor to the end and sets the flag back to true.
     */
    private boolean needsKeyboardDelay = true;
    /**
     * Time of the last accepted mixed message, used to drop repeats that arrive within 1000 ms.
     */
    private long lastSendTime = 0;
    /**
     * Created in initViews. It runs the delayed keyboard and emoji tasks so that they can be
     * cancelled before they fire.
     */
    protected Handler uiHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win=getWindow();
        if(win!=null){
            // The layout is set on the window itself. If getWindow() returns null, nothing below
            // is set up.
            win.setContentView(R.layout.activity_sweet_circle_comment_layout);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width, wrapped height and bottom gravity make the window a strip at the bottom
            // of the screen, and a touch outside it finishes the activity.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setGravity(Gravity.BOTTOM);
            win.setAttributes(lp);
            setFinishOnTouchOutside(true);
            // Must run before showEditor, because it creates uiHandler and looks up the views that
            // showEditor uses.
            initViews();

            rechargeHelper=new RechargeHelper();
            position = getIntent().getIntExtra("position", -1);
            receiverId=getIntent().getStringExtra("receiverId");
            String json = getIntent().getStringExtra("sweetCircleDynamic");
            // Gson gives null for a missing extra, so the avatar is loaded only when a dynamic was
            // parsed.
            dynamic = new Gson().fromJson(json, SweetCircleDynamic.class);
            if(dynamic!=null){
                CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), dynamic.getAppface(), R.drawable.default_appface_circle_bg, topAppfaceView);
            }
            // Opens the soft keyboard 300 ms after creation.
            showEditor();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so the keyboard is hidden first.
        finish();
    }
    @Override
    public void finish() {
        hideKeyboard();
        // The keyboard is hidden and the content made invisible before finishing. The pending
        // transition set after super.finish() controls the exit animation.
        findViewById(R.id.sweet_circle_comment_parent).setVisibility(View.INVISIBLE);
        super.finish();

        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    private void initViews() {
        uiHandler = new Handler();
        topAppfaceView = (ImageView) findViewById(R.id.im_top_appface);
        expressionButton = (ImageView) findViewById(R.id.im_bottom_expression_btn);
        sendButton = (BQMMSendButton) findViewById(R.id.buttonSendMessage);
        messageEditView = (BQMMEditView) findViewById(R.id.editTextMessage);
        messageEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // A press re-opens the text editor and closes the emoji panel. Returning false lets the
        // EditText still handle the touch for the cursor and focus.
        messageEditView.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showEditor();
            }
            return false;
        });
        messageEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing or gaining focus changes whether the send button is shown.
                updateSendButton(messageEditView);
            }
        });

        emoticonLayout = (FrameLayout) findViewById(R.id.emoticon_picker_layout);
        emoticonKeyboard = (BQMMKeyboard) findViewById(R.id.emoticon_picker_view);
        expressionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEmoticons();
            }
        });

        // Runs last because BQMM is bound to the views found above.
        initBqmm();
    }

    private void initBqmm() {
        bqmm = BQMM.getInstance();
        bqmm.setEditView(messageEditView);
        bqmm.setKeyboard(emoticonKeyboard);
        bqmm.setSendButton(sendButton);
        BqmmHelper.init(this);
        /**
         * 为表情商店设置表情键盘的unicode表情
         */
        bqmm.setUnicodeEmojiProvider(new IBQMMUnicodeEmojiProvider() {
            @Override
            public Drawable getDrawableFromCodePoint(int codePoint) {
                return BqmmHelper.UnicodeEmojiDrawableProvider.getDrawable(codePoint);
            }
        });

        messageEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // On each text change, BQMM is asked for a shortcut popup anchored at the send
                // button and offset 4 dp vertically.
                BQMM.getInstance().startShortcutPopupWindowByoffset(charSequence.toString(), sendButton,
                        0, DensityUtils.dip2px(4.0F));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSendButton(messageEditView);
            }
        });
        bqmm.setIsManualClearBQMMEditView(true);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {


            /**
             * 发送一个表情
             *
             * @param emoji       表情对象
             */
            @Override
            public void onSendFace(Emoji emoji) {
                // A single emoji is sent with a null message list. Unlike mixed messages, it is
                // not throttled.
                IMMessage msg = MessageContentHelper.createCustomSweetCircleCommentMessage(receiverId,
                        SessionTypeEnum.P2P, emoji, null, dynamic);
                checkAndSend(msg);
            }

            @Override
            public void onSendMixedMessage(List<Object> msgList, boolean isMixedMessage) {
                IMMessage msg = MessageContentHelper.createCustomSweetCircleCommentMessage(receiverId,
                        SessionTypeEnum.P2P, null, msgList, dynamic);
                long currentTime = System.currentTimeMillis();
                // A message is accepted if more than 1000 ms have passed or the clock went
                // backwards. Sends at 5000 and 5600 ms drop the second, while one at 6100 ms is
                // accepted.
                if (currentTime - lastSendTime > 1000 || currentTime - lastSendTime < 0) {
                    lastSendTime = currentTime;
                } else {
                    return;
                }
                // When no message could be built, the input is cleared instead of sent.
                if (msg != null) {
                    checkAndSend(msg);
                } else {
                    clearInput();
                }
            }
        });

    }
    /**
     * Called from onCreate and on each press in the edit view. It gives the soft keyboard priority
     * over the emoji panel.
     */
    public void showEditor() {
        hideEmoticons();
        setExpressionIcon(false);
        messageEditView.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(showInputTask, 300);
    }
    private void hideEmoticons() {
        // Cancelling a pending showKeyboardTask stops the emoji keyboard from appearing after the
        // panel is hidden.
        uiHandler.removeCallbacks(showKeyboardTask);
        if (emoticonKeyboard != null) {
            emoticonKeyboard.setVisibility(View.GONE);
            emoticonLayout.setVisibility(View.GONE);
        }
    }

    public void clearInput() {
        messageEditView.setText("");
    }
    private void updateSendButton(EditText input) {
        // The button is shown only if the text has non-blank characters and the field has focus.
        // For example, "  " keeps it invisible.
        if (TextUtils.isEmpty(StringUtil.removeBlanks(input.getText().toString()))
                || input.hasFocus() == false) {
            sendButton.setVisibility(View.INVISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
        }
    }
    private void toggleEmoticons() {
        // This only opens the panel; while it is visible, the button does nothing. The panel
        // closes through showEditor.
        if (emoticonKeyboard == null || emoticonKeyboard.getVisibility() == View.GONE) {
            showEmoticonsDelayed();
        }
    }
    private void showEmoticonsDelayed() {
        // The delay is computed before hideKeyboard resets the flag. The first call therefore
        // waits 300 ms for the soft keyboard to close, and later calls after a hide wait 0 ms.
        int duration = needsKeyboardDelay ? 300 : 0;
        hideKeyboard();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageEditView.requestFocus();
                setExpressionIcon(true);
                emoticonLayout.setVisibility(View.VISIBLE);
                // Posting with zero delay still goes through the handler, so hideEmoticons can
                // cancel it.
                uiHandler.postDelayed(showKeyboardTask, 0);
            }
        }, duration);
    }
    private void setExpressionIcon(boolean focus) {
        if (focus) {
            expressionButton.setImageResource(R.drawable.im_expression_selected);
        } else {
            expressionButton.setImageResource(R.drawable.im_expression_default);
        }
    }

    private void hideKeyboard() {
        needsKeyboardDelay = false;
        // Cancelling showInputTask stops a scheduled soft keyboard from reopening after this hide.
        // Clearing focus also makes the focus listener hide the send button.
        uiHandler.removeCallbacks(showInputTask);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(messageEditView.getWindowToken(), 0);
        messageEditView.clearFocus();
    }
    private void showSoftKeyboard(EditText messageEerText) {
        messageEerText.requestFocus();
        // Runs only after a hide: the cursor is moved to the end of the text and the flag is
        // restored.
        if (needsKeyboardDelay == false) {
            //Move cursor to the end of text
            Editable editable = messageEerText.getText();
            messageEerText.setSelection(editable.length());
            needsKeyboardDelay = true;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(messageEerText, 0);
        }
    }
    private void checkAndSend(IMMessage message) {
        // The loading dialog is handed to imCheck.
        LoadingDialog dialog = LoadingDialog.create(this, "", true);
        // checkAndSend and sendMessage2 each set the helper's result listener before making their
        // own request.
        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(HttpBaseResponse baseResponse) {
                if (baseResponse == null) {
                    // A null response means no usable reply: the input is cleared and a network
                    // toast is shown.
                    clearInput();
                    CommonUtils.showToast("您的网络不稳定哟");
                } else if (baseResponse.getResult() == 1) {
                    /**以下代码处理普通消息的发送*/
                    setPushDisabled(message);
                    sendMessage2(message);
                } else if (baseResponse.getResult() == -5) {
                    JumpRouter.showPayDialog();

                } else if (baseResponse.getResult() == 12) {
                    // Result 12 opens a ChatSendDialog for receiverId with type 2.
                    new ChatSendDialog(new WeakReference<>(SweetCircleCommentActivity.this), receiverId, 2, new ChatSendDialog.FriendRequestListener() {

                        @Override
                        public void sendSuccess() {
                            CommonUtils.showToast("");
                        }
                    }).show();

                } else if (baseResponse.getResult() == 20) {
                    // Result 20 shows a dialog whose positive button opens VerifyActivity.
                    final CommonDialog commonDialog = new CommonDialog(SweetCircleCommentActivity.this);
                    commonDialog.addTextContent("为保护账户安全，你需完成芝麻认证/实名认证/视频认证中的任意一项后，才可发送消息。");
                    commonDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                            Intent intent = new Intent(SweetCircleCommentActivity.this, VerifyActivity.class);
                            startActivity(intent);
                        }
                    });
                    commonDialog.setNegativeButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.show();

                } else if (baseResponse.getResult()==34){
                    // Result 34 is cast to ImCheckResponse. A dialog appears only when it carries
                    // data.
                    ImCheckResponse imCheckResponse=(ImCheckResponse) baseResponse;
                    if(imCheckResponse.getData()!=null) {
                        final CommonDialog dialog = new CommonDialog(SweetCircleCommentActivity.this);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.addTextContent(imCheckResponse.getMsg());
                        dialog.setNegativeButton("", v -> {
                            dialog.dismiss();
                            // realpersonverify equal to 2 opens the result screen; any other value
                            // opens the auth screen with realpersoncomplete as an extra.
                            if(imCheckResponse.getData().getRealpersonverify()==2){
                                Intent intent=new Intent(SweetCircleCommentActivity.this, AppfaceAuthResultActivity.class);
                                startActivity(intent);
                            }else {
                                Intent intent=new Intent(SweetCircleCommentActivity.this, AppfaceAuthActivity.class);
                                intent.putExtra("realpersoncomplete", imCheckResponse.getData().getRealpersoncomplete());
                                startActivity(intent);
                            }
                        });
                        dialog.setPositiveButton("", v ->  {
                            dialog.dismiss();
                        });
                        dialog.show();
                    }

                }
                else {
                    // Any other result code shows the server's own message.
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }
        });
        // The check runs for receiverId with category "feed". The listener above receives the
        // result.
        rechargeHelper.imCheck(dialog, receiverId, null, message, "feed");
    }

    public void setPushDisabled(IMMessage msg) {
        // A fresh config with push off replaces the message's config.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        msg.setConfig(config);
    }
    private void sendMessage2(final IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                CommonUtils.showToast("");
                // After a successful send, the helper reports it to the server with a category
                // from the message type, the message uuid and the dynamic id. Result 1 is silent,
                // and other results show the server message.
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(HttpBaseResponse baseResponse) {
                        if (baseResponse == null) {
                            CommonUtils.showToast(getString(R.string.fail_to_net));
                        } else if (baseResponse.getResult() == 1) {

                        } else {
                            CommonUtils.showToast(baseResponse.getMsg());
                        }
                    }
                });
                rechargeHelper.sendMessageKF(receiverId, rechargeHelper.getCatergory(CustomMessageType.typeOf(message).getValue()), message.getUuid(), message, null, dynamic.getDynamic_id());
                // The caller gets the push content and the list position so it can update its row.
                Intent intent = new Intent();
                intent.putExtra("msg", message.getPushContent());
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(int code) {
                AppLogger.getInstance().logError("onFailed:" + code);
                // Code 7101 gets its own toast; every other failure code gets the network toast.
                if (code == 7101) {// 如果被对方加入黑名单
                    CommonUtils.showToast("你已被对方拉黑, 不能聊天");
                } else {
                    CommonUtils.showToast("您的网络不稳定哟");
                }
            }

            @Override
            public void onException(Throwable exception) {
                AppLogger.getInstance().logException(exception);
                CommonUtils.showToast("您的网络不稳定哟");
            }
        });

    }


    /**
     * Kept as a field so hideEmoticons can remove it with removeCallbacks.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            emoticonKeyboard.showKeyboard();
        }
    };
    /**
     * Kept as a field so hideKeyboard can cancel a pending keyboard show.
     */
    private Runnable showInputTask = new Runnable() {
        @Override
        public void run() {
            showSoftKeyboard(messageEditView);
        }
    };
}
