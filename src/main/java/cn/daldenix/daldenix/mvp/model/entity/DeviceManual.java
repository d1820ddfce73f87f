/*
 * Describes one device's manual as its name, model and default language, plus a String-keyed map
 * of ManualPdf entries.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.io.Serializable;
import java.util.HashMap;

public class DeviceManual implements Serializable {
    private String deviceName;//设备名称
    private String deviceModel;//设备型号
    private String strDefaultLanguage;//默认语言
    /**
     * Starts as an empty map, so an instance built with the no-argument constructor returns an
     * empty map, not null, from getMapLanguagePdf.
     */
    private HashMap<String, ManualPdf> mapLanguagePdf = new HashMap<>();

    public DeviceManual() {
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns the stored map itself, so entries a caller adds or removes change this object's
     * contents.
     */
    public HashMap<String, ManualPdf> getMapLanguagePdf() {
        return mapLanguagePdf;
    }

    public String getStrDefaultLanguage() {
        return strDefaultLanguage;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMapLanguagePdf(HashMap<String, ManualPdf> mapLanguagePdf) {
        this.mapLanguagePdf = new HashMap<>();
        if (mapLanguagePdf != null) {
            this.mapLanguagePdf.putAll(mapLanguagePdf);
        }
        this.mapLanguagePdf = mapLanguagePdf;
    }

    public void setStrDefaultLanguage(String strDefaultLanguage) {
        this.strDefaultLanguage = strDefaultLanguage;
    }

    /**
     * Assigns the three strings directly but stores the map through setMapLanguagePdf, so any
     * change to that setter also changes how this constructor handles the map.
     */
    public DeviceManual(String deviceName, String deviceModel, String strDefaultLanguage, HashMap<String, ManualPdf> map) {
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.strDefaultLanguage = strDefaultLanguage;
        setMapLanguagePdf(map);
    }
}
