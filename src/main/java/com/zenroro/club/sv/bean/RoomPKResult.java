/*
 * Mutable holder for a PK result: both rooms' scores, winner and helper strings, a nickname and
 * appface, punish_time, toast_time and content text, each behind a plain getter and setter.
 */
package com.zenroro.club.sv.bean;

public class RoomPKResult {
	private int room_score;
	private int room2_score;
	private int toast_time;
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
	public int getToast_time() {
		return toast_time;
	}
	public void setToast_time(int toast_time) {
		this.toast_time = toast_time;
	}
	/**
	 * These fields are declared after the first accessors, which has no effect. winner and helper
	 * are plain Strings, so an unset one reads as null, while unset ints such as punish_time read
	 * as 0.
	 */
	private String winner;
	private String helper;
	private String nickname;
	private String appface;
	private int punish_time;
	private String content;
	public String getWinner() {
		return winner;
	}
	public void setWinner(String winner) {
		this.winner = winner;
	}
	public String getHelper() {
		return helper;
	}
	public void setHelper(String helper) {
		this.helper = helper;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAppface() {
		return appface;
	}
	public void setAppface(String appface) {
		this.appface = appface;
	}
	public int getPunish_time() {
		return punish_time;
	}
	public void setPunish_time(int punish_time) {
		this.punish_time = punish_time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}
