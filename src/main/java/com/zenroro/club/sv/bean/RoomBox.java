package com.zenroro.club.sv.bean;

/**
 * A treasure box of a live room; only passed on.
 */
public class RoomBox {
}
