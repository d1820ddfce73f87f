/*
 * Stores ProductInfo objects in the PRODUCT_INFO SQLite table through greenDAO's AbstractDao,
 * which invokes these overrides during inserts, updates, loads and deletes. The schema methods
 * create and drop the table. bindValues copies an entity's 21 fields into statement parameters,
 * and readKey and the readEntity pair copy a cursor row back. The surrogate key keyId, kept in
 * _id, is separate from the string id column, which has its own UNIQUE constraint. Ordinals in
 * Properties, positions in CREATE TABLE, bind indexes (ordinal + 1) and cursor offsets form a
 * single mapping that every method here depends on.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.Property;

import session.DaoSession;

/**
 * DAO for table "PRODUCT_INFO".
*/
public class ProductInfoDao extends AbstractDao<ProductInfo, Long> {

    /**
     * Table name without quotes; every SQL string below wraps it in double quotes.
     */
    public static final String TABLENAME = "PRODUCT_INFO";

    /**
     * Properties of entity ProductInfo.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * keyId is the only primary key and maps to _id, the row id SQLite assigns; Id below is a
         * separate text column ID and not the key.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
        public final static Property Sale_model = new Property(4, String.class, "sale_model", false, "SALE_MODEL");
        public final static Property Sale_name = new Property(5, String.class, "sale_name", false, "SALE_NAME");
        /**
         * Ordinals 6 to 14 are primitive ints matching NOT NULL columns, so these nine fields are
         * always written and read as numbers, never as null.
         */
        public final static Property Device_type = new Property(6, int.class, "device_type", false, "DEVICE_TYPE");
        public final static Property Communication_type = new Property(7, int.class, "communication_type", false, "COMMUNICATION_TYPE");
        public final static Property Communication_sub_type = new Property(8, int.class, "communication_sub_type", false, "COMMUNICATION_SUB_TYPE");
        public final static Property Algorithm_type = new Property(9, int.class, "algorithm_type", false, "ALGORITHM_TYPE");
        public final static Property Electrode = new Property(10, int.class, "electrode", false, "ELECTRODE");
        public final static Property Measurement_mode = new Property(11, int.class, "measurement_mode", false, "MEASUREMENT_MODE");
        public final static Property Kg_division = new Property(12, int.class, "kg_division", false, "KG_DIVISION");
        public final static Property Lb_division = new Property(13, int.class, "lb_division", false, "LB_DIVISION");
        /**
         * Unlike the boxed fields elsewhere, is_deleted here is a primitive int, so a product row
         * always has a value in this column.
         */
        public final static Property Is_deleted = new Property(14, int.class, "is_deleted", false, "IS_DELETED");
        public final static Property Units = new Property(15, String.class, "units", false, "UNITS");
        public final static Property Imgs = new Property(16, String.class, "imgs", false, "IMGS");
        public final static Property Remark = new Property(17, String.class, "remark", false, "REMARK");
        public final static Property Domain = new Property(18, String.class, "domain", false, "DOMAIN");
        /**
         * Both timestamps are Strings stored in TEXT columns, so any SQL ordering or comparison on
         * them works on the text as written.
         */
        public final static Property Created_at = new Property(19, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(20, String.class, "updated_at", false, "UPDATED_AT");
    }


