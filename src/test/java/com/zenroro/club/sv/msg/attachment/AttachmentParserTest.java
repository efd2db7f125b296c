package com.zenroro.club.sv.msg.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttachmentParserTest {
    private final AttachmentParser parser = new AttachmentParser();

    @Test
    public void giftSentByAnotherAccountArrivesDecoded() {
        // Registered before delivery, so the incoming custom message is decoded into a
        // GiftAttachment.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(parser);
        // Logged in as 20001, so the conversation is with the sender 20002.
        NIMClient.getService(AuthService.class).login(new LoginInfo("20001", "token"));
        MsgService.deliverIncomingMessageFromOtherAccount("20002",
                MessageContentHelper.createCustomGiftMessage("20001", SessionTypeEnum.P2P, "50014", 3, 1));

        final List<RecentContact> contacts = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                contacts.addAll(result);
            }
        });
        // Runs the pending main looper work so the callback has filled the list before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("20002", contacts.get(0).getContactId());
        GiftAttachment gift = (GiftAttachment) contacts.get(0).getAttachment();
        // Type 2 is the gift code, the same code the JSON in the next test uses.
        assertEquals(2, gift.getType());
        assertEquals("50014", gift.getGiftId());
        assertEquals(3, gift.getGiftNum());
        assertEquals(1, gift.getSexLabel());
    }

    @Test
    public void giftFieldsSurviveEncodeAndDecode() {
        // The JSON keys giftID, supergift and svgaurl differ from the getter names; the parser
        // maps them.
        GiftAttachment gift = (GiftAttachment) parser.parse("{\"type\":2,\"data\":{\"giftID\":\"7\",\"giftNum\":2,"
                + "\"winCoin\":30,\"giftName\":\"rose\",\"supergift\":1,\"svgaurl\":\"a.svga\",\"effect\":4}}");

        // toJson(true) output must parse back to the same fields.
        GiftAttachment again = (GiftAttachment) parser.parse(gift.toJson(true));

        assertEquals("7", again.getGiftId());
        assertEquals(2, again.getGiftNum());
        assertEquals(30, again.getWinCoin());
        assertEquals("rose", again.getGiftName());
        assertEquals(1, again.getSuperGift());
        assertEquals("a.svga", again.getSvgaUrl());
        assertEquals(4, again.getEffect());
    }

    @Test
    public void systemTipCodesDecodeIntoSystemTipsAndUnknownCodesIntoDefault() {
        // Type 201 decodes into a system tip; _mybean and _mygold are parsed but not checked.
        SystemTipsAttachment tip = (SystemTipsAttachment) parser.parse(
                "{\"type\":201,\"data\":{\"_mycoin\":90,\"_mybean\":5,\"_mysex\":2,\"_mygold\":7}}");
        assertEquals(201, tip.getTipsType());
        assertEquals(90, tip.get_mycoin());
        assertEquals(2, tip.get_mysex());

        // An unknown type decodes into a DefaultAttachment.
        assertTrue(parser.parse("{\"type\":999,\"data\":{}}") instanceof DefaultAttachment);
    }

    @Test
    public void stickerAndBurnTextKeepTheirContent() {
        // contentArray is itself a JSON string inside the JSON, so its quotes are escaped twice.
        BQMMBigFaceAttachment sticker = (BQMMBigFaceAttachment) parser.parse(
                "{\"type\":100,\"data\":{\"bqmm_content\":{\"type\":1,\"contentArray\":\"[[\\\"hi\\\",\\\"2\\\"]]\"}}}");
        BQMMBigFaceAttachment again = (BQMMBigFaceAttachment) parser.parse(sticker.toJson(true));
        assertEquals(1, again.getContent().getType());
        assertEquals("[[\"hi\",\"2\"]]", again.getContent().getContentArray());

        // Built directly rather than parsed, so only its own encode and decode are checked.
        BarTextAttachment bar = new BarTextAttachment();
        bar.setContent("only once");
        assertEquals("only once", ((BarTextAttachment) parser.parse(bar.toJson(true))).getContent());
    }
}
