/*
 * Builds the list of permission rows shown to the user, one CommonListInfo per item type. Each row
 * pairs the type with a title string id, a description string id and whether the matching device
 * feature is currently on. getItems reads the type list and three int-keyed maps. The title and
 * description maps are filled once and then reused, while the enabled map is rebuilt on every call
 * from DeviceStateHelper using the application context. A shared instance is available through
 * getInstance.
 */
package permission2;

import android.os.Build;

import androidx.annotation.NonNull;

import cn.daldenix.daldenix.MainApplication;
import cn.daldenix.daldenix.app.utils.DeviceStateHelper;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionItemProvider {

    /**
     * Raw maps keyed by boxed int item type; the Integer and Boolean casts in getItems rely on the
     * value types put here.
     */
    private HashMap titleResIds;
    private HashMap descriptionResIds;
    private HashMap enabledStates;


    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile PermissionItemProvider instance;

    public PermissionItemProvider() {}

    public static PermissionItemProvider getInstance() {
        if (PermissionItemProvider.instance == null) {
            synchronized (PermissionItemProvider.class) {
                if (PermissionItemProvider.instance == null) {
                    PermissionItemProvider.instance = new PermissionItemProvider();
                }
            }
        }
        return PermissionItemProvider.instance;
    }

    public List getItems() {
        int[] types = this.getItemTypes();
        HashMap tis = this.getTitleResIds();
        HashMap dis = this.getDescriptionResIds();
        HashMap enabledStates = this.getEnabledStates();
        List<CommonListInfo> list = new ArrayList<>();
        // Each lookup autoboxes the int type to Integer, which matches the Integer keys the
        // builders write; a type missing from a map yields null for that field. For type 2 the row
        // gets title 2131887236, description 2131887237 and the Bluetooth enabled flag.
        for (int type : types) {
            Boolean enabled = (Boolean) enabledStates.get(type);
            Integer iTitle = (Integer) tis.get(type);
            Integer iDescription = (Integer) dis.get(type);

            CommonListInfo entity = new CommonListInfo(type, enabled, iTitle, iDescription);
            list.add(entity);
        }
        return list;
    }

    private static int[] getItemTypes() {
        // The order here is the order of rows in getItems; on every SDK level the result is types
        // 1, 2, 3, 4 and 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new int[] {
                    1,
                    2,
                    3,
                    4,
                    6
            };
        }
        return new int[] {
                1,
                2,
                3,
                4,
                6
        };
    }

    @NonNull
    private HashMap getDescriptionResIds() {
        // Filled only on first use and kept for later calls; types 1 and 5 share the same
        // description id.
        if (this.descriptionResIds == null) {
            this.descriptionResIds = new HashMap<>();
            this.descriptionResIds.put(2, 2131887237);
            this.descriptionResIds.put(3, 2131887275);
            this.descriptionResIds.put(1, 2131887233);
            this.descriptionResIds.put(4, 2131887269);
            this.descriptionResIds.put(5, 2131887233);
            this.descriptionResIds.put(6, 2131887272);

        }
        return this.descriptionResIds;
    }

    @NonNull
    private HashMap getTitleResIds() {
        if (this.titleResIds == null) {
            this.titleResIds = new HashMap<>();
            this.titleResIds.put(2, 2131887236);
            this.titleResIds.put(3, 2131887274);
            this.titleResIds.put(1, 2131887270);
            this.titleResIds.put(4, 2131887268);
            this.titleResIds.put(5, 2131887232);
            this.titleResIds.put(6, 2131887271);
            
        }
        return this.titleResIds;
    }

    @NonNull
    private HashMap getEnabledStates() {

        // Rebuilt on every call rather than cached, so each getItems reflects the device state at
        // that moment; if Bluetooth was switched off since the last call, type 2 now reads false.
        this.enabledStates = new HashMap<>();
        this.enabledStates.put(2, DeviceStateHelper.isBluetoothEnabled(MainApplication.getContext()));
        this.enabledStates.put(3, DeviceStateHelper.isWifiEnabled(MainApplication.getContext()));
        this.enabledStates.put(1, DeviceStateHelper.isLocationEnabled(MainApplication.getContext()));
        this.enabledStates.put(4, DeviceStateHelper.isNotificationEnabled(MainApplication.getContext()));
        this.enabledStates.put(5, DeviceStateHelper.hasCamera());
        this.enabledStates.put(6, DeviceStateHelper.isNearbyEnabled(MainApplication.getContext()));
        return this.enabledStates;
    }
}
