/*
 * Serializable value object for one grid cell: an icon resource id plus a title, a background
 * colour and a title colour, with the colours held as strings. All fields are mutable through
 * setters, and nothing here checks the colour strings.
 */
package com.calratro.gdc.adapter.vo;

import java.io.Serializable;

public class DeviceArchivesGridVo implements Serializable{

	private int iconResId;

	private String backgroundColor;

	private String title;

	private String titleColor;

	/**
	 * Leaves titleColor null, so code reading getTitleColor must handle a missing title colour.
	 */
	public DeviceArchivesGridVo(int iconResId, String title, String backgroundColor) {
		this.iconResId = iconResId;
		this.title = title;
		this.backgroundColor = backgroundColor;
	}


	/**
	 * Same as the three-argument form but also sets the title colour; note that the argument order
	 * puts backgroundColor before titleColor.
	 */
	public DeviceArchivesGridVo(int iconResId, String title, String backgroundColor, String titleColor) {
		this.iconResId = iconResId;
		this.title = title;
		this.titleColor = titleColor;
		this.backgroundColor = backgroundColor;
	}


	public String getBackgroundColor() {
		return backgroundColor;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleColor() {
		return titleColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
}
