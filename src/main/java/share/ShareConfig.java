/*
 * Carries every input one report view needs in a single object, filled through
 * DataDetailConfigBuilder or by writing its public fields. The fields include the measurement
 * entities, the user and account, and the reportType and displayMode codes that pick the report.
 * They also hold three raw maps (measured, compared, state) that the report code fills and reads,
 * and lists used by girth and ruler reports. Nothing is copied: the config keeps the caller's
 * objects and maps by reference.
 */
package share;

import android.content.Context;

import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import java.util.HashMap;
import java.util.List;

/**
 * What one report is built from: the measurement and its user and account, which report
 * (reportType: 1 body composition, 9 girth tape, 10 simple, 2 to 7 one item given by itemId),
 * how it is shown (displayMode: 1 home card, 2 detail page, 4 shared image, 12 girth chart), and
 * the maps the report builder fills with the measured and compared values.
 */
public class ShareConfig {
    public WeightInfo weightInfo;
    public User user;
    public String language;
    public Long userId;
    public ElectrodeInfo electrodeInfo;
    public AccountInfo accountInfo;
    public BustInfo bustInfo;
    public HrInfo hrInfo;
    public HeightInfo heightInfo;
    public int reportType;
    public int displayMode;
    public int itemId;
    /**
     * itemType, userId, hrInfo, heightInfo and measureIds have no builder setter, so only a direct
     * field write sets them; unset they stay 0 or null.
     */
    public int itemType;
    /**
     * Raw HashMaps with no key or value types, so callers must cast what they read out.
     */
    public HashMap measureMap;
    public HashMap compareMap;
    public HashMap stateMap;
    /**
     * No builder setter and no getter read this; it is only a public field.
     */
    public boolean reCalculated;
    public boolean showUnit;
    public Context context;
    public List adcList;
    public List rulerParts;
    public List measureIds;

    public WeightInfo getWeightInfo() {
        return weightInfo;
    }

    public User getUser() {
        return user;
    }

    public String getLanguage() {
        return language;
    }

    public ElectrodeInfo getElectrodeInfo() {
        return electrodeInfo;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public BustInfo getBustInfo() {
        return bustInfo;
    }

    public HrInfo getHrInfo() {
        return hrInfo;
    }

    public HeightInfo getHeightInfo() {
        return heightInfo;
    }

    public int getReportType() {
        return reportType;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getItemId() {
        return itemId;
    }

    public HashMap getMeasureMap() {
        return measureMap;
    }

    public HashMap getCompareMap() {
        return compareMap;
    }

    /**
     * Collects the settings of one report; unset maps stay null and unset numbers 0.
     */
    public static class DataDetailConfigBuilder {
        /**
         * One config per builder: build() returns this same object each time, so setters called
         * after build() still change the config already handed out.
         */
        private final ShareConfig config = new ShareConfig();

        public DataDetailConfigBuilder setWeightInfo(WeightInfo weightInfo) {
            config.weightInfo = weightInfo;
            return this;
        }

        public DataDetailConfigBuilder setUser(User user) {
            config.user = user;
            return this;
        }

        public DataDetailConfigBuilder setLanguage(String language) {
            config.language = language;
            return this;
        }

        public DataDetailConfigBuilder setUserId(Long userId) {
            config.userId = userId;
            return this;
        }

        public DataDetailConfigBuilder setElectrodeInfo(ElectrodeInfo electrodeInfo) {
            config.electrodeInfo = electrodeInfo;
            return this;
        }

        public DataDetailConfigBuilder setAccountInfo(AccountInfo accountInfo) {
            config.accountInfo = accountInfo;
            return this;
        }

        public DataDetailConfigBuilder setBustInfo(BustInfo bustInfo) {
            config.bustInfo = bustInfo;
            return this;
        }

        public DataDetailConfigBuilder setReportType(int reportType) {
            config.reportType = reportType;
            return this;
        }

        public DataDetailConfigBuilder setDisplayMode(int displayMode) {
            config.displayMode = displayMode;
            return this;
        }

        /**
         * Stores the caller's map itself; later changes to that map show in the config.
         */
        public DataDetailConfigBuilder setMeasureMap(HashMap measureMap) {
            config.measureMap = measureMap;
            return this;
        }

        public DataDetailConfigBuilder setCompareMap(HashMap compareMap) {
            config.compareMap = compareMap;
            return this;
        }

        public DataDetailConfigBuilder setStateMap(HashMap stateMap) {
            config.stateMap = stateMap;
            return this;
        }

        public DataDetailConfigBuilder setReCalculated(boolean reCalculated) {
            config.reCalculated = reCalculated;
            return this;
        }

        public DataDetailConfigBuilder setShowUnit(boolean showUnit) {
            config.showUnit = showUnit;
            return this;
        }

        public DataDetailConfigBuilder setContext(Context context) {
            config.context = context;
            return this;
        }

        public DataDetailConfigBuilder setAdcList(List adcList) {
            config.adcList = adcList;
            return this;
        }

        public DataDetailConfigBuilder setRulerParts(List rulerParts) {
            config.rulerParts = rulerParts;
            return this;
        }

        /**
         * Does no checks, so any field not set stays at its default, such as reportType 0 or a
         * null weightInfo.
         */
        public ShareConfig build() {
            return config;
        }
    }
}
