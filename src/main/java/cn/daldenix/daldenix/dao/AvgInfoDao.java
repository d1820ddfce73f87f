/*
 * Maps AvgInfo objects to rows of the SQLite table AVG_INFO through greenDAO's AbstractDao:
 * createTable and dropTable manage the schema, bindValues copies an entity into statement
 * parameters for writes, and readEntity or readInto rebuild an entity from a cursor row. The
 * nullable Long id is the key; after an insert the generated row id is written back into the
 * entity through updateKeyAfterInsert. Properties, the CREATE TABLE text, the bind indexes and the
 * cursor offsets all share one column order of 33 columns, so any column change must be made in
 * all of them together.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.AvgInfo;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import session.DaoSession;

/**
 * Extends the raw AbstractDao type, so each framework override receives Object and casts it to
 * AvgInfo; passing any other type fails with a ClassCastException.
 */
public class AvgInfoDao extends AbstractDao {

    /**
     * The same name is also written as a literal inside createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "AVG_INFO";

    /**
     * Properties of entity AvgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals are column positions: the cursor offsets in readEntity and readInto and the
         * bind index minus one all rely on this order, and a new property has to be added in all
         * those places as well.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A String property with no NOT NULL in the schema; it is the only nullable text column
         * besides KEY and DATA_ID, and all three are null-checked on bind and read.
         */
        public final static Property XAxisName = new Property(1, String.class, "xAxisName", false, "X_AXIS_NAME");
        /**
         * Primitive properties such as this long map to NOT NULL columns, so every row always
         * holds a value for them.
         */
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Suid = new Property(3, long.class, "suid", false, "SUID");
        public final static Property Sfr = new Property(4, double.class, "sfr", false, "SFR");
        /**
         * uvi, bodyage and adc are float in the entity but stored as REAL; they are widened to
         * double on bind and narrowed back with getFloat on read.
         */
        public final static Property Uvi = new Property(5, float.class, "uvi", false, "UVI");
        public final static Property Rom = new Property(6, double.class, "rom", false, "ROM");
        public final static Property Bm = new Property(7, double.class, "bm", false, "BM");
        public final static Property Bodyage = new Property(8, float.class, "bodyage", false, "BODYAGE");
        public final static Property Pp = new Property(9, double.class, "pp", false, "PP");
        public final static Property Adc = new Property(10, float.class, "adc", false, "ADC");
        public final static Property Sum_bmr = new Property(11, double.class, "sum_bmr", false, "SUM_BMR");
        public final static Property Sum_vwc = new Property(12, double.class, "sum_vwc", false, "SUM_VWC");
        public final static Property Sum_rosm = new Property(13, double.class, "sum_rosm", false, "SUM_ROSM");
        public final static Property Sum_bmi = new Property(14, double.class, "sum_bmi", false, "SUM_BMI");
        public final static Property Sum_weight = new Property(15, double.class, "sum_weight", false, "SUM_WEIGHT");
        public final static Property Sum_bfr = new Property(16, double.class, "sum_bfr", false, "SUM_BFR");
        public final static Property Avg_bmr = new Property(17, double.class, "avg_bmr", false, "AVG_BMR");
        public final static Property Avg_vwc = new Property(18, double.class, "avg_vwc", false, "AVG_VWC");
        public final static Property Avg_rosm = new Property(19, double.class, "avg_rosm", false, "AVG_ROSM");
        public final static Property Avg_bmi = new Property(20, double.class, "avg_bmi", false, "AVG_BMI");
        public final static Property Avg_weight = new Property(21, double.class, "avg_weight", false, "AVG_WEIGHT");
        public final static Property Avg_bfr = new Property(22, double.class, "avg_bfr", false, "AVG_BFR");
        /**
         * KEY is the only column with a UNIQUE constraint, so two rows with the same non-null key
         * cannot coexist and the second insert fails.
         */
        public final static Property Key = new Property(23, String.class, "key", false, "KEY");
        public final static Property Type = new Property(24, long.class, "type", false, "TYPE");
        public final static Property Count_bmr = new Property(25, long.class, "count_bmr", false, "COUNT_BMR");
        public final static Property Count_vwc = new Property(26, long.class, "count_vwc", false, "COUNT_VWC");
        public final static Property Count_rosm = new Property(27, long.class, "count_rosm", false, "COUNT_ROSM");
        public final static Property Count_bmi = new Property(28, long.class, "count_bmi", false, "COUNT_BMI");
        public final static Property Count_weight = new Property(29, long.class, "count_weight", false, "COUNT_WEIGHT");
        public final static Property Count_bfr = new Property(30, long.class, "count_bfr", false, "COUNT_BFR");
        /**
         * The spelling matches the entity accessors getMeaure_time and setMeaure_time and the
         * column MEAURE_TIME, so it has to be kept as is.
         */
        public final static Property Meaure_time = new Property(31, long.class, "meaure_time", false, "MEAURE_TIME");
        public final static Property Data_id = new Property(32, String.class, "data_id", false, "DATA_ID");
    }

    /**
     * The config supplies the table and column metadata for this DAO, and the session is handed to
     * AbstractDao together with it.
     */
    public AvgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "AVG_INFO", so it
        // can run on a database that already has the table; with false it fails if the table is
        // already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's row id, so a row inserted
        // with a NULL id gets a fresh id assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"AVG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"X_AXIS_NAME\" TEXT," + // 1: xAxisName
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"SUID\" INTEGER NOT NULL ," + // 3: suid
                "\"SFR\" REAL NOT NULL ," + // 4: sfr
                "\"UVI\" REAL NOT NULL ," + // 5: uvi
                "\"ROM\" REAL NOT NULL ," + // 6: rom
                "\"BM\" REAL NOT NULL ," + // 7: bm
                "\"BODYAGE\" REAL NOT NULL ," + // 8: bodyage
                "\"PP\" REAL NOT NULL ," + // 9: pp
                "\"ADC\" REAL NOT NULL ," + // 10: adc
                "\"SUM_BMR\" REAL NOT NULL ," + // 11: sum_bmr
                "\"SUM_VWC\" REAL NOT NULL ," + // 12: sum_vwc
                "\"SUM_ROSM\" REAL NOT NULL ," + // 13: sum_rosm
                "\"SUM_BMI\" REAL NOT NULL ," + // 14: sum_bmi
                "\"SUM_WEIGHT\" REAL NOT NULL ," + // 15: sum_weight
                "\"SUM_BFR\" REAL NOT NULL ," + // 16: sum_bfr
                "\"AVG_BMR\" REAL NOT NULL ," + // 17: avg_bmr
                "\"AVG_VWC\" REAL NOT NULL ," + // 18: avg_vwc
                "\"AVG_ROSM\" REAL NOT NULL ," + // 19: avg_rosm
                "\"AVG_BMI\" REAL NOT NULL ," + // 20: avg_bmi
                "\"AVG_WEIGHT\" REAL NOT NULL ," + // 21: avg_weight
                "\"AVG_BFR\" REAL NOT NULL ," + // 22: avg_bfr
                "\"KEY\" TEXT UNIQUE ," + // 23: key
                "\"TYPE\" INTEGER NOT NULL ," + // 24: type
                "\"COUNT_BMR\" INTEGER NOT NULL ," + // 25: count_bmr
                "\"COUNT_VWC\" INTEGER NOT NULL ," + // 26: count_vwc
                "\"COUNT_ROSM\" INTEGER NOT NULL ," + // 27: count_rosm
                "\"COUNT_BMI\" INTEGER NOT NULL ," + // 28: count_bmi
                "\"COUNT_WEIGHT\" INTEGER NOT NULL ," + // 29: count_weight
                "\"COUNT_BFR\" INTEGER NOT NULL ," + // 30: count_bfr
                "\"MEAURE_TIME\" INTEGER NOT NULL ," + // 31: meaure_time
                "\"DATA_ID\" TEXT);"); // 32: data_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "AVG_INFO", which does nothing when
        // the table is missing; with false a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AVG_INFO\"";
        db.execSQL(sql);
    }

    /**
     * SQL parameters are 1-based, so the property with ordinal n is bound at index n + 1, e.g. Key
     * (23) at 24 and Data_id (32) at 33.
     */
    protected final void bindValues(SQLiteStatement stmt, AvgInfo entity) {
        // The statement may be reused across entities; clearing first sets every parameter to
        // NULL, so a skipped null field does not keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String xAxisName = entity.getXAxisName();
        if (xAxisName != null) {
            stmt.bindString(2, xAxisName);
        }
        // Primitive fields cannot be null, so they are bound unconditionally.
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getSuid());
        stmt.bindDouble(5, entity.getSfr());
        // getUvi returns a float that is widened to double here; the same holds for bodyage and
        // adc at indexes 9 and 11.
        stmt.bindDouble(6, entity.getUvi());
        stmt.bindDouble(7, entity.getRom());
        stmt.bindDouble(8, entity.getBm());
        stmt.bindDouble(9, entity.getBodyage());
        stmt.bindDouble(10, entity.getPp());
        stmt.bindDouble(11, entity.getAdc());
        stmt.bindDouble(12, entity.getSum_bmr());
        stmt.bindDouble(13, entity.getSum_vwc());
        stmt.bindDouble(14, entity.getSum_rosm());
        stmt.bindDouble(15, entity.getSum_bmi());
        stmt.bindDouble(16, entity.getSum_weight());
        stmt.bindDouble(17, entity.getSum_bfr());
        stmt.bindDouble(18, entity.getAvg_bmr());
        stmt.bindDouble(19, entity.getAvg_vwc());
        stmt.bindDouble(20, entity.getAvg_rosm());
        stmt.bindDouble(21, entity.getAvg_bmi());
        stmt.bindDouble(22, entity.getAvg_weight());
        stmt.bindDouble(23, entity.getAvg_bfr());

        String key = entity.getKey();
        // A null key stays NULL, and SQLite does not treat NULLs as equal under UNIQUE, so many
        // rows may have no key.
        if (key != null) {
            stmt.bindString(24, key);
        }
        stmt.bindLong(25, entity.getType());
        stmt.bindLong(26, entity.getCount_bmr());
        stmt.bindLong(27, entity.getCount_vwc());
        stmt.bindLong(28, entity.getCount_rosm());
        stmt.bindLong(29, entity.getCount_bmi());
        stmt.bindLong(30, entity.getCount_weight());
        stmt.bindLong(31, entity.getCount_bfr());
        stmt.bindLong(32, entity.getMeaure_time());

        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(33, data_id);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, through the DatabaseStatement wrapper. Both
     * overloads must stay in step with each other and with the column order.
     */
    protected final void bindValues(DatabaseStatement stmt, AvgInfo entity) {
        // Clearing matters here for the same reason as in the SQLiteStatement overload: null
        // fields are skipped, not bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String xAxisName = entity.getXAxisName();
        if (xAxisName != null) {
            stmt.bindString(2, xAxisName);
        }
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getSuid());
        stmt.bindDouble(5, entity.getSfr());
        stmt.bindDouble(6, entity.getUvi());
        stmt.bindDouble(7, entity.getRom());
        stmt.bindDouble(8, entity.getBm());
        stmt.bindDouble(9, entity.getBodyage());
        stmt.bindDouble(10, entity.getPp());
        stmt.bindDouble(11, entity.getAdc());
        stmt.bindDouble(12, entity.getSum_bmr());
        stmt.bindDouble(13, entity.getSum_vwc());
        stmt.bindDouble(14, entity.getSum_rosm());
        stmt.bindDouble(15, entity.getSum_bmi());
        stmt.bindDouble(16, entity.getSum_weight());
        stmt.bindDouble(17, entity.getSum_bfr());
        stmt.bindDouble(18, entity.getAvg_bmr());
        stmt.bindDouble(19, entity.getAvg_vwc());
        stmt.bindDouble(20, entity.getAvg_rosm());
        stmt.bindDouble(21, entity.getAvg_bmi());
        stmt.bindDouble(22, entity.getAvg_weight());
        stmt.bindDouble(23, entity.getAvg_bfr());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(24, key);
        }
        stmt.bindLong(25, entity.getType());
        stmt.bindLong(26, entity.getCount_bmr());
        stmt.bindLong(27, entity.getCount_vwc());
        stmt.bindLong(28, entity.getCount_rosm());
        stmt.bindLong(29, entity.getCount_bmi());
        stmt.bindLong(30, entity.getCount_weight());
        stmt.bindLong(31, entity.getCount_bfr());
        stmt.bindLong(32, entity.getMeaure_time());

        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(33, data_id);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Bridges the untyped framework callback to the typed overload above.
        bindValues(stmt, (AvgInfo) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        // Bridges to the DatabaseStatement overload in the same way.
        bindValues(stmt, (AvgInfo) entity);
    }

    public Long getEntityId(AvgInfo entity) {
        // A null entity yields a null id and does not throw.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object getKey(Object entity) {
        // Delegates to getEntityId, so the key is the boxed id, or null when the entity is null or
        // not yet inserted.
        return getEntityId((AvgInfo) entity);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AvgInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding _id, so an offset of 5 reads id from column 5 and
        // data_id from column 37; this lets the entity's columns sit after other columns in a
        // wider row.
        AvgInfo entity = new AvgInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // xAxisName
                cursor.getLong(offset + 2), // uid
                cursor.getLong(offset + 3), // suid
                cursor.getDouble(offset + 4), // sfr
                cursor.getFloat(offset + 5), // uvi
                cursor.getDouble(offset + 6), // rom
                cursor.getDouble(offset + 7), // bm
                cursor.getFloat(offset + 8), // bodyage
                cursor.getDouble(offset + 9), // pp
                cursor.getFloat(offset + 10), // adc
                cursor.getDouble(offset + 11), // sum_bmr
                cursor.getDouble(offset + 12), // sum_vwc
                cursor.getDouble(offset + 13), // sum_rosm
                cursor.getDouble(offset + 14), // sum_bmi
                cursor.getDouble(offset + 15), // sum_weight
                cursor.getDouble(offset + 16), // sum_bfr
                cursor.getDouble(offset + 17), // avg_bmr
                cursor.getDouble(offset + 18), // avg_vwc
                cursor.getDouble(offset + 19), // avg_rosm
                cursor.getDouble(offset + 20), // avg_bmi
                cursor.getDouble(offset + 21), // avg_weight
                cursor.getDouble(offset + 22), // avg_bfr
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // key
                cursor.getLong(offset + 24), // type
                cursor.getLong(offset + 25), // count_bmr
                cursor.getLong(offset + 26), // count_vwc
                cursor.getLong(offset + 27), // count_rosm
                cursor.getLong(offset + 28), // count_bmi
                cursor.getLong(offset + 29), // count_weight
                cursor.getLong(offset + 30), // count_bfr
                cursor.getLong(offset + 31), // meaure_time
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32) // data_id
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets and null
     * rules as readEntity.
     */
    public void readInto(Cursor cursor, AvgInfo entity, int offset) {
        // Writes into the given object and creates nothing, so a caller holding an AvgInfo can
        // refresh it from a row; the entity must not be null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setXAxisName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setSuid(cursor.getLong(offset + 3));
        entity.setSfr(cursor.getDouble(offset + 4));
        // Narrowed to float because the setter takes a float, mirroring the widening done in
        // bindValues.
        entity.setUvi(cursor.getFloat(offset + 5));
        entity.setRom(cursor.getDouble(offset + 6));
        entity.setBm(cursor.getDouble(offset + 7));
        entity.setBodyage(cursor.getFloat(offset + 8));
        entity.setPp(cursor.getDouble(offset + 9));
        entity.setAdc(cursor.getFloat(offset + 10));
        entity.setSum_bmr(cursor.getDouble(offset + 11));
        entity.setSum_vwc(cursor.getDouble(offset + 12));
        entity.setSum_rosm(cursor.getDouble(offset + 13));
        entity.setSum_bmi(cursor.getDouble(offset + 14));
        entity.setSum_weight(cursor.getDouble(offset + 15));
        entity.setSum_bfr(cursor.getDouble(offset + 16));
        entity.setAvg_bmr(cursor.getDouble(offset + 17));
        entity.setAvg_vwc(cursor.getDouble(offset + 18));
        entity.setAvg_rosm(cursor.getDouble(offset + 19));
        entity.setAvg_bmi(cursor.getDouble(offset + 20));
        entity.setAvg_weight(cursor.getDouble(offset + 21));
        entity.setAvg_bfr(cursor.getDouble(offset + 22));
        entity.setKey(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setType(cursor.getLong(offset + 24));
        entity.setCount_bmr(cursor.getLong(offset + 25));
        entity.setCount_vwc(cursor.getLong(offset + 26));
        entity.setCount_rosm(cursor.getLong(offset + 27));
        entity.setCount_bmi(cursor.getLong(offset + 28));
        entity.setCount_weight(cursor.getLong(offset + 29));
        entity.setCount_bfr(cursor.getLong(offset + 30));
        entity.setMeaure_time(cursor.getLong(offset + 31));
        entity.setData_id(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Bridges the untyped framework callback to readInto.
        readInto(cursor, (AvgInfo) entity, offset);
    }

    protected final Long updateId(AvgInfo entity, long rowId) {
        // Stores the row id SQLite assigned, so after an insert the in-memory entity has the same
        // id as its row.
        entity.setId(rowId);
        // The returned value is boxed to Long and becomes the entity's key.
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // Bridges the framework's post-insert callback to updateId.
        return updateId((AvgInfo) entity, rowId);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, without building the whole entity, and returns null
        // when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public boolean hasId(AvgInfo entity) {
        // Dereferences entity directly, so unlike getEntityId it needs a non-null entity; it is
        // true only once an id has been set, e.g. after updateId.
        return entity.getId() != null;
    }

    @Override
    public boolean hasKey(Object entity) {
        // Bridges the untyped framework callback to hasId.
        return hasId((AvgInfo) entity);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, in line with readInto and updateId, which change existing AvgInfo objects
        // through their setters.
        return true;
    }
}
