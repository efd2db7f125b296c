/*
 * Turns the JSON content of custom chat messages into attachment objects and builds that JSON for
 * sending. parse reads the top-level type code and picks a class for it. For CustomAttachment
 * subclasses, it then feeds the nested data object to loadData, while types 8 and 9 build SDK
 * audio and file attachments directly from data. buildMessageJson is the shared writer that the
 * attachments here call from toJson, so both directions agree on the type and data keys.
 */
package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class AttachmentParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {

        // Stays null until a case assigns it; types 8 and 9 return early, so the loadData step
        // below only sees CustomAttachment subclasses.
        CustomAttachment attachment = null;
        try {
            JSONObject cjson = JSON.parseObject(json);
            // The type is unboxed from an Integer, so JSON without a type field throws here and
            // the method returns null after logging.
            int type = cjson.getInteger("type");
            switch (type) {
                case 8://语音消息
                    return new AudioMsgAttachment(cjson.getJSONObject("data"));
                case 9://文件消息
                    return  new FileMsgAttachment(cjson.getJSONObject("data"));
                case 2:
                    attachment = new GiftAttachment();
                    break;
                case 4:
                    attachment = new QuizQuestionMsg();
                    break;
                case 5:
                    attachment = new QuizQuestionNoticeMsg();
                    break;
                case 6:
                    attachment = new BarTextAttachment();
                    break;
                case 7:
                    attachment = new WarnTipsAttachment();
                    break;
                case 10:
                    attachment = new WarnNoticeAttachment();
                    break;
                case 11:
                    attachment = new WarnTextAttachment();
                    break;
                case 12:
                    attachment = new WarnUriAttachment();
                    break;
                case 13:
                    attachment = new ChatVideoCallEvaluateAttachment();
                    break;
                case 51:
                    attachment = new InviteRechargeAttachment();
                    break;
                // 以下类型共用同一个附件类，按类型区分
                case 32:
                case 33:
                case 201:
                case 202:
                case 203:
                case 205:
                case 206:
                case 207:
                case 208:
                case 209:
                case 210:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 217:
                case 218:
                case 219:
                case 220:
                case 221:
                case 223:
                case 224:
                case 225:
                case 226:
                case 227:
                case 228:
                case 229:
                case 231:
                case 232:
                case 234:
                    // The code is passed to the constructor, so type 205, for example, builds
                    // SystemTipsAttachment(205) before the usual loadData step.
                    attachment = new SystemTipsAttachment(type);
                    break;
                case 222:  //222=>客服消息
                    attachment = new ServiceTipAttachment();
                    break;
                case 230:  //230=>客服消息
                    attachment = new KefuLinkAttachment();
                    break;
                case 100:
                    attachment = new BQMMBigFaceAttachment();
                    break;
                case 400:
                    attachment = new BqmmFeedAttachment();
                    break;
                case 401:
                    attachment = new SweetCircleFeedAttachment();
                    break;
                default:
                    // Unknown type codes still yield an attachment instead of null; its data is
                    // loaded like any other.
                    attachment = new DefaultAttachment();
                    break;
            }
            if (attachment != null) {
                // A missing data object reaches loadData as null, which CustomAttachment.loadData
                // skips, leaving the attachment with its default field values.
                attachment.loadData(cjson.getJSONObject("data"));
            }
        } catch (Exception e) {
            // Any failure logs the raw JSON and the error, then falls through. If the failure came
            // from loadData, the partly filled attachment is still returned; otherwise the result
            // is null.
            AppLogger.getInstance().logRawMessage(json);
            AppLogger.getInstance().logError(e);
        }

        return attachment;
    }

    public static String buildMessageJson(int type, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        // A null data leaves the key out entirely, giving for example {"type":2} rather than a
        // data entry holding null.
        if (data != null) {
            json.put("data", data);
        }
        return json.toJSONString();
    }
}
