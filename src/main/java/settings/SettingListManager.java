/*
 * Builds the ordered rows of a settings screen as CommonListInfo items, giving each a numeric id
 * that the screen's click handling keys on. Fixed rows come from the private row() helper. The
 * sound row carries a switch state and the cache row a size text. Rows for authorised clients are
 * inserted after the Fitbit row, using ids offset by CLIENT_ID_BASE. findAuthInfo() reverses that
 * offset, so a clicked client row leads back to its DeviceAuthInfo. Both methods read the same
 * client list held by ClientDataAuthManager.
 */
package settings;

import java.util.ArrayList;
import java.util.List;

import app.manager.ClientDataAuthManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceAuthInfo;

/**
 * The rows of the system settings list (ids as SystemSettingActivity routes them: 1 language, 2
 * theme, 3 permissions, 4 clear cache, 5 devices, 6 units, 7 measure sounds, 8 target weight, 9
 * sport mode, 28 measurement standard, 10 offline measure, 11 Google Fit, 12 Fitbit, 14 video help,
 * 15 feedback, 16 FAQ, 18 PIN, 19 e-mail, 20 password, 26 phone, 21 delete account, 22 about), then one row
 * per authorised client (id 1000 + the client's id), then the logout button.
 */
public class SettingListManager {

    /**
     * Offset that keeps client row ids clear of the fixed ids: a client with id 3 gets row id
     * 1003, and findAuthInfo(1003) finds it again.
     */
    public static final int CLIENT_ID_BASE = 1000;
    private static SettingListManager instance;

    /**
     * Lazily creates the single instance; synchronized so two threads asking at once cannot build
     * two.
     */
    public static synchronized SettingListManager getInstance() {
        if (instance == null) instance = new SettingListManager();
        return instance;
    }

    /**
     * Builds a new list on every call, so the cache size and the client rows reflect the moment of
     * the call.
     */
    public List<CommonListInfo> getSettingList(String language) {
        List<CommonListInfo> list = new ArrayList<>();
        list.add(row(6, R.string.setting_unit, true));
        list.add(row(8, R.string.setting_target_weight, false));
        list.add(row(9, R.string.sport_mode, false));
        list.add(row(28, R.string.weight_standard_key, false));
        list.add(row(10, R.string.offline_measure_setting, false));
        // Uses a different constructor from row(): the second argument here is the current sound
        // setting, which the switch shown below displays.
        CommonListInfo sounds = new CommonListInfo(7, cn.daldenix.daldenix.app.utils.SpHelper.isMeasureSoundsOn(), R.string.measure_sounds, 0);
        sounds.setShowSwBtn(true);
        sounds.setShowLine(true);
        list.add(sounds);
        list.add(row(5, R.string.my_device, false));
        list.add(row(1, R.string.language, true));
        list.add(row(2, R.string.theme_color, false));
        list.add(row(3, R.string.permission_get, false));
        CommonListInfo cache = row(4, R.string.clear_cache, false);
        cache.setShowRightText(true);
        // The current cache size in bytes, turned into a readable size text shown on the right of
        // the row.
        cache.setRightText(com.blankj.utilcode.util.ConvertUtils.byte2FitMemorySize(advice.CacheCleaner.getCacheSize()));
        list.add(cache);
        list.add(row(11, R.string.google_fit, true));
        list.add(row(12, R.string.fit_bit, false));
        // Raw list: every element is cast to DeviceAuthInfo, and any other element type throws
        // ClassCastException. A null list adds no client rows.
        List clients = ClientDataAuthManager.getInstance().clientList;
        if (clients != null) {
            for (Object o : clients) {
                DeviceAuthInfo info = (DeviceAuthInfo) o;
                // Name resource 0 because the visible text comes from setName with the client's
                // own name.
                CommonListInfo r = row(CLIENT_ID_BASE + info.getId(), 0, false);
                r.setName(info.getName());
                list.add(r);
            }
        }
        list.add(row(14, R.string.video_tutorial, true));
        list.add(row(15, R.string.feedback, false));
        list.add(row(16, R.string.help, false));
        list.add(row(18, R.string.pin, true));
        list.add(row(19, R.string.email, false));
        list.add(row(20, R.string.change_password, false));
        list.add(row(26, R.string.account_bindphone_bind, false));
        list.add(row(21, R.string.delete_account, false));
        list.add(row(22, R.string.setting_about_us, false));
        // The logout row, built with a third constructor and no top-gap setting.
        list.add(new CommonListInfo(23, 1, R.string.log_out));
        return list;
    }

    /** The authorised client behind a row id above 1000, or null. */
    public DeviceAuthInfo findAuthInfo(int rowId) {
        // Linear scan of the same client list that getSettingList used; if two clients map to the
        // same row id, the first one wins. A row id with no client returns null.
        List clients = ClientDataAuthManager.getInstance().clientList;
        if (clients == null) return null;
        for (Object o : clients) {
            DeviceAuthInfo info = (DeviceAuthInfo) o;
            if (CLIENT_ID_BASE + info.getId() == rowId) return info;
        }
        return null;
    }

    /**
     * All fixed rows share this constructor form; topGap true starts a visual group, as on the
     * unit, language, Google Fit, video and PIN rows.
     */
    private static CommonListInfo row(int id, int name, boolean topGap) {
        CommonListInfo info = new CommonListInfo(id, true, true, name);
        info.setShowTopGap(topGap);
        return info;
    }
}
