/*
 * Holds the payload of a room message fetch as plain mutable fields. It is an HttpBaseResponse
 * whose data is a list of RoomGetMsg entries. Each entry carries fuid, a long msgid, an attach
 * string, a custom int and an optional RoomGetMsgExt. The ext object gathers gift, score, user and
 * room fields, plus a list of RichMessage segments and a RoomBox. There is no logic: every
 * accessor reads or writes one field, and until a setter runs, ints read 0 and references read
 * null.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.RoomBox;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.room.bean.RichMessage;

import java.util.List;

public class RoomGetMsgResponse extends HttpBaseResponse {
	
	/**
	 * Stays null until setData is called, so code walking the messages must check for null before
	 * iterating.
	 */
	private List<RoomGetMsg> data;
	
	/**
	 * Returns the stored list itself rather than a copy, so changes the caller makes to it are
	 * seen through this response.
	 */
	public List<RoomGetMsg> getData() {
		return data;
	}
	public void setData(List<RoomGetMsg> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class: each instance keeps a reference to an enclosing RoomGetMsgResponse,
	 * so outside code must create it as outer.new RoomGetMsg().
	 */
	public class RoomGetMsg{
		private String attach;
		private int custom;
		/**
		 * Null when no extension was set; getExt returns it as is and does not build a default.
		 */
		private RoomGetMsgExt ext;
		private String fuid;
		/**
		 * Held as a long, so ids past the int range are stored without overflow.
		 */
		private long msgid;
		public String getAttach() {
			return attach;
		}
		public void setAttach(String attach) {
			this.attach = attach;
		}
		public int getCustom() {
			return custom;
		}
		public void setCustom(int custom) {
			this.custom = custom;
		}
		public String getFuid() {
			return fuid;
		}
		public void setFuid(String fuid) {
			this.fuid = fuid;
		}
		public long getMsgid() {
			return msgid;
		}
		public void setMsgid(long msgid) {
			this.msgid = msgid;
		}
		
		public RoomGetMsgExt getExt() {
			return ext;
		}
		public void setExt(RoomGetMsgExt ext) {
			this.ext = ext;
		}
		
	}
	
	/**
	 * Also a non-static inner class, bound to an enclosing response instance rather than to the
	 * RoomGetMsg that refers to it.
	 */
	public class RoomGetMsgExt{
		private int giftTime;
		private int room_score;
		private int room2_score;
		
		private int effect;//1表示小礼物全屏特效
		private int supergift;//循环多次的连击礼物
		private String svgaurl;//svga文件地址
		
		private String data;
		/**
		 * Declared without private, so classes in this package can read or replace the list
		 * directly as well as through getRichText and setRichText.
		 */
		List<RichMessage> richText;
		private String roomid;
		private int ctype;
		private int super_dan;
		private int realLike;
		private String appface;
		private int costlevel;
		private int giftId;
		private String giftName;
		private int giftNum;
		private int historyBeanNum;
		private String honor;
		
		private int level;
		private int mystery;
		private String nickname;
		private int rcostlevel;
		/**
		 * repeatNum and repetNum are two distinct fields with separate accessors; setting one
		 * leaves the other unchanged.
		 */
		private int repeatNum;
		private int rocketExpire;
		private int score;
		private int sex;
		private int show;
		private int sort;
		/**
		 * Nested RoomBox reference, null unless setTreasure has been called; getTreasure hands
		 * back the same object, so edits to it are shared.
		 */
		private RoomBox treasure;
		private int type;
		private String uid;
		private int multiple;  //连击倍数的x
		private int repetNum; //连击倍数的n
		private int winCoin; //幸运礼物获得的金币


		public int getGiftTime() {
			return giftTime;
		}

		public void setGiftTime(int giftTime) {
			this.giftTime = giftTime;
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

		public int getEffect() {
			return effect;
		}
		public void setEffect(int effect) {
			this.effect = effect;
		}
		public int getSupergift() {
			return supergift;
		}
		public void setSupergift(int supergift) {
			this.supergift = supergift;
		}
		public String getSvgaurl() {
			return svgaurl;
		}
		public void setSvgaurl(String svgaurl) {
			this.svgaurl = svgaurl;
		}
		public String getData() {
			return data;
		}
		public void setData(String data) {
			this.data = data;
		}
		public List<RichMessage> getRichText() {
			return richText;
		}
		public void setRichText(List<RichMessage> richText) {
			this.richText = richText;
		}
		public String getRoomid() {
			return roomid;
		}
		public void setRoomid(String roomid) {
			this.roomid = roomid;
		}
		public int getCtype() {
			return ctype;
		}
		public void setCtype(int ctype) {
			this.ctype = ctype;
		}
		public int getSuper_dan() {
			return super_dan;
		}
		public void setSuper_dan(int super_dan) {
			this.super_dan = super_dan;
		}
		public int getRealLike() {
			return realLike;
		}
		public void setRealLike(int realLike) {
			this.realLike = realLike;
		}
		public String getAppface() {
			return appface;
		}
		public void setAppface(String appface) {
			this.appface = appface;
		}
		public int getCostlevel() {
			return costlevel;
		}
		public void setCostlevel(int costlevel) {
			this.costlevel = costlevel;
		}
		public int getGiftId() {
			return giftId;
		}
		public void setGiftId(int giftId) {
			this.giftId = giftId;
		}
		public String getGiftName() {
			return giftName;
		}
		public void setGiftName(String giftName) {
			this.giftName = giftName;
		}
		public int getGiftNum() {
			return giftNum;
		}
		public void setGiftNum(int giftNum) {
			this.giftNum = giftNum;
		}
		public int getHistoryBeanNum() {
			return historyBeanNum;
		}
		public void setHistoryBeanNum(int historyBeanNum) {
			this.historyBeanNum = historyBeanNum;
		}
		public String getHonor() {
			return honor;
		}
		public void setHonor(String honor) {
			this.honor = honor;
		}
		public int getLevel() {
			return level;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		public int getMystery() {
			return mystery;
		}
		public void setMystery(int mystery) {
			this.mystery = mystery;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public int getRcostlevel() {
			return rcostlevel;
		}
		public void setRcostlevel(int rcostlevel) {
			this.rcostlevel = rcostlevel;
		}
		public int getRepeatNum() {
			return repeatNum;
		}
		public void setRepeatNum(int repeatNum) {
			this.repeatNum = repeatNum;
		}
		public int getRocketExpire() {
			return rocketExpire;
		}
		public void setRocketExpire(int rocketExpire) {
			this.rocketExpire = rocketExpire;
		}
		public int getScore() {
			return score;
		}
		public void setScore(int score) {
			this.score = score;
		}
		public int getSex() {
			return sex;
		}
		public void setSex(int sex) {
			this.sex = sex;
		}
		public int getShow() {
			return show;
		}
		public void setShow(int show) {
			this.show = show;
		}
		public int getSort() {
			return sort;
		}
		public void setSort(int sort) {
			this.sort = sort;
		}
		public RoomBox getTreasure() {
			return treasure;
		}
		public void setTreasure(RoomBox treasure) {
			this.treasure = treasure;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}

		public int getMultiple() {
			return multiple;
		}

		public void setMultiple(int multiple) {
			this.multiple = multiple;
		}

		public int getRepetNum() {
			return repetNum;
		}

		public void setRepetNum(int repetNum) {
			this.repetNum = repetNum;
		}

		public int getWinCoin() {
			return winCoin;
		}

		public void setWinCoin(int winCoin) {
			this.winCoin = winCoin;
		}
	}
}
