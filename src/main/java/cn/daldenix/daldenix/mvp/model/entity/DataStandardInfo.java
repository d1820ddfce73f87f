/*
 * Groups a status key and name with several display resources: a string id, a color id, a raw
 * color int and a drawable id. It has plain accessors only, so each value is whatever the caller
 * set. Ints default to 0.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class DataStandardInfo {
	private String strKey;
	private int strResourceId;
	private String statusName;
	private int colorResourceId;
	/**
	 * Set on its own and not resolved from colorResourceId here, so the reader must know which of
	 * the two was filled.
	 */
	private int color;
	private int drawableResourceId;

	public int getColor() {
		return color;
	}

	public int getColorResourceId() {
		return colorResourceId;
	}

	public int getDrawableResourceId() {
		return drawableResourceId;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getStrKey() {
		return strKey;
	}

	public int getStrResourceId() {
		return strResourceId;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setColorResourceId(int colorResourceId) {
		this.colorResourceId = colorResourceId;
	}

	public void setDrawableResourceId(int drawableResourceId) {
		this.drawableResourceId = drawableResourceId;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setStrKey(String strKey) {
		this.strKey = strKey;
	}

	public void setStrResourceId(int strResourceId) {
		this.strResourceId = strResourceId;
	}
}
