/*
 * Mutable holder for a PK notice: toast text and toast_time, a content string and left_time. Plain
 * getters and setters only; unset ints read as 0 and unset Strings as null.
 */
package com.zenroro.club.sv.bean;

public class RoomPKBao {
	private String toast_content;
	private int toast_time;
	private String content;
	private int left_time;
	public String getToast_content() {
		return toast_content;
	}
	public void setToast_content(String toast_content) {
		this.toast_content = toast_content;
	}
	public int getToast_time() {
		return toast_time;
	}
	public void setToast_time(int toast_time) {
		this.toast_time = toast_time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getLeft_time() {
		return left_time;
	}
	public void setLeft_time(int left_time) {
		this.left_time = left_time;
	}
	
	
}
