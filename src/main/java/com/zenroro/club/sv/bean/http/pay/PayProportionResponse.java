/*
 * Models a response whose data part is a PayBean. That bean holds a PayRebate price list, an Adx
 * with an image plus a link type and parameter, a Pay wrapping an int array, many int flags and
 * int arrays, string URLs, ads, icons and a list of BigGift entries. All nested classes are
 * non-static inner classes, so each instance keeps a reference to its enclosing
 * PayProportionResponse. Only BigGift has logic: its equals and hashCode key it on giftid and
 * version, which decides how it behaves in list lookups and hash-based sets.
 */
package com.zenroro.club.sv.bean.http.pay;

import com.zenroro.club.sv.bean.MyAds;
import com.zenroro.club.sv.bean.MyIcons;
import com.zenroro.club.sv.bean.pay.PayRebate;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayProportionResponse extends HttpBaseResponse{
	
	public class Adx{
		private String img;
		private String uri_type;
		private String uri_param;
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public String getUri_type() {
			return uri_type;
		}
		public void setUri_type(String uri_type) {
			this.uri_type = uri_type;
		}
		public String getUri_param() {
			return uri_param;
		}
		public void setUri_param(String uri_param) {
			this.uri_param = uri_param;
		}
	}

	public class Pay{
		private int[] andorid;

		/**
		 * The array is handed out and stored as the same reference, so a change made through
		 * either side shows up on the other.
		 */
		public int[] getAndorid() {
			return andorid;
		}

		public void setAndorid(int[] andorid) {
			this.andorid = andorid;
		}
	}

	/**
	 * No defaults are set here. Until a setter runs, every int field reads 0 and every array,
	 * list, string and object field reads null, so readers must handle null.
	 */
	public class PayBean{
		private ArrayList<PayRebate> price_list;
		private Adx adx;
		private String invite_url;
		private String invite_tips;
		private String make_url;
		private String boy_make_url;
		private Pay pay;
		private int xiaona;
		private int rate;
		private int first_pay;
		private int[] czpt;
		private int cdlocation;
		private int[]  notabs;
		private int focus_tabs;
		private int nobar;
		private int noimvideo;
		private int novideo;
		private int noyueliao;
		private String week_top1_url;
		private String global_bg;
		private MyAds ads;
		private MyIcons myicon;
		private List<BigGift> biggift;

		public String getGlobal_bg() {
			return global_bg;
		}

		public void setGlobal_bg(String global_bg) {
			this.global_bg = global_bg;
		}

		public int[] getCzpt() {
			return czpt;
		}

		public void setCzpt(int[] czpt) {
			this.czpt = czpt;
		}

		public int getCdlocation() {
			return cdlocation;
		}

		public void setCdlocation(int cdlocation) {
			this.cdlocation = cdlocation;
		}

		public int[] getNotabs() {
			return notabs;
		}

		public void setNotabs(int[] notabs) {
			this.notabs = notabs;
		}

		public int getFocus_tabs() {
			return focus_tabs;
		}

		public void setFocus_tabs(int focus_tabs) {
			this.focus_tabs = focus_tabs;
		}

		public int getNobar() {
			return nobar;
		}

		public void setNobar(int nobar) {
			this.nobar = nobar;
		}

		public int getNoimvideo() {
			return noimvideo;
		}

		public void setNoimvideo(int noimvideo) {
			this.noimvideo = noimvideo;
		}

		public int getNoyueliao() {
			return noyueliao;
		}

		public void setNoyueliao(int noyueliao) {
			this.noyueliao = noyueliao;
		}

		public int getNovideo() {
			return novideo;
		}

		public void setNovideo(int novideo) {
			this.novideo = novideo;
		}

		public MyIcons getMyicon() {
			return myicon;
		}

		public void setMyicon(MyIcons myicon) {
			this.myicon = myicon;
		}

		public MyAds getAds() {
			return ads;
		}

		public void setAds(MyAds ads) {
			this.ads = ads;
		}

		public String getInvite_tips() {
			return invite_tips;
		}

		public void setInvite_tips(String invite_tips) {
			this.invite_tips = invite_tips;
		}

		public String getBoy_make_url() {
			return boy_make_url;
		}

		public void setBoy_make_url(String boy_make_url) {
			this.boy_make_url = boy_make_url;
		}

		public List<BigGift> getBiggift() {
			return biggift;
		}

		public void setBiggift(List<BigGift> biggift) {
			this.biggift = biggift;
		}

		public String getWeek_top1_url() {
			return week_top1_url;
		}

		public void setWeek_top1_url(String week_top1_url) {
			this.week_top1_url = week_top1_url;
		}

		public String getMake_url() {
			return make_url;
		}

		public void setMake_url(String make_url) {
			this.make_url = make_url;
		}

		public String getInvite_url() {
			return invite_url;
		}
		public void setInvite_url(String invite_url) {
			this.invite_url = invite_url;
		}
		public Pay getPay() {
			return pay;
		}
		public void setPay(Pay pay) {
			this.pay = pay;
		}
		public Adx getAdx() {
			return adx;
		}

		public void setAdx(Adx adx) {
			this.adx = adx;
		}

		public int getXiaona() {
			return xiaona;
		}

		public void setXiaona(int xiaona) {
			this.xiaona = xiaona;
		}

		public int getRate() {
			return rate;
		}

		public void setRate(int rate) {
			this.rate = rate;
		}

		public ArrayList<PayRebate> getPrice_list() {
			return price_list;
		}

		public void setPrice_list(ArrayList<PayRebate> price_list) {
			this.price_list = price_list;
		}

		public int getFirst_pay() {
			return first_pay;
		}

		public void setFirst_pay(int first_pay) {
			this.first_pay = first_pay;
		}

	}

	/**
	 * Marked Serializable; being an inner class, each instance also refers to its enclosing
	 * PayProportionResponse. The download path, length and name are set independently of the id,
	 * url and version.
	 */
	public class BigGift implements Serializable{
		/**
		 * 礼物id
		 */
		private String giftid;

		/**
		 * 下载链接
		 */
		private String url;
		/**
		 * 版本信息
		 */
		private int version;

		/**
		 * 缓存完成后存储的地址
		 */
		private String downloadFilePath;


		/**
		 * 下载结束后文件的大小
		 */
		private int downloadFileLength;

		/**
		 * 下载结束后文件的resourceName
		 */
		private String downloadFileName;


		public String getDownloadFilePath() {
			return downloadFilePath;
		}

		public void setDownloadFilePath(String downloadFilePath) {
			this.downloadFilePath = downloadFilePath;
		}

		public void setGiftid(String giftid) {
			this.giftid = giftid;
		}

		public String getDownloadFileName() {
			return downloadFileName;
		}

		public void setDownloadFileName(String downloadFileName) {
			this.downloadFileName = downloadFileName;
		}

		public int getDownloadFileLength() {
			return downloadFileLength;
		}

		public void setDownloadFileLength(int downloadFileLength) {
			this.downloadFileLength = downloadFileLength;
		}

		public String getGiftid() {
			return giftid;
		}

		/**
		 * setGiftid and setGiftId both write the same giftid field.
		 */
		public void setGiftId(String giftid) {
			this.giftid = giftid;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		/**
		 * Identity short-circuits to true. Otherwise the other object must be a BigGift with a
		 * non-null giftid and a non-zero version, and both values must match this one. Example:
		 * two distinct gifts with the same giftid and version 0 are not equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof BigGift)) {
				return false;
			}
			BigGift data = (BigGift)obj;
			// Only the argument's fields are checked for null and zero. If this object's giftid is
			// null, String.equals(null) returns false, so the objects count as different.
			if (data.getGiftid() == null || data.getVersion() == 0) {
				return false;
			}
			if (data.getVersion() != getVersion() || !data.getGiftid().equals(getGiftid())) {
				return false;
			}
			return true;
		}

		/**
		 * Parses giftid as a decimal int, so giftid must be null or numeric, or Integer.valueOf
		 * throws NumberFormatException. Example: giftid "7" with version 2 gives 7*123 + 2*12 =
		 * 885, and a null giftid counts as -1.
		 */
		@Override
		public int hashCode() {
			int resultGiftid = getGiftid() == null ? -1 : Integer.valueOf(getGiftid());
			return resultGiftid * 123 + version * 12;
		}

	}

	private PayBean data;

	public PayBean getData() {
		return data;
	}

	public void setData(PayBean data) {
		this.data = data;
	}

}
