/*
 * Holds one row of a left-versus-right comparison: two raw numbers, a numeric result, display
 * texts with and without units, and their unit strings. Nothing here computes or formats anything:
 * callers fill each field through its setter, and the fields never update each other. The class
 * implements MultiItemEntity, so a multi-type adapter from the com.chad adapter library picks the
 * row layout from getItemType, which returns viewType.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import androidx.annotation.StringRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CompareInfo implements MultiItemEntity {
	/**
	 * String resource id for the part label. It stays 0 until setPartNameResourceId is called, and
	 * Android never issues 0 as a valid resource id.
	 */
	@StringRes
	private int partNameResourceId;
	// 原始数据
	private double leftOrgValue;
	private double rightOrgValue;
	/**
	 * Stored as given, not worked out from leftOrgValue and rightOrgValue, so it matches them only
	 * if the caller computes it that way.
	 */
	private double compareResult;
	// 左右显示
	private String leftDisplay;
	private String rightDisplay;

	/**
	 * Set separately from leftDisplay and rightDisplay, so the unit-free texts agree with the full
	 * texts only when the caller keeps them in step.
	 */
	private String leftDisplayNoUnit;
	private String rightDisplayNoUnit;
	// 左右单位
	private String leftUnit;
	private String rightUnit;
	// 结果显示
	private String compareDisplayResult;
	private String compareDisplayResultNoUnit;
	// 结果单位
	private String resultUnit;


	/**
	 * Serves as the adapter item type. It defaults to 0, so the adapter needs a layout for 0 or
	 * for every value the caller sets.
	 */
	private int viewType;

	private boolean hasWeightDev;//体重偏差

	/**
	 * Returns the same field as getViewType, so the two getters always agree.
	 */
	@Override
	public int getItemType() {
		return viewType;
	}

	public String getCompareDisplayResult() {
		return compareDisplayResult;
	}

	public double getCompareResult() {
		return compareResult;
	}

	public int getPartNameResourceId() {
		return partNameResourceId;
	}

	public String getLeftDisplay() {
		return leftDisplay;
	}

	public double getLeftOrgValue() {
		return leftOrgValue;
	}

	public String getLeftUnit() {
		return leftUnit;
	}

	public String getResultUnit() {
		return resultUnit;
	}

	public String getRightDisplay() {
		return rightDisplay;
	}

	public double getRightOrgValue() {
		return rightOrgValue;
	}

	public String getRightUnit() {
		return rightUnit;
	}

	public int getViewType() {
		return viewType;
	}

	public void setCompareDisplayResult(String compareDisplayResult) {
		this.compareDisplayResult = compareDisplayResult;
	}


	public void setCompareResult(double compareResult) {
		this.compareResult = compareResult;
	}

	public void setPartNameResourceId(int partNameResourceId) {
		this.partNameResourceId = partNameResourceId;
	}

	public void setLeftDisplay(String leftDisplay) {
		this.leftDisplay = leftDisplay;
	}

	public void setLeftOrgValue(double leftOrgValue) {
		this.leftOrgValue = leftOrgValue;
	}

	public void setLeftUnit(String leftUnit) {
		this.leftUnit = leftUnit;
	}

	public void setResultUnit(String resultUnit) {
		this.resultUnit = resultUnit;
	}

	public void setRightDisplay(String rightDisplay) {
		this.rightDisplay = rightDisplay;
	}

	public void setRightOrgValue(double rightOrgValue) {
		this.rightOrgValue = rightOrgValue;
	}

	public void setRightUnit(String rightUnit) {
		this.rightUnit = rightUnit;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getCompareDisplayResultNoUnit() {
		return compareDisplayResultNoUnit;
	}

	public void setCompareDisplayResultNoUnit(String compareDisplayResultNoUnit) {
		this.compareDisplayResultNoUnit = compareDisplayResultNoUnit;
	}

	public String getLeftDisplayNoUnit() {
		return leftDisplayNoUnit;
	}

	public void setLeftDisplayNoUnit(String leftDisplayNoUnit) {
		this.leftDisplayNoUnit = leftDisplayNoUnit;
	}

	public String getRightDisplayNoUnit() {
		return rightDisplayNoUnit;
	}

	public void setRightDisplayNoUnit(String rightDisplayNoUnit) {
		this.rightDisplayNoUnit = rightDisplayNoUnit;
	}

	/**
	 * False until setHasWeightDev(true) is called.
	 */
	public boolean isHasWeightDev() {
		return hasWeightDev;
	}

	public void setHasWeightDev(boolean hasWeightDev) {
		this.hasWeightDev = hasWeightDev;
	}

}
