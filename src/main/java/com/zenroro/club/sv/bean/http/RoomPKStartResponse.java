/*
 * Carries the reply to starting a room PK as an HttpBaseResponse wrapping one RoomPKStartData.
 * That data holds two RoomPKUser records, fuser and tuser, each with a chat room id, uid, nick and
 * appface. Alongside them it holds toast text and time, content, a room token, and the ready_time
 * and pk_time ints. Accessors only read or write fields; unset ints read 0 and unset objects read
 * null.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

public class RoomPKStartResponse extends HttpBaseResponse{
	
	private RoomPKStartData data;
	
	public RoomPKStartData getData() {
		return data;
	}
	public void setData(RoomPKStartData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so outside code needs an enclosing RoomPKStartResponse instance to
	 * construct one.
	 */
	public class RoomPKUser{
		private String chatRoomId;
		private String uid;
		private String nick;
		private String appface;
		public String getChatRoomId() {
			return chatRoomId;
		}
		public void setChatRoomId(String chatRoomId) {
			this.chatRoomId = chatRoomId;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getNick() {
			return nick;
		}
		public void setNick(String nick) {
			this.nick = nick;
		}
		public String getAppface() {
			return appface;
		}
		public void setAppface(String appface) {
			this.appface = appface;
		}
		
		
	}
	
	public class RoomPKStartData{
		private int fb_flg;
		private String toast_content;
		private int toast_time;
		private String content;
		private String roomtoken;
		/**
		 * fuser and tuser are independent references; each stays null until its own setter runs,
		 * so either side can be missing.
		 */
		private RoomPKUser fuser;
		private RoomPKUser tuser;
		/**
		 * ready_time and pk_time are plain ints with no unit or bound checked here, and a value
		 * never set reads 0.
		 */
		private int ready_time;
		private int pk_time;
		public int getFb_flg() {
			return fb_flg;
		}
		public void setFb_flg(int fb_flg) {
			this.fb_flg = fb_flg;
		}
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
		public String getRoomtoken() {
			return roomtoken;
		}
		public void setRoomtoken(String roomtoken) {
			this.roomtoken = roomtoken;
		}
		public RoomPKUser getFuser() {
			return fuser;
		}
		public void setFuser(RoomPKUser fuser) {
			this.fuser = fuser;
		}
		public RoomPKUser getTuser() {
			return tuser;
		}
		public void setTuser(RoomPKUser tuser) {
			this.tuser = tuser;
		}
		public int getReady_time() {
			return ready_time;
		}
		public void setReady_time(int ready_time) {
			this.ready_time = ready_time;
		}
		public int getPk_time() {
			return pk_time;
		}
		public void setPk_time(int pk_time) {
			this.pk_time = pk_time;
		}
	}
	
}
