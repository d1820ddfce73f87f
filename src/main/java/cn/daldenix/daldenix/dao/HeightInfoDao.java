/*
 * Maps HeightInfo entities to rows of the HEIGHT_INFO SQLite table for greenDAO's AbstractDao,
 * which calls every method here. On insert or update the base class passes a prepared statement to
 * bindValues, which fills its parameters in the column order set by createTable. On load it passes
 * a cursor to readEntity or readKey, which read that same order starting at a caller-given offset.
 * After an insert, updateKeyAfterInsert writes the generated row id back into the entity. The
 * Properties ordinals, the bind indexes (ordinal plus one) and the cursor offsets must stay in
 * step with the CREATE TABLE column list.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "HEIGHT_INFO".
 */
public class HeightInfoDao extends AbstractDao<HeightInfo, Long> {

    public static final String TABLENAME = "HEIGHT_INFO";

    /**
     * Properties of entity HeightInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. That ordinal is also the cursor
         * offset in readEntity and one less than the bind index in bindValues. For example,
         * Data_id has ordinal 7, is read at offset + 7 and is bound at index 8. Only Id is the
         * primary key, and its column is named "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Suid = new Property(2, long.class, "suid", false, "SUID");
        public final static Property Height = new Property(3, long.class, "height", false, "HEIGHT");
        /**
         * Height_cm and Height_inch are Java floats kept in REAL columns, so they are widened to
         * double on write and narrowed back with getFloat on read.
         */
        public final static Property Height_cm = new Property(4, float.class, "height_cm", false, "HEIGHT_CM");
        public final static Property Height_inch = new Property(5, float.class, "height_inch", false, "HEIGHT_INCH");
        public final static Property Device_id = new Property(6, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Data_id = new Property(7, String.class, "data_id", false, "DATA_ID");
        public final static Property Measured_time = new Property(8, long.class, "measured_time", false, "MEASURED_TIME");
        public final static Property Key = new Property(9, String.class, "key", false, "KEY");
        public final static Property YearKey = new Property(10, String.class, "yearKey", false, "YEAR_KEY");
        public final static Property Is_deleted = new Property(11, long.class, "is_deleted", false, "IS_DELETED");
        public final static Property Created_at = new Property(12, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(13, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Month = new Property(14, String.class, "month", false, "MONTH");
        public final static Property Sys = new Property(15, int.class, "sys", false, "SYS");
    }

    public HeightInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns backed by Java primitives are NOT NULL, while String and Long columns may hold
        // NULL. A second row with an existing data_id fails with a constraint error, but any
        // number of rows may leave DATA_ID NULL, since SQLite treats NULLs as distinct in unique
        // indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"HEIGHT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"SUID\" INTEGER NOT NULL ," + // 2: suid
                "\"HEIGHT\" INTEGER NOT NULL ," + // 3: height
                "\"HEIGHT_CM\" REAL NOT NULL ," + // 4: height_cm
                "\"HEIGHT_INCH\" REAL NOT NULL ," + // 5: height_inch
                "\"DEVICE_ID\" TEXT," + // 6: device_id
                "\"DATA_ID\" TEXT UNIQUE ," + // 7: data_id
                "\"MEASURED_TIME\" INTEGER NOT NULL ," + // 8: measured_time
                "\"KEY\" TEXT," + // 9: key
                "\"YEAR_KEY\" TEXT," + // 10: yearKey
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 11: is_deleted
                "\"CREATED_AT\" TEXT," + // 12: created_at
                "\"UPDATED_AT\" TEXT," + // 13: updated_at
                "\"MONTH\" TEXT," + // 14: month
                "\"SYS\" INTEGER NOT NULL);"); // 15: sys
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEIGHT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeightInfo entity) {
        // greenDAO reuses its prepared statements, and the null fields below are skipped rather
        // than bound. Clearing first resets every parameter to NULL; without it, a null device_id
        // would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id stays NULL, so SQLite's INTEGER PRIMARY KEY AUTOINCREMENT assigns a new
        // id. A set id is written as is, so reusing one already in the table collides with that
        // row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSuid());
        stmt.bindLong(4, entity.getHeight());
        // The float is widened to double; for example, 0.1f is stored as 0.10000000149011612,
        // which getFloat in readEntity narrows back to exactly 0.1f.
        stmt.bindDouble(5, entity.getHeight_cm());
        stmt.bindDouble(6, entity.getHeight_inch());

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(7, device_id);
        }

        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(8, data_id);
        }
        stmt.bindLong(9, entity.getMeasured_time());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(10, key);
        }

        String yearKey = entity.getYearKey();
        if (yearKey != null) {
            stmt.bindString(11, yearKey);
        }
        stmt.bindLong(12, entity.getIs_deleted());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(13, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(14, updated_at);
        }

        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(15, month);
        }
        stmt.bindLong(16, entity.getSys());
    }

    /**
     * Binds exactly as the DatabaseStatement variant above, for the platform SQLiteStatement path.
     * Any change to column order or nullability must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeightInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSuid());
        stmt.bindLong(4, entity.getHeight());
        stmt.bindDouble(5, entity.getHeight_cm());
        stmt.bindDouble(6, entity.getHeight_inch());

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(7, device_id);
        }

        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(8, data_id);
        }
        stmt.bindLong(9, entity.getMeasured_time());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(10, key);
        }

        String yearKey = entity.getYearKey();
        if (yearKey != null) {
            stmt.bindString(11, yearKey);
        }
        stmt.bindLong(12, entity.getIs_deleted());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(13, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(14, updated_at);
        }

        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(15, month);
        }
        stmt.bindLong(16, entity.getSys());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary-key column. A NULL there becomes a Java null instead of being
        // passed to getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeightInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-arguments constructor, whose parameter order must
        // follow the column order. NOT NULL columns are read directly, and nullable ones pass
        // through isNull so that NULL becomes null. The offset lets this row's columns start
        // partway into a cursor row, for example after another table's columns in a joined query.
        HeightInfo entity = new HeightInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // suid
            cursor.getLong(offset + 3), // height
            cursor.getFloat(offset + 4), // height_cm
            cursor.getFloat(offset + 5), // height_inch
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // device_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // data_id
            cursor.getLong(offset + 8), // measured_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // key
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // yearKey
            cursor.getLong(offset + 11), // is_deleted
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // created_at
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updated_at
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // month
            cursor.getInt(offset + 15) // sys
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeightInfo entity, int offset) {
        // Overwrites every field of an existing instance, with the same offsets and null handling
        // as the constructor-based readEntity above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setSuid(cursor.getLong(offset + 2));
        entity.setHeight(cursor.getLong(offset + 3));
        entity.setHeight_cm(cursor.getFloat(offset + 4));
        entity.setHeight_inch(cursor.getFloat(offset + 5));
        entity.setDevice_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setData_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMeasured_time(cursor.getLong(offset + 8));
        entity.setKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setYearKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_deleted(cursor.getLong(offset + 11));
        entity.setCreated_at(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdated_at(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMonth(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSys(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(HeightInfo entity, long rowId) {
        // In a table with an INTEGER PRIMARY KEY, the SQLite row id is the _id value, so storing
        // it makes the entity match its new row. For example, a first insert into an empty table
        // gives rowId 1, and getId() then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeightInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeightInfo entity) {
        // True once an id is present, whether set by the caller or by updateKeyAfterInsert after
        // an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports HeightInfo as updateable, in line with the setters that the second readEntity
        // uses to refill an existing instance.
        return true;
    }
}
