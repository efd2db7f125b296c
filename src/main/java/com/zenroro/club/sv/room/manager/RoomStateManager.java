/*
 * Holds state for the current room in one shared instance: ids, stream addresses, anchor details,
 * counts, the admin list, message buffers and the floating window view. Callers fill it through
 * setters and read it back from anywhere in the process. reset clears the per-room fields but
 * leaves inRoom, live, recording, onlineCount, audienceCount, followerCount and floatingWindow
 * unchanged. setFloatingWindow also sets inRoom, and releaseRoom tears down the floating window
 * and the chat room together. No method is synchronized.
 */
package com.zenroro.club.sv.room.manager;

import android.content.Context;
import android.view.WindowManager;

import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.chatroom.ChatRoomHelper;
import com.zenroro.club.sv.room.bean.RoomMsgBean;
import com.zenroro.club.sv.room.bean.RoomUserInfo;
import com.zenroro.club.sv.room.ksyfloat.FloatWindowManager;
import com.zenroro.club.sv.room.ksyfloat.KSYFloatingWindowView;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

public class RoomStateManager {

    private RoomUserInfo userInfo;
    /**
     * Changed directly by setInRoom or indirectly by setFloatingWindow; reset does not change it.
     */
    private boolean inRoom = false;
    private String roomId;
    private String pushStream;
    private String anchorNickname;
    private String chatRoomId;
    private String anchorAppface;
    private String roomBg;
    private String pullStream;
    private boolean chatMuted = false;

    private int seatCount;
    private int guestCount;
    private int onlineCount;
    private int audienceCount;
    private int followerCount;
    private RoomHonor honor;

    private boolean live;
    private boolean recording;

    /**
     * Null until set. setAdminIds stores the caller's list reference, and isAdmin treats null or
     * empty as having no admins.
     */
    private List<String> adminIds;
    /**
     * Kept to the newest 50 by addNimMessage. This getter and getRoomMessages return the live
     * lists, not copies.
     */
    private List<ChatRoomMessage> nimMessages = new ArrayList<>();
    private List<RoomMsgBean> roomMessages = new ArrayList<>();
    private KSYFloatingWindowView floatingWindow;

    public void reset() {
        this.roomId = null;
        this.pushStream = null;
        this.anchorNickname = null;
        this.chatRoomId = null;
        this.anchorAppface = null;
        this.roomBg = null;
        this.seatCount = 0;
        this.pullStream = null;
        this.guestCount = 0;
        clearNimMessages();
        clearRoomMessages();
        this.adminIds = null;
        this.userInfo = null;
        this.honor = null;
        this.chatMuted = false;
    }

    /**
     * Linear scan with equals, so a null userId or an empty list returns false without scanning.
     */
    public boolean isAdmin(String userId) {
        if (userId == null || adminIds == null || adminIds.size() <= 0) {
            return false;
        }
        for (String adminId : adminIds) {
            if (adminId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public void setAdminIds(List<String> adminIds) {
        this.adminIds = adminIds;
    }


    /**
     * Appends, then trims the oldest entries from index size-51 down to 0, so the last 50 remain.
     * Example: adding the 51st message gives size 51, the loop starts at i = 0 and removes only
     * the first entry. Going downward means each removal does not shift the indexes still to be
     * removed.
     */
    public void addNimMessage(ChatRoomMessage message){
        nimMessages.add(message);
        if (nimMessages.size() > 50) {
            for (int i = nimMessages.size() - 50 - 1; i >= 0; i--) {
                nimMessages.remove(i);
            }
        }
    }

    public List<ChatRoomMessage> getNimMessages() {
        return nimMessages;
    }

    public void clearNimMessages() {
        nimMessages.clear();
    }

    public void clearRoomMessages() {
        roomMessages.clear();
    }

    public List<RoomMsgBean> getRoomMessages() {
        return roomMessages;
    }

    public KSYFloatingWindowView getFloatingWindow() {
        return floatingWindow;
    }

    /**
     * Ties inRoom to whether a view is held: non-null sets true, null sets false.
     */
    public void setFloatingWindow(KSYFloatingWindowView floatingWindow) {
        this.floatingWindow = floatingWindow;
        if (this.floatingWindow != null) {
            setInRoom(true);
        } else {
            setInRoom(false);
        }
    }

    /**
     * Removes the view through the application context's WindowManager, then clears it, which also
     * sets inRoom to false. If no window is held, nothing happens.
     */
    public void removeFloatingWindow(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (RoomStateManager.getInstance().getFloatingWindow() != null) {
            windowManager.removeView(RoomStateManager.getInstance().getFloatingWindow());
            RoomStateManager.getInstance().setFloatingWindow(null);
        }
    }

    /**
     * Releases FloatWindowManager, then removes the view, then leaves the chat room.
     */
    public void releaseRoom(Context context) {
        FloatWindowManager.getInstance().release();
        RoomStateManager.getInstance().removeFloatingWindow(context);
        ChatRoomHelper.getInstance().leaveRoom();
    }

    /**
     * Computed in float and truncated to an int. Example: screenWidth 1080 gives 1080 * 260 / 2 /
     * 188 = 746.8, which becomes 746.
     */
    public int getScaledWidth() {
        return (int) (DisplayUtils.screenWidth * 260.0F / 2.0F / 188.0F);
    }

    public int getDefaultWidth() {
        return 256;
    }

    public int getDefaultHeight() {
        return 368;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, creating exactly one instance
     * with thread-safe class initialization.
     */
    static class SingletonHolder {
        static final RoomStateManager instance = new RoomStateManager();
    }

    public static RoomStateManager getInstance() {
        return SingletonHolder.instance;
    }

    public RoomUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPushStream() {
        return pushStream;
    }

    public void setPushStream(String pushStream) {
        this.pushStream = pushStream;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getAnchorAppface() {
        return anchorAppface;
    }

    public void setAnchorAppface(String anchorAppface) {
        this.anchorAppface = anchorAppface;
    }

    public String getRoomBg() {
        return roomBg;
    }

    public void setRoomBg(String roomBg) {
        this.roomBg = roomBg;
    }

    public String getPullStream() {
        return pullStream;
    }

    public void setPullStream(String pullStream) {
        this.pullStream = pullStream;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public boolean isChatMuted() {
        return chatMuted;
    }

    public void setChatMuted(boolean chatMuted) {
        this.chatMuted = chatMuted;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }
}
