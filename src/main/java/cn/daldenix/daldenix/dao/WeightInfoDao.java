/*
 * Maps WeightInfo objects to and from rows of the SQLite table WEIGHT_INFO through greenDAO's
 * AbstractDao, covering 67 columns numbered 0 to 66. The Properties constants, the CREATE TABLE
 * statement, the two bind helpers and the two cursor readers share one column order. A property's
 * ordinal is its cursor index relative to offset, and the ordinal plus one is its statement
 * parameter index. The base class calls the overridden methods, which cast their Object argument
 * to WeightInfo and delegate to typed helpers. loadBySuid compiles one query lazily, shares it
 * across callers, and gives each thread its own copy before setting the parameter.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import session.DaoSession;

/** 
 * DAO for table "WEIGHT_INFO".
*/
public class WeightInfoDao extends AbstractDao {

    /**
     * Table name without quotes. createTable and dropTable write the quoted name as literal text
     * rather than reading this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "WEIGHT_INFO";

    /**
     * Properties of entity WeightInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and the column name; only Id sets the flag, and its column is _id. The ordinal must
         * equal the column's position in createTable because readers use offset plus ordinal and
         * binders use ordinal plus one. For example, Suid has ordinal 1, is read from offset + 1
         * and is bound at parameter 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Suid is a nullable Long, so its column has no NOT NULL constraint; loadBySuid filters on
         * this column.
         */
        public final static Property Suid = new Property(1, Long.class, "suid", false, "SUID");
        public final static Property Weight_g = new Property(2, double.class, "weight_g", false, "WEIGHT_G");
        public final static Property Weight_kg = new Property(3, double.class, "weight_kg", false, "WEIGHT_KG");
        public final static Property Weight_lb = new Property(4, double.class, "weight_lb", false, "WEIGHT_LB");
        public final static Property Weight_st = new Property(5, double.class, "weight_st", false, "WEIGHT_ST");
        public final static Property Bmi = new Property(6, double.class, "bmi", false, "BMI");
        public final static Property Bfr = new Property(7, double.class, "bfr", false, "BFR");
        public final static Property Sfr = new Property(8, double.class, "sfr", false, "SFR");
        /**
         * Uvi, Bmr, Bodyage and Adc are float properties stored in REAL columns. They are bound
         * with bindDouble and read back with getFloat, so loaded values are narrowed to float
         * precision.
         */
        public final static Property Uvi = new Property(9, float.class, "uvi", false, "UVI");
        public final static Property Rom = new Property(10, double.class, "rom", false, "ROM");
        public final static Property Bmr = new Property(11, float.class, "bmr", false, "BMR");
        public final static Property Bm = new Property(12, double.class, "bm", false, "BM");
        public final static Property Vwc = new Property(13, double.class, "vwc", false, "VWC");
        public final static Property Bodyage = new Property(14, float.class, "bodyage", false, "BODYAGE");
        public final static Property Pp = new Property(15, double.class, "pp", false, "PP");
        public final static Property Adc = new Property(16, float.class, "adc", false, "ADC");
        /**
         * Start_time and Measured_time are primitive longs, so they map to INTEGER NOT NULL
         * columns and the bind helpers always set them.
         */
        public final static Property Start_time = new Property(17, long.class, "start_time", false, "START_TIME");
        public final static Property Measured_time = new Property(18, long.class, "measured_time", false, "MEASURED_TIME");
        public final static Property Device_id = new Property(19, String.class, "device_id", false, "DEVICE_ID");
        /**
         * Data_id maps to a UNIQUE column, so two rows cannot share an equal non-null DATA_ID.
         * SQLite still allows any number of rows where it is NULL.
         */
        public final static Property Data_id = new Property(20, String.class, "data_id", false, "DATA_ID");
        public final static Property Uid = new Property(21, Long.class, "uid", false, "UID");
        /**
         * IsChoose is a primitive boolean stored as INTEGER 1 or 0. HasReCal at ordinal 66 follows
         * the same rule, and for both any nonzero stored value reads back as true.
         */
        public final static Property IsChoose = new Property(22, boolean.class, "isChoose", false, "IS_CHOOSE");
        /**
         * Synchronize is the only Integer wrapper. A null value leaves its parameter unbound so
         * the column stores NULL, and a NULL column reads back as null rather than 0.
         */
        public final static Property Synchronize = new Property(23, Integer.class, "synchronize", false, "SYNCHRONIZE");
        public final static Property Is_deleted = new Property(24, Long.class, "is_deleted", false, "IS_DELETED");
        public final static Property Avg_bmr = new Property(25, double.class, "avg_bmr", false, "AVG_BMR");
        public final static Property Avg_vwc = new Property(26, double.class, "avg_vwc", false, "AVG_VWC");
        public final static Property Avg_bmsr = new Property(27, double.class, "avg_bmsr", false, "AVG_BMSR");
        public final static Property Avg_bmi = new Property(28, double.class, "avg_bmi", false, "AVG_BMI");
        public final static Property Avg_weight = new Property(29, double.class, "avg_weight", false, "AVG_WEIGHT");
        public final static Property Avg_bfr = new Property(30, double.class, "avg_bfr", false, "AVG_BFR");
        public final static Property Key = new Property(31, String.class, "key", false, "KEY");
        /**
         * Type is a primitive long, unlike the Long wrappers Suid, Uid and Is_deleted, so its
         * column is NOT NULL and can never load as null.
         */
        public final static Property Type = new Property(32, long.class, "type", false, "TYPE");
        public final static Property Rosm = new Property(33, double.class, "rosm", false, "ROSM");
        public final static Property Week = new Property(34, String.class, "week", false, "WEEK");
        public final static Property Month = new Property(35, String.class, "month", false, "MONTH");
        public final static Property Year = new Property(36, String.class, "year", false, "YEAR");
        public final static Property Kg_scale_division = new Property(37, int.class, "kg_scale_division", false, "KG_SCALE_DIVISION");
        public final static Property Lb_scale_division = new Property(38, int.class, "lb_scale_division", false, "LB_SCALE_DIVISION");
        public final static Property Balance_data_id = new Property(39, String.class, "balance_data_id", false, "BALANCE_DATA_ID");
        public final static Property Imp_data_id = new Property(40, String.class, "imp_data_id", false, "IMP_DATA_ID");
        public final static Property Gravity_data_id = new Property(41, String.class, "gravity_data_id", false, "GRAVITY_DATA_ID");
        public final static Property Electrode = new Property(42, int.class, "electrode", false, "ELECTRODE");
        public final static Property Hr = new Property(43, int.class, "hr", false, "HR");
        public final static Property Romkg = new Property(44, double.class, "romkg", false, "ROMKG");
        /**
         * Column names split camel case with underscores, so hrIndex becomes HR_INDEX while
         * targetSMMMass becomes TARGET_SMMMASS. Raw SQL must use the column names given here, not
         * guesses derived from field names.
         */
        public final static Property HrIndex = new Property(45, double.class, "hrIndex", false, "HR_INDEX");
        public final static Property NoBfr = new Property(46, double.class, "noBfr", false, "NO_BFR");
        public final static Property Bfa_type = new Property(47, int.class, "bfa_type", false, "BFA_TYPE");
        public final static Property Data_calc_type = new Property(48, int.class, "data_calc_type", false, "DATA_CALC_TYPE");
        public final static Property App_ver = new Property(49, String.class, "app_ver", false, "APP_VER");
        public final static Property Adc_list = new Property(50, String.class, "adc_list", false, "ADC_LIST");
        public final static Property Ext_data = new Property(51, String.class, "ext_data", false, "EXT_DATA");
        public final static Property BodyType = new Property(52, int.class, "bodyType", false, "BODY_TYPE");
        public final static Property BodyScore = new Property(53, double.class, "bodyScore", false, "BODY_SCORE");
        public final static Property TargetWeight = new Property(54, double.class, "targetWeight", false, "TARGET_WEIGHT");
        public final static Property TargetBodyfatMass = new Property(55, double.class, "targetBodyfatMass", false, "TARGET_BODYFAT_MASS");
        public final static Property TargetSMMMass = new Property(56, double.class, "targetSMMMass", false, "TARGET_SMMMASS");
        public final static Property Ext_support = new Property(57, String.class, "ext_support", false, "EXT_SUPPORT");
        public final static Property BfrKg = new Property(58, double.class, "bfrKg", false, "BFR_KG");
        public final static Property HealthWeight = new Property(59, double.class, "healthWeight", false, "HEALTH_WEIGHT");
        public final static Property RosmKg = new Property(60, double.class, "rosmKg", false, "ROSM_KG");
        public final static Property VwcKg = new Property(61, double.class, "vwcKg", false, "VWC_KG");
        public final static Property PpKg = new Property(62, double.class, "ppKg", false, "PP_KG");
        public final static Property Whr = new Property(63, double.class, "whr", false, "WHR");
        public final static Property Mt = new Property(64, double.class, "mt", false, "MT");
        public final static Property BodyTypeValue = new Property(65, double.class, "bodyTypeValue", false, "BODY_TYPE_VALUE");
        /**
         * HasReCal is the last ordinal, 66, so a full row spans 67 cursor columns and the bind
         * helpers end at parameter 67.
         */
        public final static Property HasReCal = new Property(66, boolean.class, "hasReCal", false, "HAS_RE_CAL");
    }

    /**
     * Compiled query for loadBySuid. It is created on the first call under the DAO's monitor and
     * reused by all later calls on any thread.
     */
    private Query<WeightInfo> suidQuery;

    /**
     * Only forwards the config describing this table and the owning session to AbstractDao; no
     * other state is set up here.
     */
    public WeightInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS. Calling it when
        // the table already exists then does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the ordinals used everywhere else. Wrapper and String
        // fields get nullable columns and primitive fields get NOT NULL, matching which parameters
        // the bind helpers may leave unbound. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so
        // inserting a NULL id makes SQLite assign a new rowid that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SUID\" INTEGER," + // 1: suid
                "\"WEIGHT_G\" REAL NOT NULL ," + // 2: weight_g
                "\"WEIGHT_KG\" REAL NOT NULL ," + // 3: weight_kg
                "\"WEIGHT_LB\" REAL NOT NULL ," + // 4: weight_lb
                "\"WEIGHT_ST\" REAL NOT NULL ," + // 5: weight_st
                "\"BMI\" REAL NOT NULL ," + // 6: bmi
                "\"BFR\" REAL NOT NULL ," + // 7: bfr
                "\"SFR\" REAL NOT NULL ," + // 8: sfr
                "\"UVI\" REAL NOT NULL ," + // 9: uvi
                "\"ROM\" REAL NOT NULL ," + // 10: rom
                "\"BMR\" REAL NOT NULL ," + // 11: bmr
                "\"BM\" REAL NOT NULL ," + // 12: bm
                "\"VWC\" REAL NOT NULL ," + // 13: vwc
                "\"BODYAGE\" REAL NOT NULL ," + // 14: bodyage
                "\"PP\" REAL NOT NULL ," + // 15: pp
                "\"ADC\" REAL NOT NULL ," + // 16: adc
                "\"START_TIME\" INTEGER NOT NULL ," + // 17: start_time
                "\"MEASURED_TIME\" INTEGER NOT NULL ," + // 18: measured_time
                "\"DEVICE_ID\" TEXT," + // 19: device_id
                "\"DATA_ID\" TEXT UNIQUE ," + // 20: data_id
                "\"UID\" INTEGER," + // 21: uid
                "\"IS_CHOOSE\" INTEGER NOT NULL ," + // 22: isChoose
                "\"SYNCHRONIZE\" INTEGER," + // 23: synchronize
                "\"IS_DELETED\" INTEGER," + // 24: is_deleted
                "\"AVG_BMR\" REAL NOT NULL ," + // 25: avg_bmr
                "\"AVG_VWC\" REAL NOT NULL ," + // 26: avg_vwc
                "\"AVG_BMSR\" REAL NOT NULL ," + // 27: avg_bmsr
                "\"AVG_BMI\" REAL NOT NULL ," + // 28: avg_bmi
                "\"AVG_WEIGHT\" REAL NOT NULL ," + // 29: avg_weight
                "\"AVG_BFR\" REAL NOT NULL ," + // 30: avg_bfr
                "\"KEY\" TEXT," + // 31: key
                "\"TYPE\" INTEGER NOT NULL ," + // 32: type
                "\"ROSM\" REAL NOT NULL ," + // 33: rosm
                "\"WEEK\" TEXT," + // 34: week
                "\"MONTH\" TEXT," + // 35: month
                "\"YEAR\" TEXT," + // 36: year
                "\"KG_SCALE_DIVISION\" INTEGER NOT NULL ," + // 37: kg_scale_division
                "\"LB_SCALE_DIVISION\" INTEGER NOT NULL ," + // 38: lb_scale_division
                "\"BALANCE_DATA_ID\" TEXT," + // 39: balance_data_id
                "\"IMP_DATA_ID\" TEXT," + // 40: imp_data_id
                "\"GRAVITY_DATA_ID\" TEXT," + // 41: gravity_data_id
                "\"ELECTRODE\" INTEGER NOT NULL ," + // 42: electrode
                "\"HR\" INTEGER NOT NULL ," + // 43: hr
                "\"ROMKG\" REAL NOT NULL ," + // 44: romkg
                "\"HR_INDEX\" REAL NOT NULL ," + // 45: hrIndex
                "\"NO_BFR\" REAL NOT NULL ," + // 46: noBfr
                "\"BFA_TYPE\" INTEGER NOT NULL ," + // 47: bfa_type
                "\"DATA_CALC_TYPE\" INTEGER NOT NULL ," + // 48: data_calc_type
                "\"APP_VER\" TEXT," + // 49: app_ver
                "\"ADC_LIST\" TEXT," + // 50: adc_list
                "\"EXT_DATA\" TEXT," + // 51: ext_data
                "\"BODY_TYPE\" INTEGER NOT NULL ," + // 52: bodyType
                "\"BODY_SCORE\" REAL NOT NULL ," + // 53: bodyScore
                "\"TARGET_WEIGHT\" REAL NOT NULL ," + // 54: targetWeight
                "\"TARGET_BODYFAT_MASS\" REAL NOT NULL ," + // 55: targetBodyfatMass
                "\"TARGET_SMMMASS\" REAL NOT NULL ," + // 56: targetSMMMass
                "\"EXT_SUPPORT\" TEXT," + // 57: ext_support
                "\"BFR_KG\" REAL NOT NULL ," + // 58: bfrKg
                "\"HEALTH_WEIGHT\" REAL NOT NULL ," + // 59: healthWeight
                "\"ROSM_KG\" REAL NOT NULL ," + // 60: rosmKg
                "\"VWC_KG\" REAL NOT NULL ," + // 61: vwcKg
                "\"PP_KG\" REAL NOT NULL ," + // 62: ppKg
                "\"WHR\" REAL NOT NULL ," + // 63: whr
                "\"MT\" REAL NOT NULL ," + // 64: mt
                "\"BODY_TYPE_VALUE\" REAL NOT NULL ," + // 65: bodyTypeValue
                "\"HAS_RE_CAL\" INTEGER NOT NULL );"); // 66: hasReCal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS, so dropping a missing table does not fail.
        // Every stored row is discarded in either case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Refreshes an existing entity in place instead of allocating a new one. The class extends the
     * raw AbstractDao, so every override takes Object, and this cast throws ClassCastException for
     * anything that is not a WeightInfo.
     */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readFields(cursor, (WeightInfo) entity, offset);
    }

    /** @inheritdoc */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // After an insert the base class passes the new rowid here. It is copied into the entity's
        // id so later updates and deletes of that object address the inserted row.
        return updateKeyValue((WeightInfo) entity, rowId);
    }

    /** @inheritdoc */
    @Override
    public Object getKey(Object entity) {
        // Returns null both for a null entity and for one without an id, because getPrimaryKey
        // checks the entity before reading it.
        return getPrimaryKey((WeightInfo) entity);
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Object entity) {
        // Unlike getKey, this needs a non-null entity, since hasPrimaryKey calls getId without a
        // null check. A result of false means the entity has no id yet.
        return hasPrimaryKey((WeightInfo) entity);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // This path serves Android's own SQLiteStatement. The next override takes greenDAO's
        // DatabaseStatement instead, and both helpers write the same 67 parameters.
        bindSqliteValues(stmt, (WeightInfo) entity);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        // Both bind helpers must change together. A column added to only one would make writes
        // through the two statement types store different rows.
        bindDatabaseValues(stmt, (WeightInfo) entity);
    }

    /** Loads the entries whose SUID column equals the given value. */
    public List loadBySuid(Long suid) {
        // Locking only around creation stops two threads from building the query at the same time.
        // Building lazily means a DAO that never loads by SUID compiles no query.
        synchronized (this) {
            if (suidQuery == null) {
                QueryBuilder<WeightInfo> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, which every call replaces
                // through setParameter before listing.
                queryBuilder.where(Properties.Suid.eq(null));
                suidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a query instance owned by the calling thread. Setting the
        // parameter on it therefore cannot change the value another thread is about to run with.
        Query<WeightInfo> query = suidQuery.forCurrentThread();
        query.setParameter(0, suid);
        // Returns every row whose SUID equals the argument as WeightInfo objects in a raw List,
        // with no ordering requested. The list is empty when no row matches.
        return query.list();
    }

    /**
     * Writes each column of the entity into the statement, with parameter n holding the column of
     * ordinal n - 1. For example, weight_kg, ordinal 3, goes to parameter 4.
     */
    protected final void bindSqliteValues(SQLiteStatement stmt, WeightInfo entity) {
        // Bindings persist across executions of a reused statement. Clearing them first makes each
        // parameter skipped below mean SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so _id is NULL and SQLite assigns the rowid on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(2, suid);
        }
        stmt.bindDouble(3, entity.getWeight_g());
        stmt.bindDouble(4, entity.getWeight_kg());
        stmt.bindDouble(5, entity.getWeight_lb());
        stmt.bindDouble(6, entity.getWeight_st());
        stmt.bindDouble(7, entity.getBmi());
        stmt.bindDouble(8, entity.getBfr());
        stmt.bindDouble(9, entity.getSfr());
        // uvi is a float widened to double for binding; float to double widening is exact, so
        // nothing is lost on the way in.
        stmt.bindDouble(10, entity.getUvi());
        stmt.bindDouble(11, entity.getRom());
        stmt.bindDouble(12, entity.getBmr());
        stmt.bindDouble(13, entity.getBm());
        stmt.bindDouble(14, entity.getVwc());
        stmt.bindDouble(15, entity.getBodyage());
        stmt.bindDouble(16, entity.getPp());
        stmt.bindDouble(17, entity.getAdc());
        // Timestamps are primitive longs and are always bound, matching their NOT NULL columns.
        stmt.bindLong(18, entity.getStart_time());
        stmt.bindLong(19, entity.getMeasured_time());
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(20, device_id);
        }
 
        // DATA_ID is UNIQUE, so SQLite rejects a plain insert of a second row with an equal
        // non-null value. A null value binds nothing and never collides.
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(21, data_id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(22, uid);
        }
        // Booleans are written as 1 or 0 because SQLite has no boolean type; the readers treat any
        // nonzero value as true.
        stmt.bindLong(23, entity.getIsChoose() ? 1L: 0L);
 
        // The Integer is unboxed and widened to long for binding, while null leaves SYNCHRONIZE as
        // NULL.
        Integer synchronize = entity.getSynchronize();
        if (synchronize != null) {
            stmt.bindLong(24, synchronize);
        }
 
        Long is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(25, is_deleted);
        }
        // The averaged values are primitive doubles, bound on every write even when zero, because
        // their columns are NOT NULL.
        stmt.bindDouble(26, entity.getAvg_bmr());
        stmt.bindDouble(27, entity.getAvg_vwc());
        stmt.bindDouble(28, entity.getAvg_bmsr());
        stmt.bindDouble(29, entity.getAvg_bmi());
        stmt.bindDouble(30, entity.getAvg_weight());
        stmt.bindDouble(31, entity.getAvg_bfr());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(32, key);
        }
        // type is a primitive long and is always bound to the NOT NULL TYPE column.
        stmt.bindLong(33, entity.getType());
        stmt.bindDouble(34, entity.getRosm());
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(35, week);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(36, month);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(37, year);
        }
        // Scale divisions are ints widened to long, so any int value fits the column.
        stmt.bindLong(38, entity.getKg_scale_division());
        stmt.bindLong(39, entity.getLb_scale_division());
 
        String balance_data_id = entity.getBalance_data_id();
        if (balance_data_id != null) {
            stmt.bindString(40, balance_data_id);
        }
 
        String imp_data_id = entity.getImp_data_id();
        if (imp_data_id != null) {
            stmt.bindString(41, imp_data_id);
        }
 
        String gravity_data_id = entity.getGravity_data_id();
        if (gravity_data_id != null) {
            stmt.bindString(42, gravity_data_id);
        }
        stmt.bindLong(43, entity.getElectrode());
        stmt.bindLong(44, entity.getHr());
        stmt.bindDouble(45, entity.getRomkg());
        stmt.bindDouble(46, entity.getHrIndex());
        stmt.bindDouble(47, entity.getNoBfr());
        stmt.bindLong(48, entity.getBfa_type());
        stmt.bindLong(49, entity.getData_calc_type());
 
        String app_ver = entity.getApp_ver();
        if (app_ver != null) {
            stmt.bindString(50, app_ver);
        }
 
        String adc_list = entity.getAdc_list();
        if (adc_list != null) {
            stmt.bindString(51, adc_list);
        }
 
        String ext_data = entity.getExt_data();
        if (ext_data != null) {
            stmt.bindString(52, ext_data);
        }
        stmt.bindLong(53, entity.getBodyType());
        stmt.bindDouble(54, entity.getBodyScore());
        stmt.bindDouble(55, entity.getTargetWeight());
        stmt.bindDouble(56, entity.getTargetBodyfatMass());
        stmt.bindDouble(57, entity.getTargetSMMMass());
 
        String ext_support = entity.getExt_support();
        if (ext_support != null) {
            stmt.bindString(58, ext_support);
        }
        stmt.bindDouble(59, entity.getBfrKg());
        stmt.bindDouble(60, entity.getHealthWeight());
        stmt.bindDouble(61, entity.getRosmKg());
        stmt.bindDouble(62, entity.getVwcKg());
        stmt.bindDouble(63, entity.getPpKg());
        stmt.bindDouble(64, entity.getWhr());
        stmt.bindDouble(65, entity.getMt());
        stmt.bindDouble(66, entity.getBodyTypeValue());
        // Parameter 67 is the last one and matches HAS_RE_CAL, the 67th column. Adding a column
        // means extending createTable, Properties, both bind helpers and both readers together.
        stmt.bindLong(67, entity.getHasReCal() ? 1L: 0L);
    }

    /**
     * Uses the same parameter layout as bindSqliteValues but goes through greenDAO's
     * DatabaseStatement abstraction, so the two bodies must stay line for line equivalent.
     */
    protected final void bindDatabaseValues(DatabaseStatement stmt, WeightInfo entity) {
        // Cleared for the same reason as in bindSqliteValues, so that skipped nullable parameters
        // become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(2, suid);
        }
        stmt.bindDouble(3, entity.getWeight_g());
        stmt.bindDouble(4, entity.getWeight_kg());
        stmt.bindDouble(5, entity.getWeight_lb());
        stmt.bindDouble(6, entity.getWeight_st());
        stmt.bindDouble(7, entity.getBmi());
        stmt.bindDouble(8, entity.getBfr());
        stmt.bindDouble(9, entity.getSfr());
        stmt.bindDouble(10, entity.getUvi());
        stmt.bindDouble(11, entity.getRom());
        stmt.bindDouble(12, entity.getBmr());
        stmt.bindDouble(13, entity.getBm());
        stmt.bindDouble(14, entity.getVwc());
        stmt.bindDouble(15, entity.getBodyage());
        stmt.bindDouble(16, entity.getPp());
        stmt.bindDouble(17, entity.getAdc());
        stmt.bindLong(18, entity.getStart_time());
        stmt.bindLong(19, entity.getMeasured_time());
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(20, device_id);
        }
 
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(21, data_id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(22, uid);
        }
        stmt.bindLong(23, entity.getIsChoose() ? 1L: 0L);
 
        Integer synchronize = entity.getSynchronize();
        if (synchronize != null) {
            stmt.bindLong(24, synchronize);
        }
 
        Long is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(25, is_deleted);
        }
        stmt.bindDouble(26, entity.getAvg_bmr());
        stmt.bindDouble(27, entity.getAvg_vwc());
        stmt.bindDouble(28, entity.getAvg_bmsr());
        stmt.bindDouble(29, entity.getAvg_bmi());
        stmt.bindDouble(30, entity.getAvg_weight());
        stmt.bindDouble(31, entity.getAvg_bfr());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(32, key);
        }
        stmt.bindLong(33, entity.getType());
        stmt.bindDouble(34, entity.getRosm());
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(35, week);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(36, month);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(37, year);
        }
        stmt.bindLong(38, entity.getKg_scale_division());
        stmt.bindLong(39, entity.getLb_scale_division());
 
        String balance_data_id = entity.getBalance_data_id();
        if (balance_data_id != null) {
            stmt.bindString(40, balance_data_id);
        }
 
        String imp_data_id = entity.getImp_data_id();
        if (imp_data_id != null) {
            stmt.bindString(41, imp_data_id);
        }
 
        String gravity_data_id = entity.getGravity_data_id();
        if (gravity_data_id != null) {
            stmt.bindString(42, gravity_data_id);
        }
        stmt.bindLong(43, entity.getElectrode());
        stmt.bindLong(44, entity.getHr());
        stmt.bindDouble(45, entity.getRomkg());
        stmt.bindDouble(46, entity.getHrIndex());
        stmt.bindDouble(47, entity.getNoBfr());
        stmt.bindLong(48, entity.getBfa_type());
        stmt.bindLong(49, entity.getData_calc_type());
 
        String app_ver = entity.getApp_ver();
        if (app_ver != null) {
            stmt.bindString(50, app_ver);
        }
 
        String adc_list = entity.getAdc_list();
        if (adc_list != null) {
            stmt.bindString(51, adc_list);
        }
 
        String ext_data = entity.getExt_data();
        if (ext_data != null) {
            stmt.bindString(52, ext_data);
        }
        stmt.bindLong(53, entity.getBodyType());
        stmt.bindDouble(54, entity.getBodyScore());
        stmt.bindDouble(55, entity.getTargetWeight());
        stmt.bindDouble(56, entity.getTargetBodyfatMass());
        stmt.bindDouble(57, entity.getTargetSMMMass());
 
        String ext_support = entity.getExt_support();
        if (ext_support != null) {
            stmt.bindString(58, ext_support);
        }
        stmt.bindDouble(59, entity.getBfrKg());
        stmt.bindDouble(60, entity.getHealthWeight());
        stmt.bindDouble(61, entity.getRosmKg());
        stmt.bindDouble(62, entity.getVwcKg());
        stmt.bindDouble(63, entity.getPpKg());
        stmt.bindDouble(64, entity.getWhr());
        stmt.bindDouble(65, entity.getMt());
        stmt.bindDouble(66, entity.getBodyTypeValue());
        stmt.bindLong(67, entity.getHasReCal() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset. It returns null rather than 0 for NULL,
        // because getLong alone would report 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeightInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 67 columns to the WeightInfo constructor in ordinal
        // order. offset is the cursor index of _id, so for a query that selects 3 other columns
        // first, offset is 3 and BMI, ordinal 6, is read from index 9.
        WeightInfo entity = new WeightInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // suid
            cursor.getDouble(offset + 2), // weight_g
            cursor.getDouble(offset + 3), // weight_kg
            cursor.getDouble(offset + 4), // weight_lb
            cursor.getDouble(offset + 5), // weight_st
            cursor.getDouble(offset + 6), // bmi
            cursor.getDouble(offset + 7), // bfr
            cursor.getDouble(offset + 8), // sfr
            cursor.getFloat(offset + 9), // uvi
            cursor.getDouble(offset + 10), // rom
            cursor.getFloat(offset + 11), // bmr
            cursor.getDouble(offset + 12), // bm
            cursor.getDouble(offset + 13), // vwc
            cursor.getFloat(offset + 14), // bodyage
            cursor.getDouble(offset + 15), // pp
            cursor.getFloat(offset + 16), // adc
            cursor.getLong(offset + 17), // start_time
            cursor.getLong(offset + 18), // measured_time
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // device_id
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // data_id
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // uid
            cursor.getShort(offset + 22) != 0, // isChoose
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // synchronize
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // is_deleted
            cursor.getDouble(offset + 25), // avg_bmr
            cursor.getDouble(offset + 26), // avg_vwc
            cursor.getDouble(offset + 27), // avg_bmsr
            cursor.getDouble(offset + 28), // avg_bmi
            cursor.getDouble(offset + 29), // avg_weight
            cursor.getDouble(offset + 30), // avg_bfr
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // key
            cursor.getLong(offset + 32), // type
            cursor.getDouble(offset + 33), // rosm
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // week
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // month
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // year
            cursor.getInt(offset + 37), // kg_scale_division
            cursor.getInt(offset + 38), // lb_scale_division
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // balance_data_id
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // imp_data_id
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // gravity_data_id
            cursor.getInt(offset + 42), // electrode
            cursor.getInt(offset + 43), // hr
            cursor.getDouble(offset + 44), // romkg
            cursor.getDouble(offset + 45), // hrIndex
            cursor.getDouble(offset + 46), // noBfr
            cursor.getInt(offset + 47), // bfa_type
            cursor.getInt(offset + 48), // data_calc_type
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // app_ver
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // adc_list
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // ext_data
            cursor.getInt(offset + 52), // bodyType
            cursor.getDouble(offset + 53), // bodyScore
            cursor.getDouble(offset + 54), // targetWeight
            cursor.getDouble(offset + 55), // targetBodyfatMass
            cursor.getDouble(offset + 56), // targetSMMMass
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // ext_support
            cursor.getDouble(offset + 58), // bfrKg
            cursor.getDouble(offset + 59), // healthWeight
            cursor.getDouble(offset + 60), // rosmKg
            cursor.getDouble(offset + 61), // vwcKg
            cursor.getDouble(offset + 62), // ppKg
            cursor.getDouble(offset + 63), // whr
            cursor.getDouble(offset + 64), // mt
            cursor.getDouble(offset + 65), // bodyTypeValue
            cursor.getShort(offset + 66) != 0 // hasReCal
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row at offset, using the same
     * mapping as readEntity. No field keeps its old value, so unsaved changes to the object are
     * replaced.
     */
    public void readFields(Cursor cursor, WeightInfo entity, int offset) {
        // Nullable columns are tested with isNull first, because getLong would return 0 for NULL
        // and hide the difference.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSuid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight_g(cursor.getDouble(offset + 2));
        entity.setWeight_kg(cursor.getDouble(offset + 3));
        entity.setWeight_lb(cursor.getDouble(offset + 4));
        entity.setWeight_st(cursor.getDouble(offset + 5));
        entity.setBmi(cursor.getDouble(offset + 6));
        entity.setBfr(cursor.getDouble(offset + 7));
        entity.setSfr(cursor.getDouble(offset + 8));
        // Float columns are read with getFloat, narrowing the stored REAL to match the float
        // setters.
        entity.setUvi(cursor.getFloat(offset + 9));
        entity.setRom(cursor.getDouble(offset + 10));
        entity.setBmr(cursor.getFloat(offset + 11));
        entity.setBm(cursor.getDouble(offset + 12));
        entity.setVwc(cursor.getDouble(offset + 13));
        entity.setBodyage(cursor.getFloat(offset + 14));
        entity.setPp(cursor.getDouble(offset + 15));
        entity.setAdc(cursor.getFloat(offset + 16));
        entity.setStart_time(cursor.getLong(offset + 17));
        entity.setMeasured_time(cursor.getLong(offset + 18));
        entity.setDevice_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setData_id(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUid(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        // Any nonzero stored value, not only 1, yields true.
        entity.setIsChoose(cursor.getShort(offset + 22) != 0);
        // A NULL SYNCHRONIZE becomes null rather than 0, which keeps an unset value distinct from
        // zero.
        entity.setSynchronize(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setIs_deleted(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setAvg_bmr(cursor.getDouble(offset + 25));
        entity.setAvg_vwc(cursor.getDouble(offset + 26));
        entity.setAvg_bmsr(cursor.getDouble(offset + 27));
        entity.setAvg_bmi(cursor.getDouble(offset + 28));
        entity.setAvg_weight(cursor.getDouble(offset + 29));
        entity.setAvg_bfr(cursor.getDouble(offset + 30));
        entity.setKey(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setType(cursor.getLong(offset + 32));
        entity.setRosm(cursor.getDouble(offset + 33));
        entity.setWeek(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setMonth(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setYear(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setKg_scale_division(cursor.getInt(offset + 37));
        entity.setLb_scale_division(cursor.getInt(offset + 38));
        entity.setBalance_data_id(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setImp_data_id(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setGravity_data_id(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setElectrode(cursor.getInt(offset + 42));
        entity.setHr(cursor.getInt(offset + 43));
        entity.setRomkg(cursor.getDouble(offset + 44));
        entity.setHrIndex(cursor.getDouble(offset + 45));
        entity.setNoBfr(cursor.getDouble(offset + 46));
        entity.setBfa_type(cursor.getInt(offset + 47));
        entity.setData_calc_type(cursor.getInt(offset + 48));
        entity.setApp_ver(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setAdc_list(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setExt_data(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setBodyType(cursor.getInt(offset + 52));
        entity.setBodyScore(cursor.getDouble(offset + 53));
        entity.setTargetWeight(cursor.getDouble(offset + 54));
        entity.setTargetBodyfatMass(cursor.getDouble(offset + 55));
        entity.setTargetSMMMass(cursor.getDouble(offset + 56));
        entity.setExt_support(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setBfrKg(cursor.getDouble(offset + 58));
        entity.setHealthWeight(cursor.getDouble(offset + 59));
        entity.setRosmKg(cursor.getDouble(offset + 60));
        entity.setVwcKg(cursor.getDouble(offset + 61));
        entity.setPpKg(cursor.getDouble(offset + 62));
        entity.setWhr(cursor.getDouble(offset + 63));
        entity.setMt(cursor.getDouble(offset + 64));
        entity.setBodyTypeValue(cursor.getDouble(offset + 65));
        entity.setHasReCal(cursor.getShort(offset + 66) != 0);
     }
    
    /**
     * Stores the rowid in the entity and also returns it boxed, so the caller gets the key without
     * reading the entity again.
     */
    protected final Long updateKeyValue(WeightInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates null, returning null for a null entity instead of throwing.
     */
    public Long getPrimaryKey(WeightInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity. It returns true once an id is set, whether the caller set it or
     * updateKeyValue did after an insert.
     */
    public boolean hasPrimaryKey(WeightInfo entity) {
        return entity.getId() != null;
    }

}
