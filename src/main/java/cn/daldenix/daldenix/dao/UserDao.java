/*
 * Maps User entities to rows of the USER table for greenDAO's AbstractDao. bindValues fills insert
 * and update statements, readEntity and readKey turn cursor rows back into entities, and
 * updateKeyAfterInsert stores the generated row id, all in the column order set by createTable.
 * Unlike the other DAOs, this one keeps the DaoSession passed to its constructor. It hands that
 * session to every entity it attaches, so the session must be present before any User is loaded or
 * inserted through this DAO.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals double as cursor offsets and are one less than bind indexes; for example, Uid
         * is read at offset + 12 and bound at index 13. Suid and Uid are boxed Long, so they may
         * be NULL, while the int and float fields cannot.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Sex = new Property(2, int.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(3, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Photo = new Property(4, String.class, "photo", false, "PHOTO");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Target_weight = new Property(6, float.class, "target_weight", false, "TARGET_WEIGHT");
        public final static Property People_type = new Property(7, int.class, "people_type", false, "PEOPLE_TYPE");
        public final static Property Suid = new Property(8, Long.class, "suid", false, "SUID");
        public final static Property Created_at = new Property(9, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(10, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Uid = new Property(12, Long.class, "uid", false, "UID");
        public final static Property Is_deleted = new Property(13, int.class, "is_deleted", false, "IS_DELETED");
    }

    /**
     * Set once by the constructor and only read in attachEntity.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The Long-typed SUID and UID columns are nullable INTEGER, while the int and float fields
        // map to NOT NULL columns. No column besides _id is unique.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"SEX\" INTEGER NOT NULL ," + // 2: sex
                "\"BIRTHDAY\" TEXT," + // 3: birthday
                "\"PHOTO\" TEXT," + // 4: photo
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"TARGET_WEIGHT\" REAL NOT NULL ," + // 6: target_weight
                "\"PEOPLE_TYPE\" INTEGER NOT NULL ," + // 7: people_type
                "\"SUID\" INTEGER," + // 8: suid
                "\"CREATED_AT\" TEXT," + // 9: created_at
                "\"UPDATED_AT\" TEXT," + // 10: updated_at
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"UID\" INTEGER," + // 12: uid
                "\"IS_DELETED\" INTEGER NOT NULL);"); // 13: is_deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Resets every parameter to NULL so that skipped null fields do not keep values bound for
        // a previous entity on the reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets AUTOINCREMENT assign a new one.
            stmt.bindLong(1, id);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        // Int fields such as sex, height, people_type, status and is_deleted are widened to long
        // here and read back with getInt.
        stmt.bindLong(3, entity.getSex());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
        stmt.bindLong(6, entity.getHeight());
        // The float is widened to double; 62.5f is stored exactly as 62.5 because it has an exact
        // binary form.
        stmt.bindDouble(7, entity.getTarget_weight());
        stmt.bindLong(8, entity.getPeople_type());

        Long suid = entity.getSuid();
        // A null suid leaves parameter 9 NULL, and readEntity maps that back to null rather than
        // 0, keeping "no value" apart from 0.
        if (suid != null) {
            stmt.bindLong(9, suid);
        }

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(10, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(11, updated_at);
        }
        stmt.bindLong(12, entity.getStatus());

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(13, uid);
        }
        stmt.bindLong(14, entity.getIs_deleted());
    }

    /**
     * Binds exactly as the DatabaseStatement variant above, for SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        stmt.bindLong(3, entity.getSex());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
        stmt.bindLong(6, entity.getHeight());
        stmt.bindDouble(7, entity.getTarget_weight());
        stmt.bindLong(8, entity.getPeople_type());

        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(9, suid);
        }

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(10, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(11, updated_at);
        }
        stmt.bindLong(12, entity.getStatus());

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(13, uid);
        }
        stmt.bindLong(14, entity.getIs_deleted());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column becomes a Java null instead of being passed to getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The constructor's parameter order must follow the column order. The nullable text
        // columns and the Long-typed suid and uid go through isNull, while int and float columns
        // are read directly.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.getInt(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birthday
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photo
            cursor.getInt(offset + 5), // height
            cursor.getFloat(offset + 6), // target_weight
            cursor.getInt(offset + 7), // people_type
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // suid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // created_at
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updated_at
            cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // uid
            cursor.getInt(offset + 13) // is_deleted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing instance with the same offsets and null checks as the
        // constructor-based readEntity above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.getInt(offset + 2));
        entity.setBirthday(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setTarget_weight(cursor.getFloat(offset + 6));
        entity.setPeople_type(cursor.getInt(offset + 7));
        entity.setSuid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCreated_at(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdated_at(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setUid(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIs_deleted(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // In an INTEGER PRIMARY KEY table the row id is the _id value; for example, a first insert
        // gives 1, which getId() then returns.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // True once an id is set, by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Attaches the session, so the entity can load its weight and bust lists. */
    @Override
    protected final void attachEntity(User entity) {
        // greenDAO calls this for entities it loads or inserts. After the base step, the entity
        // receives the session stored by the constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
}
