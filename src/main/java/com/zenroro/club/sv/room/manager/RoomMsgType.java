/*
 * Lists the kinds of message shown in a room; the constants carry no data or behaviour.
 */
package com.zenroro.club.sv.room.manager;

public enum RoomMsgType {
    System, SystemNoble, Normal, Gift, Danmu, Thumbsup, Win, Follow, Master,
    InRoom, Share, WheelSurfAward, RedBagSended, WheelSurfBao, PKStart, PKMsg
}
