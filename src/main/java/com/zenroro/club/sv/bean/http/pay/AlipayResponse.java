/*
 * Holds the data part of a payment response. A nested AlipayData carries four string fields, and
 * the outer class adds it to whatever it gets from HttpBaseResponse; no method does more than get
 * or set.
 */
package com.zenroro.club.sv.bean.http.pay;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

public class AlipayResponse extends HttpBaseResponse{
	
	/**
	 * AlipayData is a non-static inner class, so creating one in code needs an enclosing instance,
	 * as in response.new AlipayData().
	 */
	public class AlipayData{
		private String sign;
		private String sign_data;
		private String sign_type;
		private String signurl;
		
		public String getSign_data() {
			return sign_data;
		}
		public void setSign_data(String sign_data) {
			this.sign_data = sign_data;
		}
		public String getSign() {
			return sign;
		}
		public void setSign(String sign) {
			this.sign = sign;
		}
		public String getSign_type() {
			return sign_type;
		}
		public void setSign_type(String sign_type) {
			this.sign_type = sign_type;
		}
		public String getSignurl() {
			return signurl;
		}
		public void setSignurl(String signurl) {
			this.signurl = signurl;
		}
	}
	
	private AlipayData data;

	public AlipayData getData() {
		return data;
	}

	public void setData(AlipayData data) {
		this.data = data;
	}
}
