/*
 * Maps FoodInfo entities to rows of the FOOD_INFO table for greenDAO's AbstractDao, in the same
 * way as the other DAOs in this package. Properties fixes seven columns in ordinal order.
 * bindValues writes them as parameters 1 to 7, readEntity reads them back from cursor columns
 * offset to offset+6, and updateKeyAfterInsert stores the generated _id on the entity. Any column
 * change has to be made in Properties, createTable, both bindValues overloads and both readEntity
 * methods together.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.FoodInfo;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import session.DaoSession;

public class FoodInfoDao extends AbstractDao<FoodInfo, Long> {

    public static final String TABLENAME = "FOOD_INFO";

    /**
     * Properties of entity FoodInfo.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Backed by a UNIQUE column, so a second row with the same non-null food_id is rejected,
         * though several NULL rows are allowed.
         */
        public final static Property Food_id = new Property(1, String.class, "food_id", false, "FOOD_ID");
        public final static Property Meal_name = new Property(2, String.class, "meal_name", false, "MEAL_NAME");
        /**
         * A primitive int, so its column is INTEGER NOT NULL and it is always bound.
         */
        public final static Property Meal_code = new Property(3, int.class, "meal_code", false, "MEAL_CODE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Calories = new Property(5, double.class, "calories", false, "CALORIES");
        public final static Property Weight = new Property(6, double.class, "weight", false, "WEIGHT");
    }


    public FoodInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Properties ordinals 0 to 6. _id is AUTOINCREMENT, so inserting
        // it as NULL makes SQLite assign a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOOD_ID\" TEXT UNIQUE ," + // 1: food_id
                "\"MEAL_NAME\" TEXT," + // 2: meal_name
                "\"MEAL_CODE\" INTEGER NOT NULL ," + // 3: meal_code
                "\"NAME\" TEXT," + // 4: name
                "\"CALORIES\" REAL NOT NULL ," + // 5: calories
                "\"WEIGHT\" REAL NOT NULL );"); // 6: weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FoodInfo entity) {
        // Clearing first makes any skipped nullable field bind as NULL instead of keeping a value
        // from an earlier use of the statement.
        stmt.clearBindings();
 
        // A null id stays NULL so that SQLite generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String food_id = entity.getFood_id();
        if (food_id != null) {
            stmt.bindString(2, food_id);
        }
 
        String meal_name = entity.getMeal_name();
        if (meal_name != null) {
            stmt.bindString(3, meal_name);
        }
        // The int is widened to long for bindLong and is always bound because its column is NOT
        // NULL.
        stmt.bindLong(4, entity.getMeal_code());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        // calories and weight are primitive doubles with NOT NULL columns, bound at the last two
        // positions, 6 and 7.
        stmt.bindDouble(6, entity.getCalories());
        stmt.bindDouble(7, entity.getWeight());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FoodInfo entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; the two must stay
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String food_id = entity.getFood_id();
        if (food_id != null) {
            stmt.bindString(2, food_id);
        }
 
        String meal_name = entity.getMeal_name();
        if (meal_name != null) {
            stmt.bindString(3, meal_name);
        }
        stmt.bindLong(4, entity.getMeal_code());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindDouble(6, entity.getCalories());
        stmt.bindDouble(7, entity.getWeight());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FoodInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FoodInfo entity) {
        // Dereferences entity, so a null entity is not accepted here, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public FoodInfo readEntity(Cursor cursor, int offset) {
        // With offset 0 it reads columns 0 to 6. A larger offset shifts every read, so an offset
        // of 31 reads id from column 31 and weight from column 37. meal_code, calories and weight
        // skip the isNull check because their columns are NOT NULL.
        FoodInfo entity = new FoodInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // food_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // meal_name
            cursor.getInt(offset + 3), // meal_code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getDouble(offset + 5), // calories
            cursor.getDouble(offset + 6) // weight
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodInfo entity, int offset) {
        // Overwrites every field of the given instance, id included, using the same mapping as the
        // constructor version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFood_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeal_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeal_code(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCalories(cursor.getDouble(offset + 5));
        entity.setWeight(cursor.getDouble(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FoodInfo entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, which is the _id value because _id is
        // an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
