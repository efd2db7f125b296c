package com.netease.nim.uikit.business.recent.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Lets the screen that shows the conversation list word the digests of tips and payloads itself;
 * a null answer keeps the holder's own wording.
 */
public interface RecentContactsCallback {
    String getDigestOfTipMsg(RecentContact recent);

    /**
     * Receives only the payload, without the conversation it came from.
     */
    String getDigestOfAttachment(MsgAttachment attachment);
}
