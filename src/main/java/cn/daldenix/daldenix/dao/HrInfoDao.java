/*
 * Maps HrInfo objects to rows of the HR_INFO SQLite table for greenDAO's AbstractDao, which calls
 * these hooks when it saves, loads and deletes entities. createTable and dropTable manage the
 * schema. The two bindValues overloads turn an entity into statement parameters, and readKey and
 * the readEntity pair turn cursor columns back into an entity. Every piece relies on one fixed
 * column order: the Properties ordinal, the CREATE TABLE position, the 1-based bind index minus
 * one, and the cursor offset must all agree. After an insert, updateKeyAfterInsert writes the
 * generated row id back into the entity's hr_id.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.HrInfo;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.Property;

import session.DaoSession;

/**
 * DAO for table "HR_INFO".
*/
public class HrInfoDao extends AbstractDao<HrInfo, Long> {

    /**
     * Unquoted name of the table; the SQL statements below wrap it in double quotes as "HR_INFO".
     */
    public static final String TABLENAME = "HR_INFO";

    /**
     * Properties of entity HrInfo.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and its column name; hr_id is the only key and is stored in the column _id.
         */
        public final static Property Hr_id = new Property(0, Long.class, "hr_id", true, "_id");
        public final static Property Data_id = new Property(1, String.class, "data_id", false, "DATA_ID");
        public final static Property Uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property Suid = new Property(3, Long.class, "suid", false, "SUID");
        public final static Property Synchronize = new Property(4, Integer.class, "synchronize", false, "SYNCHRONIZE");
        public final static Property Is_deleted = new Property(5, Long.class, "is_deleted", false, "IS_DELETED");
        public final static Property Week = new Property(6, String.class, "week", false, "WEEK");
        public final static Property Month = new Property(7, String.class, "month", false, "MONTH");
        public final static Property Year = new Property(8, String.class, "year", false, "YEAR");
        /**
         * long and int here, unlike the boxed types around them, match the NOT NULL columns
         * MEASURED_TIME and HR, so these two fields are never bound or read as null.
         */
        public final static Property Measured_time = new Property(9, long.class, "measured_time", false, "MEASURED_TIME");
        public final static Property Hr = new Property(10, int.class, "hr", false, "HR");
        public final static Property App_ver = new Property(11, String.class, "app_ver", false, "APP_VER");
        public final static Property Ext_data = new Property(12, String.class, "ext_data", false, "EXT_DATA");
    }


    public HrInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "HR_INFO" (...),
        // which does nothing if the table already exists; with false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay equal to the Properties ordinals; DATA_ID is UNIQUE, so two
        // rows may not share the same non-null data_id, while several rows may leave it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HR_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: hr_id
                "\"DATA_ID\" TEXT UNIQUE ," + // 1: data_id
                "\"UID\" INTEGER," + // 2: uid
                "\"SUID\" INTEGER," + // 3: suid
                "\"SYNCHRONIZE\" INTEGER," + // 4: synchronize
                "\"IS_DELETED\" INTEGER," + // 5: is_deleted
                "\"WEEK\" TEXT," + // 6: week
                "\"MONTH\" TEXT," + // 7: month
                "\"YEAR\" TEXT," + // 8: year
                "\"MEASURED_TIME\" INTEGER NOT NULL ," + // 9: measured_time
                "\"HR\" INTEGER NOT NULL ," + // 10: hr
                "\"APP_VER\" TEXT," + // 11: app_ver
                "\"EXT_DATA\" TEXT);"); // 12: ext_data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists false gives DROP TABLE "HR_INFO", which fails when the table is
        // missing, while true adds IF EXISTS and turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HR_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO statement from the entity; parameter indexes are 1-based, so column ordinal
     * n is bound at n + 1, e.g. year (ordinal 8) goes to index 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HrInfo entity) {
        // Clearing first matters because a statement can be bound again for another entity: fields
        // skipped below for being null stay NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long hr_id = entity.getHr_id();
        // A null hr_id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT row id on insert.
        if (hr_id != null) {
            stmt.bindLong(1, hr_id);
        }
 
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(2, data_id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(4, suid);
        }
 
        Integer synchronize = entity.getSynchronize();
        if (synchronize != null) {
            // The Integer is widened to long for bindLong; SQLite stores it as an INTEGER either
            // way.
            stmt.bindLong(5, synchronize);
        }
 
        Long is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(6, is_deleted);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(7, week);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(8, month);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
        // Bound without a null check because both getters return primitives for NOT NULL columns.
        stmt.bindLong(10, entity.getMeasured_time());
        stmt.bindLong(11, entity.getHr());
 
        String app_ver = entity.getApp_ver();
        if (app_ver != null) {
            stmt.bindString(12, app_ver);
        }
 
        String ext_data = entity.getExt_data();
        if (ext_data != null) {
            stmt.bindString(13, ext_data);
        }
    }

    /**
     * Same binding as the overload above, but for Android's own SQLiteStatement; the two must
     * change together, or rows written through each path would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HrInfo entity) {
        stmt.clearBindings();
 
        Long hr_id = entity.getHr_id();
        if (hr_id != null) {
            stmt.bindLong(1, hr_id);
        }
 
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(2, data_id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(4, suid);
        }
 
        Integer synchronize = entity.getSynchronize();
        if (synchronize != null) {
            stmt.bindLong(5, synchronize);
        }
 
        Long is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(6, is_deleted);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(7, week);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(8, month);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
        stmt.bindLong(10, entity.getMeasured_time());
        stmt.bindLong(11, entity.getHr());
 
        String app_ver = entity.getApp_ver();
        if (app_ver != null) {
            stmt.bindString(12, app_ver);
        }
 
        String ext_data = entity.getExt_data();
        if (ext_data != null) {
            stmt.bindString(13, ext_data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is at offset +
        // 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HrInfo readEntity(Cursor cursor, int offset) {
        // Builds a new HrInfo from the row, passing columns in constructor order; with offset 2,
        // hr comes from cursor column 12. Nullable columns check isNull first so NULL becomes
        // null, while measured_time and hr are read directly from their NOT NULL columns.
        HrInfo entity = new HrInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // hr_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // data_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // suid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // synchronize
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // is_deleted
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // week
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // month
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // year
            cursor.getLong(offset + 9), // measured_time
            cursor.getInt(offset + 10), // hr
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // app_ver
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // ext_data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HrInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row, with the same column
        // mapping and null handling as the constructor form above.
        entity.setHr_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSuid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSynchronize(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIs_deleted(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setWeek(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMonth(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMeasured_time(cursor.getLong(offset + 9));
        entity.setHr(cursor.getInt(offset + 10));
        entity.setApp_ver(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExt_data(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HrInfo entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it in hr_id makes the entity carry
        // its key, so later updates and deletes find the row.
        entity.setHr_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HrInfo entity) {
        // A null entity gives a null key here instead of an exception.
        if(entity != null) {
            return entity.getHr_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HrInfo entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null; true means the
        // entity already has an id.
        return entity.getHr_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true for this DAO; the in-place readEntity overload above is what lets an
        // existing instance be refreshed from a row.
        return true;
    }
    
}
