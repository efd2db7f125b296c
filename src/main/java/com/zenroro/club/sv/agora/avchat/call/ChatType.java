/*
 * Lists the kinds of call entry; parseChatType maps call extras onto them.
 */
package com.zenroro.club.sv.agora.avchat.call;

/**
 * 通话入口类型
 */
public enum ChatType {
    IM,Fast,Mission,Feed
}
