/*
 * Supplies the title, icon and description texts shown for each feature key on permission screens.
 * Three string-keyed maps hold resource ids and are filled lazily by initRes. Each public getter
 * calls initRes first, so callers need no setup. The getters turn ids into strings through
 * ViewHelper.getAppString and fall back to an empty string, an empty list or 0 for keys without
 * entries. A shared instance is available through getInstance.
 */
package permission2;

import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 这个资源映射类，用于保存各权限对应的文字说明和图标的map映射
 */
public class PermissionResourceMapper implements Serializable {

    private static final String TAG = "ICAPermissionPartner";
    private static PermissionResourceMapper INSTANCE;
    /**
     * Shared monitor for getInstance, so concurrent first calls still create a single instance.
     */
    private static final Integer lock = 1;
    public static PermissionResourceMapper getInstance() {
        synchronized (PermissionResourceMapper.lock) {
            if (PermissionResourceMapper.INSTANCE == null) {
                PermissionResourceMapper.INSTANCE = new PermissionResourceMapper();
            }
            return PermissionResourceMapper.INSTANCE;
        }
    }

    /** 权限对应的标题 */
    private HashMap<String, Integer> mapResTitle = new HashMap<>();
    /** 权限对应的说明文字 */
    private HashMap<String, Integer[]> mapResDescriptions = new HashMap<>();
    /** 权限对应的图标 */
    private HashMap<String, Integer> mapResIcon = new HashMap<>();

    public PermissionResourceMapper() {
        super();
    }
    private void initRes() {
        // Each map is filled only while it is empty, so the ids load once per instance and later
        // calls reuse them.
        if (mapResTitle.size() == 0) {
            mapResTitle.put(PermissionFunctions.FUNCTION_CAMERA, 2131887249);
            mapResTitle.put(PermissionFunctions.FUNCTION_ALBUM, 2131887267);
            mapResTitle.put(PermissionFunctions.FUNCTION_LOCATION, 2131887252);
            mapResTitle.put(PermissionFunctions.FUNCTION_LOCATION_WIFI, 2131887252);
            mapResTitle.put(PermissionFunctions.FUNCTION_NEARBY, 2131887255);
            mapResTitle.put(PermissionFunctions.FUNCTION_NOTIFICATION, 2131887257);
        }
        if (mapResDescriptions.size() == 0) {
            // The language is read only on the first fill; once the map is non-empty, a later
            // language change does not refresh it.
            if (SpHelper.isSimplifiedChinese()) {
                mapResDescriptions.put(PermissionFunctions.FUNCTION_CAMERA, new Integer[]{
                        2131887246,
                        2131887247,
                        2131887248
                });
            } else {
                mapResDescriptions.put(PermissionFunctions.FUNCTION_CAMERA, new Integer[]{
                        2131887246,
                        2131887247,
                        2131887248
                });
            }
            // Array order is the display order of the description lines; ALBUM gives four lines,
            // CAMERA three, the others one.
            mapResDescriptions.put(PermissionFunctions.FUNCTION_LOCATION_WIFI, new Integer[]{
                    2131887253
            });
            mapResDescriptions.put(PermissionFunctions.FUNCTION_ALBUM, new Integer[]{
                    2131887263,
                    2131887264,
                    2131887265,
                    2131887266
            });
            mapResDescriptions.put(PermissionFunctions.FUNCTION_LOCATION, new Integer[]{
                    2131887251
            });
            mapResDescriptions.put(PermissionFunctions.FUNCTION_NEARBY, new Integer[]{
                    2131887254
            });
            mapResDescriptions.put(PermissionFunctions.FUNCTION_NOTIFICATION, new Integer[]{
                    2131887256
            });
        }
        if (mapResIcon.size() == 0) {
            // RECORD_AUDIO has an icon but no title or description, so getTitle returns an empty
            // string and getListDescription an empty list for it.
            mapResIcon.put(PermissionFunctions.FUNCTION_CAMERA, 2131689650);
            mapResIcon.put(PermissionFunctions.FUNCTION_ALBUM, 2131689656);
            mapResIcon.put(PermissionFunctions.FUNCTION_RECORD_AUDIO, 2131689655);
            mapResIcon.put(PermissionFunctions.FUNCTION_LOCATION, 2131689652);
            mapResIcon.put(PermissionFunctions.FUNCTION_LOCATION_WIFI, 2131689652);
            mapResIcon.put(PermissionFunctions.FUNCTION_NEARBY, 2131689653);
            mapResIcon.put(PermissionFunctions.FUNCTION_NOTIFICATION, 2131689654);
        }
    }

    public List<String> getListDescription(String define) {
        initRes();
        List<String> list = new ArrayList<>();
        Integer[] integers = mapResDescriptions.get(define);
        // Keys without descriptions, such as FUNCTION_CONNECT, give an empty list instead of null,
        // and null slots in an array are skipped.
        if (integers != null) {
            for (Integer integer : integers) {
                if (integer != null)
                    list.add(ViewHelper.getAppString(integer));
            }
        }
        return list;
    }

    public int getResIcon(String define) {
        initRes();
        Integer integer = mapResIcon.get(define);
        if (integer != null) {
            return integer;
        }
        // 0 means no icon for this key, for example FUNCTION_CONNECT; Android never uses 0 as a
        // valid resource id, so callers can test for it.
        return 0;
    }

    public String getTitle(String define) {
        initRes();
        Integer integer = mapResTitle.get(define);
        if (integer != null) {
            return ViewHelper.getAppString(integer);
        }
        // Returns an empty string, not null, for keys with no title, such as FUNCTION_RECORD_AUDIO
        // or FUNCTION_CONNECT.
        return "";
    }
}
