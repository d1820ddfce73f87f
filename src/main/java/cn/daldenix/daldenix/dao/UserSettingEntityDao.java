/*
 * Maps UserSettingEntity objects to rows of the USER_SETTING_ENTITY table for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates, loads and keys entities.
 * Properties fixes each field's column position. createTable builds the columns in that same
 * order, bindValues writes them as 1-based statement parameters, and readEntity reads them back as
 * 0-based cursor columns counted from an offset. The _id key is a nullable Long: an entity without
 * one gets its id from SQLite on insert, and updateKeyAfterInsert writes that row id back into it.
 * All four parts must keep the same column order, or values land in the wrong fields.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.UserSettingEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "USER_SETTING_ENTITY".
 */
public class UserSettingEntityDao extends AbstractDao<UserSettingEntity, Long> {

    /**
     * Name of the table; createTable and dropTable also spell it out in their SQL, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "USER_SETTING_ENTITY";

    /**
     * Properties of entity UserSettingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id. Each ordinal here is the offset readEntity adds
         * and is one less than the parameter index bindValues uses. For example, Cls_name at 3 is
         * read from offset + 3 and bound at index 4.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        /**
         * uid and is_deleted use primitive types and NOT NULL columns, so they are always bound
         * and are read without a null check.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Is_deleted = new Property(2, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Cls_name = new Property(3, String.class, "cls_name", false, "CLS_NAME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Created_at = new Property(5, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(6, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Source = new Property(7, String.class, "source", false, "SOURCE");
        public final static Property Setting_id = new Property(8, String.class, "setting_id", false, "SETTING_ID");
    }

    /**
     * Config and session are only handed to AbstractDao; this class keeps no state of its own.
     */
    public UserSettingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a schema that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite hand out a new id for each row inserted with a NULL
        // key and never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SETTING_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 2: is_deleted
                "\"CLS_NAME\" TEXT," + // 3: cls_name
                "\"CONTENT\" TEXT," + // 4: content
                "\"CREATED_AT\" TEXT," + // 5: created_at
                "\"UPDATED_AT\" TEXT," + // 6: updated_at
                "\"SOURCE\" TEXT," + // 7: source
                "\"SETTING_ID\" TEXT);"); // 8: setting_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SETTING_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSettingEntity entity) {
        // Statements are reused across entities, so earlier bindings are cleared first; any
        // parameter left unbound after that, such as a null string field, is written as NULL.
        stmt.clearBindings();

        Long keyId = entity.getKeyId();
        // A null keyId leaves parameter 1 unbound, so the insert stores NULL into _id and SQLite
        // assigns the next id.
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getIs_deleted());

        String cls_name = entity.getCls_name();
        if (cls_name != null) {
            stmt.bindString(4, cls_name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(6, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(7, updated_at);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(8, source);
        }

        String setting_id = entity.getSetting_id();
        if (setting_id != null) {
            stmt.bindString(9, setting_id);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for the platform SQLiteStatement; both must
     * keep the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSettingEntity entity) {
        stmt.clearBindings();

        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getIs_deleted());

        String cls_name = entity.getCls_name();
        if (cls_name != null) {
            stmt.bindString(4, cls_name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(6, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(7, updated_at);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(8, source);
        }

        String setting_id = entity.getSetting_id();
        if (setting_id != null) {
            stmt.bindString(9, setting_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0, so an unsaved row is not mistaken for id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserSettingEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table; nullable text columns come back as null, not as empty strings.
        UserSettingEntity entity = new UserSettingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.getLong(offset + 1), // uid
            cursor.getInt(offset + 2), // is_deleted
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cls_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // created_at
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updated_at
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // source
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // setting_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSettingEntity entity, int offset) {
        // Fills an existing object in place with the same column mapping as the other readEntity,
        // so code that already holds this object sees the stored values.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setIs_deleted(cursor.getInt(offset + 2));
        entity.setCls_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated_at(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdated_at(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSource(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSetting_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserSettingEntity entity, long rowId) {
        // Receives the row id SQLite assigned on insert; storing it in the entity lets later
        // update and delete calls find the row.
        entity.setKeyId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserSettingEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSettingEntity entity) {
        // Unlike getKey, this reads the entity directly, so it needs a non-null argument.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }
}
