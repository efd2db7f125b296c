/*
 * Holds verification status ints inside an HttpBaseResponse: realpersonverify, realpersoncomplete,
 * userverify, approve and zhimaverify. Accessors only read or write them.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

public class VerifyResponse extends HttpBaseResponse{
	private VerifyData data;

	public VerifyData getData() {
		return data;
	}

	public void setData(VerifyData data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class. Every field is a primitive int, so an instance never holds null, and
	 * a field that was never set reads 0.
	 */
	public class VerifyData{
		private int realpersonverify;
		private int realpersoncomplete;
		private int userverify;
		private int approve;//女认证审核中（1=正在审核;0=无审核）
		private int zhimaverify;//是否芝麻认证(0=未认证;1=认证)

		public int getRealpersonverify() {
			return realpersonverify;
		}

		public void setRealpersonverify(int realpersonverify) {
			this.realpersonverify = realpersonverify;
		}

		public int getRealpersoncomplete() {
			return realpersoncomplete;
		}

		public void setRealpersoncomplete(int realpersoncomplete) {
			this.realpersoncomplete = realpersoncomplete;
		}

		public int getUserverify() {
			return userverify;
		}

		public void setUserverify(int userverify) {
			this.userverify = userverify;
		}

		public int getApprove() {
			return approve;
		}

		public void setApprove(int approve) {
			this.approve = approve;
		}

		public int getZhimaverify() {
			return zhimaverify;
		}

		public void setZhimaverify(int zhimaverify) {
			this.zhimaverify = zhimaverify;
		}
		
		
	}
}
