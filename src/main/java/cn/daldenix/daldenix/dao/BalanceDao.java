/*
 * Maps Balance objects, which hold paired left and right percentages and weights in kg, lb and g,
 * to rows of the BALANCE table for greenDAO. The static methods build and remove the table,
 * inserts and updates bind fields through bindValues, and loads go through readKey and readEntity.
 * All of them rely on the Properties ordinals, where column n is bind index n + 1 and cursor
 * position offset + n. The primary key is the id field, which is written back after insert, while
 * DATA_ID is a separate unique text column.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.Balance;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "BALANCE".
 */
public class BalanceDao extends AbstractDao<Balance, Long> {

    /**
     * This name must match the quoted table name in the SQL below.
     */
    public static final String TABLENAME = "BALANCE";

    /**
     * Properties of entity Balance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Is_deleted is a boxed Long here, unlike the int of the same name in the other DAOs, so
         * its column can hold NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data_id = new Property(1, String.class, "data_id", false, "DATA_ID");
        /**
         * The eight left and right values are primitive doubles, so their columns are REAL NOT
         * NULL.
         */
        public final static Property Left_percent = new Property(2, double.class, "left_percent", false, "LEFT_PERCENT");
        public final static Property Right_percent = new Property(3, double.class, "right_percent", false, "RIGHT_PERCENT");
        public final static Property Left_weight_kg = new Property(4, double.class, "left_weight_kg", false, "LEFT_WEIGHT_KG");
        public final static Property Right_weight_kg = new Property(5, double.class, "right_weight_kg", false, "RIGHT_WEIGHT_KG");
        public final static Property Left_weight_lb = new Property(6, double.class, "left_weight_lb", false, "LEFT_WEIGHT_LB");
        public final static Property Right_weight_lb = new Property(7, double.class, "right_weight_lb", false, "RIGHT_WEIGHT_LB");
        public final static Property Left_weight_g = new Property(8, double.class, "left_weight_g", false, "LEFT_WEIGHT_G");
        public final static Property Right_weight_g = new Property(9, double.class, "right_weight_g", false, "RIGHT_WEIGHT_G");
        public final static Property Uid = new Property(10, Long.class, "uid", false, "UID");
        public final static Property Suid = new Property(11, Long.class, "suid", false, "SUID");
        public final static Property Is_deleted = new Property(12, Long.class, "is_deleted", false, "IS_DELETED");
        public final static Property Kg_scale_division = new Property(13, int.class, "kg_scale_division", false, "KG_SCALE_DIVISION");
        public final static Property Lb_scale_division = new Property(14, int.class, "lb_scale_division", false, "LB_SCALE_DIVISION");
    }

    public BalanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATA_ID TEXT UNIQUE rejects a second row with the same non-null data_id, but several
        // rows with a NULL data_id are allowed because SQLite treats NULLs as distinct in UNIQUE
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"BALANCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ID\" TEXT UNIQUE ," + // 1: data_id
                "\"LEFT_PERCENT\" REAL NOT NULL ," + // 2: left_percent
                "\"RIGHT_PERCENT\" REAL NOT NULL ," + // 3: right_percent
                "\"LEFT_WEIGHT_KG\" REAL NOT NULL ," + // 4: left_weight_kg
                "\"RIGHT_WEIGHT_KG\" REAL NOT NULL ," + // 5: right_weight_kg
                "\"LEFT_WEIGHT_LB\" REAL NOT NULL ," + // 6: left_weight_lb
                "\"RIGHT_WEIGHT_LB\" REAL NOT NULL ," + // 7: right_weight_lb
                "\"LEFT_WEIGHT_G\" REAL NOT NULL ," + // 8: left_weight_g
                "\"RIGHT_WEIGHT_G\" REAL NOT NULL ," + // 9: right_weight_g
                "\"UID\" INTEGER," + // 10: uid
                "\"SUID\" INTEGER," + // 11: suid
                "\"IS_DELETED\" INTEGER," + // 12: is_deleted
                "\"KG_SCALE_DIVISION\" INTEGER NOT NULL ," + // 13: kg_scale_division
                "\"LB_SCALE_DIVISION\" INTEGER NOT NULL);"); // 14: lb_scale_division
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BALANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Balance entity) {
        // Cleared first because the statement is reused; without this, a null data_id or uid would
        // keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id becomes NULL, and SQLite then picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(2, data_id);
        }
        // Each double is written as it is; nothing here relates the left and right values to each
        // other or converts between units.
        stmt.bindDouble(3, entity.getLeft_percent());
        stmt.bindDouble(4, entity.getRight_percent());
        stmt.bindDouble(5, entity.getLeft_weight_kg());
        stmt.bindDouble(6, entity.getRight_weight_kg());
        stmt.bindDouble(7, entity.getLeft_weight_lb());
        stmt.bindDouble(8, entity.getRight_weight_lb());
        stmt.bindDouble(9, entity.getLeft_weight_g());
        stmt.bindDouble(10, entity.getRight_weight_g());

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(11, uid);
        }

        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(12, suid);
        }

        // A null is_deleted leaves the column NULL, so filters on it must handle NULL as well as
        // numeric values.
        Long is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(13, is_deleted);
        }
        // The scale divisions are ints and are always bound.
        stmt.bindLong(14, entity.getKg_scale_division());
        stmt.bindLong(15, entity.getLb_scale_division());
    }

    /**
     * Mirrors the overload above for Android's SQLiteStatement; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Balance entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(2, data_id);
        }
        stmt.bindDouble(3, entity.getLeft_percent());
        stmt.bindDouble(4, entity.getRight_percent());
        stmt.bindDouble(5, entity.getLeft_weight_kg());
        stmt.bindDouble(6, entity.getRight_weight_kg());
        stmt.bindDouble(7, entity.getLeft_weight_lb());
        stmt.bindDouble(8, entity.getRight_weight_lb());
        stmt.bindDouble(9, entity.getLeft_weight_g());
        stmt.bindDouble(10, entity.getRight_weight_g());

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(11, uid);
        }

        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(12, suid);
        }

        Long is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(13, is_deleted);
        }
        stmt.bindLong(14, entity.getKg_scale_division());
        stmt.bindLong(15, entity.getLb_scale_division());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the start of this entity's columns; a NULL there maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Balance readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, and the eight REAL and two int columns are read
        // directly because the table forbids NULL in them.
        Balance entity = new Balance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // data_id
            cursor.getDouble(offset + 2), // left_percent
            cursor.getDouble(offset + 3), // right_percent
            cursor.getDouble(offset + 4), // left_weight_kg
            cursor.getDouble(offset + 5), // right_weight_kg
            cursor.getDouble(offset + 6), // left_weight_lb
            cursor.getDouble(offset + 7), // right_weight_lb
            cursor.getDouble(offset + 8), // left_weight_g
            cursor.getDouble(offset + 9), // right_weight_g
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // uid
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // suid
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // is_deleted
            cursor.getInt(offset + 13), // kg_scale_division
            cursor.getInt(offset + 14) // lb_scale_division
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Balance entity, int offset) {
        // Overwrites every field of an existing Balance in place, in the same order as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLeft_percent(cursor.getDouble(offset + 2));
        entity.setRight_percent(cursor.getDouble(offset + 3));
        entity.setLeft_weight_kg(cursor.getDouble(offset + 4));
        entity.setRight_weight_kg(cursor.getDouble(offset + 5));
        entity.setLeft_weight_lb(cursor.getDouble(offset + 6));
        entity.setRight_weight_lb(cursor.getDouble(offset + 7));
        entity.setLeft_weight_g(cursor.getDouble(offset + 8));
        entity.setRight_weight_g(cursor.getDouble(offset + 9));
        entity.setUid(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSuid(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // is_deleted keeps its null here instead of becoming 0.
        entity.setIs_deleted(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setKg_scale_division(cursor.getInt(offset + 13));
        entity.setLb_scale_division(cursor.getInt(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(Balance entity, long rowId) {
        // Stores the SQLite row id in the entity so the same object can be updated or deleted
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Balance entity) {
        // This is null-safe for a null entity, whereas hasKey calls getId directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Balance entity) {
        // Returns true once id is set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, as in the other DAOs here.
        return true;
    }
}
