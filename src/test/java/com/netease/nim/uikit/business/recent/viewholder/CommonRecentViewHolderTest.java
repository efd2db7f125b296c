package com.netease.nim.uikit.business.recent.viewholder;

import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.msg.SimpleRecentContact;
import com.zenroro.club.sv.msg.attachment.AttachmentParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonRecentViewHolderTest {

    /** The digest the conversation list shows for a last message of this type and payload. */
    private static String digest(final MsgTypeEnum type, final String content, final String payloadJson) {
        // No payload means no attachment, as with a message that has none.
        final MsgAttachment attachment = payloadJson == null ? null : new AttachmentParser().parse(payloadJson);
        CommonRecentViewHolder holder = new CommonRecentViewHolder();
        // An adapter with no contacts and one view type, this holder.
        holder.setAdapter(new RecentContactAdapter(RuntimeEnvironment.getApplication(), new ArrayList<RecentContact>(), new TAdapterDelegate() {
            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
                return CommonRecentViewHolder.class;
            }

            @Override
            public boolean enabled(int position) {
                return true;
            }
        }));
        // Only the fields read for the digest are given. The sender has no nickname.
        holder.recent = new SimpleRecentContact() {
            @Override
            public String getContactId() {
                return "20001";
            }

            @Override
            public String getFromAccount() {
                return "20001";
            }

            @Override
            public String getFromNick() {
                return null;
            }

            @Override
            public MsgTypeEnum getMsgType() {
                return type;
            }

            @Override
            public String getContent() {
                return content;
            }

            @Override
            public MsgAttachment getAttachment() {
                return attachment;
            }
        };
        return holder.getContent();
    }

    @Test
    public void eachKindOfLastMessageHasItsDigest() {
        assertEquals("晚上好", digest(MsgTypeEnum.text, "晚上好", null));
        assertEquals("[礼物消息]", digest(MsgTypeEnum.custom, null, "{\"type\":2,\"data\":{\"giftID\":\"1\"}}"));
        assertEquals("[动态礼物消息]", digest(MsgTypeEnum.custom, null, "{\"type\":401,\"data\":{\"giftID\":\"1\"}}"));
        assertEquals("[动态评论消息]", digest(MsgTypeEnum.custom, null, "{\"type\":400,\"data\":{}}"));
        assertEquals("[私密真心话]", digest(MsgTypeEnum.custom, null, "{\"type\":4,\"data\":{\"question_id\":1}}"));
        assertEquals("[阅后即焚]", digest(MsgTypeEnum.custom, null, "{\"type\":6,\"data\":{\"content\":\"x\"}}"));
        // Type 7 has an empty digest, unlike an unknown type such as 999, which asks for an
        // upgrade.
        assertEquals("", digest(MsgTypeEnum.custom, null, "{\"type\":7,\"data\":{}}"));
        assertEquals("[提示消息]", digest(MsgTypeEnum.custom, null, "{\"type\":12,\"data\":{}}"));
        assertEquals("[客服消息]", digest(MsgTypeEnum.custom, null, "{\"type\":230,\"data\":{\"msg\":\"hi\"}}"));
    }

    @Test
    public void stickerDigestsReadMixedTextAndNameBigStickers() {
        // Mixed stickers hold pairs of text and a flag. Flag 0 is plain text and 1 becomes
        // "[name]", so "你好","0" followed by "smile","1" reads "你好[smile]".
        assertEquals("你好[smile]", digest(MsgTypeEnum.custom, null,
                "{\"type\":100,\"data\":{\"bqmm_content\":{\"type\":2,\"contentArray\":\"[[\\\"你好\\\",\\\"0\\\"],[\\\"smile\\\",\\\"1\\\"]]\"}}}"));
        // A big sticker (outer type 1, flag 2) reads as a fixed label instead of its name.
        assertEquals("[动画表情]", digest(MsgTypeEnum.custom, null,
                "{\"type\":100,\"data\":{\"bqmm_content\":{\"type\":1,\"contentArray\":\"[[\\\"smile\\\",\\\"2\\\"]]\"}}}"));
    }

    @Test
    public void callRecordsNameTheirKindAndLength() {
        // Inner type 3 is an audio call and 4 a video call. msg is the length and is shown as
        // given.
        assertEquals("[音频通话: 00:30]", digest(MsgTypeEnum.custom, null, "{\"type\":222,\"data\":{\"type\":3,\"msg\":\"00:30\"}}"));
        assertEquals("[视频通话: 01:05]", digest(MsgTypeEnum.custom, null, "{\"type\":222,\"data\":{\"type\":4,\"msg\":\"01:05\"}}"));
    }

    @Test
    public void picturesAndUnknownPayloadsHaveFixedDigests() {
        // The message type decides first: an image reads "[图片]" whatever its payload.
        assertEquals("[图片]", digest(MsgTypeEnum.image, null, "{\"type\":999,\"data\":{}}"));
        assertEquals("该版本不支持此类消息，请升级到最新版本", digest(MsgTypeEnum.custom, null, "{\"type\":999,\"data\":{}}"));
        // A custom message with no attachment has an empty digest.
        assertEquals("", digest(MsgTypeEnum.custom, null, null));
    }
}
