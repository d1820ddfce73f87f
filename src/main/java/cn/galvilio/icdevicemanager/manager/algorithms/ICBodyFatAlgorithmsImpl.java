/*
 * Singleton that computes body composition for a measurement by handing it and the user profile to
 * ICAlgorithmManager.computeBodyComposition.
 */
package cn.galvilio.icdevicemanager.manager.algorithms;

import cn.galvilio.icdevicemanager.ICBodyFatAlgorithmsManager;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;

public class ICBodyFatAlgorithmsImpl implements ICBodyFatAlgorithmsManager {
    private static ICBodyFatAlgorithmsImpl instance = null;
    private static final Integer lock = 1;

    /**
     * Creates the single instance on first call, under the lock.
     */
    public static ICBodyFatAlgorithmsImpl getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ICBodyFatAlgorithmsImpl();
            }
        }
        return instance;
    }

    @Override
    public ICWeightData computeBodyFat(ICWeightData measureData, ICUserInfo userInfo) {
        ICWeightData data = null;
        // A missing measurement or user returns null without running the algorithm; otherwise the
        // result is whatever computeBodyComposition returns.
        if (measureData == null || userInfo == null) {
            return data;
        }
        data = ICAlgorithmManager.computeBodyComposition(userInfo, measureData);
        return data;
    }
}
