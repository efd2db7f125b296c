package com.zenroro.club.sv.bean;

/**
 * One chat background of the background list; nothing reads its members.
 */
public class ChatBg {
}
