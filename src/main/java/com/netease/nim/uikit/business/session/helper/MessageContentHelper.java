/*
 * Builds NIM SDK messages from the app's own attachment types and fills in their content and push
 * text. Most creators wrap an attachment in MessageBuilder.createCustomMessage, set fields from
 * the constants below and return the message for the caller to send. createWarnTipsMessage builds
 * a message that is not returned; when asked, it writes it straight into local storage through
 * MsgService. setContent relabels an existing message by its custom type, and addBubble adds
 * serialized bubble data as a remote extension. The class holds no state and every member is
 * static.
 */
package com.netease.nim.uikit.business.session.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bqmm.BQMMContent;
import com.zenroro.club.sv.msg.type.CustomMessageType;
import com.zenroro.club.sv.msg.attachment.BQMMBigFaceAttachment;
import com.zenroro.club.sv.msg.attachment.AudioMsgAttachment;
import com.zenroro.club.sv.msg.attachment.FileMsgAttachment;
import com.zenroro.club.sv.msg.attachment.BarTextAttachment;
import com.zenroro.club.sv.msg.attachment.CustomAttachment;
import com.zenroro.club.sv.msg.attachment.GiftAttachment;
import com.zenroro.club.sv.msg.attachment.WarnUriAttachment;
import com.zenroro.club.sv.msg.attachment.WarnTextAttachment;
import com.zenroro.club.sv.msg.attachment.WarnTipsAttachment;
import com.zenroro.club.sv.msg.attachment.WarnNoticeAttachment;
import com.zenroro.club.sv.msg.attachment.BqmmFeedAttachment;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MessageContentHelper {
    /**
     * Fixed summary strings used as message content and push content. Each creator picks one by
     * attachment kind, and the warning path chooses between TIPS_CONTENT_TIPS and
     * TIPS_CONTENT_WARN.
     */
    public static final String TIPS_CONTENT_DEFAULT = "该版本不支持此类消息，请升级到最新版本";
    public static final String TIPS_CONTENT_TIPS = "[提示消息]";
    public static final String TIPS_CONTENT_WARN = "[警告消息]";

    public static final String TIPS_CONTENT_INFO = "[打招呼]";
    public static final String TIPS_CONTENT_GIFT = "[礼物消息]";
    public static final String TIPS_CONTENT_BQ = "[动画表情]";
    public static final String TIPS_CONTENT_KEFU = "[客服消息]";
    public static final String TIPS_CONTENT_FEE = "[快速勾搭]";
    public static final String TIPS_CONTENT_TRUTH = "[私密真心话]";
    public static final String TIPS_CONTENT_HUATI = "[趣味话题]";

    public static final String TIPS_CONTENT_SWEET_CIRCLE_GIFT = "[动态礼物消息]";
    public static final String TIPS_CONTENT_SWEET_CIRCLE_COMMENT = "[动态评论消息]";

    public static final String TIPS_CONTENT_AVCHAT = "[音视频通话]";
    public static final String TIPS_CONTENT_AVCHAT_AUDIO = "[音频通话]";
    public static final String TIPS_CONTENT_AVCHAT_VIDEO = "[视频通话]";

    /**
     * Used as both content and push content by the three timed creators, so neither field carries
     * the attachment's own text or file.
     */
    public static final String TIPS_CONTENT_BAR = "收到一条阅后即焚消息";
    public static final String TIPS_CONTENT_BAR_CONTENT = "[阅后即焚]";

    /**
     * Returns the same instance it was given, after overwriting both content and push content for
     * four custom kinds.
     */
    public static IMMessage setContent(IMMessage message) {
        // A null message is returned as null without any lookup.
        if (message != null) {
            // typeOf is evaluated again in each branch. A type not listed here passes through with
            // its content and push content left as they were.
            if (CustomMessageType.typeOf(message) == CustomMessageType.custom_gift) {
                message.setContent(TIPS_CONTENT_GIFT);
                message.setPushContent(TIPS_CONTENT_GIFT);
            } else if (CustomMessageType.typeOf(message) == CustomMessageType.custom_truth_question
                    || CustomMessageType.typeOf(message) == CustomMessageType.custom_truth_request) {
                message.setContent(TIPS_CONTENT_TRUTH);
                message.setPushContent(TIPS_CONTENT_TRUTH);
            } else if (CustomMessageType.typeOf(message) == CustomMessageType.custom_bqmm_big_face) {
                message.setContent(TIPS_CONTENT_BQ);
                message.setPushContent(TIPS_CONTENT_BQ);
            } else if (CustomMessageType.typeOf(message) == CustomMessageType.custom_fee) {
                message.setContent(TIPS_CONTENT_FEE);
                message.setPushContent(TIPS_CONTENT_FEE);
            }
        }
        return message;
    }

    /**
     * Stores gift id, count and label in a GiftAttachment. Content and push content are both set
     * to the gift summary.
     */
    public static IMMessage createCustomGiftMessage(String account, SessionTypeEnum sessionTypeEnum, String gid, int num, int label) {
        GiftAttachment attachment = new GiftAttachment();
        attachment.setGiftId(gid);
        attachment.setGiftNum(num);
        attachment.setSexLabel(label);
        IMMessage message = MessageBuilder.createCustomMessage(
                account, sessionTypeEnum, attachment);
        message.setPushContent(TIPS_CONTENT_GIFT);
        message.setContent(TIPS_CONTENT_GIFT);
        return message;
    }

    public static IMMessage createCustomBQBigFaceMessage(String account, SessionTypeEnum sessionTypeEnum,
                                                         Emoji emoji) {
        // The emoji's face data becomes a JSON array. Its string form is stored with content type
        // 1, the same type the feed-comment creator uses for a single face.
        JSONArray json = BQMMMessageHelper.getFaceMessageData(emoji);
        BQMMContent content = new BQMMContent();
        content.setType(1);
        content.setContentArray(json.toString());
        BQMMBigFaceAttachment attachment = new BQMMBigFaceAttachment();
        attachment.setContent(content);
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionTypeEnum, attachment);
        String str = BQMMMessageHelper.getFaceMessageString(emoji);
        // Only push content is set, not content. An empty face string from the BQMM helper falls
        // back to TIPS_CONTENT_BQ.
        message.setPushContent(TextUtils.isEmpty(str) ? TIPS_CONTENT_BQ : str);
        return message;
    }

    public static IMMessage createCustomBQMixedFaceMessage(String account, SessionTypeEnum sessionTypeEnum,
                                                           List<Object> content) {
        // Builds a plain text message whose text is the helper's string for the mixed list. No
        // push content is set here.
        IMMessage message = MessageBuilder.createTextMessage(account, sessionTypeEnum,
                BQMMMessageHelper.getMixedMessageString(content));
        return message;
    }

    public static IMMessage createCustomSweetCircleCommentMessage(String account, SessionTypeEnum sessionTypeEnum,
                                                                  Emoji emoji, List<Object> content,
                                                                  SweetCircleDynamic dynamic) {
        String str;
        String json;
        BQMMContent bqmmContent = new BQMMContent();
        // A null emoji selects the mixed-content path with type 2, and the mixed string serves as
        // both payload and push content. A non-null emoji uses face data with type 1 and ignores
        // the content list.
        if (emoji == null) {
            json = BQMMMessageHelper.getMixedMessageString(content);
            str = json;
            bqmmContent.setType(2);
        } else {
            json = BQMMMessageHelper.getFaceMessageData(emoji).toString();
            bqmmContent.setType(1);
            str = BQMMMessageHelper.getFaceMessageString(emoji);
            // If the face string is empty, a fixed literal is used as the push text instead.
            if (TextUtils.isEmpty(str)) {
                str = "[动态消息]";
            }
        }
        bqmmContent.setContentArray(json);
        BqmmFeedAttachment attachment = new BqmmFeedAttachment();
        attachment.setContent(bqmmContent);
        // dynamic must be non-null. Its comments are cleared on the caller's own object before it
        // is attached as the feed, so the caller sees that change too.
        dynamic.setComments(null);
        attachment.setFeed(dynamic);
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionTypeEnum, attachment);
        message.setPushContent(str);
        return message;
    }

    public static IMMessage createCustomBarTextMessage(String account,
                                                       SessionTypeEnum sessionTypeEnum,
                                                       String content,
                                                       int time) {
        BarTextAttachment attachment = new BarTextAttachment();
        attachment.setContent(content);
        attachment.setTime(time);
        // sendTime is stamped when the message is built, next to the caller's time value. The
        // audio and image creators do the same.
        attachment.setSendTime(TimeUtil.currentTimeMillis());
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionTypeEnum, attachment);
        message.setPushContent(TIPS_CONTENT_BAR);
        message.setContent(TIPS_CONTENT_BAR);
        return message;
    }

    public static IMMessage createCustomBarAudioMessage(String account,
                                                        SessionTypeEnum sessionTypeEnum,
                                                        File audioFile, long duration,
                                                        int time) {
        // A null file yields null rather than a message, so callers must check the result before
        // sending.
        if (audioFile == null) {
            return null;
        }
        AudioMsgAttachment attachment = new AudioMsgAttachment();
        attachment.setDuration(duration);
        attachment.setPath(audioFile.getPath());
        // File.length() returns 0 for a file that does not exist, so a missing file still builds a
        // message with size 0.
        attachment.setSize(audioFile.length());
        attachment.setTime(time);
        attachment.setSendTime(TimeUtil.currentTimeMillis());
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionTypeEnum, attachment);
        message.setPushContent(TIPS_CONTENT_BAR);
        message.setContent(TIPS_CONTENT_BAR);
        return message;
    }

    public static IMMessage createCustomBarImageMessage(String account,
                                                        SessionTypeEnum sessionTypeEnum,
                                                        File imageFile,
                                                        int time) {
        if (imageFile == null) {
            return null;
        }
        FileMsgAttachment attachment = new FileMsgAttachment();
        // Only the path and size of the image are recorded. The file is not read here.
        attachment.setPath(imageFile.getPath());
        attachment.setSize(imageFile.length());
        attachment.setTime(time);
        attachment.setSendTime(TimeUtil.currentTimeMillis());
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionTypeEnum, attachment);
        message.setPushContent(TIPS_CONTENT_BAR);
        message.setContent(TIPS_CONTENT_BAR);
        return message;
    }

    public static void createWarnTipsMessage(String account, int msgType, boolean isSave, String msg, String uri_type, String uri_param) {
        // Uses a timetag half a second past the current clock. For example, a clock of 1,000,000
        // gives 1,000,500.
        createWarnTipsMessage(account, msgType, isSave, msg, TimeUtil.currentTimeMillis() + 500, uri_type, uri_param);
    }

    public static void createWarnTipsMessage(String account, int msgType, boolean isSave, String msg) {
        // Same as the overload above but without URI data. The type-4 map then holds null for
        // uri_type and uri_param.
        createWarnTipsMessage(account, msgType, isSave, msg, TimeUtil.currentTimeMillis() + 500, null, null);
    }

    /**
     * msgType selects the attachment: 1 tips, 2 notice, 3 text carrying msg, 4 URI. Any other
     * value returns without building or saving anything.
     */
    public static void createWarnTipsMessage(String account, int msgType, boolean isSave, String msg, long timetag, String uri_type, String uri_param) {
        CustomAttachment attachment = null;
        HashMap<String, Object> hashMap = new HashMap<>();
        if (msgType == 1) {
            attachment = new WarnTipsAttachment();
        } else if (msgType == 2) {
            attachment = new WarnNoticeAttachment();
        } else if (msgType == 3) {
            attachment = new WarnTextAttachment();
            ((WarnTextAttachment) attachment).setText(msg);
        } else if (msgType == 4) {
            attachment = new WarnUriAttachment();
            // Only type 4 fills the map, so types 1 to 3 get an empty local extension.
            hashMap.put("msg", msg);
            hashMap.put("tuid", account);
            hashMap.put("uri_type", uri_type);
            hashMap.put("uri_param", uri_param);
        }
        if (attachment == null) {
            return;
        }
        // Always a P2P session with account, whatever kind of chat the caller is in.
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
        message.setLocalExtension(hashMap);
        CustomMessageConfig config = new CustomMessageConfig();
        // The message adds no unread count and is left out of history and roaming. It is meant to
        // exist only in local storage.
        config.enableUnreadCount = false;
        config.enableHistory = false;
        config.enableRoaming = false;
        message.setConfig(config);
        // The sender is set to the peer account and the status to success, so the message sits in
        // the list as an already-delivered incoming item.
        message.setFromAccount(account);
        message.setStatus(MsgStatusEnum.success);
        if (msgType == 4) {
            // Type 4 is labelled as a tips summary, and the other three types as a warning
            // summary.
            message.setContent(TIPS_CONTENT_TIPS);
        } else {
            message.setContent(TIPS_CONTENT_WARN);
        }
        if (isSave) {
            // A positive timetag saves with that explicit time through saveMessageToLocalEx. Zero
            // or negative uses saveMessageToLocal. Both calls pass true as the second argument.
            if (timetag > 0) {
                NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, true, timetag);
            } else {
                NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            }
        }
    }

    /**
     * Does nothing if the bean is null or both bleft and bright are null. Otherwise message must
     * be non-null.
     */
    public static void addBubble(EnergyQMDBean energyQMDBean, IMMessage message) {
        if (energyQMDBean != null && (energyQMDBean.getBleft() != null || energyQMDBean.getBright() != null)) {
            Map<String, Object> map = new HashMap<>();
            if (energyQMDBean.getBleft() != null) {
                // Each side is serialized separately to a JSON string with a new Gson, so the map
                // values are strings rather than nested objects.
                String bleft = new Gson().toJson(energyQMDBean.getBleft());
                map.put("bleft", bleft);
            }
            if (energyQMDBean.getBright() != null) {
                String bright = new Gson().toJson(energyQMDBean.getBright());
                map.put("bright", bright);
            }
            // The map holds only the sides that were present, one or two keys, and is set as the
            // message's remote extension.
            message.setRemoteExtension(map);
        }
    }


}
