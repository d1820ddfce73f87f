/*
 * Ties the greenDAO schema to seventeen entity tables. Static helpers create or drop every table.
 * The constructor registers each DAO class so that newSession can hand the shared config map to a
 * DaoSession. The open helpers call the static helpers when the database file is first created or
 * its version rises. Table creation, table dropping and registration list the same classes, so a
 * new entity must be added in all three places.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import session.DaoSession;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes to both the DaoMaster base and the open helper; raising it sends existing
     * installs through onUpgrade, which in DevOpenHelper drops every table together with its rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The flag is passed unchanged to every DAO, so all tables are created either with or
        // without the if-not-exists guard.
        AccountInfoDao.createTable(db, ifNotExists);
        AvgInfoDao.createTable(db, ifNotExists);
        BalanceDao.createTable(db, ifNotExists);
        BindInfoDao.createTable(db, ifNotExists);
        BustInfoDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        ElectrodeInfoDao.createTable(db, ifNotExists);
        FoodInfoDao.createTable(db, ifNotExists);
        HeightInfoDao.createTable(db, ifNotExists);
        HrInfoDao.createTable(db, ifNotExists);
        ProductInfoDao.createTable(db, ifNotExists);
        QuestionInfoDao.createTable(db, ifNotExists);
        QuestionMsgDao.createTable(db, ifNotExists);
        TranslationInfoDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserSettingEntityDao.createTable(db, ifNotExists);
        WeightInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AccountInfoDao.dropTable(db, ifExists);
        AvgInfoDao.dropTable(db, ifExists);
        BalanceDao.dropTable(db, ifExists);
        BindInfoDao.dropTable(db, ifExists);
        BustInfoDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        ElectrodeInfoDao.dropTable(db, ifExists);
        FoodInfoDao.dropTable(db, ifExists);
        HeightInfoDao.dropTable(db, ifExists);
        HrInfoDao.dropTable(db, ifExists);
        ProductInfoDao.dropTable(db, ifExists);
        QuestionInfoDao.dropTable(db, ifExists);
        QuestionMsgDao.dropTable(db, ifExists);
        TranslationInfoDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserSettingEntityDao.dropTable(db, ifExists);
        WeightInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface, so both constructors
        // share one registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base stores db and the schema version; each registerDaoClass call then builds that
        // DAO's config into daoConfigMap, which every new session reads.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountInfoDao.class);
        // The raw Class cast only widens the generic type for the call; the same DAO class is
        // registered as with the others.
        registerDaoClass((Class) AvgInfoDao.class);
        registerDaoClass(BalanceDao.class);
        registerDaoClass(BindInfoDao.class);
        registerDaoClass(BustInfoDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(ElectrodeInfoDao.class);
        registerDaoClass(FoodInfoDao.class);
        registerDaoClass(HeightInfoDao.class);
        registerDaoClass(HrInfoDao.class);
        registerDaoClass(ProductInfoDao.class);
        registerDaoClass(QuestionInfoDao.class);
        registerDaoClass(QuestionMsgDao.class);
        registerDaoClass(TranslationInfoDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserSettingEntityDao.class);
        registerDaoClass((Class) WeightInfoDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same row twice returns the same
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None gives a session that builds a new entity object on each load
        // instead of reusing cached ones.
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The helper reports SCHEMA_VERSION to SQLite, which compares it with the version
            // stored in the file to choose between onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a newly created file has no tables yet, so no if-not-exists
            // guard is needed.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true stops a table absent from the old file from failing the drop; onCreate
            // then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
