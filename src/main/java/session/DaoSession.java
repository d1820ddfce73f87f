/*
 * Builds and holds one greenDAO session over a single Database, giving every entity DAO its own
 * copy of the shared configuration. The constructor clones the config for each DAO class and sets
 * up its identity scope (entity cache) as the given type asks. It then builds each DAO on that
 * copy and registers it under its entity class, so the base session's generic entity operations
 * can find it. clear() empties those caches. The getters hand out the same DAO objects for as long
 * as the session lives.
 */
package session;

import java.util.Map;

import cn.daldenix.daldenix.dao.AccountInfoDao;
import cn.daldenix.daldenix.dao.AvgInfoDao;
import cn.daldenix.daldenix.dao.BalanceDao;
import cn.daldenix.daldenix.dao.BindInfoDao;
import cn.daldenix.daldenix.dao.BustInfoDao;
import cn.daldenix.daldenix.dao.DeviceInfoDao;
import cn.daldenix.daldenix.dao.ElectrodeInfoDao;
import cn.daldenix.daldenix.dao.FoodInfoDao;
import cn.daldenix.daldenix.dao.HeightInfoDao;
import cn.daldenix.daldenix.dao.HrInfoDao;
import cn.daldenix.daldenix.dao.ProductInfoDao;
import cn.daldenix.daldenix.dao.QuestionInfoDao;
import cn.daldenix.daldenix.dao.QuestionMsgDao;
import cn.daldenix.daldenix.dao.TranslationInfoDao;
import cn.daldenix.daldenix.dao.UserDao;
import cn.daldenix.daldenix.dao.UserSettingEntityDao;
import cn.daldenix.daldenix.dao.WeightInfoDao;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.AvgInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.FoodInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.TranslationInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserSettingEntity;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity for a database opened by DaoMaster.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO: each holds the table metadata and this session's own identity
     * scope, which clear() reaches through these fields.
     */
    private final DaoConfig accountInfoDaoConfig;
    private final DaoConfig avgInfoDaoConfig;
    private final DaoConfig balanceDaoConfig;
    private final DaoConfig bindInfoDaoConfig;
    private final DaoConfig bustInfoDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig electrodeInfoDaoConfig;
    private final DaoConfig foodInfoDaoConfig;
    private final DaoConfig heightInfoDaoConfig;
    private final DaoConfig hrInfoDaoConfig;
    private final DaoConfig productInfoDaoConfig;
    private final DaoConfig questionInfoDaoConfig;
    private final DaoConfig questionMsgDaoConfig;
    private final DaoConfig translationInfoDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userSettingEntityDaoConfig;
    private final DaoConfig weightInfoDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter call returns the same DAO
     * and cache.
     */
    private final AccountInfoDao accountInfoDao;
    private final AvgInfoDao avgInfoDao;
    private final BalanceDao balanceDao;
    private final BindInfoDao bindInfoDao;
    private final BustInfoDao bustInfoDao;
    private final DeviceInfoDao deviceInfoDao;
    private final ElectrodeInfoDao electrodeInfoDao;
    private final FoodInfoDao foodInfoDao;
    private final HeightInfoDao heightInfoDao;
    private final HrInfoDao hrInfoDao;
    private final ProductInfoDao productInfoDao;
    private final QuestionInfoDao questionInfoDao;
    private final QuestionMsgDao questionMsgDao;
    private final TranslationInfoDao translationInfoDao;
    private final UserDao userDao;
    private final UserSettingEntityDao userSettingEntityDao;
    private final WeightInfoDao weightInfoDao;

    /**
     * Needs an entry in daoConfigMap for every DAO class listed below: a missing one makes get()
     * return null, and the clone() call then throws NullPointerException before the session is
     * usable.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session a private copy, so the identity scope set up next is not
        // shared with other sessions built from the same map.
        accountInfoDaoConfig = daoConfigMap.get(AccountInfoDao.class).clone();
        // With IdentityScopeType.None no cache is created; with Session, loaded entities are
        // cached by key, so loading the same row twice yields the same object until clear().
        accountInfoDaoConfig.initIdentityScope(type);

        avgInfoDaoConfig = daoConfigMap.get(AvgInfoDao.class).clone();
        avgInfoDaoConfig.initIdentityScope(type);

        balanceDaoConfig = daoConfigMap.get(BalanceDao.class).clone();
        balanceDaoConfig.initIdentityScope(type);

        bindInfoDaoConfig = daoConfigMap.get(BindInfoDao.class).clone();
        bindInfoDaoConfig.initIdentityScope(type);

        bustInfoDaoConfig = daoConfigMap.get(BustInfoDao.class).clone();
        bustInfoDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        electrodeInfoDaoConfig = daoConfigMap.get(ElectrodeInfoDao.class).clone();
        electrodeInfoDaoConfig.initIdentityScope(type);

        foodInfoDaoConfig = daoConfigMap.get(FoodInfoDao.class).clone();
        foodInfoDaoConfig.initIdentityScope(type);

        heightInfoDaoConfig = daoConfigMap.get(HeightInfoDao.class).clone();
        heightInfoDaoConfig.initIdentityScope(type);

        hrInfoDaoConfig = daoConfigMap.get(HrInfoDao.class).clone();
        hrInfoDaoConfig.initIdentityScope(type);

        productInfoDaoConfig = daoConfigMap.get(ProductInfoDao.class).clone();
        productInfoDaoConfig.initIdentityScope(type);

        questionInfoDaoConfig = daoConfigMap.get(QuestionInfoDao.class).clone();
        questionInfoDaoConfig.initIdentityScope(type);

        questionMsgDaoConfig = daoConfigMap.get(QuestionMsgDao.class).clone();
        questionMsgDaoConfig.initIdentityScope(type);

        translationInfoDaoConfig = daoConfigMap.get(TranslationInfoDao.class).clone();
        translationInfoDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userSettingEntityDaoConfig = daoConfigMap.get(UserSettingEntityDao.class).clone();
        userSettingEntityDaoConfig.initIdentityScope(type);

        weightInfoDaoConfig = daoConfigMap.get(WeightInfoDao.class).clone();
        weightInfoDaoConfig.initIdentityScope(type);

        // Every DAO gets its cloned config plus this session, which lets it reach the session and
        // the other DAOs; configs must be ready first, which is why this block follows the clone
        // block.
        accountInfoDao = new AccountInfoDao(accountInfoDaoConfig, this);
        avgInfoDao = new AvgInfoDao(avgInfoDaoConfig, this);
        balanceDao = new BalanceDao(balanceDaoConfig, this);
        bindInfoDao = new BindInfoDao(bindInfoDaoConfig, this);
        bustInfoDao = new BustInfoDao(bustInfoDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        electrodeInfoDao = new ElectrodeInfoDao(electrodeInfoDaoConfig, this);
        foodInfoDao = new FoodInfoDao(foodInfoDaoConfig, this);
        heightInfoDao = new HeightInfoDao(heightInfoDaoConfig, this);
        hrInfoDao = new HrInfoDao(hrInfoDaoConfig, this);
        productInfoDao = new ProductInfoDao(productInfoDaoConfig, this);
        questionInfoDao = new QuestionInfoDao(questionInfoDaoConfig, this);
        questionMsgDao = new QuestionMsgDao(questionMsgDaoConfig, this);
        translationInfoDao = new TranslationInfoDao(translationInfoDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userSettingEntityDao = new UserSettingEntityDao(userSettingEntityDaoConfig, this);
        weightInfoDao = new WeightInfoDao(weightInfoDaoConfig, this);

        // Maps each entity class to its DAO so the inherited insert, update, delete and load
        // methods can dispatch on an entity's class; an entity class not listed here has no DAO in
        // this session.
        registerDao(AccountInfo.class, accountInfoDao);
        registerDao(AvgInfo.class, avgInfoDao);
        registerDao(Balance.class, balanceDao);
        registerDao(BindInfo.class, bindInfoDao);
        registerDao(BustInfo.class, bustInfoDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(ElectrodeInfo.class, electrodeInfoDao);
        registerDao(FoodInfo.class, foodInfoDao);
        registerDao(HeightInfo.class, heightInfoDao);
        registerDao(HrInfo.class, hrInfoDao);
        registerDao(ProductInfo.class, productInfoDao);
        registerDao(QuestionInfo.class, questionInfoDao);
        registerDao(QuestionMsg.class, questionMsgDao);
        registerDao(TranslationInfo.class, translationInfoDao);
        registerDao(User.class, userDao);
        registerDao(UserSettingEntity.class, userSettingEntityDao);
        registerDao(WeightInfo.class, weightInfoDao);
    }

    /** Empties the identity scope of every DAO. */
    public void clear() {
        // Only drops cached objects; database rows are untouched, and later loads read fresh rows.
        // Configs with no identity scope (type None) have nothing to clear.
        accountInfoDaoConfig.clearIdentityScope();
        avgInfoDaoConfig.clearIdentityScope();
        balanceDaoConfig.clearIdentityScope();
        bindInfoDaoConfig.clearIdentityScope();
        bustInfoDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        electrodeInfoDaoConfig.clearIdentityScope();
        foodInfoDaoConfig.clearIdentityScope();
        heightInfoDaoConfig.clearIdentityScope();
        hrInfoDaoConfig.clearIdentityScope();
        productInfoDaoConfig.clearIdentityScope();
        questionInfoDaoConfig.clearIdentityScope();
        questionMsgDaoConfig.clearIdentityScope();
        translationInfoDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userSettingEntityDaoConfig.clearIdentityScope();
        weightInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so all callers share one DAO and
     * its cache for the life of this session.
     */
    public AccountInfoDao getAccountInfoDao() {
        return accountInfoDao;
    }

    public AvgInfoDao getAvgInfoDao() {
        return avgInfoDao;
    }

    public BalanceDao getBalanceDao() {
        return balanceDao;
    }

    public BindInfoDao getBindInfoDao() {
        return bindInfoDao;
    }

    public BustInfoDao getBustInfoDao() {
        return bustInfoDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public ElectrodeInfoDao getElectrodeInfoDao() {
        return electrodeInfoDao;
    }

    public FoodInfoDao getFoodInfoDao() {
        return foodInfoDao;
    }

    public HeightInfoDao getHeightInfoDao() {
        return heightInfoDao;
    }

    public HrInfoDao getHrInfoDao() {
        return hrInfoDao;
    }

    public ProductInfoDao getProductInfoDao() {
        return productInfoDao;
    }

    public QuestionInfoDao getQuestionInfoDao() {
        return questionInfoDao;
    }

    public QuestionMsgDao getQuestionMsgDao() {
        return questionMsgDao;
    }

    public TranslationInfoDao getTranslationInfoDao() {
        return translationInfoDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserSettingEntityDao getUserSettingEntityDao() {
        return userSettingEntityDao;
    }

    public WeightInfoDao getWeightInfoDao() {
        return weightInfoDao;
    }
}
