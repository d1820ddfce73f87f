/*
 * Plain holder that is set through a constructor and read through getters; it has no setters. The
 * default constructor leaves an empty parts list and precision {1, 2}: one digit for cm at index 0
 * and two for inches at index 1, the order BustCalculator.getValues reads. The arrays and lists
 * passed in are stored as given, so later changes by the caller show through.
 */
package cn.daldenix.daldenix.util.ruler;

import cn.daldenix.daldenix.mvp.model.entity.BustInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The girths of one record (or the average of a month or year) for the history and the chart:
 * when it was measured (epoch seconds), its month and year keys, its cm and inch precision and
 * its parts with their values.
 */
public class MeasureRecord {
    private long measuredTime;
    private String month;
    private String year;
    private int[] precision = {1, 2};
    private List<RulerPartInfo> parts = new ArrayList<>();
    private BustInfo bustInfo;

    public MeasureRecord() {
    }

    public MeasureRecord(long measuredTime, String month, String year, int[] precision, List<RulerPartInfo> parts) {
        this.measuredTime = measuredTime;
        this.month = month;
        this.year = year;
        this.precision = precision;
        this.parts = parts;
    }

    /**
     * Only this constructor sets bustInfo; the others leave it null.
     */
    public MeasureRecord(long measuredTime, String month, String year, int[] precision, List<RulerPartInfo> parts, BustInfo bustInfo) {
        this(measuredTime, month, year, precision, parts);
        this.bustInfo = bustInfo;
    }

    public long getMeasuredTime() {
        return measuredTime;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public int[] getPrecision() {
        return precision;
    }

    public List<RulerPartInfo> getParts() {
        return parts;
    }

    public BustInfo getBustInfo() {
        return bustInfo;
    }
}
