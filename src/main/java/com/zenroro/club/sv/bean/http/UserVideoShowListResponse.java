/*
 * Wraps one page of RecommendItem entries, plus the more_flg and pnum paging ints, in an
 * HttpBaseResponse; accessors store and return values without copying or checks.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class UserVideoShowListResponse extends HttpBaseResponse{
	private UserVideoShowListData data;

	public UserVideoShowListData getData() {
		return data;
	}

	public void setData(UserVideoShowListData data) {
		this.data = data;
	}

	public class UserVideoShowListData{
		
		/**
		 * Null until setList runs; getList hands back this same list, not a copy.
		 */
		private List<RecommendItem> list;
		private int more_flg;
		private int pnum;

		public List<RecommendItem> getList() {
			return list;
		}

		public void setList(List<RecommendItem> list) {
			this.list = list;
		}

		public int getMore_flg() {
			return more_flg;
		}

		public void setMore_flg(int more_flg) {
			this.more_flg = more_flg;
		}

		public int getPnum() {
			return pnum;
		}

		public void setPnum(int pnum) {
			this.pnum = pnum;
		}
		
		
	}
}
