/*
 * Maps BindInfo objects to the BIND_INFO table for greenDAO. It follows the same create, bind and
 * read path as the other DAOs and the same ordinal rule: column n is bind index n + 1 and cursor
 * position offset + n. The entity has two id-like fields. keyId is the primary key in column _id
 * and is filled in after insert, while id is an ordinary NOT NULL integer column that greenDAO
 * does not treat as the key. Code that looks rows up by key must use keyId, not id.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.BindInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "BIND_INFO".
 */
public class BindInfoDao extends AbstractDao<BindInfo, Long> {

    /**
     * This name must match the table name in the SQL below.
     */
    public static final String TABLENAME = "BIND_INFO";

    /**
     * Properties of entity BindInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * KeyId is marked as the primary key and maps to _id.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        public final static Property Device_id = new Property(1, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Remark_name = new Property(3, String.class, "remark_name", false, "REMARK_NAME");
        /**
         * Id maps to a plain ID column with no key or unique flag, so several rows may share the
         * same id value.
         */
        public final static Property Id = new Property(4, long.class, "id", false, "ID");
        public final static Property Created_at = new Property(5, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(6, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Is_deleted = new Property(8, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property CommunicationType = new Property(10, int.class, "communicationType", false, "COMMUNICATION_TYPE");
        public final static Property Mac = new Property(11, String.class, "mac", false, "MAC");
    }

    public BindInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column here is UNIQUE, so the table itself never rejects a repeated device_id, mac or
        // id. uid and id are primitive longs, which is why they are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BIND_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"DEVICE_ID\" TEXT," + // 1: device_id
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"REMARK_NAME\" TEXT," + // 3: remark_name
                "\"ID\" INTEGER NOT NULL ," + // 4: id
                "\"CREATED_AT\" TEXT," + // 5: created_at
                "\"UPDATED_AT\" TEXT," + // 6: updated_at
                "\"NAME\" TEXT," + // 7: name
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 8: is_deleted
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"COMMUNICATION_TYPE\" INTEGER NOT NULL ," + // 10: communicationType
                "\"MAC\" TEXT);"); // 11: mac
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Fails on a missing table unless ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIND_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BindInfo entity) {
        // Cleared first because the statement is reused, so a null device_id, remark_name or mac
        // from this entity is written as NULL and not as the previous entity's value.
        stmt.clearBindings();

        Long keyId = entity.getKeyId();
        // Left unbound when keyId is null, so SQLite assigns the row id on insert.
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(2, device_id);
        }
        // uid and id are primitives and are always bound; the id here goes to column 5, not to
        // _id.
        stmt.bindLong(3, entity.getUid());

        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(4, remark_name);
        }
        stmt.bindLong(5, entity.getId());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(6, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(7, updated_at);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        // is_deleted, type and communicationType are ints and are always written.
        stmt.bindLong(9, entity.getIs_deleted());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getCommunicationType());

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(12, mac);
        }
    }

    /**
     * These are the same bindings for Android's SQLiteStatement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BindInfo entity) {
        stmt.clearBindings();

        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(2, device_id);
        }
        stmt.bindLong(3, entity.getUid());

        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(4, remark_name);
        }
        stmt.bindLong(5, entity.getId());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(6, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(7, updated_at);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.getIs_deleted());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getCommunicationType());

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(12, mac);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads keyId from _id, the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BindInfo readEntity(Cursor cursor, int offset) {
        // Reads at offset plus ordinal; the NOT NULL columns uid, id, is_deleted, type and
        // communicationType are read without an isNull check.
        BindInfo entity = new BindInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // device_id
            cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark_name
            cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // created_at
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updated_at
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.getInt(offset + 8), // is_deleted
            cursor.getInt(offset + 9), // type
            cursor.getInt(offset + 10), // communicationType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // mac
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BindInfo entity, int offset) {
        // Fills an existing BindInfo in place, column for column, as in the constructor above.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevice_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setRemark_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // id is a normal column here; only keyId carries the row id.
        entity.setId(cursor.getLong(offset + 4));
        entity.setCreated_at(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdated_at(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_deleted(cursor.getInt(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setCommunicationType(cursor.getInt(offset + 10));
        entity.setMac(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(BindInfo entity, long rowId) {
        // Writes the row id into keyId and leaves id untouched; for example, a new row 7 gives
        // keyId 7 whatever id holds.
        entity.setKeyId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BindInfo entity) {
        // This is null-safe for a null entity, unlike hasKey.
        if (entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BindInfo entity) {
        // Returns true once keyId is set; a nonzero id on its own does not count.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, as in the other DAOs here.
        return true;
    }
}
