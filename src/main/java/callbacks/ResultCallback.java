/*
 * Callback that delivers one untyped result value, which receivers must cast.
 */
package callbacks;

/**
 * 带一个参数的接口回调
 */
public interface ResultCallback {
    void onResult(Object value);
}
