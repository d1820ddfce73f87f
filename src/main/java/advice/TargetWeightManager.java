/*
 * Keeps, per suid, a snapshot of one weight record's data_id and kilograms in a map reached
 * through SpHelper, and uses it to decide whether a target-weight dialog should appear.
 * saveTargetWeight writes a snapshot only while none with positive weight is stored for that suid.
 * shouldShowTargetDialog compares the user's target_weight, that snapshot and the record
 * GreenDaoManager returns for the user. markTargetDialogShown sets a per-suid flag that makes
 * later checks return false, and a snapshot must exist before any check can pass.
 */
package advice;

import android.text.TextUtils;

import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserTargetInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Description :目标体重设置管理类
 */

public class TargetWeightManager {

    /**
     * Log tag for the checks in shouldShowTargetDialog.
     */
    private String tag="ICUserInfoManger";


    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TargetWeightManager instance;

    public static TargetWeightManager getInstance() {
        if (instance == null) {
            synchronized (TargetWeightManager.class) {
                if (instance == null) {
                    instance = new TargetWeightManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取最新的一条记录的信息
     */
    public WeightInfo getLatestWeightInfo() {
        // Returns null when no user is loaded; otherwise the record comes from GreenDaoManager for
        // the user's uid and suid.
        User user = AccountHelper.loadUser();
        if (user == null) return null;
        return GreenDaoManager.getFirstWeightByWeightKg(user.getUid(), user.getSuid());
    }

    /**
     * 获取存储的目标值的描述文件
     */
    public WeightInfo getTargetWeightInfo() {
        User user = AccountHelper.loadUser();
        if (user == null) return null;
        HashMap<String, UserTargetInfo> targetInfoHashMap = SpHelper.getUserTargetWeightMap();
        UserTargetInfo userTargetInfo = targetInfoHashMap.get(String.valueOf(user.getSuid()));
        if (null == userTargetInfo || userTargetInfo.getWeight() <= 0 || TextUtils.isEmpty(userTargetInfo.getDataId())) {//没存储过描述或者存储值中无data_id或体重异常
            return null;
        }
        return GreenDaoManager.getWeightByDataId(userTargetInfo.getDataId());
    }



    /**
     * 把目标描述值中的标志位置为true
     */
    public void markTargetDialogShown() {
        List<User> users = GreenDaoManager.getUsers(SpHelper.getUid());
        if (null != users) {
            for (User user : users) {
                // Only users whose check passes right now get flagged; a user who fails it stays
                // unflagged and can pass later.
                if (shouldShowTargetDialog(user)) {
                    SpHelper.putBoolean("SP_TARGET_DIALOG_FLAG" + user.getSuid(), true);
                }
            }
        }
    }

    /**
     * 存储目标描述
     */
    public boolean saveTargetWeight(User user, WeightInfo weightRealm) {
        if (user == null) return false;
        if (weightRealm == null) {//描述为空时取当前用户最新一条体重信息
            weightRealm = GreenDaoManager.getFirstWeightByWeightKg(user.getUid(), user.getSuid());
        }
        if (weightRealm == null || weightRealm.getSuid() == null || weightRealm.getSuid() <= 0 || weightRealm.getData_id() == null || weightRealm.getWeight_kg() <= 0) {//体重地址或体重值不合法或为空 就不存储
            return false;
        }
        HashMap<String, UserTargetInfo> targetInfoHashMap = SpHelper.getUserTargetWeightMap();
        // Keyed by the record's suid, which can differ from user's when a record is passed in.
        UserTargetInfo targetInfo = targetInfoHashMap.get(String.valueOf(weightRealm.getSuid()));
        // First write wins: once a suid holds a snapshot with positive weight, it is not replaced
        // here and false is returned.
        if (null != targetInfo && targetInfo.getWeight() > 0) {
            return false;
        }
        if (targetInfo == null) {
            targetInfo = new UserTargetInfo();
        }
        // Reached only with a new entry or one whose weight is 0 or less; a null stored data_id
        // never matches, since equalsIgnoreCase(null) is false.
        if (weightRealm.getData_id().equalsIgnoreCase(targetInfo.getDataId())) {//data_id 未变更时不覆盖之前存储的描述
            return false;
        }
        targetInfo.setDataId(weightRealm.getData_id());
        targetInfo.setWeight(weightRealm.getWeight_kg());
        targetInfoHashMap.put(String.valueOf(weightRealm.getSuid()), targetInfo);
        // The whole map is serialized back with GsonUtil, so every suid's entry is rewritten
        // together.
        SpHelper.putString("SETTING_USER_TARGET_WEIGHT_INFO", GsonUtil.toJson2(targetInfoHashMap));
        return true;
    }



    /**
     * 是否显示目标体重弹窗
     */
    public boolean shouldShowTargetDialog(User user) {
        if (user == null) return false;
        // Once markTargetDialogShown has set this flag for the suid, the check returns false
        // whenever the flag is set.
        if (SpHelper.getBooleanSetting("SP_TARGET_DIALOG_FLAG" + user.getSuid())) {//标识为true
            LogUtils.log(tag,"Flag==true");
            return false;
        }
        HashMap<String, UserTargetInfo> targetInfoHashMap = SpHelper.getUserTargetWeightMap();
        UserTargetInfo userTargetInfo = targetInfoHashMap.get(String.valueOf(user.getSuid()));
        if (userTargetInfo == null) {//目标描述为空
            LogUtils.log(tag,"userTargetInfo==true");
            return false;
        }
        if (userTargetInfo.getWeight() <= 0 || TextUtils.isEmpty(userTargetInfo.getDataId())) {
            LogUtils.log(tag,"userTargetInfo :"+userTargetInfo);
            return false;
        }
        WeightInfo latelyWeightData = GreenDaoManager.getFirstWeightByWeightKg(user.getUid(), user.getSuid());
        if (latelyWeightData == null||latelyWeightData.getWeight_kg() <= 0 || userTargetInfo.getDataId().equalsIgnoreCase(latelyWeightData.getData_id())) {//取用户最新的体重信息，如果最新的体重信息与描述文件中的data_id 相等，代表，设定目标是没做切换；或无数据时，不显示
            LogUtils.log(tag,"latelyWeightData :"+latelyWeightData);
            return false;
        }

        double userTargetWeight = user.getTarget_weight();
        // Rejecting a target within 0.1 kg of the snapshot also keeps targetKg, the divisor below,
        // from being near zero.
        if(Math.abs(userTargetWeight-userTargetInfo.getWeight())<0.1){//用户设定目标与设定时的体重相等
            LogUtils.log(tag,"设定的目标值与设定时的体重相等");
            return false;
        }

        // Direction checks: when gaining, the latest weight must be above the snapshot; when
        // losing, it must be at or below it, else false.
        if(userTargetWeight>userTargetInfo.getWeight()&&latelyWeightData.getWeight_kg()<=userTargetInfo.getWeight()){//增重
            LogUtils.log(tag,"增重");
            return false;
        }else if(userTargetWeight<userTargetInfo.getWeight()&&latelyWeightData.getWeight_kg()>userTargetInfo.getWeight()){//减重
            LogUtils.log(tag,"减重");
            return false;
        }


        double targetKg = Math.abs(RoundUtils.round2(userTargetWeight) - RoundUtils.round2(userTargetInfo.getWeight()));//用户设定目标值与设定时体重的差的绝对值
        double resultKg = Math.abs(RoundUtils.round2(latelyWeightData.getWeight_kg()) - RoundUtils.round2(userTargetInfo.getWeight()));//最新体重与设定时体重的差的绝对值

        // Progress ratio: snapshot 70, target 65 and latest 64 give 6 / 5 = 1.2 and true, while
        // latest 67 gives 3 / 5 = 0.6 and false.
        double result = resultKg / targetKg;//相比较
        if (result < 1) {
            LogUtils.log(tag,"result:"+result);
            return false;
        }

        return true;
    }

}
