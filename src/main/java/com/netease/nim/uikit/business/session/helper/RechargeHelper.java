package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.agora.avchat.call.ChatType;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.bean.http.RechargeSuccessResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.activity.AVChatBeautySettingsActivity;
import com.zenroro.club.sv.msg.type.CustomMessageType;
import com.zenroro.club.sv.msg.dialog.VideoChatRulesDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the billing and realtime-call requests. Each request reports to the single listener held
 * here: the parsed response on success, or null on any failure. imCheck and sendMessageKF report
 * to the listener set when they were sent, so the next message's listener never gets their answer;
 * the other requests read the field only when their callbacks run.
 */
public class RechargeHelper {

    public interface RechargeResultListener {
        void result(HttpBaseResponse response);
    }

    public RechargeResultListener rechargeResultListener;

    public RechargeResultListener getRechargeResultListener() {
        return rechargeResultListener;
    }

    public void setRechargeResultListener(RechargeResultListener rechargeResultListener) {
        this.rechargeResultListener = rechargeResultListener;
    }

    public void sendMessageKF(String touid, String cat, String uuid, IMMessage message, String chatFrom, String dynamicId) {
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("cat", cat);
        params.put("touid", touid);
        params.put("uuid", uuid);
        String content = null;
        // Only text messages and the three push-content message types send "msg". For any other
        // type, "msg" is left out, and it is also left out when the content is empty.
        if (CustomMessageType.typeOf(message) == CustomMessageType.text) {
            content = message.getContent();
        } else if(CustomMessageType.typeOf(message) == CustomMessageType.custom_bqmm_big_face
                || CustomMessageType.typeOf(message) == CustomMessageType.custom_sweet_circle_gift
                || CustomMessageType.typeOf(message) == CustomMessageType.custom_sweet_circle_comment){
            content = message.getPushContent();
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("msg", content);
        }
        // chat_from is sent only for Fast and Mission. For any other origin the key is absent
        // rather than sent empty.
        if (AvChatLauncher.parseChatType(chatFrom) == ChatType.Fast) {
            params.put("chat_from", "fast");
        } else if (AvChatLauncher.parseChatType(chatFrom) == ChatType.Mission) {
            params.put("chat_from", "yueliao");
        }
        if(!TextUtils.isEmpty(dynamicId)){
            params.put("dynamic_id",dynamicId);
        }
        final RechargeResultListener listener = rechargeResultListener;
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/im/chat_spend"), new RequestParams(params), new JsonResponseHandler(RechargeSuccessResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The listener is the one set when the request was sent, even if another message
                // has set its own since.
                if (listener != null) {
                    listener.result(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed request is reported as null rather than an exception, so listeners must
                // handle a null response.
                if (listener != null) {
                    listener.result(null);
                }
            }
        });
    }

    /**
     * Same request without a dynamic id, so "dynamic_id" is never sent.
     */
    public void sendMessageKF(String touid, String cat, String uuid, IMMessage message, String chatFrom) {
        sendMessageKF(touid, cat, uuid, message, chatFrom, null);
    }

    public void imCheck(final LoadingDialog dialog, String touid, CallType chatType, IMMessage message, String chatFrom) {
        if (dialog != null)
            dialog.show();
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("touid", touid);
        // A null message sends neither "msg" nor "cat". Only the touid, type and chat_from keys
        // are added.
        if (message != null) {
            String content = null;
            if (CustomMessageType.typeOf(message) == CustomMessageType.text) {
                content = message.getContent();
            } else if(CustomMessageType.typeOf(message) == CustomMessageType.custom_bqmm_big_face
                    || CustomMessageType.typeOf(message) == CustomMessageType.custom_sweet_circle_gift
                    || CustomMessageType.typeOf(message) == CustomMessageType.custom_sweet_circle_comment){
                content = message.getPushContent();
                AppLogger.getInstance().log(content);
            }
            if (!TextUtils.isEmpty(content)) {
                params.put("msg", content);
            }
            int type = CustomMessageType.typeOf(message).getValue();
            String cat = getCatergory(type);
            params.put("cat", cat);
        }
        // The call type is mapped to a code: audio is "3", video is "4", and anything else,
        // including null, is "1". For example, a VIDEO call sends type=4.
        String type = "1";
        if (chatType != null) {
            if (chatType == CallType.AUDIO) {
                type = "3";
            } else if (chatType == CallType.VIDEO) {
                type = "4";
            }
        }
        params.put("type", type);
        if (AvChatLauncher.parseChatType(chatFrom) == ChatType.Fast) {
            params.put("chat_from", "fast");
        } else if (AvChatLauncher.parseChatType(chatFrom) == ChatType.Mission) {
            params.put("chat_from", "yueliao");
        } else if (AvChatLauncher.parseChatType(chatFrom) == ChatType.Feed) {
            params.put("chat_from", "feed");
        }
        final RechargeResultListener listener = rechargeResultListener;
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/im/check"), new RequestParams(params), new JsonResponseHandler(ImCheckResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The loading dialog is dismissed on both success and failure before the listener
                // runs, so a listener that opens its own UI does not stack on top of it.
                if (dialog != null)
                    dialog.dismiss();
                if (listener != null) {
                    listener.result(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (dialog != null)
                    dialog.dismiss();
                if (listener != null) {
                    listener.result(null);
                }
            }
        });
    }

    /**
     * 声网语音通话接收聊天计费校验
     *
     * @param dialog
     * @param rt_id
     */
    public void agoraAVChatReceiveCheck(final LoadingDialog dialog, String rt_id) {
        if (dialog != null)
            dialog.show();
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The receiving side is checked by realtime session id alone, without touid or call type.
        params.put("rt_id", rt_id);
        ApiClient.post(UrlConfig.getApiUrl("/social/im/check_realtime"), new RequestParams(params), new JsonResponseHandler(ImCheckResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (dialog != null)
                    dialog.dismiss();
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (dialog != null)
                    dialog.dismiss();
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(null);
                }
            }
        });
    }

    public void aVChatCheck(Context context, final LoadingDialog dialog, String touid, CallType chatType, String fromType) {
        // Calls whose origin parses as Mission skip the beauty and rules steps and go straight to
        // the realtime request. Every other origin passes through both checks first. If the
        // feature check fails, the method returns without calling the listener, so a caller
        // waiting on the listener gets no result.
        if (AvChatLauncher.parseChatType(fromType) == ChatType.Mission) {
            if (!JumpRouter.checkFeatureAvailable(5)) return;
            askForRealtime(dialog, touid, chatType, fromType);
        } else {
            if (!JumpRouter.checkFeatureAvailable(1)) return;
            avChatBeautyCheck(context, dialog, touid, chatType, fromType);
        }
    }

    private void avChatSheHuangCheck(Context context, final LoadingDialog dialog, String touid, CallType chatType, String fromType) {
        // When the setting is missing it defaults to true, so the rules dialog is shown. The
        // realtime request is sent only after that dialog is dismissed, whether the user confirmed
        // it or backed out of it.
        if (chatType == CallType.VIDEO && (boolean) UserState.getInstance().getSettings().get("video_she_huang", true)) {//聊天规则弹窗
            VideoChatRulesDialog rulesDialog = new VideoChatRulesDialog(context);
            rulesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    askForRealtime(dialog, touid, chatType, fromType);
                }
            });
            rulesDialog.show();
        } else {
            askForRealtime(dialog, touid, chatType, fromType);
        }
    }

    private void avChatBeautyCheck(Context context, final LoadingDialog dialog, String touid, CallType chatType, String fromType) {
        // Only the first video call that meets these conditions opens the beauty settings screen.
        // The flag is cleared before the activity starts, so later calls go on to the rules dialog
        // and the realtime request, and no realtime request is sent from this branch.
        if (chatType == CallType.VIDEO && UserState.getInstance().getSex() == 2 && (boolean) UserState.getInstance().getSettings().get("beauty_im_first", true)) {//美颜设置
            dialog.dismiss();
            UserState.getInstance().getSettings().put("beauty_im_first", false);
            Intent beautySetting = new Intent(context, AVChatBeautySettingsActivity.class);
            beautySetting.putExtra("touid", touid);
            beautySetting.putExtra("fromType", fromType);
            context.startActivity(beautySetting);
        } else {
            avChatSheHuangCheck(context, dialog, touid, chatType, fromType);
        }
    }

    private void askForRealtime(final LoadingDialog dialog, String touid, CallType chatType, String fromType) {
        // This call on the dialog has no null check, so every path that reaches this method must
        // supply a dialog.
        dialog.show();
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("touid", touid);
        String type = "1";
        if (chatType != null) {
            if (chatType == CallType.AUDIO) {
                type = "3";
            } else if (chatType == CallType.VIDEO) {
                type = "4";
            }
        }
        params.put("type", type);
        if (AvChatLauncher.parseChatType(fromType) == ChatType.Fast) {
            params.put("chat_from", "fast");
        } else if (AvChatLauncher.parseChatType(fromType) == ChatType.Mission) {
            params.put("chat_from", "yueliao");
        }
        // On success or failure the dialog is dismissed only when it is non-null, even though it
        // was already shown unconditionally above.
        ApiClient.post(UrlConfig.getApiUrl("/social/im/askforrealtime"), new RequestParams(params), new JsonResponseHandler(ImCheckResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (dialog != null)
                    dialog.dismiss();
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (dialog != null)
                    dialog.dismiss();
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(null);
                }
            }
        });
    }

    /**
     * 声网语音通话获取已消费金币数
     *
     * @param tuid
     * @param type
     * @param close_reason
     * @param fromType
     * @param rtId
     */
    public void getSessionCost(String tuid, int type, int close_reason, String fromType, String rtId) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", tuid);
        // The numeric type and close reason are sent as decimal strings. For example, close_reason
        // 2 becomes hangup=2.
        params.put("type", type + "");
        params.put("hangup", close_reason + "");
        if (AvChatLauncher.parseChatType(fromType) == ChatType.Fast) {
            params.put("chat_from", "fast");
        } else if (AvChatLauncher.parseChatType(fromType) == ChatType.Mission) {
            params.put("chat_from", "yueliao");
        }
        // rt_id is put even when null, so the request parameters decide how a missing id is sent.
        params.put("rt_id", rtId);
        ApiClient.post(UrlConfig.getApiUrl("/social/im/getsessioncost"), new RequestParams(params), new JsonResponseHandler(ImCheckResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(null);
                }
            }
        });
    }

    /**
     * 拒绝声网消息
     *
     * @param tuid
     * @param chatType
     * @param fromType
     * @param connectingState
     * @param rtId
     */
    public void refuseFastIM(String tuid, CallType chatType, String fromType, int connectingState, String rtId) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", tuid);
        // The default here is "3" instead of "1", so a null call type is refused as audio.
        String type = "3";
        if (chatType != null) {
            if (chatType == CallType.AUDIO) {
                type = "3";
            } else if (chatType == CallType.VIDEO) {
                type = "4";
            }
        }
        params.put("type", type);
        if (AvChatLauncher.parseChatType(fromType) == ChatType.Fast) {
            params.put("chat_from", "fast");
        } else if (AvChatLauncher.parseChatType(fromType) == ChatType.Mission) {
            params.put("chat_from", "yueliao");
        }
        // The connecting state is sent as its decimal string so the server can tell at what stage
        // the call was refused.
        params.put("connecting_state", connectingState + "");
        params.put("rt_id", rtId);
        ApiClient.post(UrlConfig.getApiUrl("/social/im/deny_realtime"), new RequestParams(params), new JsonResponseHandler(ImCheckResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(null);
                }
            }
        });
    }

    /**
     * 声网同意消息接口
     *
     * @param touid
     * @param chatType
     * @param fromType
     * @param rtId
     */
    public void receiveAVChat(String touid, CallType chatType, String fromType, String rtId) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("touid", touid);
        String type = "1";
        if (chatType != null) {
            if (chatType == CallType.AUDIO) {
                type = "3";
            } else if (chatType == CallType.VIDEO) {
                type = "4";
            }
        }
        params.put("type", type);
        // The rt_id ties this acceptance to the realtime session it answers.
        params.put("rt_id", rtId);
        if (AvChatLauncher.parseChatType(fromType) == ChatType.Fast) {
            params.put("chat_from", "fast");
        } else if (AvChatLauncher.parseChatType(fromType) == ChatType.Mission) {
            params.put("chat_from", "yueliao");
        }
        ApiClient.post(UrlConfig.getApiUrl("/social/im/accept_realtime"), new RequestParams(params), new JsonResponseHandler(ImCheckResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(null);
                }
            }
        });
    }

    /**
     * Maps a message type value to the billing category sent as "cat". Text and both sticker types
     * map to "words", audio to "voice", the three bar types to "baf", and image to "pic". Any
     * other value also falls back to "words", so new message types are billed as words until they
     * are added here.
     */
    public String getCatergory(int type) {

        if (type == CustomMessageType.text.getValue() || type == CustomMessageType.custom_bqmm.getValue() || type == CustomMessageType.custom_bqmm_big_face.getValue())
            return "words";
        if (type == CustomMessageType.audio.getValue())
            return "voice";
        if (type == CustomMessageType.custom_bar_text.getValue() || type == CustomMessageType.custom_bar_image.getValue() || type == CustomMessageType.custom_bar_audio.getValue())
            return "baf";
        if (type == CustomMessageType.image.getValue())
            return "pic";
        return "words";
    }
}
