/*
 * Holds a banner response: the inherited base response fields plus a data payload whose home and
 * live banner lists and finish value are read through BannerData.
 */
package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class BannerHttpResponse extends HttpBaseResponse {
	private BannerData data;

	public BannerData getData() {
		return data;
	}

	public void setData(BannerData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each BannerData is tied to an enclosing BannerHttpResponse and,
	 * outside it, is created with outer.new BannerData().
	 */
	public class BannerData {
		private List<Banner> home;
		private List<Banner> live;
		private int finish;
		public List<Banner> getHome() {
			return home;
		}
		public void setHome(List<Banner> home) {
			this.home = home;
		}
		public List<Banner> getLive() {
			return live;
		}
		public void setLive(List<Banner> live) {
			this.live = live;
		}
		public int getFinish() {
			return finish;
		}
		public void setFinish(int finish) {
			this.finish = finish;
		}
	}
}
