/*
 * Holds the data for one icon entry: an image as either a string or a resource id, a title,
 * optional tips text, a point flag, and link data both as a uri_type/uri_param pair and as a ready
 * Intent. Each field has a plain getter and setter, and nothing keeps the two image forms or the
 * two link forms in step.
 */
package com.zenroro.club.sv.bean.recyclerview.my;

import android.content.Intent;

public class MyIcon {
    private String icon;
    private String title;
    private int resId;
    
    private String tips;
    private boolean showPoint;
    private String uri_type;
	private String uri_param;
	/**
	 * Stored by reference and null until set.
	 */
	private Intent intent;

    public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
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
	public Intent getIntent() {
		return intent;
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	public int getResId() {
        return resId;
    }
    public void setResId(int resId) {
        this.resId = resId;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
	public boolean isShowPoint() {
		return showPoint;
	}
	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}
}
