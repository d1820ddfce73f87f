/*
 * Singleton, created on first use, that answers whether an account can use offline measuring by
 * handing the check to the user-pack manager.
 */
package offline;

import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;

import offline.measure.OfflineMeasureUserPackManager;

/**
 * Offline measuring (a scale that weighs the account's users while the app is away): whether the
 * account has a bound scale that can do it, so the home page offers its set-up.
 */
public class OfflineMeasureManager {

    /**
     * Volatile so the double-checked creation publishes a fully built instance.
     */
    private static volatile OfflineMeasureManager instance;

    public static OfflineMeasureManager getInstance() {
        if (instance == null) {
            synchronized (OfflineMeasureManager.class) {
                if (instance == null) {
                    instance = new OfflineMeasureManager();
                }
            }
        }
        return instance;
    }

    /** True when one of the account's bound scales is an offline or offline-compatible scale. */
    public boolean hasOfflineMeasure(AccountInfo account) {
        // A null account returns false before the pack manager is reached, so that manager never
        // sees null from here.
        return account != null && OfflineMeasureUserPackManager.getInstance().hasMeasureDevice(account);
    }
}
