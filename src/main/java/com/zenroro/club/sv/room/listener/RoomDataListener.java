/*
 * Declares the callbacks through which room data reaches the room's display: user lookup, adding
 * and removing users, chat, gift and rich messages, PK scores and results, red bags, honors,
 * notices, mute, kick and reconnect events. RoomMessageManager holds one of these and calls
 * onSystemNotice on it. RoomViewCallback.showRoomEvent takes one as its argument. The interface
 * only names these operations; each implementation decides how it stores users and messages and
 * how it draws them.
 */
package com.zenroro.club.sv.room.listener;

import com.zenroro.club.sv.bean.Event;
import com.zenroro.club.sv.bean.RedBagMsg;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.RoomLevelUpTips;
import com.zenroro.club.sv.bean.RoomPKBao;
import com.zenroro.club.sv.bean.RoomPKInfo;
import com.zenroro.club.sv.bean.RoomPKResult;
import com.zenroro.club.sv.bean.WeekStar;
import com.zenroro.club.sv.bean.http.LianMaiListResponse;
import com.zenroro.club.sv.bean.http.RoomPKStartResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.room.bean.RichMessage;
import com.zenroro.club.sv.room.bean.RoomUserInfo;
import com.zenroro.club.sv.room.manager.RoomMsgType;

import java.util.List;

public interface RoomDataListener {
    /**
     * Looks up a user by uid. RoomUserInfo compares by uid alone, so any stored instance with the
     * same uid is a match.
     */
    RoomUserInfo findUser(String userId);

    void onLianMaiListReceived(LianMaiListResponse.LianMaiListData listData);

    void onEventReceived(Event event);

    void setRocketTime(int micStatus);

    /**
     * The userLimits flag is passed through to the implementation unchanged; nothing in this
     * interface gives it a meaning.
     */
    void addUser(RoomUserInfo userInfo, boolean userLimits);

    void updatePkScore(int userId, int seatIndex);

    void showGiftTimer(int score, int totalScore, int scoreId);

    void onNoticeReceived(String message);

    void onHonorUpdated(String message, String toUid, RoomHonor userInfo);

    void removeUser(RoomUserInfo userInfo, boolean isAdd);

    void onRedBagReceived(RedBagMsg redBagMsg);

    void onLevelUpTips(RoomLevelUpTips levelUpTips);

    void onPkBaoReceived(RoomPKBao pkBao);

    void updatePkInfo(RoomPKInfo pkInfo);

    void onWheelSurfBaoReceived(ChatRoomUserInfoResponse.WheelSurfBao bao);

    void onRichMessageReceived(int type, List<RichMessage> messages, String uid, String toUid, String nickname);

    void onMessageFlush();

    /**
     * Carries every field of one gift message as a separate argument, in a fixed order that
     * callers must keep, since many of the parameters share the type int.
     */
    void addGiftMessage(RoomMsgType eventId, String message, String uid, String emotion, int level, int htmlEmotion, int emotion2, int userLevelId, String nickname, int millisitime, int level_id, int time, String uuid, int seat, int color, RoomHonor honor, int userLevel, int maxLevel, String levelPrivilege, int bigEmotionSize);

    void onSeatClosed(int user);

    /**
     * Carries one chat message with its sender's display data and level, seat and honor fields.
     */
    void addChatMessage(RoomMsgType chat, String uid, String message, String nickname, int level, int emotion, int userLevelId, int letter, String avatar, RoomHonor honor, int seat, int bigEmotionSize);

    void onRoomReady();

    void onEventsReceived(List<Event> result);

    void onWeekStarReceived(WeekStar weekStar);

    /**
     * When the message list starts out empty, RoomMessageManager.loadHistory calls this with an
     * empty msg, the notice title as interval and the notice body as user.
     */
    void onSystemNotice(RoomMsgType system, String msg, String interval, String user);

    void clearRoomData();

    /**
     * Receives the top online users as RoomUserInfo objects, whose equality rests on uid.
     */
    void setOnlineTops(List<RoomUserInfo> uids, boolean addMsgId);

    void onPkBaoCompleted(RoomPKBao pkBao);

    void onUsersRemoved(List<String> strings);

    void refreshRank();

    void setFirstPay(boolean isConnected);

    void onUserBanned(String userId);

    void onUserKicked(String userId);

    void showOnlineCount(int count);

    void setLiveStatus(boolean hasNewMessage);

    boolean isSpeaking();

    void onMuteStateChanged(boolean isMuted, String uids, String toUid, int level);

    void clearMessages();

    void onKickedOut();

    void onReconnect();

    void onPkUserChanged(boolean isPkAct, RoomPKStartResponse.RoomPKUser pkUser);

    void onPkProgressUpdated(int mScore, int mOthersScore, int mScoreCom1, int mScoreCom2, boolean sex);

    void onPkBaoUpdated(RoomPKBao mPKBao);

    void onPkResultReceived(RoomPKResult pkResult);

    void onUserEnterRoom(String uid, final int icon, int lover, String slink, String name, int max, String msg, final int user, final RoomHonor honor, final int user_level, final String levelPrivilege, final int maxlevel, String mPrivacy);

    void startPk(RoomPKStartResponse.RoomPKStartData data);

    void onTimerTick(int seconds);

    void onPkBaoExpired(RoomPKBao pkBao);

    void onPkStatusChanged(String uid, int toUid, int status);

    void onKickedOutFinish();

    void showPkLayout();

    /**
     * Puts the overlay back in its empty state for a new room.
     */
    void resetRoomViews();

    boolean isEnterNoticeShown();
}
