/*
 * Produces the one-line summary shown for a recent conversation. getContent delegates to
 * descOfMsg. That method returns text content as-is and asks the callback for tip and attachment
 * digests, falling back to getDefaultDigest when there is no callback or it returns null.
 * getDefaultDigest maps the message type to a fixed label, looks up tip messages by uuid, and
 * builds team notification text. For custom messages it tests attachment classes in a fixed order.
 * Unknown types and unmatched custom attachments get the upgrade prompt.
 */
package com.netease.nim.uikit.business.recent.viewholder;

import com.zenroro.club.sv.msg.attachment.AudioMsgAttachment;
import com.zenroro.club.sv.msg.attachment.BarTextAttachment;
import com.zenroro.club.sv.msg.attachment.BQMMBigFaceAttachment;
import com.zenroro.club.sv.msg.attachment.BqmmFeedAttachment;
import com.zenroro.club.sv.msg.attachment.FileMsgAttachment;
import com.zenroro.club.sv.msg.attachment.GiftAttachment;
import com.zenroro.club.sv.msg.custom.attachment.InterestTopicAttachment;
import com.zenroro.club.sv.msg.attachment.KefuLinkAttachment;
import com.zenroro.club.sv.msg.attachment.ServiceTipAttachment;
import com.zenroro.club.sv.msg.attachment.SweetCircleFeedAttachment;
import com.zenroro.club.sv.msg.attachment.WarnNoticeAttachment;
import com.zenroro.club.sv.msg.attachment.WarnTextAttachment;
import com.zenroro.club.sv.msg.attachment.WarnTipsAttachment;
import com.zenroro.club.sv.msg.attachment.WarnUriAttachment;
import com.zenroro.club.sv.msg.attachment.QuizQuestionMsg;
import com.zenroro.club.sv.msg.attachment.QuizQuestionNoticeMsg;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.netease.nim.uikit.business.session.helper.TeamNotificationHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 最近联系人消息摘要显示的ViewHolder
 */
public class CommonRecentViewHolder extends RecentViewHolder {


	@Override
	protected String getContent() {
		return descOfMsg();
	}

	/**
	 * Order matters: text is returned first, then tips, then any attachment. A non-text, non-tip
	 * message without an attachment yields an empty string.
	 */
	protected String descOfMsg() {
		if (recent.getMsgType() == MsgTypeEnum.text) {
			return recent.getContent();
		}

		if (recent.getMsgType() == MsgTypeEnum.tip) {
			String digest = null;
			if (getCallback() != null) {
				digest = getCallback().getDigestOfTipMsg(recent);
			}

			// Tips pass a null attachment because the tip branch of getDefaultDigest never reads
			// it.
			return digest == null ? getDefaultDigest(null) : digest;
		}

		if (recent.getAttachment() != null) {
			String digest = null;
			if (getCallback() != null) {
				digest = getCallback().getDigestOfAttachment(recent.getAttachment());
			}

			return digest == null ? getDefaultDigest(recent.getAttachment()) : digest;
		}
		return "";
	}

	/**
	 * The switch is on the recent contact's message type. The attachment argument is consulted
	 * only in the custom branch, and placing default first does not change which label matches.
	 */
	private String getDefaultDigest(MsgAttachment attachment) {
		switch (recent.getMsgType()) {
			default:
				return "该版本不支持此类消息，请升级到最新版本";
			case text: {
				return recent.getContent();
			}
			case image: {
				return "[图片]";
			}
			case video: {
				return "[视频]";
			}
			case audio: {
				return "[语音消息]";
			}
			case location: {
				return "[位置]";
			}
			case file: {
				return "[文件]";
			}
			case tip: {
				List<String> uuids = new ArrayList<>();
				uuids.add(recent.getRecentMessageId());
				// Synchronous lookup of the latest message by its uuid. Its content is used when
				// found; a null or empty result gives the generic notice label.
				List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
				if(msgs != null && msgs.size() > 0) {
					return msgs.get(0).getContent();
				} else {
					return "[通知提醒]";
				}
			}
			case notification: {
				// Casts the recent attachment, so a notification-type message must carry a
				// NotificationAttachment.
				return TeamNotificationHelper.getTeamNotificationText(recent.getContactId(),
						recent.getFromAccount(),
						(NotificationAttachment) recent.getAttachment());
			}
			case custom: {
				if (attachment instanceof GiftAttachment) {
					// The dynamic-gift label is reached only when the attachment is also a
					// GiftAttachment, because this test sits inside the gift branch.
					if (attachment instanceof SweetCircleFeedAttachment) {
						return "[动态礼物消息]";
					} else {
						return "[礼物消息]";
					}
				} else if (attachment instanceof QuizQuestionMsg || attachment instanceof QuizQuestionNoticeMsg) {
					return "[私密真心话]";
				} else if (attachment instanceof InterestTopicAttachment) {
					return "[趣味话题]";
				} else if (attachment instanceof BQMMBigFaceAttachment) {
					// As with gifts, the feed-comment label needs the attachment to also be a
					// BQMMBigFaceAttachment.
					if (attachment instanceof BqmmFeedAttachment) {
						return "[动态评论消息]";
					} else {
						BQMMBigFaceAttachment att = (BQMMBigFaceAttachment) attachment;
						if (att.getContent() != null) {
							// 类型 2：按表情编码生成摘要；类型 1：固定文案
							if (att.getContent().getType() == 2) {
								try {
									JSONArray jsonArray = new JSONArray(att.getContent().getContentArray());
									String defaultMsgCode = BQMMMessageHelper.getMsgCodeString(jsonArray);
									return defaultMsgCode;
								} catch (JSONException e) {
									return "[动画表情]";
								}
							} else if (att.getContent().getType() == 1) {
								return "[动画表情]";
							}
						}
						return "[动画表情]";
					}

				} else if (attachment instanceof BarTextAttachment || attachment instanceof FileMsgAttachment || attachment instanceof AudioMsgAttachment) {
					return "[阅后即焚]";
				} else if (attachment instanceof WarnTipsAttachment || attachment instanceof WarnNoticeAttachment || attachment instanceof WarnTextAttachment) {
					// Warning attachments produce an empty summary instead of a label.
					return "";
				} else if (attachment instanceof WarnUriAttachment) {
					return "[提示消息]";
				} else if (attachment instanceof ServiceTipAttachment) {
					ServiceTipAttachment serviceTip = (ServiceTipAttachment) attachment;
					StringBuilder builder = new StringBuilder();
					// Type 3 gives the audio-call label and any other type gives the video-call
					// label. For example, type 3 with msg 00:30 yields [音频通话: 00:30].
					if (serviceTip.getType() == 3) {
						builder.append("[音频通话: ");
					} else {
						builder.append("[视频通话: ");
					}
					builder.append(serviceTip.getMsg()).append("]");
					return builder.toString();
				} else if (attachment instanceof KefuLinkAttachment) {
					return "[客服消息]";
				} else {
					// Leaving the switch reaches the final return, so unmatched custom attachments
					// show the same upgrade prompt as unknown types.
					break;
				}
			}
		}
		return "该版本不支持此类消息，请升级到最新版本";
	}
}
