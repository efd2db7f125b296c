/*
 * Lists the view-side operations a room screen must provide: toasts, dialogs, loading indicators,
 * full screen, mic state, the live timer, sharing, banners and gift sending. showRoomEvent is the
 * only member that takes a RoomDataListener, which links the view side to the room's data
 * callbacks.
 */
package com.zenroro.club.sv.room.listener;

import android.app.Activity;
import android.view.View;

import com.zenroro.club.sv.bean.http.RoomShareResponse;
import com.zenroro.club.sv.room.bean.RichMessage;

import java.util.List;

public interface RoomViewCallback {
    void showToastMessage(int vipLevel, String text);

    void dismissDialogs();

    void showRoomEvent(RoomDataListener roomEvent);

    void updateRoomState(boolean chatMuted, boolean musicPlaying, boolean liveRecorded, String roomNotice, int userCount);

    void refreshOnlineUsers();

    void showRankTab(int tabIndex);

    void setMicEnabled(boolean isOpen);

    void likeAnchor();

    void showRoomTitle(String title);

    void showLoading();

    void showNameCard(String uid);

    void hideLoading();

    void setViewVisible(boolean isVisible, View view);

    int getMicCount();

    /**
     * The two listeners are for the confirm and cancel actions, and leftButtonText labels the
     * cancel-side button.
     */
    void showConfirmDialog(boolean isConfirmable, String title, String message, View.OnClickListener onConfirm, String leftButtonText, View.OnClickListener onCancel);

    void enterFullScreen();

    void exitFullScreen();

    boolean isFullScreen();

    /**
     * Gives callers the hosting Activity, for example to start pages or to build dialogs from it.
     */
    Activity getActivity();

    boolean isLiveStarted();

    boolean isMicOpen();

    void startLiveTimer();

    void stopLiveTimer();

    void refreshRoomInfo();

    void hideChatInput();

    void quitRoom();

    void showShareResult(int result, RoomShareResponse.RoomShare share);

    void showSystemMessage(String first, String second);

    void showRichMessages(String uid, String nickname, List<RichMessage> messages);

    void showBanner(String bannerUrl);

    /**
     * Sends a gift to the room (a null chat room id means the current room); fromBackpack marks a
     * backpack gift.
     */
    void sendGift(String chatRoomId, String roomid, int giftid, long count, int count2, String giftName, boolean fromBackpack);
}
