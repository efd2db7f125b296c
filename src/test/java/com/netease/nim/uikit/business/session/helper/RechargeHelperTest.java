package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenroro.club.sv.msg.attachment.AttachmentParser;
import com.zenroro.club.sv.msg.type.CustomMessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RechargeHelperTest {
    private final RechargeHelper helper = new RechargeHelper();

    private String category(IMMessage message) {
        // The category is looked up by the number of the message's custom type.
        return helper.getCatergory(CustomMessageType.typeOf(message).getValue());
    }

    private static IMMessage custom(String json) {
        return MessageBuilder.createCustomMessage("20001", SessionTypeEnum.P2P, new AttachmentParser().parse(json));
    }

    @Test
    public void eachMessageIsBilledInItsCategory() {
        // Text and stickers (type 100) bill as words, and pictures as pic. Types 6, 8 and 9 bill
        // as baf, and a custom gift payload (type 2) as words.
        assertEquals("words", category(MessageBuilder.createTextMessage("20001", SessionTypeEnum.P2P, "hi")));
        assertEquals("words", category(custom("{\"type\":100,\"data\":{}}")));
        assertEquals("pic", category(MessageBuilder.createImageMessage("20001", SessionTypeEnum.P2P, new File("a.jpg"), "a.jpg")));
        assertEquals("baf", category(custom("{\"type\":6,\"data\":{}}")));
        assertEquals("baf", category(custom("{\"type\":8,\"data\":{\"time\":10,\"duration\":2000}}")));
        assertEquals("baf", category(custom("{\"type\":9,\"data\":{\"time\":10}}")));
        assertEquals("words", category(custom("{\"type\":2,\"data\":{}}")));
    }

    @Test
    public void aGiftMessageIsAGiftAndIsLabelledAsOne() {
        IMMessage gift = MessageContentHelper.createCustomGiftMessage("20001", SessionTypeEnum.P2P, "50014", 1, 1);

        assertEquals(CustomMessageType.custom_gift, CustomMessageType.typeOf(gift));
        assertEquals("[礼物消息]", MessageContentHelper.setContent(gift).getContent());
        // Type 401 is its own type, separate from the plain gift.
        assertEquals(CustomMessageType.custom_sweet_circle_gift, CustomMessageType.typeOf(custom("{\"type\":401,\"data\":{}}")));
    }
}
