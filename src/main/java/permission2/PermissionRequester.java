/*
 * Routes permission requests from activities and delivers the outcome through callbacks keyed by
 * feature string. request stores the callback, then either reports success at once when every
 * needed permission is already granted, or opens the permission control screen with the key.
 * requestConnectCondition always opens the connect-condition screen under FUNCTION_CONNECT. The
 * caller gets the outcome only when notifyResult is later called with the same key.
 */
package permission2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.ui.activity.permission.ICAPermissionConnectConditionActivity;
import cn.daldenix.daldenix.mvp.ui.activity.permission.ICAPermissionControlActivity;

import java.util.HashMap;

public class PermissionRequester {

    private static PermissionRequester instance;
    private static final Integer syncLock = 1;
    public static PermissionRequester getInstance() {
        synchronized (syncLock) {
            if (PermissionRequester.instance == null) {
                PermissionRequester.instance = new PermissionRequester();
            }
            return PermissionRequester.instance;
        }
    }

    /**
     * Holds one callback per key: a second request for the same key replaces the earlier callback,
     * and entries are never removed, so repeated notifyResult calls reach it again.
     */
    private HashMap callbacks = new HashMap<>();
    public PermissionRequester() {
        super();
    }

    /**
     * 权限请求结果的回调接口
     */
    public interface PermissionCallback {
        void onResult(String define, boolean allow);
    }

    public void notifyResult(String define, boolean result) {
        // Keys that were never requested find no callback and are ignored silently.
        PermissionCallback callback = (PermissionCallback) this.callbacks.get(define);
        if (callback != null) {
            callback.onResult(define, result);
        }
    }

    /**
     * 请求某个功能的权限
     *
     * @param activity
     * @param define
     * @param callback
     */
    public void request(@NonNull Activity activity, String define, PermissionCallback callback) {
        LogUtils.log("ICAPermissionRequest", "request() function:" + define + "activity:" + activity.getClass().getSimpleName());
        // Stored before the permission check so that the immediate notifyResult on the granted
        // path finds it.
        this.callbacks.put(define, callback);

        if (PermissionFunctions.checkPermission(activity, define)) {
            this.notifyResult(define, true);
        } else {
            // 打开权限开启界面 定义
            Intent intent = new Intent(activity, ICAPermissionControlActivity.class);
            // The screen receives the feature key under the extra "value"; that same key must
            // reach notifyResult for this callback to run.
            intent.putExtra("value", define);
            activity.startActivity(intent);
        }
    }

    /**
     * 请求连接条件检查
     *
     * @param activity
     * @param callback
     */
    public void requestConnectCondition(@NonNull Activity activity, PermissionCallback callback) {
        LogUtils.log("ICAPermissionRequest", "requestConnectCondition() activity:" + activity.getClass().getSimpleName());
        // No permission check happens here; the result arrives only through notifyResult with
        // FUNCTION_CONNECT.
        this.callbacks.put(PermissionFunctions.FUNCTION_CONNECT, callback);

        Intent intent = new Intent(activity, ICAPermissionConnectConditionActivity.class);
        activity.startActivity(intent);
    }
}
