/*
 * Records a device's MAC string together with two int readings, an update time and a battery
 * value, all supplied by the only constructor.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.io.Serializable;

public class DeviceStatus implements Serializable {
    private String strMac;
    private int nUpdateTime;
    private int nBattery;

    /**
     * There is no no-argument constructor, so each instance needs all three values up front; the
     * setters can replace them afterwards.
     */
    public DeviceStatus(String strMac, int nUpdateTime, int nBattery) {
        this.strMac = strMac;
        this.nUpdateTime = nUpdateTime;
        this.nBattery = nBattery;
    }

    public String getStrMac() {
        return strMac;
    }

    public int getnBattery() {
        return nBattery;
    }

    public int getnUpdateTime() {
        return nUpdateTime;
    }

    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }

    public void setnBattery(int nBattery) {
        this.nBattery = nBattery;
    }

    public void setnUpdateTime(int nUpdateTime) {
        this.nUpdateTime = nUpdateTime;
    }
}
