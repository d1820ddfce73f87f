/*
 * Maps feature keys to the Android runtime permissions each feature needs, and checks whether all
 * of them are granted. checkPermission asks getPermissionsByFunction for the list, which hands off
 * to one per-feature getter, then tests each entry with ContextCompat. The lists are built fresh
 * on every call, and the album list depends on the running SDK level. A key with no switch case,
 * such as FUNCTION_CONNECT, maps to an empty list and therefore counts as granted.
 */
package permission2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.Serializable;

public class PermissionFunctions implements Serializable {

    /**
     * Feature keys that the other permission classes use as map keys and callback identifiers;
     * FUNCTION_LOCATION and FUNCTION_LOCATION_WIFI resolve to the same permissions.
     */
    public static final String FUNCTION_ALBUM = "FUNCTION_ALBUM";
    public static final String FUNCTION_RECORD_AUDIO = "FUNCTION_RECORD_AUDIO";
    public static final String FUNCTION_LOCATION = "FUNCTION_LOCATION";
    public static final String FUNCTION_LOCATION_WIFI = "FUNCTION_LOCATION_WIFI";
    public static final String FUNCTION_NEARBY = "FUNCTION_NEARBY";
    public static final String FUNCTION_NOTIFICATION = "FUNCTION_NOTIFICATION";
    public static final String FUNCTION_CAMERA = "FUNCTION_CAMERA";
    public static final String FUNCTION_CONNECT = "FUNCTION_CONNECT";

    /**
     * 检测功能权限
     * @param context
     * @param function  定义的功能变量
     * @return  功能是否可用
     */
    public static boolean checkPermission(Context context, @NonNull String function) {
        String[] permissions = PermissionFunctions.getPermissionsByFunction(function);
        if (permissions != null) {
            for (String permission : permissions) {
                // Returns false at the first permission not granted, so the entries after it are
                // not checked; with an empty list the loop never runs and the method returns true.
                int code = ContextCompat.checkSelfPermission(context, permission);
                if (code != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 查看功能所需要的所有权限
     * @param function  定义的功能变量
     * @return  所需要的所有权限
     */
    @NonNull
    public static String[] getPermissionsByFunction(@NonNull String function) {
        // Starts as an empty array, so any key without a case, including FUNCTION_CONNECT, returns
        // no permissions rather than null.
        String[] permissions = new String[] {};
        // Switching on a null string throws NullPointerException, which is why the key must be
        // non-null.
        switch (function) {
            case FUNCTION_CAMERA:
                permissions = PermissionFunctions.getPermissionCamera();
                break;
            case FUNCTION_ALBUM:
                permissions = PermissionFunctions.getPermissionAlbum();
                break;
            case FUNCTION_RECORD_AUDIO:
                permissions = PermissionFunctions.getPermissionRecordAudio();
                break;
            case FUNCTION_LOCATION:
                permissions = PermissionFunctions.getPermissionLocation();
                break;
            case FUNCTION_LOCATION_WIFI:
                permissions = PermissionFunctions.getPermissionLocation();
                break;
            case FUNCTION_NOTIFICATION:
                permissions = PermissionFunctions.getPermissionNotification();
                break;
            case FUNCTION_NEARBY:
                permissions = PermissionFunctions.getPermissionNearby();
                break;
        }
        return permissions;
    }

    /** 相机功能需要权限 */
    @NonNull
    public static String[] getPermissionCamera() {
        return new String[] { Manifest.permission.CAMERA };
    }

    /** 相册功能需要权限 */
    @NonNull
    public static String[] getPermissionAlbum() {
        // From API 33 (TIRAMISU) only image read access is requested; older versions need both
        // external storage read and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[] { Manifest.permission.READ_MEDIA_IMAGES };
        }
        return new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }

    /** 录音功能需要的权限 */
    @NonNull
    public static String[] getPermissionRecordAudio() {
        return new String[] { Manifest.permission.RECORD_AUDIO };
    }

    /** 定位功能需要的权限 */
    @NonNull
    public static String[] getPermissionLocation() {
        // Both fine and coarse location are listed, so checkPermission reports location as usable
        // only when both are granted.
        return new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION };
    }

    /**
     * The nearby feature needs both Bluetooth connect and Bluetooth scan, with no SDK level check
     * here.
     */
    @NonNull
    public static String[] getPermissionNearby() {
        return new String[] {
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN };
    }

    /** 通知权限 */
    @NonNull
    public static String[] getPermissionNotification() {
        return new String[] { Manifest.permission.POST_NOTIFICATIONS };
    }
}
