/*
 * Mutable holder for one gift's details: an svgaurl, an effect value, fromAppface and toAppface
 * strings, the gift count, id, URL, time and giftNumJsonFileName. Each field has a plain getter
 * and setter with no validation or conversion.
 */
package com.zenroro.club.sv.bean;

public class GiftInfo {
	private String svgaurl;
	/**
	 * Never-set int fields such as effect, giftNum, giftId and giftTime read as 0, and never-set
	 * Strings read as null, so callers must tell a real 0 from an absent value themselves.
	 */
	private int effect;

	private String fromAppface;

	private String toAppface;

	private int giftNum;

	private int giftId;

	private String giftUrl;

	private int giftTime;

	private String giftNumJsonFileName;

	public int getGiftTime() {
		return giftTime;
	}

	public void setGiftTime(int giftTime) {
		this.giftTime = giftTime;
	}

	public int getEffect() {
		return effect;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	public String getSvgaurl() {
		return svgaurl;
	}

	public void setSvgaurl(String svgaurl) {
		this.svgaurl = svgaurl;
	}

	public String getFromAppface() {
		return fromAppface;
	}

	public void setFromAppface(String fromAppface) {
		this.fromAppface = fromAppface;
	}

	public String getToAppface() {
		return toAppface;
	}

	public void setToAppface(String toAppface) {
		this.toAppface = toAppface;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public String getGiftNumJsonFileName() {
		return giftNumJsonFileName;
	}

	public void setGiftNumJsonFileName(String giftNumJsonFileName) {
		this.giftNumJsonFileName = giftNumJsonFileName;
	}
}
