/*
 * Opens one greenDAO session for the app and offers static read and write helpers over it for
 * weight, height, bust, HrInfo and electrode records, device bindings, devices, users, settings,
 * foods, products, feedback threads, translations and accounts. The helpers reach the session
 * through getInstance().getDatabase(), so init or checkDatabase has to run before them. Most reads
 * filter on uid and suid, require the value of interest to be above zero and sort on
 * measured_time. Single-record lookups either take the first list entry or use unique(). Besides
 * the session, the one piece of shared state is the cached translation map.
 */
package cn.daldenix.daldenix.dao;

import android.app.Application;
import android.text.TextUtils;

import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.DebugLog;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.FoodInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.TranslationInfo;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionMsg;

import app.manager.ScaleUserManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.query.Query;

import database.DaoMaster;
import session.DaoSession;
import database.DaoMaster.DevOpenHelper;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the session, the init flag and the translation cache. The constructor is private, so the
 * only instance comes from InstanceHolder and every static helper shares it.
 */
public class GreenDaoManager {
    /**
     * Set once by init and read through getDatabase. It stays null until init runs, so a helper
     * called earlier fails when it calls a DAO getter on it.
     */
    private DaoSession database;
    /**
     * Makes init a one-time step, so a second call does not open another helper and session.
     * checkDatabase also reads it to decide whether to open the database on demand.
     */
    private boolean initialized = false;

    /**
     * Maps translation key to text for a single language. getTranslationMap or loadTranslations
     * fill it, and setTranslationMap replaces it whole. Null means the map has not been built yet.
     */
    private HashMap translationMap;

    private GreenDaoManager() {}

    /**
     * Returns the same instance on every call. Its creation waits until the first call, through
     * the holder class.
     */
    public static GreenDaoManager getInstance() {
        return GreenDaoManager.InstanceHolder.get();
    }

    /**
     * The JVM initializes INSTANCE only when this class is first used, which is the first
     * getInstance call, and does so exactly once.
     */
    private abstract static class InstanceHolder {
        private static final GreenDaoManager INSTANCE = new GreenDaoManager();

        static GreenDaoManager get() {
            return INSTANCE;
        }
    }

    /**
     * Returns null until init has run.
     */
    public DaoSession getDatabase() {
        return this.database;
    }

    /**
     * Opens the database file through greenDAO's DevOpenHelper, takes a writable handle and starts
     * the single session that all helpers use. DevOpenHelper drops and recreates all tables when
     * the schema version rises, so stored rows do not survive such an upgrade. Later calls return
     * at once because of the initialized flag.
     */
    public void init(Application application) {
        if (!this.initialized) {
            this.database = new DaoMaster(new DevOpenHelper(application, "welland-db", null).getWritableDb()).newSession();
            this.initialized = true;
        }
    }


    /**
     * 获取最近一次体脂率和体重都大于0的体重记录
     */
    public static WeightInfo getLatestWeightBfrKg(long uid, long suid) {
        // Both bfr and weight_kg must be above zero. A weight-only reading is therefore skipped,
        // and an older record that has both values is returned instead. Rows are sorted newest
        // first by measured_time and only one is kept.
        List<WeightInfo> weights =
                getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                        .where(WeightInfoDao.Properties.Uid.eq(uid), WeightInfoDao.Properties.Suid.eq(suid)
                                , WeightInfoDao.Properties.Bfr.gt(0)
                                , WeightInfoDao.Properties.Weight_kg.gt(0))
                        .orderDesc(WeightInfoDao.Properties.Measured_time)
                        .limit(1)
                        .build().list();
        // With limit 1 the list holds zero or one entry. Null tells the caller that no record
        // meets both conditions.
        if (weights != null && weights.size() > 0) {
            return weights.get(0);
        }
        return null;
    }

    /**
     * 获取最近一次体重大于0的记录，体重经 RoundUtils.round2 处理。
     */
    public static WeightInfo getRoundedWeightLatest(long uid, long suid) {
        // Rounding is written into the returned entity itself, so the caller gets weight_kg
        // already passed through RoundUtils.round2.
        List<WeightInfo> weights =
                getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                        .where(WeightInfoDao.Properties.Uid.eq(uid), WeightInfoDao.Properties.Suid.eq(suid)
                                , WeightInfoDao.Properties.Weight_kg.gt(0))
                        .orderDesc(WeightInfoDao.Properties.Measured_time)
                        .limit(1)
                        .build().list();
        if (weights != null && weights.size() > 0) {
            weights.get(0).setWeight_kg(RoundUtils.round2(weights.get(0).getWeight_kg()));
            return weights.get(0);
        }
        return null;
    }

    /**
     * 获取最近一次体重和 Bmr 都大于0的记录，体重经 RoundUtils.round2 处理。
     */
    public static WeightInfo getRoundedWeightByBmr(long uid, long suid) {
        // Uses the same query as getRoundedWeightLatest but also requires bmr above zero. A newer
        // record that has a weight but no bmr is passed over in favour of the newest record that
        // has both.
        List<WeightInfo> weights =
                getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                        .where(WeightInfoDao.Properties.Uid.eq(uid), WeightInfoDao.Properties.Suid.eq(suid)
                                , WeightInfoDao.Properties.Weight_kg.gt(0)
                                , WeightInfoDao.Properties.Bmr.gt(0))
                        .orderDesc(WeightInfoDao.Properties.Measured_time)
                        .limit(1)
                        .build().list();
        if (weights != null && weights.size() > 0) {
            // round2 changes only the in-memory entity handed back. No save is called, so the
            // stored weight keeps its full precision.
            weights.get(0).setWeight_kg(RoundUtils.round2(weights.get(0).getWeight_kg()));
            return weights.get(0);
        }
        return null;
    }
    /**
     * 保存
     * @param weight
     */
    public static void saveOrUpdateWeight(WeightInfo weight) {
        // 如果is_deleted是null或者不是1，直接将is_deleted改成0
        if (weight.getIs_deleted() == null || weight.getIs_deleted() != 1) {
            weight.setIs_deleted(0L);
        }
        // A missing or non-positive suid is stored as 0, so queries for suid 0 pick these rows up.
        // Example: suid -3 is saved as 0, while suid 5 stays 5.
        if (weight.getSuid() == null || weight.getSuid() <= 0L) {
            weight.setSuid(0L);
        }

        // Clamps rom at zero, so -1.5 is saved as 0.0. A NaN rom fails the <= test and is saved
        // unchanged.
        if (weight.getRom() <= 0.0) {
            weight.setRom(0.0);
        }

        // The array form writes the single entity inside its own transaction. A row with the same
        // primary key is replaced; otherwise a new row is added.
        try {
            getInstance().getDatabase().getWeightInfoDao().insertOrReplaceInTx(new WeightInfo[]{weight});
        } catch (Exception e) {
            // A failure is only logged. The caller gets no signal that the row was not written.
            DebugLog.log("保存或者更新体重", e.getLocalizedMessage());
        }
    }

    /**
     * 保存
     * @param weight
     */
    public static long saveWeight(WeightInfo weight) {
        // Unlike saveOrUpdateWeight, this method lets exceptions from the write reach the caller
        // and returns the value from insertOrReplace.
        Logger.log("保存到数据库：" + weight.toString());
        // 如果is_deleted是null或者不是1，直接将is_deleted改成0
        if (weight.getIs_deleted() == null || weight.getIs_deleted() != 1) {
            weight.setIs_deleted(0L);
        }
        if (weight.getSuid() == null || weight.getSuid() <= 0L) {
            weight.setSuid(0L);
        }

        // In this path uvi is the value clamped at zero, and rom is saved as given. Example: uvi
        // -2.0 becomes 0.0.
        if (weight.getUvi() <= 0.0F) {
            weight.setUvi(0.0F);
        }

        // Returns the row id that insertOrReplace reports for the written row.
        return getInstance().getDatabase().getWeightInfoDao().insertOrReplace(weight);
    }

    /**
     * Writes the whole list in one transaction. None of the is_deleted, suid, rom or uvi rules of
     * the single-record saves are applied, so each entity is stored as passed.
     */
    public static void saveWeights(List<WeightInfo> weightInfoList) {
        getInstance().getDatabase().getWeightInfoDao().insertOrReplaceInTx(weightInfoList);
    }

