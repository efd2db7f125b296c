package com.zenroro.club.sv.bean;

import java.io.Serializable;

/**
 * Chat server entry of a hall row; Gson fills it, nothing reads its members.
 */
public class ChatServer implements Serializable {
}
