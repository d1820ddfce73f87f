/*
 * Maps QuestionMsg objects to rows of the QUESTION_MSG SQLite table through greenDAO's
 * AbstractDao. One ordinal order, 0 to 14, ties together the Properties, the CREATE TABLE columns,
 * the one-based bind indexes and the cursor offsets, so they must change together. Inserts bind
 * all 15 parameters, then updateKeyAfterInsert copies the new row id into keyId. Reads either
 * build a new entity or refill an existing one from a cursor row. Unlike QuestionInfoDao, uid here
 * is a primitive long kept in a NOT NULL column.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionMsg;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import session.DaoSession;

/**
 * Keyed by the boxed keyId stored in _id; a null key marks an entity that has not been inserted.
 */
public class QuestionMsgDao extends AbstractDao<QuestionMsg, Long> {
    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "QUESTION_MSG";

    /**
     * Properties of entity QuestionMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property; nullable so AUTOINCREMENT can supply the
         * value on insert.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        public final static Property ViewType = new Property(1, int.class, "viewType", false, "VIEW_TYPE");
        /**
         * feedback_data_id is a plain nullable TEXT column; createTable declares no foreign key or
         * index on it.
         */
        public final static Property Feedback_data_id = new Property(2, String.class, "feedback_data_id", false, "FEEDBACK_DATA_ID");
        public final static Property Platform_type = new Property(3, int.class, "platform_type", false, "PLATFORM_TYPE");
        public final static Property Msg_type = new Property(4, int.class, "msg_type", false, "MSG_TYPE");
        /**
         * DATA_ID is UNIQUE in createTable: a second row with the same non-null data_id is
         * rejected, while NULLs may repeat.
         */
        public final static Property Data_id = new Property(5, String.class, "data_id", false, "DATA_ID");
        /**
         * Typed long.class, not Long.class, so uid is NOT NULL, always bound, and read without an
         * isNull check.
         */
        public final static Property Uid = new Property(6, long.class, "uid", false, "UID");
        public final static Property Picture_url = new Property(7, String.class, "picture_url", false, "PICTURE_URL");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Is_deleted = new Property(9, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Created_at = new Property(11, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(12, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Feedback_time = new Property(13, int.class, "feedback_time", false, "FEEDBACK_TIME");
        public final static Property Type = new Property(14, int.class, "type", false, "TYPE");
    }


    /**
     * Passes both arguments straight to AbstractDao; this class declares no instance fields of its
     * own.
     */
    public QuestionMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call a no-op on an existing table; without it SQLite reports an
        // error when QUESTION_MSG already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 1: viewType
                "\"FEEDBACK_DATA_ID\" TEXT," + // 2: feedback_data_id
                "\"PLATFORM_TYPE\" INTEGER NOT NULL ," + // 3: platform_type
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: msg_type
                "\"DATA_ID\" TEXT UNIQUE ," + // 5: data_id
                "\"UID\" INTEGER NOT NULL ," + // 6: uid
                "\"PICTURE_URL\" TEXT," + // 7: picture_url
                "\"CONTENT\" TEXT," + // 8: content
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 9: is_deleted
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"CREATED_AT\" TEXT," + // 11: created_at
                "\"UPDATED_AT\" TEXT," + // 12: updated_at
                "\"FEEDBACK_TIME\" INTEGER NOT NULL ," + // 13: feedback_time
                "\"TYPE\" INTEGER NOT NULL );"); // 14: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false a missing table is an SQLite error; when the table exists it is
        // removed with all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionMsg entity) {
        // Resets every parameter to NULL first, so nullable fields skipped below are stored as
        // NULL instead of keeping values from the last entity bound to this statement.
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            // Each bind index is the ordinal plus one; a null keyId leaves _id NULL so SQLite
            // assigns it.
            stmt.bindLong(1, keyId);
        }
        stmt.bindLong(2, entity.getViewType());
 
        String feedback_data_id = entity.getFeedback_data_id();
        if (feedback_data_id != null) {
            stmt.bindString(3, feedback_data_id);
        }
        stmt.bindLong(4, entity.getPlatform_type());
        stmt.bindLong(5, entity.getMsg_type());
 
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(6, data_id);
        }
        // uid is a primitive long, so index 7 is bound for every entity.
        stmt.bindLong(7, entity.getUid());
 
        String picture_url = entity.getPicture_url();
        if (picture_url != null) {
            stmt.bindString(8, picture_url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getIs_deleted());
        stmt.bindLong(11, entity.getStatus());
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(12, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(13, updated_at);
        }
        stmt.bindLong(14, entity.getFeedback_time());
        // Index 15 is the last parameter, matching the 15 columns created in createTable.
        stmt.bindLong(15, entity.getType());
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement; any change to an index
     * or column must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionMsg entity) {
        stmt.clearBindings();

        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        stmt.bindLong(2, entity.getViewType());

        String feedback_data_id = entity.getFeedback_data_id();
        if (feedback_data_id != null) {
            stmt.bindString(3, feedback_data_id);
        }
        stmt.bindLong(4, entity.getPlatform_type());
        stmt.bindLong(5, entity.getMsg_type());

        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(6, data_id);
        }
        stmt.bindLong(7, entity.getUid());

        String picture_url = entity.getPicture_url();
        if (picture_url != null) {
            stmt.bindString(8, picture_url);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getIs_deleted());
        stmt.bindLong(11, entity.getStatus());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(12, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(13, updated_at);
        }
        stmt.bindLong(14, entity.getFeedback_time());
        stmt.bindLong(15, entity.getType());
    }

    @Override
    protected final Long updateKeyAfterInsert(QuestionMsg entity, long rowId) {
        // Stores the row id SQLite reports for the insert, e.g. rowId 12 sets keyId to 12 and
        // returns 12, so the entity can later be updated or deleted by key.
        entity.setKeyId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QuestionMsg entity) {
        // A null entity and an entity not yet inserted both yield null.
        if (entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuestionMsg entity) {
        // Dereferences entity directly, so callers must pass a non-null one; true once keyId has
        // been set.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, declaring that QuestionMsg has the setters used by
        // updateKeyAfterInsert and the in-place readEntity overload.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, mapping a NULL key to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public QuestionMsg readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 15 columns begin: at offset 0, type is column 14, and at
        // offset 10 it is column 24. NOT NULL columns, uid included, are read with getInt or
        // getLong and no isNull check.
        QuestionMsg entity = new QuestionMsg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.getInt(offset + 1), // viewType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // feedback_data_id
            cursor.getInt(offset + 3), // platform_type
            cursor.getInt(offset + 4), // msg_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data_id
            cursor.getLong(offset + 6), // uid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // picture_url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.getInt(offset + 9), // is_deleted
            cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // created_at
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updated_at
            cursor.getInt(offset + 13), // feedback_time
            cursor.getInt(offset + 14) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuestionMsg entity, int offset) {
        // Refills an existing instance from the current row with the same column order and null
        // handling as the constructor-based overload.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setViewType(cursor.getInt(offset + 1));
        entity.setFeedback_data_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlatform_type(cursor.getInt(offset + 3));
        entity.setMsg_type(cursor.getInt(offset + 4));
        entity.setData_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUid(cursor.getLong(offset + 6));
        entity.setPicture_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_deleted(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setCreated_at(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdated_at(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFeedback_time(cursor.getInt(offset + 13));
        entity.setType(cursor.getInt(offset + 14));
     }

}
