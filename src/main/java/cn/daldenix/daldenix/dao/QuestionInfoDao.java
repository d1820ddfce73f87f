/*
 * Maps QuestionInfo objects to rows of the QUESTION_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by a Long stored in the _id column. Properties fixes each field's ordinal.
 * That ordinal is also the field's cursor column position, and the ordinal plus one is its
 * statement bind index. createTable, both bindValues overloads and both readEntity overloads
 * follow that one order, so a column that is added or moved must change in each of them. Writes go
 * through bindValues, after which updateKeyAfterInsert copies the SQLite row id back into the
 * entity. Reads go through readEntity or readKey on a cursor positioned at a row.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import session.DaoSession;

/**
 * The Long type argument is the boxed keyId returned by getKey, readKey and updateKeyAfterInsert;
 * a null key marks an entity that has no row yet.
 */
public class QuestionInfoDao extends AbstractDao<QuestionInfo, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, since neither
     * method builds its SQL from this constant.
     */
    public static final String TABLENAME = "QUESTION_INFO";

    /**
     * Properties of entity QuestionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key, stored in _id; it is a boxed
         * Long so a new entity can carry null and let SQLite's AUTOINCREMENT pick the id on
         * insert.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        /**
         * Properties typed int.class map to NOT NULL columns and are bound and read without null
         * checks, while Long.class and String.class ones map to nullable columns.
         */
        public final static Property QuestionId = new Property(1, int.class, "questionId", false, "QUESTION_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ReplayStatus = new Property(3, int.class, "replayStatus", false, "REPLAY_STATUS");
        public final static Property Created_at = new Property(4, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(5, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property ReadStatus = new Property(8, int.class, "readStatus", false, "READ_STATUS");
        public final static Property ViewType = new Property(9, int.class, "viewType", false, "VIEW_TYPE");
        public final static Property Client_id = new Property(10, String.class, "client_id", false, "CLIENT_ID");
        public final static Property Feedback_no = new Property(11, String.class, "feedback_no", false, "FEEDBACK_NO");
        public final static Property Msg_type = new Property(12, int.class, "msg_type", false, "MSG_TYPE");
        /**
         * DATA_ID is declared UNIQUE in createTable, so two rows cannot share the same non-null
         * data_id, though SQLite still allows any number of NULLs there.
         */
        public final static Property Data_id = new Property(13, String.class, "data_id", false, "DATA_ID");
        /**
         * Here uid is a nullable Long, so its column has no NOT NULL and bindValues leaves it
         * unbound when null.
         */
        public final static Property Uid = new Property(14, Long.class, "uid", false, "UID");
        public final static Property Type = new Property(15, int.class, "type", false, "TYPE");
        public final static Property Picture_url = new Property(16, String.class, "picture_url", false, "PICTURE_URL");
        public final static Property Contact = new Property(17, String.class, "contact", false, "CONTACT");
        public final static Property Is_checked = new Property(18, int.class, "is_checked", false, "IS_CHECKED");
        public final static Property Is_upload = new Property(19, int.class, "is_upload", false, "IS_UPLOAD");
        public final static Property Is_deleted = new Property(20, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Log_url = new Property(21, String.class, "log_url", false, "LOG_URL");
        public final static Property Feedback_time = new Property(22, int.class, "feedback_time", false, "FEEDBACK_TIME");
        public final static Property Is_replied = new Property(23, int.class, "is_replied", false, "IS_REPLIED");
    }


    /**
     * Passes both arguments straight to AbstractDao; this class declares no instance fields, so
     * all per-DAO state lives in the base class.
     */
    public QuestionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false SQLite reports an error if QUESTION_INFO already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order, so the nth column here is read at cursor offset n
        // and bound at index n+1.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"QUESTION_ID\" INTEGER NOT NULL ," + // 1: questionId
                "\"NAME\" TEXT," + // 2: name
                "\"REPLAY_STATUS\" INTEGER NOT NULL ," + // 3: replayStatus
                "\"CREATED_AT\" TEXT," + // 4: created_at
                "\"UPDATED_AT\" TEXT," + // 5: updated_at
                "\"CONTENT\" TEXT," + // 6: content
                "\"TITLE\" TEXT," + // 7: title
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 8: readStatus
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 9: viewType
                "\"CLIENT_ID\" TEXT," + // 10: client_id
                "\"FEEDBACK_NO\" TEXT," + // 11: feedback_no
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 12: msg_type
                "\"DATA_ID\" TEXT UNIQUE ," + // 13: data_id
                "\"UID\" INTEGER," + // 14: uid
                "\"TYPE\" INTEGER NOT NULL ," + // 15: type
                "\"PICTURE_URL\" TEXT," + // 16: picture_url
                "\"CONTACT\" TEXT," + // 17: contact
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 18: is_checked
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 19: is_upload
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 20: is_deleted
                "\"LOG_URL\" TEXT," + // 21: log_url
                "\"FEEDBACK_TIME\" INTEGER NOT NULL ," + // 22: feedback_time
                "\"IS_REPLIED\" INTEGER NOT NULL );"); // 23: is_replied
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error;
        // with true it does nothing, and when the table exists all its rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionInfo entity) {
        // Clearing first resets every parameter to NULL, so each nullable field skipped below is
        // stored as NULL rather than keeping a value from the entity previously bound to this
        // reused statement.
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            // Bind indexes are one-based, one more than the Property ordinal: keyId is ordinal 0
            // and goes to index 1. When keyId is null the _id parameter stays NULL and SQLite
            // assigns the next id.
            stmt.bindLong(1, keyId);
        }
        // Primitive getters cannot yield null, so NOT NULL columns are bound every time.
        stmt.bindLong(2, entity.getQuestionId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getReplayStatus());
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(5, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(6, updated_at);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
        stmt.bindLong(9, entity.getReadStatus());
        stmt.bindLong(10, entity.getViewType());
 
        String client_id = entity.getClient_id();
        if (client_id != null) {
            stmt.bindString(11, client_id);
        }
 
        String feedback_no = entity.getFeedback_no();
        if (feedback_no != null) {
            stmt.bindString(12, feedback_no);
        }
        stmt.bindLong(13, entity.getMsg_type());
 
        String data_id = entity.getData_id();
        if (data_id != null) {
            // Binding a non-null data_id already held by another row makes the insert fail on the
            // UNIQUE constraint.
            stmt.bindString(14, data_id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(15, uid);
        }
        stmt.bindLong(16, entity.getType());
 
        String picture_url = entity.getPicture_url();
        if (picture_url != null) {
            stmt.bindString(17, picture_url);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(18, contact);
        }
        stmt.bindLong(19, entity.getIs_checked());
        stmt.bindLong(20, entity.getIs_upload());
        stmt.bindLong(21, entity.getIs_deleted());
 
        String log_url = entity.getLog_url();
        if (log_url != null) {
            stmt.bindString(22, log_url);
        }
        stmt.bindLong(23, entity.getFeedback_time());
        // Index 24 is the last parameter, matching the 24 columns created in createTable.
        stmt.bindLong(24, entity.getIs_replied());
    }

    /**
     * Same binding as the DatabaseStatement overload above, but on Android's SQLiteStatement; the
     * two must keep identical index order, or rows written through one path would put values into
     * the wrong columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionInfo entity) {
        stmt.clearBindings();

        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        stmt.bindLong(2, entity.getQuestionId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getReplayStatus());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(5, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(6, updated_at);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
        stmt.bindLong(9, entity.getReadStatus());
        stmt.bindLong(10, entity.getViewType());

        String client_id = entity.getClient_id();
        if (client_id != null) {
            stmt.bindString(11, client_id);
        }

        String feedback_no = entity.getFeedback_no();
        if (feedback_no != null) {
            stmt.bindString(12, feedback_no);
        }
        stmt.bindLong(13, entity.getMsg_type());

        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(14, data_id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(15, uid);
        }
        stmt.bindLong(16, entity.getType());

        String picture_url = entity.getPicture_url();
        if (picture_url != null) {
            stmt.bindString(17, picture_url);
        }

        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(18, contact);
        }
        stmt.bindLong(19, entity.getIs_checked());
        stmt.bindLong(20, entity.getIs_upload());
        stmt.bindLong(21, entity.getIs_deleted());

        String log_url = entity.getLog_url();
        if (log_url != null) {
            stmt.bindString(22, log_url);
        }
        stmt.bindLong(23, entity.getFeedback_time());
        stmt.bindLong(24, entity.getIs_replied());
    }

    @Override
    protected final Long updateKeyAfterInsert(QuestionInfo entity, long rowId) {
        // Receives the row id SQLite reports for the insert and writes it into keyId, so the
        // entity carries its key for later update or delete calls; for example rowId 7 sets keyId
        // to 7 and returns 7.
        entity.setKeyId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity not yet inserted, whose keyId is still
     * null.
     */
    @Override
    public Long getKey(QuestionInfo entity) {
        if (entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuestionInfo entity) {
        // Dereferences entity without a null check, so callers must pass a non-null entity; true
        // only once keyId is set by the caller or by updateKeyAfterInsert.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, declaring that QuestionInfo has the setters used by
        // updateKeyAfterInsert and by the in-place readEntity overload.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, checking isNull first so a NULL key comes
        // back as null rather than as whatever getLong would yield.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public QuestionInfo readEntity(Cursor cursor, int offset) {
    	// offset is the column where this entity's columns start, so a cursor may hold other
    	// columns before them; with offset 5, keyId is read from column 5 and is_replied from
    	// column 28.
    	int cursorOffset = offset;
        // Constructor arguments follow ordinal order; nullable columns are checked with isNull so
        // SQL NULL becomes Java null, while NOT NULL int columns are read directly with getInt.
        QuestionInfo entity = new QuestionInfo(
            cursor.isNull(cursorOffset + 0) ? null : cursor.getLong(cursorOffset + 0), // keyId
            cursor.getInt(cursorOffset + 1), // questionId
            cursor.isNull(cursorOffset + 2) ? null : cursor.getString(cursorOffset + 2), // name
            cursor.getInt(cursorOffset + 3), // replayStatus
            cursor.isNull(cursorOffset + 4) ? null : cursor.getString(cursorOffset + 4), // created_at
            cursor.isNull(cursorOffset + 5) ? null : cursor.getString(cursorOffset + 5), // updated_at
            cursor.isNull(cursorOffset + 6) ? null : cursor.getString(cursorOffset + 6), // content
            cursor.isNull(cursorOffset + 7) ? null : cursor.getString(cursorOffset + 7), // title
            cursor.getInt(cursorOffset + 8), // readStatus
            cursor.getInt(cursorOffset + 9), // viewType
            cursor.isNull(cursorOffset + 10) ? null : cursor.getString(cursorOffset + 10), // client_id
            cursor.isNull(cursorOffset + 11) ? null : cursor.getString(cursorOffset + 11), // feedback_no
            cursor.getInt(cursorOffset + 12), // msg_type
            cursor.isNull(cursorOffset + 13) ? null : cursor.getString(cursorOffset + 13), // data_id
            cursor.isNull(cursorOffset + 14) ? null : cursor.getLong(cursorOffset + 14), // uid
            cursor.getInt(cursorOffset + 15), // type
            cursor.isNull(cursorOffset + 16) ? null : cursor.getString(cursorOffset + 16), // picture_url
            cursor.isNull(cursorOffset + 17) ? null : cursor.getString(cursorOffset + 17), // contact
            cursor.getInt(cursorOffset + 18), // is_checked
            cursor.getInt(cursorOffset + 19), // is_upload
            cursor.getInt(cursorOffset + 20), // is_deleted
            cursor.isNull(cursorOffset + 21) ? null : cursor.getString(cursorOffset + 21), // log_url
            cursor.getInt(cursorOffset + 22), // feedback_time
            cursor.getInt(cursorOffset + 23) // is_replied
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuestionInfo entity, int offset) {
        int cursorOffset = offset;
        // Overwrites every field of an existing instance from the current row, in the same order
        // and with the same null handling as the constructor-based overload, keeping the object's
        // identity.
        entity.setKeyId(cursor.isNull(cursorOffset + 0) ? null : cursor.getLong(cursorOffset + 0));
        entity.setQuestionId(cursor.getInt(cursorOffset + 1));
        entity.setName(cursor.isNull(cursorOffset + 2) ? null : cursor.getString(cursorOffset + 2));
        entity.setReplayStatus(cursor.getInt(cursorOffset + 3));
        entity.setCreated_at(cursor.isNull(cursorOffset + 4) ? null : cursor.getString(cursorOffset + 4));
        entity.setUpdated_at(cursor.isNull(cursorOffset + 5) ? null : cursor.getString(cursorOffset + 5));
        entity.setContent(cursor.isNull(cursorOffset + 6) ? null : cursor.getString(cursorOffset + 6));
        entity.setTitle(cursor.isNull(cursorOffset + 7) ? null : cursor.getString(cursorOffset + 7));
        entity.setReadStatus(cursor.getInt(cursorOffset + 8));
        entity.setViewType(cursor.getInt(cursorOffset + 9));
        entity.setClient_id(cursor.isNull(cursorOffset + 10) ? null : cursor.getString(cursorOffset + 10));
        entity.setFeedback_no(cursor.isNull(cursorOffset + 11) ? null : cursor.getString(cursorOffset + 11));
        entity.setMsg_type(cursor.getInt(cursorOffset + 12));
        entity.setData_id(cursor.isNull(cursorOffset + 13) ? null : cursor.getString(cursorOffset + 13));
        entity.setUid(cursor.isNull(cursorOffset + 14) ? null : cursor.getLong(cursorOffset + 14));
        entity.setType(cursor.getInt(cursorOffset + 15));
        entity.setPicture_url(cursor.isNull(cursorOffset + 16) ? null : cursor.getString(cursorOffset + 16));
        entity.setContact(cursor.isNull(cursorOffset + 17) ? null : cursor.getString(cursorOffset + 17));
        entity.setIs_checked(cursor.getInt(cursorOffset + 18));
        entity.setIs_upload(cursor.getInt(cursorOffset + 19));
        entity.setIs_deleted(cursor.getInt(cursorOffset + 20));
        entity.setLog_url(cursor.isNull(cursorOffset + 21) ? null : cursor.getString(cursorOffset + 21));
        entity.setFeedback_time(cursor.getInt(cursorOffset + 22));
        entity.setIs_replied(cursor.getInt(cursorOffset + 23));
     }

}
