/*
 * Returns two ints, realpersonverify and realpersoncomplete, inside an HttpBaseResponse. The same
 * two fields open VerifyData, but the two classes share no type.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

public class UpdateIntroResponse extends HttpBaseResponse {
	private UpdateIntro data;

	public UpdateIntro getData() {
		return data;
	}

	public void setData(UpdateIntro data) {
		this.data = data;
	}

	/**
	 * Non-static inner class; both ints read 0 until set.
	 */
	public class UpdateIntro{
		private int realpersonverify;
		private int realpersoncomplete;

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
	}
}
