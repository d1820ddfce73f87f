/*
 * A singleton that gates each weight sync on the binding flag and on time order, then writes the
 * weight and its time through SPUtils.
 */
package health;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;

import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

/**
 * Pushes measured weights to Google Fit while the user has linked it (GoogleFitActivity keeps
 * "GoogleBindType" = 1 once signed in). Stand-in for the Fitness History API, which the build does
 * not have: a synced weight is recorded as Google Fit's latest weight sample (SP "GoogleFitWeightKg"
 * and "GoogleFitWeightTime"); a measurement not newer than the last one synced is skipped.
 */
public class HealthDataManager {

    public static final String KEY_WEIGHT_KG = "GoogleFitWeightKg";
    public static final String KEY_WEIGHT_TIME = "GoogleFitWeightTime";
    private static final String TAG = "HealthDataManager";
    private static final HealthDataManager INSTANCE = new HealthDataManager();

    private HealthDataManager() {
    }

    public static HealthDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isGoogleFitBound() {
        // Only the value 1 counts as bound, so a missing or different flag reads as not linked.
        return SPUtils.getInstance().getInt("GoogleBindType") == 1;
    }

    /** Returns true when the weight was sent. */
    public boolean syncWeight(Activity activity, long measuredTime, WeightInfo weightInfo) {
        // A missing record or a weight of 0 or less is rejected before any preference is read.
        if (activity == null || weightInfo == null || weightInfo.getWeight_kg() <= 0) return false;
        if (!isGoogleFitBound()) return false;
        // The stored time defaults to 0, so the first positive time always passes; an equal time
        // is skipped, so sending the same measurement twice stores it only once.
        if (measuredTime <= SPUtils.getInstance().getLong(KEY_WEIGHT_TIME, 0)) return false;
        // The weight is narrowed to float; both values come from the same call, so the stored
        // weight and time stay paired.
        SPUtils.getInstance().put(KEY_WEIGHT_KG, (float) weightInfo.getWeight_kg());
        SPUtils.getInstance().put(KEY_WEIGHT_TIME, measuredTime);
        LogUtils.log(TAG, "syncWeight " + weightInfo.getWeight_kg() + " kg at " + measuredTime);
        return true;
    }
}
