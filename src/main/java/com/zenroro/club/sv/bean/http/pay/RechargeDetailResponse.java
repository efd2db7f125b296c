/*
 * Models a recharge history response. Its data is a Gold wrapper whose list holds RechargeDetail
 * rows, each with a time string, a payment-method string and an int coin amount. The classes only
 * carry values; none parse or check them.
 */
package com.zenroro.club.sv.bean.http.pay;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.ArrayList;

public class RechargeDetailResponse extends HttpBaseResponse{
	
	public class RechargeDetail{
		private String timeline;
		private String paymethod;
		private int coin;
		public String getTimeline() {
			return timeline;
		}
		public void setTimeline(String timeline) {
			this.timeline = timeline;
		}
		public String getPaymethod() {
			return paymethod;
		}
		public void setPaymethod(String paymethod) {
			this.paymethod = paymethod;
		}
		public int getCoin() {
			return coin;
		}
		public void setCoin(int coin) {
			this.coin = coin;
		}
	}
	
	public class Gold{
		/**
		 * Stays null until setList runs, so callers must check it before iterating.
		 */
		private ArrayList<RechargeDetail> list;

		public ArrayList<RechargeDetail> getList() {
			return list;
		}

		public void setList(ArrayList<RechargeDetail> list) {
			this.list = list;
		}
		
	}
	
	private Gold data;

	public Gold getData() {
		return data;
	}

	public void setData(Gold data) {
		this.data = data;
	}
}
