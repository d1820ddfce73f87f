/*
 * Mutable carrier of one report's rows and lookup maps, filled by a builder and read by screens.
 * Rows sit in two lists plus an optional summary row and extra row, which getViewTypeInfoList
 * joins in display order. getHeaderItem and getBodyData derive header rows from the first balance
 * row. Getters hand out the live lists and maps, and setters store the argument itself, so changes
 * made on either side are shared.
 */
package report;

import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.CompareHeaderInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the report builder hands to the screens: the report rows (measureInfos, with the balance
 * rows apart), the item ids shown, the per-item maps keyed by item id (values, units,
 * precisions, flags, colours, statuses, ranges, labels, groups) and, for a comparison, its header
 * and rows.
 */
public class DataLoader implements Cloneable {
    private ArrayList<MeasureInfo> measureInfos = new ArrayList<>();
    private ArrayList<MeasureInfo> balanceInfos = new ArrayList<>();
    private MeasureInfo summaryItem;
    private MeasureInfo extraItem;
    /**
     * items, compareItems and the maps use raw types, so the compiler checks no key or value
     * types.
     */
    private List items = new ArrayList();
    private Balance balance;
    private CompareHeaderInfo compareHeader;
    private List compareItems = new ArrayList();
    private HashMap valueMap = new HashMap();
    private HashMap unitMap = new HashMap();
    private HashMap precisionMap = new HashMap();
    private HashMap flagMap = new HashMap();
    private HashMap colorMap = new HashMap();
    private HashMap colorArrayMap = new HashMap();
    private HashMap statusMap = new HashMap();
    private HashMap rangeMap = new HashMap();
    private HashMap labelMap = new HashMap();
    private HashMap groupMap = new HashMap();
    /**
     * The last five maps have no setters; they are only filled through their getters.
     */
    private HashMap stringMap = new HashMap();
    private HashMap intMap = new HashMap();
    private HashMap intArrayMap = new HashMap();
    private HashMap doubleArrayMap = new HashMap();
    private HashMap doubleRangeMap = new HashMap();

    public ArrayList<MeasureInfo> getMeasureInfos() {
        return measureInfos;
    }

    /**
     * Replaces the list reference; passing null makes addMeasureInfo and getViewTypeInfoList throw
     * NullPointerException.
     */
    public void setMeasureInfos(ArrayList<MeasureInfo> measureInfos) {
        this.measureInfos = measureInfos;
    }

    public void addMeasureInfo(MeasureInfo measureInfo) {
        measureInfos.add(measureInfo);
    }

    public ArrayList<MeasureInfo> getBalanceInfos() {
        return balanceInfos;
    }

    /**
     * Balance rows also feed getHeaderItem, which looks only at the first one added.
     */
    public void addBalanceInfo(MeasureInfo measureInfo) {
        balanceInfos.add(measureInfo);
    }

    /**
     * The balance row (view type 106) that heads the detail list, or null when the report has none.
     */
    public MultiItemEntity getHeaderItem() {
        // Only the first balance row counts: if it lacks a Balance, null is returned even when
        // later rows carry one.
        if (balanceInfos.isEmpty() || balanceInfos.get(0).getBalance() == null) {
            return null;
        }
        return balanceInfos.get(0);
    }

    /**
     * The segment and heart-rate row (view type 104), or null when the report has none.
     */
    public MultiItemEntity getSummaryItem() {
        return summaryItem;
    }

    /**
     * Setting null leaves the summary row out of getViewTypeInfoList.
     */
    public void setSummaryItem(MeasureInfo summaryItem) {
        this.summaryItem = summaryItem;
    }

    /**
     * The eight-electrode row (view type 127), or null when the report has none.
     */
    public MultiItemEntity getExtraItem() {
        return extraItem;
    }

    /**
     * Setting null leaves the extra row out of the display list.
     */
    public void setExtraItem(MeasureInfo extraItem) {
        this.extraItem = extraItem;
    }