    /**
     * The remaining arguments follow the same pattern as the other getWeightsBy* methods: limit is
     * passed through to limit() without any check.
     */
    public static List<WeightInfo> getWeightsByBfrPp(long uid, long suid, int limit) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0)
                        , WeightInfoDao.Properties.Pp.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Bfr、Rosm 同时大于0
     */
    public static List<WeightInfo> getWeightsByBfrRosm(long uid, long suid, int limit) {
        // Newest first, at most limit rows. A record with bfr set but rosm at zero or below is
        // left out.
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0)
                        , WeightInfoDao.Properties.Rosm.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Bfr、Bodyage 同时大于0
     */
    public static List<WeightInfo> getWeightsByBfrBodyAge(long uid, long suid, int limit) {
        // Same pattern with bodyage as the second required value. A record with bodyage 0 is
        // excluded even when its bfr is set.
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0)
                        , WeightInfoDao.Properties.Bodyage.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Bfr、Bm 同时大于0
     */
    public static List<WeightInfo> getWeightsByBfrBm(long uid, long suid, int limit) {
        // Newest first, at most limit rows, and bfr and bm must both be positive. The same uid and
        // suid scoping applies as in the other getWeightsBy* queries.
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0)
                        , WeightInfoDao.Properties.Bm.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Bfr、Sfr 同时大于0
     */
    public static List<WeightInfo> getWeightsByBfrSfr(long uid, long suid, int limit) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0)
                        , WeightInfoDao.Properties.Sfr.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Bfr、Bmr 同时大于0
     */
    public static List<WeightInfo> getWeightsByBfrBmr(long uid, long suid, int limit) {
        // Newest first, at most limit rows. A record without a positive bmr is left out even when
        // its bfr is positive.
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0)
                        , WeightInfoDao.Properties.Bmr.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Bfr、Rom 同时大于0
     */
    public static List<WeightInfo> getWeightsByBfrRom(long uid, long suid, int limit) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0)
                        , WeightInfoDao.Properties.Rom.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Bfr、Vwc 同时大于0
     */
    public static List<WeightInfo> getWeightsByBfrVwc(long uid, long suid, int limit) {
        // Newest first, at most limit rows. Records where vwc was never filled in (zero) drop out
        // of the result.
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0)
                        , WeightInfoDao.Properties.Vwc.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Bfr、Uvi 同时大于0
     */
    public static List<WeightInfo> getWeightsByBfrUvi(long uid, long suid, int limit) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0)
                        , WeightInfoDao.Properties.Uvi.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Only bfr above zero is required here, so records lacking the other body values are still
     * returned. The newest limit rows come first.
     */
    public static List<WeightInfo> getWeightsByBfr(long uid, long suid, int limit) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bfr.gt(0))
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Requires bmi above zero and returns the newest limit rows, without looking at bfr.
     */
    public static List<WeightInfo> getWeightsByBmi(long uid, long suid, int limit) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Bmi.gt(0))
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Has no limit, so it returns the full history of positive weights for this uid and suid,
     * newest first.
     */
    public static List<WeightInfo> getWeightsByWeightKg(long uid, long suid) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Weight_kg.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .build().list();

    }

    /**
     * Uses the same filter, order and limit as getWeightsByWeightKgPage, so both return the same
     * rows.
     */
    public static List<WeightInfo> getWeightsByWeightKgPageDesc(long uid, long suid, int limit) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Weight_kg.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }


    /**
     * Matches weights strictly later than gtMeasuredTime. No orderBy is set, so when several rows
     * match, which one comes back is up to the database. Only whether the list is empty has a
     * fixed meaning.
     */
    public static List<WeightInfo> getWeightsByWeightKgInRange(long uid, long suid, long gtMeasuredTime) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Weight_kg.gt(0)
                        , WeightInfoDao.Properties.Measured_time.gt(gtMeasuredTime)
                )
                .limit(1)
                .build().list();
    }

    public static List<WeightInfo> getWeightsByWeightKgPage(long uid, long suid, int limit) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Weight_kg.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * Filters on the hr column of the weight table, not on HrInfo rows. Newest first, at most
     * limit rows.
     */
    public static List<WeightInfo> getWeightsByHr(long uid, long suid, int limit) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Hr.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    /**
     * 获取最近的测量体重记录
     */
    public static WeightInfo getFirstWeightByWeightKg(long uid, long suid) {
        // Same query as getWeightsByWeightKgPage with limit 1, but the empty case is handled
        // differently below.
        List<WeightInfo> weights = getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid)
                        , WeightInfoDao.Properties.Suid.eq(suid)
                        , WeightInfoDao.Properties.Weight_kg.gt(0)
                )
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .limit(1)
                .build().list();
        if (weights != null && weights.size() > 0) {
            return weights.get(0);
        }
        // Returns a new, empty WeightInfo instead of null. Callers always get an object, and its
        // fields hold the entity's defaults when nothing matched.
        return new WeightInfo();
    }


    /**
     * Covers every suid of the account that has synchronize equal to 1, in no set order.
     */
    public static List<WeightInfo> getSyncedWeights(long uid) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid), WeightInfoDao.Properties.Synchronize.eq(1))
                .build().list();
    }

    /**
     * Removes duplicate data_id values by keeping the first row the query returns for each one.
     * Example: rows with data_ids a, b, a, c give a, b, c, and the second a is dropped. The
     * contains check scans the id list for each row, so the time grows with the square of the row
     * count.
     */
    public static List<WeightInfo> getUniqueSyncedWeights(long uid, long suid) {
        List<WeightInfo> list = getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid), WeightInfoDao.Properties.Suid.eq(suid), WeightInfoDao.Properties.Synchronize.eq(1))
                .build().list();
        if (list != null) {
            List<String> dataIds = new ArrayList<String>();
            List<WeightInfo> list2 = new ArrayList<WeightInfo>();
            for (WeightInfo item : list) {
                if (!dataIds.contains(item.getData_id())) {
                    dataIds.add(item.getData_id());
                    list2.add(item);
                }
            }
            return list2;
        }
        return list;
    }

    /**
     * Despite its name, this filters is_deleted and suid through le(0). The method does not check
     * for is_deleted == 1 itself.
     */
    public static List<WeightInfo> getDeletedWeights(long uid) {
        return getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(uid), WeightInfoDao.Properties.Is_deleted.le(0), WeightInfoDao.Properties.Suid.le(0))
                .orderDesc(WeightInfoDao.Properties.Measured_time)
                .build().list();
    }



    /**
     * Hard delete by primary key. The row is removed, not marked as deleted.
     */
    public static void deleteWeight(Long id) {
        getInstance().getDatabase().getWeightInfoDao().deleteByKey(id);
    }

    /**
     * Removes the row with deleteByKey(). Compare deleteWeights, which keeps the row and only marks it
     * deleted.
     */
    public static void deleteWeightByDataId(String data_id) {
        WeightInfo weightInfo = getWeightByDataId(data_id);
        if (weightInfo != null) {
            getInstance().getDatabase().getWeightInfoDao().deleteByKey(weightInfo.getId());
        }
    }


    /**
     * 按 data_id 将体重数据标记为已删除
     *
     * @param weightInfoList
     */
    public static void deleteWeights(List<WeightInfo> weightInfoList) {
        // A null list does nothing. Each entry is looked up again by data_id, so the flag is set
        // on the stored copy rather than on the passed object.
        if (weightInfoList != null) {
            for (WeightInfo info : weightInfoList) {
                WeightInfo weightInfo = getWeightByDataId(info.getData_id());
                if (weightInfo != null) {
                    // saveOrUpdateWeight keeps is_deleted at 1, because its normalization only
                    // resets values other than 1. A write error for one record is logged there,
                    // and the loop moves on to the next.
                    weightInfo.setIs_deleted(1L);
                    saveOrUpdateWeight(weightInfo);
                }
            }

        }

    }

    /**
     * For the logged-in account: device_id -> the body-fat algorithm type (bfa_type) of the
     * newest weight measured on that device. Weights without a device are left out.
     */
    public static HashMap getDeviceBfaMap() {
        // Rows are read oldest first, so a later put for the same device_id replaces the earlier
        // one. The value left in the map comes from the last row in that order.
        HashMap<String, Integer> map = new HashMap<>();
        List<WeightInfo> weights = getInstance().getDatabase().getWeightInfoDao().queryBuilder()
                .where(WeightInfoDao.Properties.Uid.eq(SpHelper.getUid()))
                .orderAsc(WeightInfoDao.Properties.Measured_time)
                .build().list();
        if (weights != null) {
            for (WeightInfo weight : weights) {
                // TextUtils.isEmpty is true for both null and empty device_id, so neither kind is
                // added as a key.
                if (!TextUtils.isEmpty(weight.getDevice_id())) {
                    map.put(weight.getDevice_id(), weight.getBfa_type());
                }
            }
        }
        return map;
    }

    /**
     * Makes sure the database is open: opens it with the running application when init has not
     * run yet.
     */
    public static void checkDatabase() {
        if (!getInstance().initialized) {
            getInstance().init(com.blankj.utilcode.util.Utils.getApp());
        }
    }

    /**
     * 根据设备类型返回 设备id：设备编码
     */
    public static HashMap getDeviceTypeMap() {
        // Builds a map from device_id to a code string for three binding types (4, 8 and 16).
        // Bindings of any other type are left out. When two bindings share a device_id, the later
        // one in the list wins.
        HashMap<String, String> map = new HashMap<>();
        // getBindInfos also passes this list to ScaleUserManager.setUserList, so building the map
        // refreshes that shared list too.
        List<BindInfo> infos = getBindInfos(SpHelper.getUid());
        if (infos != null) {
            for (BindInfo info : infos) {
                int type = info.getType();
                if (type == 4) {
                    map.put(info.getDevice_id(), "2900");
                } else if (type == 8) {
                    map.put(info.getDevice_id(), "10");
                } else if (type == 16) {
                    map.put(info.getDevice_id(), "2802");
                }
            }
        }
        return map;
    }

    /**
     * 通过data_id查询体重
     *
     * @param data_id
     */
    public static WeightInfo getWeightByDataId(String data_id) {
        // Uses unique() for a single result, unlike the list-and-first pattern used elsewhere in this
        // class.
        return (WeightInfo) getInstance().getDatabase().getWeightInfoDao().queryBuilder().where(WeightInfoDao.Properties.Data_id.eq(data_id)).build().unique();
    }

    /**
     * 通过measuredTime查询体重
     *
     * @param measuredTime
     */
    public static WeightInfo getWeightByMeasuredTime(long measuredTime) {
        // Matches measured_time exactly. Several records in the same second give the first in
        // query order; no match gives null.
        List<WeightInfo> list = getInstance().getDatabase().getWeightInfoDao().queryBuilder().where(WeightInfoDao.Properties.Measured_time.eq(measuredTime)).build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static void updateWeight(WeightInfo weightInfo) {
        // Logs the entity and then writes it exactly as given, without the is_deleted, suid and
        // clamping rules that saveWeight applies.
        Log.i("数据库更新UpdateWeightInfo", weightInfo.toString());
        getInstance().getDatabase().getWeightInfoDao().insertOrReplace(weightInfo);


    }

    public static BindInfo getLatestBindInfo(long uid) {
        // Calling orderDesc before where does not matter, because greenDAO places ORDER BY after
        // the WHERE clause in the SQL. The binding updated most recently comes first.
        List<BindInfo> bindInfos = getInstance().getDatabase().getBindInfoDao()
                .queryBuilder()
                .orderDesc(BindInfoDao.Properties.Updated_at)
                .where(BindInfoDao.Properties.Uid.eq(uid))
                .build().list();
        if (bindInfos != null && bindInfos.size() > 0) {
            return bindInfos.get(0);
        }
        return null;
    }

    /**
     * 根据deviceId 获取绑定记录
     * @param deviceId
     */
    public static BindInfo getBindInfoByDeviceId(String deviceId) {
        // unique() returns null when nothing matches. It throws greenDAO's DaoException if more
        // than one binding has this device_id.
        return (BindInfo) getInstance().getDatabase().getBindInfoDao()
                .queryBuilder()
                .where(BindInfoDao.Properties.Device_id.eq(deviceId))
                .build().unique();
    }

    /**
     * 根据mac地址 获取第一条绑定记录
     * @param mac
     */
    public static BindInfo getBindInfoByMac(String mac) {
        // An empty or null mac returns null without a query.
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        // No orderBy is set, so "first" means the first row in whatever order SQLite returns.
        // getLastBindInfoByMac takes the other end of the same query.
        List<BindInfo> bindInfos = getInstance().getDatabase().getBindInfoDao().queryBuilder()
                .where(BindInfoDao.Properties.Mac.eq(mac))
                .build().list();
        if (bindInfos != null && bindInfos.size() > 0) {
            return bindInfos.get(0);
        }
        return null;
    }

    /**
     * 根据mac地址 获取最后一条绑定记录
     * @param mac
     */
    public static BindInfo getLastBindInfoByMac(String mac) {
        // Unlike getBindInfoByMac, there is no empty check, so the mac goes into the query as
        // given.
        List<BindInfo> bindInfos = getInstance().getDatabase().getBindInfoDao().queryBuilder()
                .where(BindInfoDao.Properties.Mac.eq(mac))
                .build().list();
        if (bindInfos != null && !bindInfos.isEmpty()) {
            return bindInfos.get(bindInfos.size() - 1);
        }
        return null;
    }

    /**
     * 本地存储的所有有效的身高数据
     */
    public static List<HeightInfo> getValidHeights(long uid, long suid) {
        // Sorted with orderAsc() on measured_time, while most other queries here use orderDesc(); the order of
        // this list therefore differs from the weight lists.
        return getInstance().getDatabase().getHeightInfoDao().queryBuilder()
                .where(HeightInfoDao.Properties.Uid.eq(uid)
                        , HeightInfoDao.Properties.Suid.eq(suid)
                        , HeightInfoDao.Properties.Is_deleted.eq(0)
                        , HeightInfoDao.Properties.Height_cm.gt(0)
                )
                .orderAsc(HeightInfoDao.Properties.Measured_time)
                .build().list();
    }

    /**
     * Keeps rows with suid equal to 0, is_deleted equal to 0 and a positive height, newest first.
     */
    public static List<HeightInfo> getDeletedHeights(long uid) {
        return getInstance().getDatabase().getHeightInfoDao().queryBuilder()
                .where(HeightInfoDao.Properties.Uid.eq(uid)
                        , HeightInfoDao.Properties.Is_deleted.eq(0)
                        , HeightInfoDao.Properties.Suid.eq(0)
                        , HeightInfoDao.Properties.Height_cm.gt(0)
                )
                .orderDesc(HeightInfoDao.Properties.Measured_time)
                .build().list();
    }

    /**
     * The user's heights above 0, newest first (the list the height chart and history screens
     * read).
     */
    public static List<HeightInfo> getHeightsSortedDesc(long uid, long suid) {
        return getInstance().getDatabase().getHeightInfoDao()
                .queryBuilder().where(HeightInfoDao.Properties.Uid.eq(uid), HeightInfoDao.Properties.Suid.eq(suid), HeightInfoDao.Properties.Height_cm.gt(0))
                .orderDesc(HeightInfoDao.Properties.Measured_time)
                .build().list();
    }

    /**
     * Same filter as getHeightsSortedDesc, but oldest first.
     */
    public static List<HeightInfo> getHeightsSortedAsc(long uid, long suid) {
        return getInstance().getDatabase().getHeightInfoDao()
                .queryBuilder().where(HeightInfoDao.Properties.Uid.eq(uid), HeightInfoDao.Properties.Suid.eq(suid), HeightInfoDao.Properties.Height_cm.gt(0))
                .orderAsc(HeightInfoDao.Properties.Measured_time)
                .build().list();
    }

    /**
     * The order of limit(1) and orderDesc() in this chain is reversed compared with the other queries in this
     * class.
     */
    public static List<HeightInfo> getHeightsByCm(long uid, long suid) {
        // greenDAO writes ORDER BY before LIMIT in the SQL whatever the call order. The result is
        // therefore the single newest positive height.
        return getInstance().getDatabase().getHeightInfoDao().queryBuilder()
                .where(HeightInfoDao.Properties.Uid.eq(uid)
                        , HeightInfoDao.Properties.Suid.eq(suid)
                        , HeightInfoDao.Properties.Height_cm.gt(0)
                )
                .limit(1)
                .orderDesc(HeightInfoDao.Properties.Measured_time)
                .build().list();
    }

    /**
     * Replaces the row with the same primary key, or adds a new row when none exists.
     */
    public static void updateHeight(HeightInfo heightInfo) {
        getInstance().getDatabase().getHeightInfoDao().insertOrReplace(heightInfo);
    }

    /**
     * unique() looks across all suids, so a data_id stored under two suids throws DaoException.
     * getHeightByDataIdAndSuid narrows the lookup by suid.
     */
    public static HeightInfo getHeightByDataId(String uuid) {
        return (HeightInfo) getInstance().getDatabase().getHeightInfoDao().queryBuilder().where(HeightInfoDao.Properties.Data_id.eq(uuid)).build().unique();
    }

    public static HeightInfo getHeightByDataIdAndSuid(String uuid, long suid) {
        return (HeightInfo) getInstance().getDatabase().getHeightInfoDao().queryBuilder().where(HeightInfoDao.Properties.Suid.eq(suid),HeightInfoDao.Properties.Data_id.eq(uuid)).build().unique();
    }



    public static void saveHeight(HeightInfo heightInfo) {
        // 删除 data_id 与 suid 相同的已有记录
        HeightInfo heightInfo2 = getHeightByDataIdAndSuid(heightInfo.getData_id(),heightInfo.getSuid());
        if(heightInfo2 != null){
            getInstance().getDatabase().getHeightInfoDao().deleteByKey(heightInfo2.getId());
        }
    }

    /**
     * Writes the whole list in one transaction, each height exactly as passed.
     */
    public static void saveHeights(List<HeightInfo> heightInfoList) {
        Logger.log("批量上传身高。");
        getInstance().getDatabase().getHeightInfoDao().insertOrReplaceInTx(heightInfoList);
    }

    public static List<HeightInfo> getHeightsOnDay(long uid, long suid, int year, int month, int day) {
        // Builds date-time strings without zero padding. Example: year 2024, month 3, day 5 gives
        // 2024-3-5 00:00:00 and 2024-3-5 23:59:59.
        String startTimeString = year + "-" + month + "-" + day + " 00:00:00";
        String endTimeString = year + "-" + month + "-" + day + " 23:59:59";
        // TimeUtils.string2Millis returns milliseconds, and dividing by 1000 turns them into
        // seconds, the unit measured_time is compared in.
        long startTime = TimeUtils.string2Millis(startTimeString) / 1000;
        long endTime = TimeUtils.string2Millis(endTimeString) / 1000;
        // between includes both ends, so readings at exactly 00:00:00 and 23:59:59 belong to the
        // day. Results are newest first.
        List<HeightInfo> infos =
                getInstance().getDatabase().getHeightInfoDao()
                        .queryBuilder()
                        .where(HeightInfoDao.Properties.Uid.eq(uid)
                                , HeightInfoDao.Properties.Suid.eq(suid)
                                , HeightInfoDao.Properties.Height_cm.gt(0)
                                , HeightInfoDao.Properties.Measured_time.between(startTime, endTime)
                        )
                        .orderDesc(HeightInfoDao.Properties.Measured_time)
                        .build().list();
        // A list from list() is returned as is. The new empty list below only replaces a null
        // result.
        if (infos != null) {
            return infos;
        }
        return new ArrayList<>();
    }

    public static List<HeightInfo> getHeightsInMonth(long uid, long suid, int year, int month) {
        String startTimeString = year + "-" + month + "-01 00:00:00";
        // The window runs from day 01 to the day DateTimeUtils.getDaysInMonth returns. Example:
        // year 2024, month 2 with a result of 29 gives 2024-2-01 00:00:00 to 2024-2-29 23:59:59.
        String endTimeString = year + "-" + month + "-" + DateTimeUtils.getDaysInMonth(year, month) + " 23:59:59";
        long startTime = TimeUtils.string2Millis(startTimeString) / 1000;
        long endTime = TimeUtils.string2Millis(endTimeString) / 1000;
        List<HeightInfo> infos =
                getInstance().getDatabase().getHeightInfoDao()
                        .queryBuilder()
                        .where(HeightInfoDao.Properties.Uid.eq(uid)
                                , HeightInfoDao.Properties.Suid.eq(suid)
                                , HeightInfoDao.Properties.Height_cm.gt(0)
                                , HeightInfoDao.Properties.Measured_time.between(startTime, endTime)
                        )
                        .orderDesc(HeightInfoDao.Properties.Measured_time)
                        .build().list();
        if (infos != null) {
            return infos;
        }
        return new ArrayList<>();
    }

    /**
     * Newest updated first. Unlike getBindInfos, this does not pass the list to ScaleUserManager.
     */
    public static List<BindInfo> getBindInfosSorted(long uid) {
        List<BindInfo> bindInfos = getInstance().getDatabase().getBindInfoDao()
                .queryBuilder()
                .orderDesc(BindInfoDao.Properties.Updated_at)
                .where(BindInfoDao.Properties.Uid.eq(uid))
                .build().list();
        return bindInfos;
    }

    public static List<BindInfo> getBindInfos(long uid) {
        List<BindInfo> bindInfos = getInstance().getDatabase().getBindInfoDao()
                .queryBuilder()
                .where(BindInfoDao.Properties.Uid.eq(uid))
                .build().list();
        // Each call replaces ScaleUserManager's user list with this uid's bindings. A caller that
        // only wants to read the result still changes that shared list.
        ScaleUserManager.getInstance().setUserList(bindInfos);
        return bindInfos;
    }

    /**
     * 当前账号是否绑定了类型为 0 或 1 的设备
     */
    public static boolean hasBindingOfType0Or1() {
        // Goes through getBindInfos for the logged-in uid, so this check also refreshes
        // ScaleUserManager's list. The loop stops at the first binding of type 0 or 1.
        List<BindInfo> bindInfos = getBindInfos(SpHelper.getUid());
        if (bindInfos == null) {
            return false;
        }
        for (BindInfo info : bindInfos) {
            if (info.getType() == 0 || info.getType() == 1) {
                return true;
            }
        }
        return false;
    }

    public static List<BindInfo> getBindInfosType7(long uid) {
        // Only bindings of type 7 for the uid, in no set order.
        List<BindInfo> bindInfos = getInstance().getDatabase().getBindInfoDao()
                .queryBuilder()
                .where(BindInfoDao.Properties.Uid.eq(uid), BindInfoDao.Properties.Type.eq(7))
                .build().list();
        return bindInfos;
    }

    public static List<BindInfo> getBindInfosByUidMac(long uid, String mac) {
        // Matches on both uid and mac with no ordering. getLatestBindInfoForMac takes the last
        // entry of this list.
        List<BindInfo> bindInfos = getInstance().getDatabase().getBindInfoDao()
                .queryBuilder()
                .where(BindInfoDao.Properties.Uid.eq(uid), BindInfoDao.Properties.Mac.eq(mac))
                .build().list();
        return bindInfos;
    }

    /**
     * 获取该mac地址的最后一条绑定记录
     * @param uid
     * @param mac
     */
    public static BindInfo getLatestBindInfoForMac(long uid, String mac) {
        // An empty or null mac returns null before any query runs.
        if (TextUtils.isEmpty(mac)) {
            return null;
        }

        // "Last" refers to the end of an unordered list. When only one binding matches uid and
        // mac, that binding is returned.
        List<BindInfo> bindInfos = getBindInfosByUidMac(uid, mac);
        if (bindInfos != null && !bindInfos.isEmpty()) {
            return bindInfos.get(bindInfos.size() - 1);
        }
        return null;
    }

    public static List<BindInfo> getBindInfosByType4(long uid) {
        // Type 4 bindings go here, and getBindInfosNotType4 returns the account's other bindings.
        List<BindInfo> bindInfos = getInstance().getDatabase().getBindInfoDao()
                .queryBuilder()
                .where(BindInfoDao.Properties.Uid.eq(uid), BindInfoDao.Properties.Type.eq(4))
                .build().list();
        return bindInfos;
    }

    public static List<BindInfo> getBindInfosNotType4(long uid) {
        List<BindInfo> bindInfos = getInstance().getDatabase().getBindInfoDao()
                .queryBuilder()
                .where(BindInfoDao.Properties.Uid.eq(uid), BindInfoDao.Properties.Type.notEq(4))
                .build().list();
        return bindInfos;
    }

    /**
     * Logs the whole entity through xlog, then replaces any row with the same primary key.
     */
    public static void saveBindInfo(BindInfo bindInfo) {
        Log.i("saveOrUpdateBindDevice", bindInfo.toString());
        getInstance().getDatabase().getBindInfoDao().insertOrReplace(bindInfo);
    }

    public static void deleteBindDevice(Long id) {
        Log.i("delBindDevice", String.valueOf(id));
        getInstance().getDatabase().getBindInfoDao().deleteByKey(id);
    }

    /**
     * Removes the bindings of every uid, not only those of the logged-in account.
     */
    public static void clearBindInfos() {
        getInstance().getDatabase().getBindInfoDao().deleteAll();
    }

    public static DeviceInfo getDeviceByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        // Returns the first device with this mac in query order, or null. An empty mac returns
        // null earlier, without a query.
        List<DeviceInfo> devices = getInstance().getDatabase().getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Mac.eq(mac)).build().list();
        if (devices != null && devices.size() > 0) {
            return devices.get(0);
        }
        return null;
    }



    public static void updateRemarkName(String mac, String remarkName){
        // Finds the binding whose device_id equals the given string, sets the remark name and
        // writes it back through saveBindInfo. Nothing happens when no binding matches.
        BindInfo bindInfo = getBindInfoByDeviceId(mac);
        if(bindInfo != null){
            bindInfo.setRemark_name(remarkName);
            saveBindInfo(bindInfo);
        }
    }

    /**
     * Resolves the uid's last binding for the mac and loads its device by device_id. It then fills
     * a blank device name or mac from the binding. The fill changes only the returned object,
     * since no save is called. Returns null when there is no binding, the binding has no
     * device_id, or no device has that id.
     */
    public static DeviceInfo getDeviceForBind(long uid, String mac) {
        BindInfo bindInfo = getLatestBindInfoForMac(uid, mac);
        if (bindInfo != null && !TextUtils.isEmpty(bindInfo.getDevice_id())) {
            DeviceInfo deviceInfo = getDeviceByDeviceId(bindInfo.getDevice_id());
            if (deviceInfo != null) {
                // The name is copied only when the device has none and the binding has one, so a
                // device name that is already set is never replaced.
                if (TextUtils.isEmpty(deviceInfo.getName()) && !TextUtils.isEmpty(bindInfo.getName())) {
                    deviceInfo.setName(bindInfo.getName());
                }
                // The mac is copied whenever the device's mac is empty, even if the binding's mac
                // is empty too.
                if (TextUtils.isEmpty(deviceInfo.getMac())) {
                    deviceInfo.setMac(bindInfo.getMac());
                }
            }
            return deviceInfo;
        }
        return null;
    }

    public static DeviceInfo getDeviceByDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // The null check on the built query guards this path before list() is called.
        Query<DeviceInfo> query = getInstance().getDatabase().getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Device_id.eq(deviceId)).build();
        if (query == null) {
            return null;
        }
        List<DeviceInfo> list = query.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static DeviceInfo getDeviceById(String id) {
        // Compares the Id property with a String argument. Returns the first match, or null when
        // none.
        List<DeviceInfo> devices = getInstance().getDatabase().getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Id.eq(id)).build().list();
        if (devices != null && devices.size() > 0) {
            return devices.get(0);
        }
        return null;
    }

    public static void saveDevice(DeviceInfo deviceInfo) {
        Log.i("saveOrUpdateDevice", deviceInfo.toString());
        // The array form writes the single device inside its own transaction, replacing a row with
        // the same primary key.
        getInstance().getDatabase().getDeviceInfoDao().insertOrReplaceInTx(new DeviceInfo[]{deviceInfo});
    }

    public static void saveDevices(List<DeviceInfo> deviceInfoList) {
        getInstance().getDatabase().getDeviceInfoDao().insertOrReplaceInTx(deviceInfoList);
    }

    public static void clearDevices() {
        // Deletes every stored device.
        getInstance().getDatabase().getDeviceInfoDao().deleteAll();
    }


    public static void updateUser(User user) {
        // update() writes by primary key, so the user needs the id of the stored row it should
        // change.
        getInstance().getDatabase().getUserDao().update(user);
    }

    public static void deleteUser(Long id) {
        getInstance().getDatabase().getUserDao().deleteByKey(id);
    }

    public static User getUser(long uid, long suid) {
        Log.i("加载用户", uid + "---" + suid);
        // A read that can write: when several users share this uid and suid, the first in query
        // order is kept and returned, and every other one is deleted from the table. Example:
        // three matches return the first and delete the other two.
        List<User> users = getInstance().getDatabase().getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(uid), UserDao.Properties.Suid.eq(suid)).build().list();
        User user = null;
        if (users.size() > 0) {
            Log.i("加载用户", users.get(0).toString());
            // 返回第一条记录，其余重复记录交给 delete 处理
            for (int i = 0; i < users.size(); i++) {
                if (i == 0) {
                    user = users.get(i);
                } else {
                    getInstance().getDatabase().getUserDao().delete(users.get(i));
                }
            }
            return user;
        }
        // No match is logged and gives null.
        Log.i("加载用户", "---结果0");
        return null;
    }

    public static long insertUser(User user) {
        Log.i("insertUser", user.toString());
        // Plain insert that returns the new row id. It does not replace an existing row the way
        // insertOrReplace does.
        return getInstance().getDatabase().getUserDao().insert(user);
    }

    public static void clearUsers(){
        // Deletes the users of every uid.
        getInstance().getDatabase().getUserDao().deleteAll();
    }


    public static List<User> getUsers(long uid){
       return getInstance().getDatabase().getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(uid)).build().list();
    }

    /**
     * return user_settings
     *
     * @param uid
     */
    public static List getUserSettings(long uid) {
        // Returns the uid's settings with the most recently updated first. The raw List holds
        // UserSettingEntity rows.
        return getInstance().getDatabase().getUserSettingEntityDao().queryBuilder().where(UserSettingEntityDao.Properties.Uid.eq(uid)).orderDesc(UserSettingEntityDao.Properties.Updated_at).build().list();
    }

    public static void deleteUserSetting(long id) {
        Logger.log("222");
        // Deletes one setting row by its primary key.
        getInstance().getDatabase().getUserSettingEntityDao().deleteByKey(id);
    }


    /**
     * Excludes the given suid through notEq(), returning the other users of the account, ordered by
     * created_at through orderAsc().
     */
    public static List<User> getUsersSortedByCreated(long uid, long activeSuid) {
        // Uses the account uid and leaves out activeSuid, so the list holds every other user,
        // oldest created first.
        return getInstance().getDatabase().getUserDao().queryBuilder()
                .where(UserDao.Properties.Uid.eq(uid), UserDao.Properties.Suid.notEq(activeSuid))
                .orderAsc(UserDao.Properties.Created_at)
                .build().list();
    }


    public static Balance getBalance(String dataId) {
        // unique() returns null for an unknown data_id and throws DaoException when the data_id is
        // stored twice.
        return (Balance) getInstance().getDatabase().getBalanceDao().queryBuilder()
                .where(BalanceDao.Properties.Data_id.eq(dataId))
                .build().unique();
    }

    public static long saveBalance(Balance balance) {
        // Returns the row id from insertOrReplace.
        return getInstance().getDatabase().getBalanceDao().insertOrReplace(balance);
    }


    public static BustInfo getBustByDataId(String dataId) {
        // Returns the first match or null. Unlike getBalance, this does not assume data_id is
        // unique, so duplicates do not throw.
        List<BustInfo> bustInfos = getInstance().getDatabase().getBustInfoDao().queryBuilder().where(BustInfoDao.Properties.Data_id.eq(dataId)).build().list();
        if (bustInfos != null && bustInfos.size() > 0) {
            return bustInfos.get(0);
        }
        return null;
    }

    /**
     * 最近一次测量的记录
     */
    public static BustInfo getLatestBust(long uid, long suid) {
        // limit(1) after the sort leaves unique() at most one row, so several busts cannot make it
        // throw. measured_time must be above zero, so busts without a time are never chosen.
        return (BustInfo) getInstance().getDatabase().getBustInfoDao().queryBuilder().where(BustInfoDao.Properties.Uid.eq(uid),
                BustInfoDao.Properties.Suid.eq(suid),
                BustInfoDao.Properties.Measured_time.gt(0))
                .orderDesc(BustInfoDao.Properties.Measured_time).limit(1).build().unique();
    }

    public static List<BustInfo> getSyncedBusts(long uid, long suid) {
        // Requires synchronize equal to 1 for the given uid and suid, in no set order.
        return getInstance().getDatabase().getBustInfoDao().queryBuilder()
                .where(BustInfoDao.Properties.Uid.eq(uid), BustInfoDao.Properties.Suid.eq(suid), BustInfoDao.Properties.Synchronize.eq(1))
                .build().list();
    }

    public static List<BustInfo> getBusts(long uid, long suid) {
        // Oldest first with no limit. resetRulerExtData reads this list.
        return getInstance().getDatabase().getBustInfoDao().queryBuilder().where(BustInfoDao.Properties.Uid.eq(uid), BustInfoDao.Properties.Suid.eq(suid))
                .orderAsc(BustInfoDao.Properties.Measured_time)
                .build().list();
    }

    public static List<BustInfo> getBustsPage(long uid, long suid, int limit) {
        // Newest first, at most limit rows, with no value filter.
        return getInstance().getDatabase().getBustInfoDao().queryBuilder().where(BustInfoDao.Properties.Uid.eq(uid), BustInfoDao.Properties.Suid.eq(suid))
                .orderDesc(BustInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    public static void deleteBust(long id) {
        getInstance().getDatabase().getBustInfoDao().deleteByKey(id);
    }

    public static void deleteBustByDataId(String dataId) {
        // A null data_id returns early without a query.
        if (dataId == null) {
            return;
        }
        BustInfo bustInfo = getBustByDataId(dataId);
        if (bustInfo != null) {
            // Deletes by entity through delete(), while the other deleteBy* methods delete by id
            // through deleteByKey().
            getInstance().getDatabase().getBustInfoDao().delete(bustInfo);
        }
    }

    public static List<BustInfo> getBustsOnDay(long uid, long suid, int year, int month, int day) {
        // Uses the same day window as getHeightsOnDay but no value filter, so every bust of this
        // uid and suid within the day counts.
        String startTimeString = year + "-" + month + "-" + day + " 00:00:00";
        String endTimeString = year + "-" + month + "-" + day + " 23:59:59";
        long startTime = TimeUtils.string2Millis(startTimeString) / 1000;
        long endTime = TimeUtils.string2Millis(endTimeString) / 1000;
        List<BustInfo> infos =
                getInstance().getDatabase().getBustInfoDao()
                        .queryBuilder()
                        .where(BustInfoDao.Properties.Uid.eq(uid)
                                , BustInfoDao.Properties.Suid.eq(suid)
                                , BustInfoDao.Properties.Measured_time.between(startTime, endTime)
                        )
                        .orderDesc(BustInfoDao.Properties.Measured_time)
                        .build().list();
        if (infos != null) {
            return infos;
        }
        return new ArrayList<>();
    }

    public static List<BustInfo> getBustsInMonth(long uid, long suid, int year, int month) {
        // The window runs from day 01 to the day getDaysInMonth gives, both ends inclusive.
        // Results are newest first.
        String startTimeString = year + "-" + month + "-" + "01 00:00:00";
        String endTimeString = year + "-" + month + "-" + DateTimeUtils.getDaysInMonth(year, month) + " 23:59:59";
        long startTime = TimeUtils.string2Millis(startTimeString) / 1000;
        long endTime = TimeUtils.string2Millis(endTimeString) / 1000;
        List<BustInfo> infos =
                getInstance().getDatabase().getBustInfoDao()
                        .queryBuilder()
                        .where(BustInfoDao.Properties.Uid.eq(uid)
                                , BustInfoDao.Properties.Suid.eq(suid)
                                , BustInfoDao.Properties.Measured_time.between(startTime, endTime)
                        )
                        .orderDesc(BustInfoDao.Properties.Measured_time)
                        .build().list();
        if (infos != null) {
            return infos;
        }
        return new ArrayList<>();
    }

    /**
     * Keeps the girthId of the stored record that has the same data_id, so that an incoming record
     * without one does not replace it. This happens before the write through insertOrReplaceInTx().
     */
    public static void saveBust(BustInfo bustInfo) {
        //如果存在对应的datId，则沿用已有记录的girthId。
        if (bustInfo.getData_id() != null) {
            BustInfo bustInfo1 = getBustByDataId(bustInfo.getData_id());
            if (bustInfo1 != null) {
                bustInfo.setGirthId(bustInfo1.getGirthId());
            }
        }
        getInstance().getDatabase().getBustInfoDao().insertOrReplaceInTx(new BustInfo[]{bustInfo});
    }

    /**
     * 重置拓展字段
     */
    public static void resetRulerExtData() {
        // needSave only ever moves from false to true. Once a bust without ruler ext info is seen,
        // later busts are no longer checked. Example: busts with, without, with give true; busts
        // that all have info give false.
        boolean needSave = false;
        AccountInfo accountInfo = AccountHelper.loadAccount();
        // With no stored account there is nothing to reset.
        if(accountInfo == null){
            return;
        }
        // Works on the active suid's busts, oldest first.
        List<BustInfo> busts = getBusts(accountInfo.getUid(), accountInfo.getActive_suid());

        for (BustInfo bust : busts) {
            if(!needSave) {
                if (bust.getRulerExtInfo() == null) {
                    needSave = true;
                } else {
                    needSave = false;
                }
            }
            // Runs on every bust, whether or not that bust set needSave.
            bust.resetRulerExtFromExtData();
        }

        // The list is written back in one transaction only when at least one bust lacked ruler ext
        // info. Otherwise the reset stays on the in-memory objects.
        if(needSave){
            DebugLog.log("GreenDaoManager", "resetRulerExtData save");
            getInstance().getDatabase().getBustInfoDao().insertOrReplaceInTx(busts);
        }else {
            DebugLog.log("GreenDaoManager", "resetRulerExtData no save");
        }

    }

    public static List<HrInfo> getHrPage(long uid, long suid, int limit) {
        // Newest first, hr above zero, at most limit rows.
        return getInstance().getDatabase().getHrInfoDao()
                .queryBuilder().where(HrInfoDao.Properties.Uid.eq(uid), HrInfoDao.Properties.Suid.eq(suid), HrInfoDao.Properties.Hr.gt(0))
                .orderDesc(HrInfoDao.Properties.Measured_time)
                .limit(limit)
                .build().list();
    }

    public static List<HrInfo> getSyncedHrs(long uid) {
        // Covers every suid of the uid with synchronize equal to 1, in no set order.
        return getInstance().getDatabase().getHrInfoDao()
                .queryBuilder().where(HrInfoDao.Properties.Uid.eq(uid), HrInfoDao.Properties.Synchronize.eq(1))
                .build().list();
    }

    public static List<HrInfo> getHrOnDay(long uid, long suid, int year, int month, int day) {
        // Uses the day window of getHeightsOnDay with no hr filter, so rows with hr 0 inside the
        // day are returned too.
        String startTimeString = year + "-" + month + "-" + day + " 00:00:00";
        String endTimeString = year + "-" + month + "-" + day + " 23:59:59";
        long startTime = TimeUtils.string2Millis(startTimeString) / 1000;
        long endTime = TimeUtils.string2Millis(endTimeString) / 1000;
        List<HrInfo> infos =
                getInstance().getDatabase().getHrInfoDao()
                        .queryBuilder()
                        .where(HrInfoDao.Properties.Uid.eq(uid)
                                , HrInfoDao.Properties.Suid.eq(suid)
                                , HrInfoDao.Properties.Measured_time.between(startTime, endTime)
                        )
                        .orderDesc(HrInfoDao.Properties.Measured_time)
                        .build().list();
        if (infos != null) {
            return infos;
        }
        return new ArrayList<>();
    }

    public static List<HrInfo> getHrInMonth(long uid, long suid, int year, int month) {
        // Month window from day 01 to the getDaysInMonth day, with no hr filter, newest first.
        String startTimeString = year + "-" + month + "-" + "01 00:00:00";
        String endTimeString = year + "-" + month + "-" + DateTimeUtils.getDaysInMonth(year, month) + " 23:59:59";
        long startTime = TimeUtils.string2Millis(startTimeString) / 1000;
        long endTime = TimeUtils.string2Millis(endTimeString) / 1000;
        List<HrInfo> infos =
                getInstance().getDatabase().getHrInfoDao()
                        .queryBuilder()
                        .where(HrInfoDao.Properties.Uid.eq(uid)
                                , HrInfoDao.Properties.Suid.eq(suid)
                                , HrInfoDao.Properties.Measured_time.between(startTime, endTime)
                        )
                        .orderDesc(HrInfoDao.Properties.Measured_time)
                        .build().list();
        if (infos != null) {
            return infos;
        }
        return new ArrayList<>();
    }

    public static HrInfo getHrByDataId(String dataId) {
        // An empty or null data_id gives null. Otherwise the first match is returned.
        if (TextUtils.isEmpty(dataId)) {
            return null;
        }
        List<HrInfo> hrInfos = getInstance().getDatabase().getHrInfoDao()
                .queryBuilder()
                .where(HrInfoDao.Properties.Data_id.eq(dataId)).build().list();
        if (hrInfos != null && hrInfos.size() > 0) {
            return hrInfos.get(0);
        }
        return null;
    }

    public static void saveHr(HrInfo hrInfo) {
        // A null record is ignored. The row id from insertOrReplace is only logged.
        if (hrInfo == null) {
            return;
        }
        long rowId = getInstance().getDatabase().getHrInfoDao().insertOrReplace(hrInfo);
        DebugLog.log("GreenDaoManage", "saveHr ROW ID:" + rowId);
    }

    public static void deleteHr(Long id) {
        // A null id returns before any delete.
        if (id == null) {
            return;
        }
        getInstance().getDatabase().getHrInfoDao().deleteByKey(id);
    }

    public static void deleteHrByDataId(String dataId) {
        HrInfo info = getHrByDataId(dataId);
        // Uses hr_id as the key passed to deleteByKey. Nothing is deleted when there is no match
        // or hr_id is null.
        if (info != null && info.getHr_id() != null) {
            getInstance().getDatabase().getHrInfoDao().deleteByKey(info.getHr_id());
        }
    }


    public static ElectrodeInfo getElectrodeByDataId(String dataId) {
        // A null data_id gives null. unique() throws when the same data_id is stored twice.
        if (dataId == null) {
            return null;
        }
        return (ElectrodeInfo) getInstance().getDatabase().getElectrodeInfoDao().queryBuilder()
                .where(ElectrodeInfoDao.Properties.Data_id.eq(dataId))
                .build().unique();
    }

    public static void saveElectrode(ElectrodeInfo electrodeInfo) {
        // Replaces by primary key, or adds a new row.
        getInstance().getDatabase().getElectrodeInfoDao().insertOrReplace(electrodeInfo);
    }

    public static void deleteElectrodeByDataId(String dataId) {
        ElectrodeInfo info = getElectrodeByDataId(dataId);
        // Deletes by the looked-up id. No match, or a null id, leaves the table unchanged.
        if (info != null && info.getId() != null) {
            getInstance().getDatabase().getElectrodeInfoDao().deleteByKey(info.getId());
        }
    }

    public static List<FoodInfo> findFoods(int code, String key) {
        // Meal_code.between(code, code) gives the same bound twice, so it matches that one code.
        Query<FoodInfo> query = getInstance().getDatabase().getFoodInfoDao().queryBuilder().where(FoodInfoDao.Properties.Meal_name.eq(key),
                FoodInfoDao.Properties.Meal_code.between(code, code)
        ).build();
        if (query == null) {
            return null;
        }
        List<FoodInfo> foodInfos = query.list();

        return foodInfos;
    }

    public static int getMealCode(String key) {
        // The highest meal_code stored for this meal name comes first. Example: codes 3 and 7 for
        // one name give 7, and a name with no rows gives 0.
        Query<FoodInfo> query = getInstance().getDatabase().getFoodInfoDao().queryBuilder().where(FoodInfoDao.Properties.Meal_name.eq(key)).orderDesc(FoodInfoDao.Properties.Meal_code).build();
        if (query == null) {
            return 0;
        }
        List<FoodInfo> foodInfos = query.list();
        if (foodInfos != null && foodInfos.size() > 0) {
            return foodInfos.get(0).getMeal_code();
        }
        return 0;
    }

    public static void saveFoods(List<FoodInfo> foodInfos) {
        // The table is emptied first and then filled in a separate step, so the stored foods
        // become exactly this list. foodInfos must not be null.
        getInstance().getDatabase().getFoodInfoDao().deleteAll();
        DebugLog.log("GreenDaoManager", "saveFoods size" + foodInfos.size());
        getInstance().getDatabase().getFoodInfoDao().insertOrReplaceInTx(foodInfos);
    }

    public static ProductInfo getProductByHardwareCode(String hardwareCode) {
        // The hardware code is matched against the Id property. Returns null when no product has
        // it.
        return (ProductInfo) getInstance().getDatabase().getProductInfoDao().queryBuilder().where(ProductInfoDao.Properties.Id.eq(hardwareCode)).build().unique();
    }

    public static void saveProduct(ProductInfo productInfo) {
        // Writes the single product inside its own transaction, replacing a row with the same key.
        getInstance().getDatabase().getProductInfoDao().insertOrReplaceInTx(new ProductInfo[]{productInfo});
    }

    public static void saveQuestionMsg(QuestionMsg questionMsg) {
        // Replaces a stored message with the same primary key.
        getInstance().getDatabase().getQuestionMsgDao().insertOrReplace(questionMsg);
    }


    public static void saveQuestions(List<QuestionInfo> questionInfos) {
        // All questions are written in one transaction before their messages.
        getInstance().getDatabase().getQuestionInfoDao().insertOrReplaceInTx(questionInfos);
        // each thread's messages after its question (support's replies among them) go where its
        // chat reads them; a message already kept is replaced by its data_id
        for (QuestionInfo questionInfo : questionInfos) {
            if (questionInfo.getReply_list() != null) {
                getInstance().getDatabase().getQuestionMsgDao().insertOrReplaceInTx(questionInfo.getReply_list());
            }
        }
    }

    public static void updateQuestion(QuestionInfo question) {
        // A stored is_upload of 0 wins. Stored 0 with incoming 1 saves 0. Stored 1 keeps the
        // incoming value. With no stored row, the incoming value is also kept.
        QuestionInfo questionInfo = getQuestionByDataId(question.getData_id());
        if (questionInfo != null && questionInfo.getIs_upload() == 0) {
            question.setIs_upload(0);
        }
        // Replaces by primary key after the flag rule above.
        getInstance().getDatabase().getQuestionInfoDao().insertOrReplace(question);
    }

    public static void deleteQuestionByDataId(String data_id) {
        // Deletes the entity found by data_id. No match does nothing.
        QuestionInfo questionInfo = getQuestionByDataId(data_id);
        if (questionInfo != null) {
            getInstance().getDatabase().getQuestionInfoDao().delete(questionInfo);
        }
    }

    /**
     * true 按账号 uid 查询，false 按 client_id 查询
     *
     * @param isMulti
     */
    public static ArrayList<QuestionInfo> getQuestionList(boolean isMulti) {
        // Returns a new list that is empty, never null, when nothing matches.
        ArrayList<QuestionInfo> questions = new ArrayList<>();
        if (isMulti) {
            long uid = SpHelper.getUid();
            // Matches the logged-in uid with is_checked above zero, newest feedback_time first.
            List<QuestionInfo> list = getInstance().getDatabase().getQuestionInfoDao()
                    .queryBuilder()
                    .where(QuestionInfoDao.Properties.Uid.eq(uid), QuestionInfoDao.Properties.Is_checked.gt(0))
                    .orderDesc(QuestionInfoDao.Properties.Feedback_time)
                    .build().list();
            if (list != null) {
                questions.addAll(list);
            }
        } else {
            // client_id is the MD5 of the app_uuid preference string. Only questions stored with
            // the hash of that same value match.
            String clientId = CryptoUtils.md5(SPUtils.getInstance().getString("app_uuid"));
            List<QuestionInfo> list = getInstance().getDatabase().getQuestionInfoDao()
                    .queryBuilder()
                    .where(QuestionInfoDao.Properties.Client_id.eq(clientId), QuestionInfoDao.Properties.Is_checked.gt(0))
                    .orderDesc(QuestionInfoDao.Properties.Feedback_time)
                    .build().list();
            if (list != null) {
                questions.addAll(list);
            }
        }
        return questions;
    }

    /**
     * true 按账号 uid 查询，false 按 client_id 查询
     *
     * @param isMulti
     */
    public static ArrayList<QuestionInfo> getQuestionListSorted(boolean isMulti) {
        // Same two branches as getQuestionList, but without the is_checked filter.
        ArrayList<QuestionInfo> questions = new ArrayList<>();
        if (isMulti) {
            long uid = SpHelper.getUid();
            List<QuestionInfo> list = getInstance().getDatabase().getQuestionInfoDao()
                    .queryBuilder()
                    .where(QuestionInfoDao.Properties.Uid.eq(uid))
                    .orderDesc(QuestionInfoDao.Properties.Feedback_time)
                    .build().list();
            if (list != null) {
                questions.addAll(list);
            }
        } else {
            String clientId = CryptoUtils.md5(SPUtils.getInstance().getString("app_uuid"));
            // On this branch only rows whose uid passes le(0) are returned, which the isMulti
            // branch does not check.
            List<QuestionInfo> list = getInstance().getDatabase().getQuestionInfoDao()
                    .queryBuilder()
                    .where(QuestionInfoDao.Properties.Client_id.eq(clientId), QuestionInfoDao.Properties.Uid.le(0))
                    .orderDesc(QuestionInfoDao.Properties.Feedback_time)
                    .build().list();
            if (list != null) {
                questions.addAll(list);
            }
        }
        return questions;
    }

    public static QuestionInfo getQuestionByDataId(String data_id) {
        // unique() returns null for no match and throws if the data_id appears twice.
        return (QuestionInfo) getInstance().getDatabase().getQuestionInfoDao()
                .queryBuilder()
                .where(QuestionInfoDao.Properties.Data_id.eq(data_id))
                .build().unique();
    }

    public static ArrayList<QuestionMsg> getQuestionMsgs(String data_id) {
        // Returns all messages whose feedback_data_id equals the given data_id, in no set order.
        // They are copied into a new list that is empty, not null, when none match.
        List<QuestionMsg> list = getInstance().getDatabase().getQuestionMsgDao().queryBuilder().where(QuestionMsgDao.Properties.Feedback_data_id.eq(data_id)).build().list();
        ArrayList<QuestionMsg> questionMsgs = new ArrayList<>();
        if (list != null) {
            questionMsgs.addAll(list);
        }
        return questionMsgs;
    }

    public static QuestionMsg getQuestionMsgByDataId(String data_id) {
        // unique() on the message's own data_id, not on the question's.
        return (QuestionMsg) getInstance().getDatabase().getQuestionMsgDao()
                .queryBuilder()
                .where(QuestionMsgDao.Properties.Data_id.eq(data_id))
                .build().unique();
    }


    public static List<TranslationInfo> getTranslations(String lang) {
        // Returns every stored translation row for the language code, straight from the database.
        List<TranslationInfo> translationInfos = getInstance().getDatabase().getTranslationInfoDao().queryBuilder().where(TranslationInfoDao.Properties.Language.eq(lang)).build().list();
        return translationInfos;
    }

    public static Map getTranslationMap() {
        // A built map is returned as is, even after SpHelper's language changes. Only
        // loadTranslations or setTranslationMap replace it.
        if(getInstance().translationMap != null){
            return getInstance().translationMap;
        }else {
            // The language is read only at the moment the map is first built.
            String lang = SpHelper.getLanguage();
            DebugLog.log("GreenDaoManager", "getCurTrans 语言:" + lang);
            List<TranslationInfo> translationInfos = getTranslations(lang);
            HashMap<String, String> transMap = new HashMap<>(16);
            // A repeated key keeps the last value in query order.
            for (TranslationInfo translationInfo : translationInfos) {
                transMap.put(translationInfo.getKey(), translationInfo.getValue());
            }
            setTranslationMap(transMap);
            return transMap;
        }
    }

    public static void setTranslationMap(HashMap hashMap) {
        // Replaces the cache outright. Passing null makes the next getTranslationMap rebuild it
        // from the database.
        getInstance().translationMap = hashMap;
    }

    public static void loadTranslations() {
        // Rebuilds from the database for the current language on every call and installs the
        // result, unlike getTranslationMap, which reuses a built map.
        List<TranslationInfo> translationInfos = getTranslations(SpHelper.getLanguage());
        HashMap<String, String> transMap = new HashMap<>(16);
        for (TranslationInfo translationInfo : translationInfos) {
            transMap.put(translationInfo.getKey(), translationInfo.getValue());
        }
        setTranslationMap(transMap);
    }

    public static String translate(String text) {
        Map translationMap = getTranslationMap();
        // Returns null for a key with no translation. The map is built on first use.
        String result = (String) translationMap.get(text);
        return result;
    }

    public static boolean isTranslationEmpty() {
        // Checks the stored rows, not the cached map, so the answer can differ from the cache
        // after a language change or clearTranslations.
        List<TranslationInfo> translationInfos = getTranslations(SpHelper.getLanguage());
        return translationInfos == null || translationInfos.isEmpty();
    }

    public static void saveTranslations(List<TranslationInfo> translationInfos) {
        // Writes in one transaction. Rows with an existing primary key are replaced.
        getInstance().getDatabase().getTranslationInfoDao().insertOrReplaceInTx(translationInfos);
    }

    public static void clearTranslations() {
        // Deletes translations for every language. The cached map is left as it is, so translate
        // keeps returning its entries until the cache is replaced.
        getInstance().getDatabase().getTranslationInfoDao().deleteAll();
    }


    public static AccountInfo getAccountInfo(long uid) {
        AccountInfoDao dao = getInstance().getDatabase().getAccountInfoDao();
        // If the first lookup is empty, the failure is reported, dao.detachAll() is called and the
        // lookup is tried once more. The result can still be null.
        AccountInfo accountInfo = (AccountInfo) dao.queryBuilder().where(AccountInfoDao.Properties.Uid.eq(uid)).build()
                .unique();
        if(accountInfo == null){
            DebugLog.log("AccountHelper","loadAccount GreenDaoManager First is NULL");
            AccountHelper.reportLoadError("loadAccount GreenDaoManager First is NULL");
            // detachAll clears this DAO's identity-scope cache, so the second query builds its
            // entity from the row again.
            dao.detachAll();
            accountInfo = (AccountInfo) getInstance().getDatabase().getAccountInfoDao().queryBuilder()
                    .where(AccountInfoDao.Properties.Uid.eq(uid))
                    .build()
                    .unique();


        }
        return accountInfo;
    }

    public static AccountInfo getAccountByEmail(String email) {
        // unique() returns null for an unknown email and throws DaoException if two accounts share
        // one.
        return (AccountInfo) getInstance().getDatabase().getAccountInfoDao().queryBuilder().where(AccountInfoDao.Properties.Email.eq(email)).build()
                .unique();
    }


    public static void saveOrUpdateUser(User user) {
        DebugLog.log("saveOrUpdateUser", user.toString());
        // Matches an existing user by uid and suid and copies its id into the incoming user, so
        // that update() writes that row instead of adding another. getUser also passes any duplicate
        // rows to delete().
        User user2 = getUser(user.getUid(), user.getSuid());
        if (user2 != null) {
            user.setId(user2.getId());
            getInstance().getDatabase().getUserDao().update(user);
            return;
        }
        // With no stored match, a plain insert adds a new row.
        getInstance().getDatabase().getUserDao().insert(user);
    }

    public static void saveAccount(AccountInfo accountInfo){
        DebugLog.log("GreenDaoManager", "saveOrUpdateAccount:" + accountInfo.toString());
        // The account is written to SpHelper's preferences before the table. If the table write
        // fails, the preferences already hold the new values.
        SpHelper.saveAccountInfo(accountInfo);
        getInstance().getDatabase().getAccountInfoDao().insertOrReplace(accountInfo);
    }
}
