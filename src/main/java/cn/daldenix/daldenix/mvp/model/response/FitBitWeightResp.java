/*
 * Wraps one FitbitWeightInfo under weightLog, which stays null until setWeightLog stores one, and
 * holds no other state.
 */
package cn.daldenix.daldenix.mvp.model.response;

public class FitBitWeightResp {
    private FitbitWeightInfo weightLog;

    public FitbitWeightInfo getWeightLog() {
        return this.weightLog;
    }

    public void setWeightLog(FitbitWeightInfo weightLog) {
        this.weightLog = weightLog;
    }
}
