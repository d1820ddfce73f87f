/*
 * Wraps one FitbitFatInfo under fatLog, which stays null until setFatLog stores one.
 */
package cn.daldenix.daldenix.mvp.model.response;

public class FitBitFatResp {
    private FitbitFatInfo fatLog;

    public FitbitFatInfo getFatLog() {
        return this.fatLog;
    }

    public void setFatLog(FitbitFatInfo fatLog) {
        this.fatLog = fatLog;
    }
}
