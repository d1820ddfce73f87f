package health;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;

import cn.daldenix.daldenix.app.utils.LogUtils3;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

/**
 * Sends the main user's readings to Google Fit when the user linked it (GoogleFitActivity keeps
 * "GoogleBindType": 1 bound, 2 turned off). Stand-in: the Google Fit history client is not part
 * of the build, so a reading for a linked account is only logged.
 */
public class HealthDataManager {

    private static HealthDataManager instance;

    public static synchronized HealthDataManager getInstance() {
        if (instance == null) {
            instance = new HealthDataManager();
        }
        return instance;
    }

    public boolean isGoogleFitBound() {
        return SPUtils.getInstance().getInt("GoogleBindType") == 1;
    }

    public void syncWeight(Activity activity, long measuredTime, WeightInfo weightInfo) {
        if (activity == null || weightInfo == null || !isGoogleFitBound()) {
            return;
        }
        LogUtils3.log("HealthDataManager", "Google Fit weight " + weightInfo.getWeight_kg() + " kg at " + measuredTime);
    }
}