    /**
     * Receives the column and table configuration plus the session from greenDAO; nothing beyond
     * the base class is set up here.
     */
    public ProductInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "PRODUCT_INFO" (...), so the call
        // runs against an existing database without error; false makes an existing table an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ID column is UNIQUE, so inserting a second product with the same non-null id breaks
        // the constraint, while rows with a NULL id are not limited; the column list order must
        // match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"MODEL\" TEXT," + // 3: model
                "\"SALE_MODEL\" TEXT," + // 4: sale_model
                "\"SALE_NAME\" TEXT," + // 5: sale_name
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 6: device_type
                "\"COMMUNICATION_TYPE\" INTEGER NOT NULL ," + // 7: communication_type
                "\"COMMUNICATION_SUB_TYPE\" INTEGER NOT NULL ," + // 8: communication_sub_type
                "\"ALGORITHM_TYPE\" INTEGER NOT NULL ," + // 9: algorithm_type
                "\"ELECTRODE\" INTEGER NOT NULL ," + // 10: electrode
                "\"MEASUREMENT_MODE\" INTEGER NOT NULL ," + // 11: measurement_mode
                "\"KG_DIVISION\" INTEGER NOT NULL ," + // 12: kg_division
                "\"LB_DIVISION\" INTEGER NOT NULL ," + // 13: lb_division
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 14: is_deleted
                "\"UNITS\" TEXT," + // 15: units
                "\"IMGS\" TEXT," + // 16: imgs
                "\"REMARK\" TEXT," + // 17: remark
                "\"DOMAIN\" TEXT," + // 18: domain
                "\"CREATED_AT\" TEXT," + // 19: created_at
                "\"UPDATED_AT\" TEXT);"); // 20: updated_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists true gives DROP TABLE IF EXISTS "PRODUCT_INFO", a no-op when the table
        // is absent; when it exists, all its rows are removed with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Copies an entity into a greenDAO statement; SQL parameters count from 1, so ordinal n binds
     * at n + 1, e.g. units (ordinal 15) at index 16 and updated_at (ordinal 20) at 21.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductInfo entity) {
        // Resetting every parameter to NULL first keeps a reused statement from carrying a
        // previous product's text into fields that are null on this one and are therefore skipped.
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        // With keyId null, _id is left NULL, and SQLite picks a new AUTOINCREMENT id on insert.
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
 
        String sale_model = entity.getSale_model();
        if (sale_model != null) {
            stmt.bindString(5, sale_model);
        }
 
        String sale_name = entity.getSale_name();
        if (sale_name != null) {
            stmt.bindString(6, sale_name);
        }
        // The nine int fields are bound without checks because their getters return primitives;
        // each int is widened to long for bindLong.
        stmt.bindLong(7, entity.getDevice_type());
        stmt.bindLong(8, entity.getCommunication_type());
        stmt.bindLong(9, entity.getCommunication_sub_type());
        stmt.bindLong(10, entity.getAlgorithm_type());
        stmt.bindLong(11, entity.getElectrode());
        stmt.bindLong(12, entity.getMeasurement_mode());
        stmt.bindLong(13, entity.getKg_division());
        stmt.bindLong(14, entity.getLb_division());
        stmt.bindLong(15, entity.getIs_deleted());
 
        // From here to the end, the six text fields are optional and are bound only when set,
        // leaving NULL otherwise.
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(16, units);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(17, imgs);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(19, domain);
        }
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(20, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(21, updated_at);
        }
    }

    /**
     * Mirror of the overload above for Android's SQLiteStatement; any column change has to be
     * applied to both, in the same index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductInfo entity) {
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
 
        String sale_model = entity.getSale_model();
        if (sale_model != null) {
            stmt.bindString(5, sale_model);
        }
 
        String sale_name = entity.getSale_name();
        if (sale_name != null) {
            stmt.bindString(6, sale_name);
        }
        stmt.bindLong(7, entity.getDevice_type());
        stmt.bindLong(8, entity.getCommunication_type());
        stmt.bindLong(9, entity.getCommunication_sub_type());
        stmt.bindLong(10, entity.getAlgorithm_type());
        stmt.bindLong(11, entity.getElectrode());
        stmt.bindLong(12, entity.getMeasurement_mode());
        stmt.bindLong(13, entity.getKg_division());
        stmt.bindLong(14, entity.getLb_division());
        stmt.bindLong(15, entity.getIs_deleted());
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(16, units);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(17, imgs);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(19, domain);
        }
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(20, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(21, updated_at);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0; offset lets this entity's columns start later in a
        // wider row, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductInfo readEntity(Cursor cursor, int offset) {
        // Creates a ProductInfo from one row in constructor order; with offset 0, device_type
        // comes from column 6 and updated_at from column 20. The key and text columns go through
        // isNull so NULL becomes null, while the nine NOT NULL int columns are read directly.
        ProductInfo entity = new ProductInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // model
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sale_model
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sale_name
            cursor.getInt(offset + 6), // device_type
            cursor.getInt(offset + 7), // communication_type
            cursor.getInt(offset + 8), // communication_sub_type
            cursor.getInt(offset + 9), // algorithm_type
            cursor.getInt(offset + 10), // electrode
            cursor.getInt(offset + 11), // measurement_mode
            cursor.getInt(offset + 12), // kg_division
            cursor.getInt(offset + 13), // lb_division
            cursor.getInt(offset + 14), // is_deleted
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // units
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // imgs
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // remark
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // domain
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // created_at
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // updated_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductInfo entity, int offset) {
        // Refills an existing ProductInfo from a row with the same mapping, replacing every field,
        // including the key, instead of creating a new object.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSale_model(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSale_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDevice_type(cursor.getInt(offset + 6));
        entity.setCommunication_type(cursor.getInt(offset + 7));
        entity.setCommunication_sub_type(cursor.getInt(offset + 8));
        entity.setAlgorithm_type(cursor.getInt(offset + 9));
        entity.setElectrode(cursor.getInt(offset + 10));
        entity.setMeasurement_mode(cursor.getInt(offset + 11));
        entity.setKg_division(cursor.getInt(offset + 12));
        entity.setLb_division(cursor.getInt(offset + 13));
        entity.setIs_deleted(cursor.getInt(offset + 14));
        entity.setUnits(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setImgs(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRemark(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDomain(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreated_at(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdated_at(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ProductInfo entity, long rowId) {
        // Writes the row id SQLite assigned into keyId, so the entity now carries the key that
        // later updates and deletes use; the same value is returned to the caller.
        entity.setKeyId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProductInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ProductInfo entity) {
        // Requires a non-null entity since it calls getKeyId directly; false means the product has
        // not yet been given a row id.
        return entity.getKeyId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true here; the in-place readEntity overload is what allows an existing
        // ProductInfo to be refreshed from the table.
        return true;
    }
    
}
