/*
 * Holds one fat entry's date and time strings, source, numeric value and log id as plain fields
 * with getters and setters and no checks.
 */
package cn.daldenix.daldenix.mvp.model.response;

public class FitbitFatInfo {
    private String date;
    private double fat;
    /**
     * logId is a long, so values above 2147483647 are kept intact. It reads 0 until set.
     */
    private long logId;
    private String source;
    private String time;

    public String getDate() {
        return this.date;
    }

    public double getFat() {
        return this.fat;
    }

    public long getLogId() {
        return this.logId;
    }

    public String getSource() {
        return this.source;
    }

    public String getTime() {
        return this.time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
