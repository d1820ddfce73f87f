/*
 * Holds a target weight with a close flag and a data id; reading or writing the weight also logs
 * the value through LogUtils.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import cn.daldenix.daldenix.app.utils.LogUtils;

public class UserTargetInfo {

    private int isClose;
    private double weight;
    private String dataId;

    public String getDataId() {
        return this.dataId;
    }

    public int getIsClose() {
        return this.isClose;
    }

    /**
     * Logs on every call, so calling it in a loop or while binding views produces one log line per
     * call.
     */
    public double getWeight() {
        LogUtils.log("getWeight", weight + "   -----------");
        return this.weight;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public void setWeight(double weight) {
        LogUtils.log("setWeight", weight + "   -----------");
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "UserTargetInfo{" +
                "isClose=" + isClose +
                ", weight=" + weight +
                ", dataId='" + dataId + '\'' +
                '}';
    }
}
