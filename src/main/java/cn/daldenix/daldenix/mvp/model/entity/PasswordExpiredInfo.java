/*
 * Immutable holder of one timestamp, set in the constructor and never changed.
 */
package cn.daldenix.daldenix.mvp.model.entity;

/**
 * When the password was last set (epoch seconds); the expiry reminder counts from it.
 */
public class PasswordExpiredInfo {
    private long time;

    public PasswordExpiredInfo(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
