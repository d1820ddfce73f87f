/*
 * Carries descriptive data about one device: identity and version strings, a list of supported
 * function codes, integer capability flags, picture settings and the device's users. It stores
 * values only and computes nothing beyond a readable toString.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization covers the whole object graph, so serializing an instance works only when the
 * lists put into deviceFunctions and device_users, and their elements, are serializable too.
 */
public class DeviceExtInfo implements Serializable {
    private String model;//型号
    private String broadcast_id;//广播id
    private String firmware_ver;//固件版本号
    private String hardware_ver;//硬件版本号
    private String software_ver;//软件版本号
    private String sn;//序列号

    /**
     * Null until setDeviceFunctions is called; the getter and setter pass the same list reference,
     * so a caller's changes to that list show through this object.
     */
    private List<Integer> deviceFunctions;//设备支持的功能

    /**
     * The three capability fields are ints, not booleans, and they start differently. A fresh
     * instance holds 0 here and 1 in measureHeart and offlineMeasure until a setter changes them.
     */
    private int onlyMeasureWeight;//只有体重功能吗
    private int measureHeart = 1;//是否可以测量心率
    private int offlineMeasure = 1;//是否可以离线测量

    private String device_pic_url;//设备图片地址
    private int device_pic_default;//默认设备图片
    /**
     * Like deviceFunctions, this list is stored and returned by reference and is null until set.
     */
    private List<DeviceData.DeviceUser> device_users;//设备用户

    public String getBroadcast_id() {
        return broadcast_id;
    }

    public List<Integer> getDeviceFunctions() {
        return deviceFunctions;
    }

    public int getDevice_pic_default() {
        return device_pic_default;
    }

    public String getDevice_pic_url() {
        return device_pic_url;
    }

    public List<DeviceData.DeviceUser> getDevice_users() {
        return device_users;
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    public String getHardware_ver() {
        return hardware_ver;
    }

    public int getMeasureHeart() {
        return measureHeart;
    }

    public String getModel() {
        return model;
    }

    public int getOfflineMeasure() {
        return offlineMeasure;
    }

    public int getOnlyMeasureWeight() {
        return onlyMeasureWeight;
    }

    public String getSn() {
        return sn;
    }

    public String getSoftware_ver() {
        return software_ver;
    }

    public void setBroadcast_id(String broadcast_id) {
        this.broadcast_id = broadcast_id;
    }

    public void setDeviceFunctions(List<Integer> deviceFunctions) {
        this.deviceFunctions = deviceFunctions;
    }

    public void setDevice_pic_default(int device_pic_default) {
        this.device_pic_default = device_pic_default;
    }

    public void setDevice_pic_url(String device_pic_url) {
        this.device_pic_url = device_pic_url;
    }

    public void setDevice_users(List<DeviceData.DeviceUser> device_users) {
        this.device_users = device_users;
    }

    public void setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
    }

    public void setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
    }

    public void setMeasureHeart(int measureHeart) {
        this.measureHeart = measureHeart;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOfflineMeasure(int offlineMeasure) {
        this.offlineMeasure = offlineMeasure;
    }

    public void setOnlyMeasureWeight(int onlyMeasureWeight) {
        this.onlyMeasureWeight = onlyMeasureWeight;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftware_ver(String software_ver) {
        this.software_ver = software_ver;
    }

    /**
     * Builds the text from every field in declaration order. String fields are wrapped in single
     * quotes, and null fields print as null. The two lists print through their own toString, so
     * the device_users part depends on how DeviceData.DeviceUser renders itself.
     */
    @Override
    public String toString() {
        return "DeviceExtInfo{" +
                "model='" + model + '\'' +
                ", broadcast_id='" + broadcast_id + '\'' +
                ", firmware_ver='" + firmware_ver + '\'' +
                ", hardware_ver='" + hardware_ver + '\'' +
                ", software_ver='" + software_ver + '\'' +
                ", sn='" + sn + '\'' +
                ", deviceFunctions=" + deviceFunctions +
                ", onlyMeasureWeight=" + onlyMeasureWeight +
                ", measureHeart=" + measureHeart +
                ", offlineMeasure=" + offlineMeasure +
                ", device_pic_url='" + device_pic_url + '\'' +
                ", device_pic_default=" + device_pic_default +
                ", device_users=" + device_users +
                '}';
    }
}