    /**
     * The measurement header of a shared report: a row of its own carrying the balance, so the
     * caller may change its view type without touching the balance row; null without a balance row.
     */
    public MultiItemEntity getBodyData() {
        if (getHeaderItem() == null) {
            return null;
        }
        // Builds a new row on every call with view type 66. It shares the same Balance object as
        // the first balance row, so editing that Balance shows in both.
        MeasureInfo bodyData = new MeasureInfo();
        bodyData.setViewType(66);
        bodyData.setBalance(balanceInfos.get(0).getBalance());
        return bodyData;
    }

    /**
     * The report rows in display order: balance rows, the summary row, the measurement rows and
     * the extra row.
     */
    public List<MultiItemEntity> getViewTypeInfoList() {
        // A new list on each call: adding or removing entries leaves the loader alone, but the
        // rows are the same objects. For example, two balance rows, a summary, three measurement
        // rows and no extra row give six rows in that order.
        List<MultiItemEntity> rows = new ArrayList<>(balanceInfos);
        if (summaryItem != null) {
            rows.add(summaryItem);
        }
        rows.addAll(measureInfos);
        if (extraItem != null) {
            rows.add(extraItem);
        }
        return rows;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public Balance getBalance() {
        return balance;
    }

    /**
     * Kept apart from the Balance inside balance rows; setting it changes neither getHeaderItem
     * nor getBodyData.
     */
    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public CompareHeaderInfo getCompareHeader() {
        return compareHeader;
    }

    public void setCompareHeader(CompareHeaderInfo compareHeader) {
        this.compareHeader = compareHeader;
    }

    public List getCompareItems() {
        return compareItems;
    }

    public void setCompareItems(List compareItems) {
        this.compareItems = compareItems;
    }

    public HashMap getValueMap() {
        return valueMap;
    }

    public void setValueMap(HashMap valueMap) {
        this.valueMap = valueMap;
    }

    public HashMap getUnitMap() {
        return unitMap;
    }

    public void setUnitMap(HashMap unitMap) {
        this.unitMap = unitMap;
    }

    public HashMap getPrecisionMap() {
        return precisionMap;
    }

    public void setPrecisionMap(HashMap precisionMap) {
        this.precisionMap = precisionMap;
    }

    public HashMap getFlagMap() {
        return flagMap;
    }

    public void setFlagMap(HashMap flagMap) {
        this.flagMap = flagMap;
    }

    public HashMap getColorMap() {
        return colorMap;
    }

    public void setColorMap(HashMap colorMap) {
        this.colorMap = colorMap;
    }

    public HashMap getColorArrayMap() {
        return colorArrayMap;
    }

    public void setColorArrayMap(HashMap colorArrayMap) {
        this.colorArrayMap = colorArrayMap;
    }

    public HashMap getStatusMap() {
        return statusMap;
    }

    public void setStatusMap(HashMap statusMap) {
        this.statusMap = statusMap;
    }

    public HashMap getRangeMap() {
        return rangeMap;
    }

    public void setRangeMap(HashMap rangeMap) {
        this.rangeMap = rangeMap;
    }

    public HashMap getLabelMap() {
        return labelMap;
    }

    public void setLabelMap(HashMap labelMap) {
        this.labelMap = labelMap;
    }

    public HashMap getGroupMap() {
        return groupMap;
    }

    public void setGroupMap(HashMap groupMap) {
        this.groupMap = groupMap;
    }

    public HashMap getStringMap() {
        return stringMap;
    }

    public HashMap getIntMap() {
        return intMap;
    }

    public HashMap getIntArrayMap() {
        return intArrayMap;
    }

    public HashMap getDoubleArrayMap() {
        return doubleArrayMap;
    }

    public HashMap getDoubleRangeMap() {
        return doubleRangeMap;
    }

    /**
     * A shallow copy: it shares the rows and maps with this loader.
     */
    @Override
    public DataLoader clone() {
        // CloneNotSupportedException cannot occur because the class implements Cloneable. The copy
        // shares every list and map, so addMeasureInfo on one shows in the other, while a setter
        // on one only repoints that copy.
        try {
            return (DataLoader) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
