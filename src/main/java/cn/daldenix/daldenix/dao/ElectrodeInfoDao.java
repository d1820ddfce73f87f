/*
 * Maps ElectrodeInfo entities to rows of the ELECTRODE_INFO SQLite table for greenDAO's
 * AbstractDao, which calls the methods below. createTable and dropTable manage the schema.
 * bindValues turns an entity into statement parameters for inserts and updates. readEntity builds
 * or refills an entity from a cursor row, and updateKeyAfterInsert and readKey handle the _id key.
 * Every method relies on one fixed column order, the ordinals in Properties: the bind position is
 * ordinal plus one and the cursor column is offset plus ordinal. Adding, removing or reordering a
 * column therefore means changing Properties, the CREATE TABLE text, both bindValues overloads and
 * both readEntity methods together.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import session.DaoSession;

/**
 * Keyed by the Long _id column, and a null id counts as having no key. Insert fills the id in
 * through updateKeyAfterInsert.
 */
public class ElectrodeInfoDao extends AbstractDao<ElectrodeInfo, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as literals; changing
     * one without the others points queries at a different table.
     */
    public static final String TABLENAME = "ELECTRODE_INFO";

    /**
     * Properties of entity ElectrodeInfo.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, entity property name, a primary-key flag and
         * a column name. Id is the only one flagged as key, and its column is _id rather than ID.
         * Long and String properties map to nullable columns, while double properties map to NOT
         * NULL REAL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Suid = new Property(2, Long.class, "suid", false, "SUID");
        /**
         * The ordinals run from 0 to 30 with no gaps, which gives 31 columns. readEntity reads
         * column offset plus ordinal, so these numbers must stay dense and in table order.
         */
        public final static Property Imp = new Property(3, double.class, "imp", false, "IMP");
        public final static Property Imp2 = new Property(4, double.class, "imp2", false, "IMP2");
        public final static Property Imp3 = new Property(5, double.class, "imp3", false, "IMP3");
        public final static Property Imp4 = new Property(6, double.class, "imp4", false, "IMP4");
        public final static Property Imp5 = new Property(7, double.class, "imp5", false, "IMP5");
        public final static Property Imp_property = new Property(8, double.class, "imp_property", false, "IMP_PROPERTY");
        public final static Property Lh_bfr = new Property(9, double.class, "lh_bfr", false, "LH_BFR");
        public final static Property Rh_bfr = new Property(10, double.class, "rh_bfr", false, "RH_BFR");
        public final static Property Lf_bfr = new Property(11, double.class, "lf_bfr", false, "LF_BFR");
        public final static Property Rf_bfr = new Property(12, double.class, "rf_bfr", false, "RF_BFR");
        public final static Property Torso_bfr = new Property(13, double.class, "torso_bfr", false, "TORSO_BFR");
        public final static Property Lh_rom = new Property(14, double.class, "lh_rom", false, "LH_ROM");
        public final static Property Rh_rom = new Property(15, double.class, "rh_rom", false, "RH_ROM");
        public final static Property Lf_rom = new Property(16, double.class, "lf_rom", false, "LF_ROM");
        public final static Property Rf_rom = new Property(17, double.class, "rf_rom", false, "RF_ROM");
        public final static Property Torso_rom = new Property(18, double.class, "torso_rom", false, "TORSO_ROM");
        /**
         * Backed by a UNIQUE column, so inserting a second row with the same non-null data_id
         * fails. Several rows may still hold NULL here.
         */
        public final static Property Data_id = new Property(19, String.class, "data_id", false, "DATA_ID");
        /**
         * Nullable Long like uid and suid, so rows may hold NULL here.
         */
        public final static Property Is_deleted = new Property(20, Long.class, "is_deleted", false, "IS_DELETED");
        public final static Property Left_arm_kg = new Property(21, double.class, "left_arm_kg", false, "LEFT_ARM_KG");
        public final static Property Right_arm_kg = new Property(22, double.class, "right_arm_kg", false, "RIGHT_ARM_KG");
        public final static Property Left_leg_kg = new Property(23, double.class, "left_leg_kg", false, "LEFT_LEG_KG");
        public final static Property Right_leg_kg = new Property(24, double.class, "right_leg_kg", false, "RIGHT_LEG_KG");
        public final static Property All_body_kg = new Property(25, double.class, "all_body_kg", false, "ALL_BODY_KG");
        public final static Property Left_arm_muscle_kg = new Property(26, double.class, "left_arm_muscle_kg", false, "LEFT_ARM_MUSCLE_KG");
        public final static Property Right_arm_muscle_kg = new Property(27, double.class, "right_arm_muscle_kg", false, "RIGHT_ARM_MUSCLE_KG");
        public final static Property Left_leg_muscle_kg = new Property(28, double.class, "left_leg_muscle_kg", false, "LEFT_LEG_MUSCLE_KG");
        public final static Property Right_leg_muscle_kg = new Property(29, double.class, "right_leg_muscle_kg", false, "RIGHT_LEG_MUSCLE_KG");
        public final static Property All_body_muscle_kg = new Property(30, double.class, "all_body_muscle_kg", false, "ALL_BODY_MUSCLE_KG");
    }


    /**
     * Both arguments go straight to AbstractDao, which uses the config for table metadata and
     * statements.
     */
    public ElectrodeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this against an existing table leaves it unchanged. With
        // false, SQLite raises an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list follows the Properties ordinals. Columns for primitive double fields get
        // NOT NULL because those fields can never carry a null. AUTOINCREMENT makes SQLite assign
        // a new, never-reused id whenever _id is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ELECTRODE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"SUID\" INTEGER," + // 2: suid
                "\"IMP\" REAL NOT NULL ," + // 3: imp
                "\"IMP2\" REAL NOT NULL ," + // 4: imp2
                "\"IMP3\" REAL NOT NULL ," + // 5: imp3
                "\"IMP4\" REAL NOT NULL ," + // 6: imp4
                "\"IMP5\" REAL NOT NULL ," + // 7: imp5
                "\"IMP_PROPERTY\" REAL NOT NULL ," + // 8: imp_property
                "\"LH_BFR\" REAL NOT NULL ," + // 9: lh_bfr
                "\"RH_BFR\" REAL NOT NULL ," + // 10: rh_bfr
                "\"LF_BFR\" REAL NOT NULL ," + // 11: lf_bfr
                "\"RF_BFR\" REAL NOT NULL ," + // 12: rf_bfr
                "\"TORSO_BFR\" REAL NOT NULL ," + // 13: torso_bfr
                "\"LH_ROM\" REAL NOT NULL ," + // 14: lh_rom
                "\"RH_ROM\" REAL NOT NULL ," + // 15: rh_rom
                "\"LF_ROM\" REAL NOT NULL ," + // 16: lf_rom
                "\"RF_ROM\" REAL NOT NULL ," + // 17: rf_rom
                "\"TORSO_ROM\" REAL NOT NULL ," + // 18: torso_rom
                "\"DATA_ID\" TEXT UNIQUE ," + // 19: data_id
                "\"IS_DELETED\" INTEGER," + // 20: is_deleted
                "\"LEFT_ARM_KG\" REAL NOT NULL ," + // 21: left_arm_kg
                "\"RIGHT_ARM_KG\" REAL NOT NULL ," + // 22: right_arm_kg
                "\"LEFT_LEG_KG\" REAL NOT NULL ," + // 23: left_leg_kg
                "\"RIGHT_LEG_KG\" REAL NOT NULL ," + // 24: right_leg_kg
                "\"ALL_BODY_KG\" REAL NOT NULL ," + // 25: all_body_kg
                "\"LEFT_ARM_MUSCLE_KG\" REAL NOT NULL ," + // 26: left_arm_muscle_kg
                "\"RIGHT_ARM_MUSCLE_KG\" REAL NOT NULL ," + // 27: right_arm_muscle_kg
                "\"LEFT_LEG_MUSCLE_KG\" REAL NOT NULL ," + // 28: left_leg_muscle_kg
                "\"RIGHT_LEG_MUSCLE_KG\" REAL NOT NULL ," + // 29: right_leg_muscle_kg
                "\"ALL_BODY_MUSCLE_KG\" REAL NOT NULL );"); // 30: all_body_muscle_kg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent. Dropping the table
        // deletes all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELECTRODE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ElectrodeInfo entity) {
        // Resets every parameter to NULL first. A nullable field skipped below then binds as NULL
        // instead of keeping the value left by the previous entity on a reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert the AUTOINCREMENT column assigns the
        // id and updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        // uid and suid follow the same rule: they bind only when set, otherwise NULL from
        // clearBindings.
        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(3, suid);
        }
        // Primitive doubles are always bound because their columns are NOT NULL. Each position is
        // the ordinal plus one: imp has ordinal 3, so it binds at 4.
        stmt.bindDouble(4, entity.getImp());
        stmt.bindDouble(5, entity.getImp2());
        stmt.bindDouble(6, entity.getImp3());
        stmt.bindDouble(7, entity.getImp4());
        stmt.bindDouble(8, entity.getImp5());
        stmt.bindDouble(9, entity.getImp_property());
        stmt.bindDouble(10, entity.getLh_bfr());
        stmt.bindDouble(11, entity.getRh_bfr());
        stmt.bindDouble(12, entity.getLf_bfr());
        stmt.bindDouble(13, entity.getRf_bfr());
        stmt.bindDouble(14, entity.getTorso_bfr());
        stmt.bindDouble(15, entity.getLh_rom());
        stmt.bindDouble(16, entity.getRh_rom());
        stmt.bindDouble(17, entity.getLf_rom());
        stmt.bindDouble(18, entity.getRf_rom());
        stmt.bindDouble(19, entity.getTorso_rom());
 
        // data_id has ordinal 19 and binds at position 20. When it is null it stays NULL, which
        // the UNIQUE constraint allows for any number of rows.
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(20, data_id);
        }
 
        Long is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(21, is_deleted);
        }
        // After is_deleted at 21, the ten remaining doubles fill positions 22 through 31. Position
        // 31 is the last parameter for the 31 columns.
        stmt.bindDouble(22, entity.getLeft_arm_kg());
        stmt.bindDouble(23, entity.getRight_arm_kg());
        stmt.bindDouble(24, entity.getLeft_leg_kg());
        stmt.bindDouble(25, entity.getRight_leg_kg());
        stmt.bindDouble(26, entity.getAll_body_kg());
        stmt.bindDouble(27, entity.getLeft_arm_muscle_kg());
        stmt.bindDouble(28, entity.getRight_arm_muscle_kg());
        stmt.bindDouble(29, entity.getLeft_leg_muscle_kg());
        stmt.bindDouble(30, entity.getRight_leg_muscle_kg());
        stmt.bindDouble(31, entity.getAll_body_muscle_kg());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ElectrodeInfo entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Long suid = entity.getSuid();
        if (suid != null) {
            stmt.bindLong(3, suid);
        }
        stmt.bindDouble(4, entity.getImp());
        stmt.bindDouble(5, entity.getImp2());
        stmt.bindDouble(6, entity.getImp3());
        stmt.bindDouble(7, entity.getImp4());
        stmt.bindDouble(8, entity.getImp5());
        stmt.bindDouble(9, entity.getImp_property());
        stmt.bindDouble(10, entity.getLh_bfr());
        stmt.bindDouble(11, entity.getRh_bfr());
        stmt.bindDouble(12, entity.getLf_bfr());
        stmt.bindDouble(13, entity.getRf_bfr());
        stmt.bindDouble(14, entity.getTorso_bfr());
        stmt.bindDouble(15, entity.getLh_rom());
        stmt.bindDouble(16, entity.getRh_rom());
        stmt.bindDouble(17, entity.getLf_rom());
        stmt.bindDouble(18, entity.getRf_rom());
        stmt.bindDouble(19, entity.getTorso_rom());
 
        String data_id = entity.getData_id();
        if (data_id != null) {
            stmt.bindString(20, data_id);
        }
 
        Long is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(21, is_deleted);
        }
        stmt.bindDouble(22, entity.getLeft_arm_kg());
        stmt.bindDouble(23, entity.getRight_arm_kg());
        stmt.bindDouble(24, entity.getLeft_leg_kg());
        stmt.bindDouble(25, entity.getRight_leg_kg());
        stmt.bindDouble(26, entity.getAll_body_kg());
        stmt.bindDouble(27, entity.getLeft_arm_muscle_kg());
        stmt.bindDouble(28, entity.getRight_arm_muscle_kg());
        stmt.bindDouble(29, entity.getLeft_leg_muscle_kg());
        stmt.bindDouble(30, entity.getRight_leg_muscle_kg());
        stmt.bindDouble(31, entity.getAll_body_muscle_kg());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ElectrodeInfo entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ElectrodeInfo entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that stored entities of this type may be modified
        // and written back.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ElectrodeInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+30 in ordinal order. The offset lets the entity
        // start partway into a wider row: with offset 7, id comes from column 7 and
        // all_body_muscle_kg from column 37. Only nullable columns are checked with isNull, so
        // NULL becomes Java null rather than a number. The argument order must match the
        // ElectrodeInfo constructor's parameter order.
        ElectrodeInfo entity = new ElectrodeInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // suid
            cursor.getDouble(offset + 3), // imp
            cursor.getDouble(offset + 4), // imp2
            cursor.getDouble(offset + 5), // imp3
            cursor.getDouble(offset + 6), // imp4
            cursor.getDouble(offset + 7), // imp5
            cursor.getDouble(offset + 8), // imp_property
            cursor.getDouble(offset + 9), // lh_bfr
            cursor.getDouble(offset + 10), // rh_bfr
            cursor.getDouble(offset + 11), // lf_bfr
            cursor.getDouble(offset + 12), // rf_bfr
            cursor.getDouble(offset + 13), // torso_bfr
            cursor.getDouble(offset + 14), // lh_rom
            cursor.getDouble(offset + 15), // rh_rom
            cursor.getDouble(offset + 16), // lf_rom
            cursor.getDouble(offset + 17), // rf_rom
            cursor.getDouble(offset + 18), // torso_rom
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // data_id
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // is_deleted
            cursor.getDouble(offset + 21), // left_arm_kg
            cursor.getDouble(offset + 22), // right_arm_kg
            cursor.getDouble(offset + 23), // left_leg_kg
            cursor.getDouble(offset + 24), // right_leg_kg
            cursor.getDouble(offset + 25), // all_body_kg
            cursor.getDouble(offset + 26), // left_arm_muscle_kg
            cursor.getDouble(offset + 27), // right_arm_muscle_kg
            cursor.getDouble(offset + 28), // left_leg_muscle_kg
            cursor.getDouble(offset + 29), // right_leg_muscle_kg
            cursor.getDouble(offset + 30) // all_body_muscle_kg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ElectrodeInfo entity, int offset) {
        // Refills an existing instance in place using the same column mapping as the constructor
        // version. Every field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSuid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setImp(cursor.getDouble(offset + 3));
        entity.setImp2(cursor.getDouble(offset + 4));
        entity.setImp3(cursor.getDouble(offset + 5));
        entity.setImp4(cursor.getDouble(offset + 6));
        entity.setImp5(cursor.getDouble(offset + 7));
        entity.setImp_property(cursor.getDouble(offset + 8));
        entity.setLh_bfr(cursor.getDouble(offset + 9));
        entity.setRh_bfr(cursor.getDouble(offset + 10));
        entity.setLf_bfr(cursor.getDouble(offset + 11));
        entity.setRf_bfr(cursor.getDouble(offset + 12));
        entity.setTorso_bfr(cursor.getDouble(offset + 13));
        entity.setLh_rom(cursor.getDouble(offset + 14));
        entity.setRh_rom(cursor.getDouble(offset + 15));
        entity.setLf_rom(cursor.getDouble(offset + 16));
        entity.setRf_rom(cursor.getDouble(offset + 17));
        entity.setTorso_rom(cursor.getDouble(offset + 18));
        entity.setData_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIs_deleted(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setLeft_arm_kg(cursor.getDouble(offset + 21));
        entity.setRight_arm_kg(cursor.getDouble(offset + 22));
        entity.setLeft_leg_kg(cursor.getDouble(offset + 23));
        entity.setRight_leg_kg(cursor.getDouble(offset + 24));
        entity.setAll_body_kg(cursor.getDouble(offset + 25));
        entity.setLeft_arm_muscle_kg(cursor.getDouble(offset + 26));
        entity.setRight_arm_muscle_kg(cursor.getDouble(offset + 27));
        entity.setLeft_leg_muscle_kg(cursor.getDouble(offset + 28));
        entity.setRight_leg_muscle_kg(cursor.getDouble(offset + 29));
        entity.setAll_body_muscle_kg(cursor.getDouble(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ElectrodeInfo entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so later updates and deletes find
        // the row. For an INTEGER PRIMARY KEY column, _id and the rowid are the same value. The
        // returned value becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset+0, with the same null handling readEntity uses for
        // id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
