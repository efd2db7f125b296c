/*
 * Mutable holder for PK state: the winner, a uid with its nickname and appface, a chat room id,
 * timing fields, an fb_flg value and the two scores room_score and room2_score. Every field is a
 * plain getter and setter pair with no checks or derived values.
 */
package com.zenroro.club.sv.bean;

public class RoomPKInfo {
	private String winner;
	private String nickname;
	private String uid;
	private String appface;
	private String chatRoomId;
	/**
	 * left_time, pk_time and left_time_status are independent ints; nothing here recomputes one
	 * from another, so callers that change pk_time must set left_time themselves.
	 */
	private int left_time;
	private int pk_time;
	private String content;
	private int left_time_status;
	/**
	 * room_score and room2_score are stored separately and not compared here; winner is set
	 * independently, so it is not checked against them.
	 */
	private int room_score;
	private int room2_score;
	private int fb_flg;

	public int getFb_flg() {
		return fb_flg;
	}

	public void setFb_flg(int fb_flg) {
		this.fb_flg = fb_flg;
	}

	public int getPk_time() {
		return pk_time;
	}
	public void setPk_time(int pk_time) {
		this.pk_time = pk_time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getWinner() {
		return winner;
	}
	public void setWinner(String winner) {
		this.winner = winner;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getAppface() {
		return appface;
	}
	public void setAppface(String appface) {
		this.appface = appface;
	}
	public String getChatRoomId() {
		return chatRoomId;
	}
	public void setChatRoomId(String chatRoomId) {
		this.chatRoomId = chatRoomId;
	}
	public int getLeft_time() {
		return left_time;
	}
	public void setLeft_time(int left_time) {
		this.left_time = left_time;
	}
	public int getLeft_time_status() {
		return left_time_status;
	}
	public void setLeft_time_status(int left_time_status) {
		this.left_time_status = left_time_status;
	}
	public int getRoom_score() {
		return room_score;
	}
	public void setRoom_score(int room_score) {
		this.room_score = room_score;
	}
	public int getRoom2_score() {
		return room2_score;
	}
	public void setRoom2_score(int room2_score) {
		this.room2_score = room2_score;
	}
	
	
	
}
