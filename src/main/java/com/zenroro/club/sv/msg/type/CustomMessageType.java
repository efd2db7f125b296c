package com.zenroro.club.sv.msg.type;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenroro.club.sv.msg.attachment.AudioMsgAttachment;
import com.zenroro.club.sv.msg.attachment.BQMMBigFaceAttachment;
import com.zenroro.club.sv.msg.attachment.BarTextAttachment;
import com.zenroro.club.sv.msg.attachment.BqmmFeedAttachment;
import com.zenroro.club.sv.msg.attachment.FileMsgAttachment;
import com.zenroro.club.sv.msg.attachment.GiftAttachment;
import com.zenroro.club.sv.msg.attachment.QuizQuestionMsg;
import com.zenroro.club.sv.msg.attachment.QuizQuestionNoticeMsg;
import com.zenroro.club.sv.msg.attachment.SweetCircleFeedAttachment;
import com.zenroro.club.sv.msg.attachment.SystemTipsAttachment;

/**
 * The kind of a chat message as the app bills and shows it: the IM message type, or for a custom
 * message the kind of its payload. Each kind has its own value.
 */
public enum CustomMessageType {
    undefined(-1),
    text(0),
    image(1),
    audio(2),
    custom_bqmm(3),
    custom_fee(4),
    custom_gift(10),
    custom_sweet_circle_gift(11),
    custom_bqmm_big_face(12),
    custom_sweet_circle_comment(13),
    custom_system_tips(14),
    custom_truth_question(15),
    custom_truth_request(16),
    custom_bar_text(17),
    custom_bar_image(18),
    custom_bar_audio(19);

    private final int value;

    CustomMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CustomMessageType typeOf(IMMessage message) {
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.text) {
            return text;
        } else if (type == MsgTypeEnum.image) {
            return image;
        } else if (type == MsgTypeEnum.audio) {
            return audio;
        } else if (type != MsgTypeEnum.custom) {
            return undefined;
        }
        MsgAttachment attachment = message.getAttachment();
        // Subclasses are tested before the classes they extend.
        if (attachment instanceof SweetCircleFeedAttachment) {
            return custom_sweet_circle_gift;
        } else if (attachment instanceof GiftAttachment) {
            return custom_gift;
        } else if (attachment instanceof BqmmFeedAttachment) {
            return custom_sweet_circle_comment;
        } else if (attachment instanceof BQMMBigFaceAttachment) {
            return custom_bqmm_big_face;
        } else if (attachment instanceof SystemTipsAttachment) {
            return custom_system_tips;
        } else if (attachment instanceof QuizQuestionMsg) {
            return custom_truth_question;
        } else if (attachment instanceof QuizQuestionNoticeMsg) {
            return custom_truth_request;
        } else if (attachment instanceof BarTextAttachment) {
            return custom_bar_text;
        } else if (attachment instanceof FileMsgAttachment) {
            return custom_bar_image;
        } else if (attachment instanceof AudioMsgAttachment) {
            return custom_bar_audio;
        }
        return undefined;
    }
}
