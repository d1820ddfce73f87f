/*
 * Maps BustInfo body-measurement records to rows of the BUST_INFO SQLite table through greenDAO's
 * AbstractDao, with girthId as the primary key. The Properties ordinals, the column order in
 * createTable, the 1-based parameter indices in both bindValues overloads and the cursor offsets
 * in both readEntity overloads all follow one column order, so adding or moving a column means
 * changing every one of them together. The RulerExtInfo field is kept as JSON text and converted
 * in both directions by one shared ExtDataConverter. SQLite assigns girthId on insert, and
 * updateKeyAfterInsert copies it back into the entity. listBySuid builds a SUID query on first
 * use, caches it under this object's lock, and then reuses it.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.util.ruler.RulerExtInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import session.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "BUST_INFO".
 */
public class BustInfoDao extends AbstractDao<BustInfo, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL; renaming the table means
     * changing those strings as well.
     */
    public static final String TABLENAME = "BUST_INFO";

    /**
     * Properties of entity BustInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal and must equal the column's position in
         * createTable and its cursor offset in readEntity. The true flag marks girthId as the
         * primary key, stored in the "_id" column.
         */
        public final static Property GirthId = new Property(0, Long.class, "girthId", true, "_id");
        public final static Property Suid = new Property(1, Long.class, "suid", false, "SUID");
        public final static Property Uid = new Property(2, Long.class, "uid", false, "UID");
        /**
         * Primitive types such as long.class and int.class map to NOT NULL columns and are always
         * bound. Wrapper types such as Long.class map to nullable columns and are bound only when
         * non-null.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UploadTime = new Property(4, long.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property Shoudler = new Property(5, int.class, "shoudler", false, "SHOUDLER");
        public final static Property Upperarmgirth = new Property(6, int.class, "upperarmgirth", false, "UPPERARMGIRTH");
        public final static Property Bust = new Property(7, int.class, "bust", false, "BUST");
        public final static Property Waistline = new Property(8, int.class, "waistline", false, "WAISTLINE");
        public final static Property Hipline = new Property(9, int.class, "hipline", false, "HIPLINE");
        public final static Property Thighgirth = new Property(10, int.class, "thighgirth", false, "THIGHGIRTH");
        public final static Property Calfgirth = new Property(11, int.class, "calfgirth", false, "CALFGIRTH");
        public final static Property Neckgirth = new Property(12, int.class, "neckgirth", false, "NECKGIRTH");
        public final static Property FromDevice = new Property(13, String.class, "fromDevice", false, "FROM_DEVICE");
        public final static Property AppVersion = new Property(14, String.class, "appVersion", false, "APP_VERSION");
        /**
         * DATA_ID is declared UNIQUE, so inserting a second row with the same non-null data_id
         * fails with a constraint error. SQLite still allows several rows whose DATA_ID is NULL.
         */
        public final static Property Data_id = new Property(15, String.class, "data_id", false, "DATA_ID");
        public final static Property Device_id = new Property(16, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Measured_time = new Property(17, long.class, "measured_time", false, "MEASURED_TIME");
        public final static Property Unit = new Property(18, int.class, "unit", false, "UNIT");
        /**
         * Stored and bound as a long rather than a boolean, so callers compare it numerically.
         */
        public final static Property Is_deleted = new Property(19, long.class, "is_deleted", false, "IS_DELETED");
        public final static Property Measure_mode = new Property(20, int.class, "measure_mode", false, "MEASURE_MODE");
        public final static Property Precision_cm = new Property(21, int.class, "precision_cm", false, "PRECISION_CM");
        public final static Property Precision_in = new Property(22, int.class, "precision_in", false, "PRECISION_IN");
        public final static Property Ext_data = new Property(23, String.class, "ext_data", false, "EXT_DATA");
        public final static Property Day = new Property(24, String.class, "day", false, "DAY");
        public final static Property Month = new Property(25, String.class, "month", false, "MONTH");
        public final static Property Year = new Property(26, String.class, "year", false, "YEAR");
        /**
         * The only nullable integer column apart from the keys, so it is read back with an isNull
         * check instead of being defaulted.
         */
        public final static Property Synchronize = new Property(27, Integer.class, "synchronize", false, "SYNCHRONIZE");
        public final static Property Key = new Property(28, String.class, "key", false, "KEY");
        /**
         * Declared with String.class because the column holds JSON text, even though the entity
         * field is a RulerExtInfo object.
         */
        public final static Property RulerExtInfo = new Property(29, String.class, "rulerExtInfo", false, "RULER_EXT_INFO");
    }

    /**
     * Used by both bindValues overloads to serialize and by both readEntity overloads to parse. A
     * format change here affects both writing and reading existing rows.
     */
    private final BustInfo.ExtDataConverter extDataConverter = new BustInfo.ExtDataConverter();
    /**
     * Null until the first listBySuid call builds it, and reused after that. It is only assigned
     * inside the synchronized block in listBySuid.
     */
    private Query<BustInfo> suidQuery;

    public BustInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BUST_INFO", so
        // calling it on a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order written here sets the positions the rest of the class relies on.
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"BUST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: girthId
                "\"SUID\" INTEGER," + // 1: suid
                "\"UID\" INTEGER," + // 2: uid
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"UPLOAD_TIME\" INTEGER NOT NULL ," + // 4: uploadTime
                "\"SHOUDLER\" INTEGER NOT NULL ," + // 5: shoudler
                "\"UPPERARMGIRTH\" INTEGER NOT NULL ," + // 6: upperarmgirth
                "\"BUST\" INTEGER NOT NULL ," + // 7: bust
                "\"WAISTLINE\" INTEGER NOT NULL ," + // 8: waistline
                "\"HIPLINE\" INTEGER NOT NULL ," + // 9: hipline
                "\"THIGHGIRTH\" INTEGER NOT NULL ," + // 10: thighgirth
                "\"CALFGIRTH\" INTEGER NOT NULL ," + // 11: calfgirth
                "\"NECKGIRTH\" INTEGER NOT NULL ," + // 12: neckgirth
                "\"FROM_DEVICE\" TEXT," + // 13: fromDevice
                "\"APP_VERSION\" TEXT," + // 14: appVersion
                "\"DATA_ID\" TEXT UNIQUE ," + // 15: data_id
                "\"DEVICE_ID\" TEXT," + // 16: device_id
                "\"MEASURED_TIME\" INTEGER NOT NULL ," + // 17: measured_time
                "\"UNIT\" INTEGER NOT NULL ," + // 18: unit
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 19: is_deleted
                "\"MEASURE_MODE\" INTEGER NOT NULL ," + // 20: measure_mode
                "\"PRECISION_CM\" INTEGER NOT NULL ," + // 21: precision_cm
                "\"PRECISION_IN\" INTEGER NOT NULL ," + // 22: precision_in
                "\"EXT_DATA\" TEXT," + // 23: ext_data
                "\"DAY\" TEXT," + // 24: day
                "\"MONTH\" TEXT," + // 25: month
                "\"YEAR\" TEXT," + // 26: year
                "\"SYNCHRONIZE\" INTEGER," + // 27: synchronize
                "\"KEY\" TEXT," + // 28: key
                "\"RULER_EXT_INFO\" TEXT);"); // 29: rulerExtInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BustInfo entity) {
        // Clearing first matters because the statement is reused across entities and null fields
        // are skipped below. Without it, a skipped parameter would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();

        Long girthId = entity.getGirthId();
        if (girthId != null) {
            // Statement parameters are 1-based, one above the Property ordinal; for example, Suid
            // has ordinal 1 and binds to parameter 2.
            stmt.bindLong(1, girthId);
        }

        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(2, suid);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
        // Primitive fields are bound without null checks, and int values are widened to long
        // because bindLong is the only integer binder.
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUploadTime());
        stmt.bindLong(6, entity.getShoudler());
        stmt.bindLong(7, entity.getUpperarmgirth());
        stmt.bindLong(8, entity.getBust());
        stmt.bindLong(9, entity.getWaistline());
        stmt.bindLong(10, entity.getHipline());
        stmt.bindLong(11, entity.getThighgirth());
        stmt.bindLong(12, entity.getCalfgirth());
        stmt.bindLong(13, entity.getNeckgirth());
 
        String fromDevice = entity.getFromDevice();
        if (fromDevice != null) {
            stmt.bindString(14, fromDevice);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(15, appVersion);
        }
 
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(16, data_id);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(17, device_id);
        }
        stmt.bindLong(18, entity.getMeasured_time());
        stmt.bindLong(19, entity.getUnit());
        stmt.bindLong(20, entity.getIs_deleted());
        stmt.bindLong(21, entity.getMeasure_mode());
        stmt.bindLong(22, entity.getPrecision_cm());
        stmt.bindLong(23, entity.getPrecision_in());
 
        String ext_data = entity.getExt_data();
        if (ext_data != null) {
            stmt.bindString(24, ext_data);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(25, day);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(26, month);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(27, year);
        }

        Integer synchronize = entity.getSynchronize();
        if (synchronize != null) {
            stmt.bindLong(28, synchronize);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(29, key);
        }
 
        RulerExtInfo rulerExtInfo = entity.getRulerExtInfo();
        if (rulerExtInfo != null) {
            // The object is written as the JSON string the converter produces. A null RulerExtInfo
            // leaves parameter 30 NULL, which readEntity turns back into null.
            stmt.bindString(30, extDataConverter.rulerExtToJson(rulerExtInfo));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BustInfo entity) {
        stmt.clearBindings();

        Long girthId = entity.getGirthId();
        if (girthId != null) {
            stmt.bindLong(1, girthId);
        }

        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(2, suid);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUploadTime());
        stmt.bindLong(6, entity.getShoudler());
        stmt.bindLong(7, entity.getUpperarmgirth());
        stmt.bindLong(8, entity.getBust());
        stmt.bindLong(9, entity.getWaistline());
        stmt.bindLong(10, entity.getHipline());
        stmt.bindLong(11, entity.getThighgirth());
        stmt.bindLong(12, entity.getCalfgirth());
        stmt.bindLong(13, entity.getNeckgirth());
 
        String fromDevice = entity.getFromDevice();
        if (fromDevice != null) {
            stmt.bindString(14, fromDevice);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(15, appVersion);
        }
 
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(16, data_id);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(17, device_id);
        }
        stmt.bindLong(18, entity.getMeasured_time());
        stmt.bindLong(19, entity.getUnit());
        stmt.bindLong(20, entity.getIs_deleted());
        stmt.bindLong(21, entity.getMeasure_mode());
        stmt.bindLong(22, entity.getPrecision_cm());
        stmt.bindLong(23, entity.getPrecision_in());
 
        String ext_data = entity.getExt_data();
        if (ext_data != null) {
            stmt.bindString(24, ext_data);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(25, day);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(26, month);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(27, year);
        }

        Integer synchronize = entity.getSynchronize();
        if (synchronize != null) {
            stmt.bindLong(28, synchronize);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(29, key);
        }
 
        RulerExtInfo rulerExtInfo = entity.getRulerExtInfo();
        if (rulerExtInfo != null) {
            stmt.bindString(30, extDataConverter.rulerExtToJson(rulerExtInfo));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. The offset lets this entity's columns start partway through
        // a wider cursor, so every read adds it to the column position.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BustInfo readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the all-fields constructor in column order. Nullable
        // columns are checked with isNull first, and the NOT NULL primitive columns are read
        // directly.
        BustInfo entity = new BustInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // girthId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // suid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
            cursor.getLong(offset + 3), // createTime
            cursor.getLong(offset + 4), // uploadTime
            cursor.getInt(offset + 5), // shoudler
            cursor.getInt(offset + 6), // upperarmgirth
            cursor.getInt(offset + 7), // bust
            cursor.getInt(offset + 8), // waistline
            cursor.getInt(offset + 9), // hipline
            cursor.getInt(offset + 10), // thighgirth
            cursor.getInt(offset + 11), // calfgirth
            cursor.getInt(offset + 12), // neckgirth
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fromDevice
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // appVersion
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // data_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // device_id
            cursor.getLong(offset + 17), // measured_time
            cursor.getInt(offset + 18), // unit
            cursor.getLong(offset + 19), // is_deleted
            cursor.getInt(offset + 20), // measure_mode
            cursor.getInt(offset + 21), // precision_cm
            cursor.getInt(offset + 22), // precision_in
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ext_data
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // day
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // month
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // year
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // synchronize
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // key
            cursor.isNull(offset + 29) ? null : extDataConverter.jsonToRulerExt(cursor.getString(offset + 29)) // rulerExtInfo
        );
        // The returned entity carries girthId from the row, so later updates and deletes through
        // this DAO can find it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BustInfo entity, int offset) {
        // Overwrites every field of an existing instance, including its key, with the row's
        // values, using the same offsets as the constructor-based readEntity above.
        entity.setGirthId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSuid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setUploadTime(cursor.getLong(offset + 4));
        entity.setShoudler(cursor.getInt(offset + 5));
        entity.setUpperarmgirth(cursor.getInt(offset + 6));
        entity.setBust(cursor.getInt(offset + 7));
        entity.setWaistline(cursor.getInt(offset + 8));
        entity.setHipline(cursor.getInt(offset + 9));
        entity.setThighgirth(cursor.getInt(offset + 10));
        entity.setCalfgirth(cursor.getInt(offset + 11));
        entity.setNeckgirth(cursor.getInt(offset + 12));
        entity.setFromDevice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAppVersion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setData_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDevice_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMeasured_time(cursor.getLong(offset + 17));
        entity.setUnit(cursor.getInt(offset + 18));
        entity.setIs_deleted(cursor.getLong(offset + 19));
        entity.setMeasure_mode(cursor.getInt(offset + 20));
        entity.setPrecision_cm(cursor.getInt(offset + 21));
        entity.setPrecision_in(cursor.getInt(offset + 22));
        entity.setExt_data(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDay(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMonth(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setYear(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSynchronize(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setKey(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // The JSON is parsed only when the column is non-null, so a stored NULL leaves the field
        // null instead of passing null to the converter.
        entity.setRulerExtInfo(cursor.isNull(offset + 29) ? null : extDataConverter.jsonToRulerExt(cursor.getString(offset + 29)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BustInfo entity, long rowId) {
        // The row id from the insert becomes the primary key. For example, the first insert into
        // an empty table returns rowId 1, and the entity's girthId is then 1.
        entity.setGirthId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BustInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getGirthId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BustInfo entity) {
        // An entity whose girthId is null counts as not yet stored; its key comes from
        // updateKeyAfterInsert after an insert.
        return entity.getGirthId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO update stored rows, not just insert and delete them.
        return true;
    }
    
    /** Lists the entries whose SUID equals the given value, using a cached query. */
    public List<BustInfo> listBySuid(Long suid) {
        // The lock covers only the lazy build, so two threads calling at once cannot both build
        // and assign the cached query.
        synchronized (this) {
            if (suidQuery == null) {
                QueryBuilder<BustInfo> queryBuilder = queryBuilder();
                // The null given to eq is only a placeholder for query parameter 0. Each call
                // replaces it with setParameter before running the query.
                queryBuilder.where(Properties.Suid.eq(null));
                suidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance of the cached query, so setting its
        // parameter does not disturb the same query running on another thread.
        Query<BustInfo> query = suidQuery.forCurrentThread();
        // Index 0 is the only parameter, the one from Suid.eq. "SUID = null" never matches in
        // SQL, so a null suid returns an empty list rather than the rows with no SUID.
        if (suid == null) {
            return new ArrayList<>();
        }
        // For example, with suid 42 this runs the query as SUID = 42.
        query.setParameter(0, suid);
        // Loads all matching rows at once, turning each into an entity through readEntity; the
        // result is an empty list when none match.
        return query.list();
    }

}
