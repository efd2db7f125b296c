/*
 * Models a ranking response: the inherited base response plus a RoomRankData payload. RoomRankData
 * carries ranking lists (rank, week, month, history), my_rank, my_value and my_appface fields, a
 * RoomMyRank summary, and week tips and link text; each list holds RoomRank entries. All three
 * nested types are plain getter and setter holders with no computation.
 */
package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class RoomRankHttpResponse extends HttpBaseResponse {
	private RoomRankData data;

	public RoomRankData getData() {
		return data;
	}

	public void setData(RoomRankData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class: an instance needs an enclosing RoomRankHttpResponse and, outside it,
	 * is made with outer.new RoomRankData(); RoomMyRank below works the same way, unlike the
	 * static RoomRank.
	 */
	public class RoomRankData {
		private List<RoomRank> rank;
		/**
		 * my_rank, my_value and my_appface are flat fields kept apart from the myRank object;
		 * nothing here syncs them, so either may be set while the other is 0 or null.
		 */
		private int my_rank;
		private String my_appface;

		private int my_value;
		private RoomMyRank myRank;
		/**
		 * Each list is stored by reference with no copy or sort, so entry order is the order given
		 * to the setter, and an unset list is null rather than empty.
		 */
		private List<RoomRank> weekList;
		private List<RoomRank> historyList;
		private List<RoomRank> monthList;
		private String weekTips;
		private String weekLink;
		private int show_score;

		public String getWeekLink() {
			return weekLink;
		}

		public void setWeekLink(String weekLink) {
			this.weekLink = weekLink;
		}

		public String getWeekTips() {
			return weekTips;
		}

		public void setWeekTips(String weekTips) {
			this.weekTips = weekTips;
		}

		public List<RoomRank> getMonthList() {
			return monthList;
		}

		public void setMonthList(List<RoomRank> monthList) {
			this.monthList = monthList;
		}

		public List<RoomRank> getHistoryList() {
			return historyList;
		}

		public void setHistoryList(List<RoomRank> historyList) {
			this.historyList = historyList;
		}

		public List<RoomRank> getWeekList() {
			return weekList;
		}

		public void setWeekList(List<RoomRank> weekList) {
			this.weekList = weekList;
		}

		public RoomMyRank getMyRank() {
			return myRank;
		}

		public void setMyRank(RoomMyRank myRank) {
			this.myRank = myRank;
		}

		public int getMy_value() {
			return my_value;
		}

		public void setMy_value(int my_value) {
			this.my_value = my_value;
		}

		public int getMy_rank() {
			return my_rank;
		}

		public void setMy_rank(int my_rank) {
			this.my_rank = my_rank;
		}

		public List<RoomRank> getRank() {
			return rank;
		}

		public void setRank(List<RoomRank> rank) {
			this.rank = rank;
		}

		public String getMy_appface() {
			return my_appface;
		}

		public void setMy_appface(String my_appface) {
			this.my_appface = my_appface;
		}

		public int getShow_score() {
			return show_score;
		}

		public void setShow_score(int show_score) {
			this.show_score = show_score;
		}



	}

	/**
	 * Holds rank and score pairs for week, month and history, plus uid, nickname and appface; each
	 * rank and its score are separate ints, so a caller must set both.
	 */
	public class RoomMyRank {
		private int uid;
		private int monthRank;
		private int monthScore;

		private String appface;
		private String nickname;

		private int weekRank;

		private int historyRank;

		private int historyScore;
		private int weekScore;

		public int getMonthRank() {
			return monthRank;
		}

		public void setMonthRank(int monthRank) {
			this.monthRank = monthRank;
		}

		public int getMonthScore() {
			return monthScore;
		}

		public void setMonthScore(int monthScore) {
			this.monthScore = monthScore;
		}

		public String getAppface() {
			return appface;
		}

		public void setAppface(String appface) {
			this.appface = appface;
		}

		public int getHistoryRank() {
			return historyRank;
		}

		public void setHistoryRank(int historyRank) {
			this.historyRank = historyRank;
		}

		public int getHistoryScore() {
			return historyScore;
		}

		public void setHistoryScore(int historyScore) {
			this.historyScore = historyScore;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public int getUid() {
			return uid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public int getWeekScore() {
			return weekScore;
		}

		public void setWeekScore(int weekScore) {
			this.weekScore = weekScore;
		}

		public int getWeekRank() {
			return weekRank;
		}

		public void setWeekRank(int weekRank) {
			this.weekRank = weekRank;
		}
	}

	/**
	 * Static nested class, so RoomRank entries can be built without an enclosing response, as new
	 * RoomRankHttpResponse.RoomRank().
	 */
	public static class RoomRank {
		private String nickname;
		private String appface;
		private int uid;
		private int level;
		/**
		 * socre and value are separate ints with their own accessors; neither is derived from the
		 * other.
		 */
		private int socre;

		private int value;
		/**
		 * honor is held by reference and is null until setHonor is called.
		 */
		private RoomHonor honor;

		private String intro;
		private int sex;

		private int age;
		/**
		 * rank is stored as given, not computed from list position, so it can differ from an
		 * entry's index in rank, weekList or the other lists.
		 */
		private int rank;

		private int numid;

		private int isLive;
		/**
		 * ismystery and mystery are two independent ints; setting one leaves the other unchanged.
		 */
		private int ismystery;
		private int mystery;

		public int getIsmystery() {
			return ismystery;
		}

		public void setIsmystery(int ismystery) {
			this.ismystery = ismystery;
		}

		public int getMystery() {
			return mystery;
		}

		public void setMystery(int mystery) {
			this.mystery = mystery;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public String getAppface() {
			return appface;
		}

		public void setAppface(String appface) {
			this.appface = appface;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public int getNumid() {
			return numid;
		}

		public void setNumid(int numid) {
			this.numid = numid;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public int getSocre() {
			return socre;
		}

		public void setSocre(int socre) {
			this.socre = socre;
		}

		public int getUid() {
			return uid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setHonor(RoomHonor honor) {
			this.honor = honor;
		}

		public RoomHonor getHonor() {
			return honor;
		}

		public int getIsLive() {
			return isLive;
		}

		public void setIsLive(int isLive) {
			this.isLive = isLive;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}
}
