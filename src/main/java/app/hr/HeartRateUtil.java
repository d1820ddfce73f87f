/*
 * Derives a heart index from a heart rate, a body weight and a user's height, and builds new
 * heart-rate records for the loaded account. createHrInfo stamps a record with a fresh id, time
 * and account ids but leaves its index unset. fillHrIndex later sets the index on each record of a
 * list from one shared weight and user.
 */
package app.hr;

import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import app.calc.BodyUnits;

import java.util.List;
import java.util.UUID;

public abstract class HeartRateUtil {

    /**
     * 得出心脏指数
     */
    public static double calculateHrIndex(WeightInfo weightInfo, User user, int hr) {
        // Missing data, or any non-positive weight, height or rate, yields 0.0 instead of a
        // meaningless index.
        if (weightInfo == null || weightInfo.getWeight_kg() <= 0.0 || user == null || user.getHeight() <= 0 || hr <= 0) {
            return 0.0;
        } else {
            // Height 170, weight 60 and rate 72 give 72*70/(1.037+0.768-0.1529)/1000, about 3.05
            // before rounding.
            double hrIndex = hr * (70 / (user.getHeight() * 0.0061 +
                            weightInfo.getWeight_kg() * 0.0128 - 0.1529)) / 1000;
            return BodyUnits.roundOneDecimal(hrIndex);
        }
    }

    public static HrInfo createHrInfo(int hr) {
        AccountInfo accountInfo = AccountHelper.loadAccount();
        if (accountInfo != null && hr > 0) {
            HrInfo hrInfo = new HrInfo();
            hrInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
            hrInfo.setMeasured_time(System.currentTimeMillis() / 1000);
            hrInfo.setSynchronize(1);
            hrInfo.setApp_ver("1.9.8");
            hrInfo.setUid(accountInfo.getUid());
            hrInfo.setSuid(accountInfo.getActive_suid());
            hrInfo.setHr(hr);
            return hrInfo;
        }
        return null;
    }

    public static void fillHrIndex(List<HrInfo> hrInfos, WeightInfo weightInfo, User user) {
        if (hrInfos != null && hrInfos.size() > 0) {
            for (HrInfo hrInfo : hrInfos) {
                hrInfo.setHrIndex(calculateHrIndex(weightInfo, user, hrInfo.getHr()));
            }
        }
    }
}
