/*
 * Resolves the signed-in account and its active user, and turns unit settings into labels.
 * loadAccount reads the uid from SpHelper and prefers a clone of the GreenDao record. It then
 * falls back to the record itself and finally to a SharedPreferences copy, reporting each miss to
 * Umeng analytics through reportLoadError. loadUser builds on loadAccount, and saveUserSortMap
 * ranks users by creation time and stores the ranks as JSON in SPUtils.
 */
package cn.daldenix.daldenix.app.utils;

import android.text.TextUtils;

import cn.daldenix.daldenix.MainApplication;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;

import app.calc.WeightFormatter;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AccountHelper 类，用于管理用户账户信息的工具类。
 * 包含加载账户信息、用户信息以及保存用户排序等操作。
 */
public abstract class AccountHelper {

    /**
     * 获取单位标签数组。
     * <p>
     * 该方法根据 AccountInfo 对象中的 ruler_unit 和 weight_unit 字段
     * 返回一个包含单位标签的数组：
     * - 第一个元素是重量单位标签（如 "kg"）
     * - 第二个元素是长度单位标签（如 "cm"）
     *
     * @param accountInfo 包含用户单位设置的 AccountInfo 对象
     * @return 一个包含两个单位标签的字符串数组：
     *         - [0] 重量单位标签
     *         - [1] 长度单位标签
     */
    public static String[] getUnitLabels(AccountInfo accountInfo) {
        // Index 0 holds the weight label and index 1 the length label, and callers read them by
        // position.
        String[] unitLabels = new String[2];

        // Only 0 selects centimetres; every other ruler_unit value yields inch.
        if (accountInfo.getRuler_unit() == 0) { // metric（米制）
            unitLabels[1] = "cm"; // 长度单位为厘米
        } else {
            unitLabels[1] = "inch"; // 长度单位为英寸
        }

        // 根据体重单位设置相应的标签
        unitLabels[0] = WeightFormatter.getUnitLabel(accountInfo.getWeight_unit());

        return unitLabels;
    }

    /**
     * 加载当前账户信息。
     *
     * @return AccountInfo 实例。
     */
    public static AccountInfo loadAccount() {
        long uid = SpHelper.getUid();
        LogUtils.log("AccountHelper", "loadAccount UID:" + uid);

        // 从数据库中获取 AccountInfo
        AccountInfo gdAccountInfo = GreenDaoManager.getAccountInfo(uid);
        AccountInfo ai;
        if (gdAccountInfo != null) {
            // Callers get a clone rather than the object returned by the database lookup.
            ai = gdAccountInfo.clone();
        } else {
            LogUtils.log("AccountHelper", "loadAccount GreenDaoManager is NULL");
            reportLoadError("loadAccount GreenDaoManager is NULL");
            ai = null;
        }

        // Also reached when the database had no record, so that case sends two error events, and
        // this fallback leaves ai null.
        if (ai == null) {
            LogUtils.log("AccountHelper", "loadAccount Clone is NULL");
            reportLoadError("loadAccount Clone is NULL");
            // 克隆失败时使用数据库中的原对象
            ai = gdAccountInfo;
        }

        // With no database record, the SharedPreferences copy is the last source. With a record,
        // that copy is seeded only while SP_ACCOUNT_INFO is empty, so an existing stored value is
        // not overwritten here.
        if (ai == null) {
            ai = SpHelper.getAccountInfo();
        } else {
            // 保存账户信息到 SharedPreferences
            String account = SpHelper.getStringSetting("SP_ACCOUNT_INFO");
            if (TextUtils.isEmpty(account)) {
                SpHelper.saveAccountInfo(ai);
            }
        }

        if (ai == null) {
            LogUtils.log("AccountHelper", "loadAccount SpHelper.getAccountInfo() is NULL");
            reportLoadError("loadAccount SpHelper.getAccountInfo() is NULL");
        }
        return ai;
    }

    /**
     * 加载当前用户信息。
     *
     * @return User 实例。
     */
    public static User loadUser() {
        AccountInfo ai = loadAccount();
        // Returns null without querying when no account could be loaded from any source.
        if (ai != null) {
            return GreenDaoManager.getUser(ai.getUid(), ai.getActive_suid());
        }
        return null;
    }

    /**
     * 报告加载错误。
     *
     * @param message 错误信息。
     */
    public static void reportLoadError(String message) {
        Map<String, String> params = new HashMap<>();
        params.put("loadAccount", message);
        // Each call sends one load_account_error event with value 1, with the message stored under
        // the loadAccount key.
        MobclickAgent.onEventValue(MainApplication.getContext(), "load_account_error", params, 1);
    }

    /**
     * 保存用户排序信息。
     *
     * @param userList 用户列表。
     */
    public static void saveUserSortMap(List userList) {
        List<User> users = new ArrayList<>(userList);
        // Sorts a copy by created_at in epoch millis, oldest first, leaving the caller's list
        // untouched; elements must be User.
        Collections.sort(users, (left, right) -> Long.compare(TimeUtils.string2Millis(left.getCreated_at()), TimeUtils.string2Millis(right.getCreated_at())));

        HashMap<Long, Integer> userSortMap = new HashMap<>(16);
        for (int i = 0, len = users.size(); i < len; i++) {
            // Keys are creation millis and ranks start at 1: creation times t1<t2<t3 give {t1:1,
            // t2:2, t3:3}. Users sharing a timestamp share one key, which keeps the later rank.
            userSortMap.put(TimeUtils.string2Millis(users.get(i).getCreated_at()), i + 1);
        }
        SPUtils.getInstance().put("sortUserMap", GsonUtil.toJsonFromMap(userSortMap));
    }
}
