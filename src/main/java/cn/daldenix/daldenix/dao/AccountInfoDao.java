/*
 * Maps AccountInfo objects to rows of the ACCOUNT_INFO SQLite table for greenDAO. createTable and
 * dropTable build and remove the table, a bindValues overload writes an entity when inserting or
 * updating, and readKey and readEntity turn cursor rows back into objects. All of them share one
 * column order, fixed by the Properties ordinals: column n is bind index n + 1 and cursor position
 * offset + n. Adding or moving a field therefore means changing the table SQL, both bindValues
 * overloads and both readEntity methods together. The row id lives in the entity's id field and is
 * filled in after insert.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "ACCOUNT_INFO".
 */
public class AccountInfoDao extends AbstractDao<AccountInfo, Long> {

    /**
     * This name must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ACCOUNT_INFO";

    /**
     * Properties of entity AccountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column position and the last string is the column name in the
         * SQL; Id is the only property marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Msuid = new Property(2, Long.class, "msuid", false, "MSUID");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Source = new Property(5, int.class, "source", false, "SOURCE");
        public final static Property Last_ip = new Property(6, String.class, "last_ip", false, "LAST_IP");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Last_login = new Property(8, String.class, "last_login", false, "LAST_LOGIN");
        public final static Property Is_deleted = new Property(9, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Created_at = new Property(10, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(11, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Active_suid = new Property(12, Long.class, "active_suid", false, "ACTIVE_SUID");
        public final static Property Kitchen_unit = new Property(13, int.class, "kitchen_unit", false, "KITCHEN_UNIT");
        public final static Property Ruler_unit = new Property(14, int.class, "ruler_unit", false, "RULER_UNIT");
        public final static Property Weight_unit = new Property(15, int.class, "weight_unit", false, "WEIGHT_UNIT");
        public final static Property Height_unit = new Property(16, int.class, "height_unit", false, "HEIGHT_UNIT");
        /**
         * Held as a boolean in Java but stored as an INTEGER of 0 or 1.
         */
        public final static Property IsFitbitBound = new Property(17, boolean.class, "isFitbitBound", false, "IS_FITBIT_BOUND");
        public final static Property Bfa_type = new Property(18, int.class, "bfa_type", false, "BFA_TYPE");
        public final static Property Lock_bfa = new Property(19, int.class, "lock_bfa", false, "LOCK_BFA");
        public final static Property Phone = new Property(20, String.class, "phone", false, "PHONE");
    }

    public AccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets setup run against an existing database without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Boxed Long and String fields become nullable columns, while primitive int and boolean
        // fields become NOT NULL. UID is UNIQUE, so SQLite refuses a plain insert of a second row
        // with the same uid. SQLite fills _id when it is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER UNIQUE ," + // 1: uid
                "\"MSUID\" INTEGER," + // 2: msuid
                "\"PASSWORD\" TEXT," + // 3: password
                "\"EMAIL\" TEXT," + // 4: email
                "\"SOURCE\" INTEGER NOT NULL ," + // 5: source
                "\"LAST_IP\" TEXT," + // 6: last_ip
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"LAST_LOGIN\" TEXT," + // 8: last_login
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 9: is_deleted
                "\"CREATED_AT\" TEXT," + // 10: created_at
                "\"UPDATED_AT\" TEXT," + // 11: updated_at
                "\"ACTIVE_SUID\" INTEGER," + // 12: active_suid
                "\"KITCHEN_UNIT\" INTEGER NOT NULL ," + // 13: kitchen_unit
                "\"RULER_UNIT\" INTEGER NOT NULL ," + // 14: ruler_unit
                "\"WEIGHT_UNIT\" INTEGER NOT NULL ," + // 15: weight_unit
                "\"HEIGHT_UNIT\" INTEGER NOT NULL ," + // 16: height_unit
                "\"IS_FITBIT_BOUND\" INTEGER NOT NULL ," + // 17: isFitbitBound
                "\"BFA_TYPE\" INTEGER NOT NULL ," + // 18: bfa_type
                "\"LOCK_BFA\" INTEGER NOT NULL ," + // 19: lock_bfa
                "\"PHONE\" TEXT);"); // 20: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountInfo entity) {
        // Statements are reused between entities, so clearing first stops a value bound for the
        // previous entity from leaking into a column this entity leaves null; an unbound parameter
        // is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        // uid and msuid follow the same rule: each is bound only when it is non-null and is
        // otherwise written as NULL.
        Long msuid = entity.getMsuid();
        if (msuid != null) {
            stmt.bindLong(3, msuid);
        }

        // Example: an account with uid 42 and no password binds 42 at index 2 and leaves index 4
        // as NULL.
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        // Primitive getters have no null case, so these columns are always bound.
        stmt.bindLong(6, entity.getSource());

        String last_ip = entity.getLast_ip();
        if (last_ip != null) {
            stmt.bindString(7, last_ip);
        }
        stmt.bindLong(8, entity.getStatus());

        String last_login = entity.getLast_login();
        if (last_login != null) {
            stmt.bindString(9, last_login);
        }
        // is_deleted is a plain int in this table, so its column is NOT NULL and always written.
        stmt.bindLong(10, entity.getIs_deleted());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(11, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(12, updated_at);
        }

        // active_suid is a Long, so unlike the unit fields after it, its column may stay NULL.
        Long active_suid = entity.getActive_suid();
        if (active_suid != null) {
            stmt.bindLong(13, active_suid);
        }
        stmt.bindLong(14, entity.getKitchen_unit());
        stmt.bindLong(15, entity.getRuler_unit());
        stmt.bindLong(16, entity.getWeight_unit());
        stmt.bindLong(17, entity.getHeight_unit());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(18, entity.getIsFitbitBound() ? 1L: 0L);
        stmt.bindLong(19, entity.getBfa_type());
        stmt.bindLong(20, entity.getLock_bfa());

        // PHONE is the last column, at bind index 21 for property ordinal 20.
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(21, phone);
        }
    }

    /**
     * These are the same bindings for the plain Android statement; every change to the
     * DatabaseStatement overload above must be repeated here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        Long msuid = entity.getMsuid();
        if (msuid != null) {
            stmt.bindLong(3, msuid);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        stmt.bindLong(6, entity.getSource());

        String last_ip = entity.getLast_ip();
        if (last_ip != null) {
            stmt.bindString(7, last_ip);
        }
        stmt.bindLong(8, entity.getStatus());

        String last_login = entity.getLast_login();
        if (last_login != null) {
            stmt.bindString(9, last_login);
        }
        stmt.bindLong(10, entity.getIs_deleted());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(11, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(12, updated_at);
        }

        Long active_suid = entity.getActive_suid();
        if (active_suid != null) {
            stmt.bindLong(13, active_suid);
        }
        stmt.bindLong(14, entity.getKitchen_unit());
        stmt.bindLong(15, entity.getRuler_unit());
        stmt.bindLong(16, entity.getWeight_unit());
        stmt.bindLong(17, entity.getHeight_unit());
        stmt.bindLong(18, entity.getIsFitbitBound() ? 1L: 0L);
        stmt.bindLong(19, entity.getBfa_type());
        stmt.bindLong(20, entity.getLock_bfa());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(21, phone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block and returns null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccountInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is 0 unless other
        // columns come before them. Nullable columns are checked with isNull, while NOT NULL
        // columns are read directly.
        AccountInfo entity = new AccountInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // msuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.getInt(offset + 5), // source
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // last_ip
            cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // last_login
            cursor.getInt(offset + 9), // is_deleted
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // created_at
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updated_at
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // active_suid
            cursor.getInt(offset + 13), // kitchen_unit
            cursor.getInt(offset + 14), // ruler_unit
            cursor.getInt(offset + 15), // weight_unit
            cursor.getInt(offset + 16), // height_unit
            cursor.getShort(offset + 17) != 0, // isFitbitBound
            cursor.getInt(offset + 18), // bfa_type
            cursor.getInt(offset + 19), // lock_bfa
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // phone
        );
        // A new object is built on every call; the overload below fills an existing one instead.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountInfo entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor call
        // above, and overwrites every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMsuid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.getInt(offset + 5));
        entity.setLast_ip(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setLast_login(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_deleted(cursor.getInt(offset + 9));
        entity.setCreated_at(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdated_at(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setActive_suid(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setKitchen_unit(cursor.getInt(offset + 13));
        entity.setRuler_unit(cursor.getInt(offset + 14));
        entity.setWeight_unit(cursor.getInt(offset + 15));
        entity.setHeight_unit(cursor.getInt(offset + 16));
        // Any nonzero stored value reads as true.
        entity.setIsFitbitBound(cursor.getShort(offset + 17) != 0);
        entity.setBfa_type(cursor.getInt(offset + 18));
        entity.setLock_bfa(cursor.getInt(offset + 19));
        entity.setPhone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(AccountInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later update or delete calls can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountInfo entity) {
        // This is null-safe, unlike hasKey below, which calls getId on the entity directly and
        // throws on null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountInfo entity) {
        // Returns true once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, as in the other DAOs here; greenDAO reads it to decide whether entities of
        // this type may be updated.
        return true;
    }
}
