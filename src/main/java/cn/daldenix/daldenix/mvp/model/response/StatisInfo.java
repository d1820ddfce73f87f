/*
 * Holds three int settings, each 0 until its setter runs and accepted without any range check.
 */
package cn.daldenix.daldenix.mvp.model.response;

import java.io.Serializable;

public class StatisInfo implements Serializable {
    private int interval_time;
    private int is_close;
    private int sync_type;

    public int getInterval_time() {
        return this.interval_time;
    }

    public int getIs_close() {
        return this.is_close;
    }

    public int getSync_type() {
        return this.sync_type;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public void setSync_type(int sync_type) {
        this.sync_type = sync_type;
    }

    @Override
    public String toString() {
        // Prints is_close, then sync_type, then interval_time, which is not declaration order. The
        // closing '}' is a char appended to a String, so it shows as a brace, not as a number.
        return "StatisInfo{is_close=" + this.is_close + ", sync_type=" + this.sync_type + ", interval_time=" + this.interval_time + '}';
    }
}
