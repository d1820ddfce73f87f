/*
 * Maps DeviceInfo objects to rows of the SQLite table DEVICE_INFO through greenDAO's AbstractDao,
 * with the nullable keyId as the Long primary key. createTable and dropTable manage the schema.
 * The two bindValues overloads copy an entity's fields into a prepared statement for insert or
 * update, and readKey and the readEntity methods turn a cursor row back into a key or an object.
 * All of them depend on one fixed column order, given by the Properties ordinals 0 to 27: the
 * field at ordinal n is bound at parameter n + 1 and read from cursor column offset + n. Adding,
 * removing or reordering a field therefore means changing Properties, the CREATE TABLE text, both
 * bindValues methods and both readEntity methods together.
 */
package cn.daldenix.daldenix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import session.DaoSession;

/**
 * The type arguments tie this DAO to DeviceInfo entities and a Long key, so getKey, readKey and
 * updateKeyAfterInsert must all produce Long values taken from keyId.
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable; the SQL strings spell
     * the name out rather than reading this constant.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo, with their column names.
     */
    public static class Properties {
        /**
         * Only this property is flagged as the primary key, and it maps to the "_id" column rather
         * than to the upper-case field name that every other property uses.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(3, Long.class, "uid", false, "UID");
        public final static Property Mac = new Property(4, String.class, "mac", false, "MAC");
        /**
         * Properties declared with int.class hold primitive values, so their columns are created
         * NOT NULL and are bound and read without null checks.
         */
        public final static Property Rssi = new Property(5, int.class, "rssi", false, "RSSI");
        public final static Property Device_type = new Property(6, int.class, "device_type", false, "DEVICE_TYPE");
        public final static Property Communication_type = new Property(7, int.class, "communication_type", false, "COMMUNICATION_TYPE");
        public final static Property Created_at = new Property(8, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(9, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Device_id = new Property(10, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Remark_name = new Property(11, String.class, "remark_name", false, "REMARK_NAME");
        public final static Property Product_id = new Property(12, String.class, "product_id", false, "PRODUCT_ID");
        public final static Property Mac_wifi = new Property(13, String.class, "mac_wifi", false, "MAC_WIFI");
        public final static Property Mac_ble = new Property(14, String.class, "mac_ble", false, "MAC_BLE");
        public final static Property Sn = new Property(15, String.class, "sn", false, "SN");
        public final static Property Firmware_ver = new Property(16, String.class, "firmware_ver", false, "FIRMWARE_VER");
        public final static Property Hardware_ver = new Property(17, String.class, "hardware_ver", false, "HARDWARE_VER");
        public final static Property Burn_flag = new Property(18, int.class, "burn_flag", false, "BURN_FLAG");
        public final static Property Source = new Property(19, int.class, "source", false, "SOURCE");
        public final static Property Ext_data_ver = new Property(20, int.class, "ext_data_ver", false, "EXT_DATA_VER");
        public final static Property Ext_data = new Property(21, String.class, "ext_data", false, "EXT_DATA");
        public final static Property Model = new Property(22, String.class, "model", false, "MODEL");
        public final static Property Last_remote_firmware = new Property(23, String.class, "last_remote_firmware", false, "LAST_REMOTE_FIRMWARE");
        public final static Property Last_remote_hardware = new Property(24, String.class, "last_remote_hardware", false, "LAST_REMOTE_HARDWARE");
        public final static Property Last_ota_path = new Property(25, String.class, "last_ota_path", false, "LAST_OTA_PATH");
        public final static Property Battery = new Property(26, int.class, "battery", false, "BATTERY");
        /**
         * Ordinal 27 is the last one, so a row read through this DAO spans 28 consecutive cursor
         * columns starting at the offset.
         */
        public final static Property Software_ver = new Property(27, String.class, "software_ver", false, "SOFTWARE_VER");
    }


    /**
     * The config comes from the session setup and carries the table and column information the
     * base class uses to build its statements; both arguments are passed straight to AbstractDao.
     */
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" declared INTEGER PRIMARY KEY is SQLite's alias for the rowid, so a row inserted
        // with no key gets a new value. MAC and DEVICE_ID are UNIQUE: a second row with the same
        // non-null MAC or device id is rejected by SQLite, while several rows with NULL in those
        // columns are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" +//
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: keyId
                "\"ID\" TEXT," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"UID\" INTEGER," + // 3: uid
                "\"MAC\" TEXT UNIQUE ," + // 4: mac
                "\"RSSI\" INTEGER NOT NULL ," + // 5: rssi
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 6: device_type
                "\"COMMUNICATION_TYPE\" INTEGER NOT NULL ," + // 7: communication_type
                "\"CREATED_AT\" TEXT," + // 8: created_at
                "\"UPDATED_AT\" TEXT," + // 9: updated_at
                "\"DEVICE_ID\" TEXT UNIQUE ," + // 10: device_id
                "\"REMARK_NAME\" TEXT," + // 11: remark_name
                "\"PRODUCT_ID\" TEXT," + // 12: product_id
                "\"MAC_WIFI\" TEXT," + // 13: mac_wifi
                "\"MAC_BLE\" TEXT," + // 14: mac_ble
                "\"SN\" TEXT," + // 15: sn
                "\"FIRMWARE_VER\" TEXT," + // 16: firmware_ver
                "\"HARDWARE_VER\" TEXT," + // 17: hardware_ver
                "\"BURN_FLAG\" INTEGER NOT NULL ," + // 18: burn_flag
                "\"SOURCE\" INTEGER NOT NULL ," + // 19: source
                "\"EXT_DATA_VER\" INTEGER NOT NULL ," + // 20: ext_data_ver
                "\"EXT_DATA\" TEXT," + // 21: ext_data
                "\"MODEL\" TEXT," + // 22: model
                "\"LAST_REMOTE_FIRMWARE\" TEXT," + // 23: last_remote_firmware
                "\"LAST_REMOTE_HARDWARE\" TEXT," + // 24: last_remote_hardware
                "\"LAST_OTA_PATH\" TEXT," + // 25: last_ota_path
                "\"BATTERY\" INTEGER NOT NULL ," + // 26: battery
                "\"SOFTWARE_VER\" TEXT);"); // 27: software_ver
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error rather than
        // being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Statements are reused between entities, so old bindings are cleared first; without this
        // a null field would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();

        // A null keyId leaves parameter 1 unbound, which SQLite treats as NULL, so on insert the
        // database picks the next rowid and updateKeyAfterInsert copies it back.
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

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(4, uid);
        }

        // A null MAC is stored as NULL, which the UNIQUE constraint allows in any number of rows;
        // a non-null MAC already present in another row makes the insert fail.
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(5, mac);
        }
        // These three int fields are bound unconditionally at parameters 6 to 8, matching ordinals
        // 5 to 7 plus one; a wrong index here would silently store the value in a neighbouring
        // column.
        stmt.bindLong(6, entity.getRssi());
        stmt.bindLong(7, entity.getDevice_type());
        stmt.bindLong(8, entity.getCommunication_type());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(9, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(10, updated_at);
        }

        // device_id goes to parameter 11 (ordinal 10 plus one) and, like mac, is unique in the
        // table when non-null.
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(11, device_id);
        }

        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(12, remark_name);
        }

        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(13, product_id);
        }

        String mac_wifi = entity.getMac_wifi();
        if (mac_wifi != null) {
            stmt.bindString(14, mac_wifi);
        }

        String mac_ble = entity.getMac_ble();
        if (mac_ble != null) {
            stmt.bindString(15, mac_ble);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(16, sn);
        }

        String firmware_ver = entity.getFirmware_ver();
        if (firmware_ver != null) {
            stmt.bindString(17, firmware_ver);
        }

        String hardware_ver = entity.getHardware_ver();
        if (hardware_ver != null) {
            stmt.bindString(18, hardware_ver);
        }
        // Ordinals 18 to 20 are bound as parameters 19 to 21; bindLong widens each int value, so
        // no value can overflow.
        stmt.bindLong(19, entity.getBurn_flag());
        stmt.bindLong(20, entity.getSource());
        stmt.bindLong(21, entity.getExt_data_ver());

        String ext_data = entity.getExt_data();
        if (ext_data != null) {
            stmt.bindString(22, ext_data);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(23, model);
        }

        String last_remote_firmware = entity.getLast_remote_firmware();
        if (last_remote_firmware != null) {
            stmt.bindString(24, last_remote_firmware);
        }

        String last_remote_hardware = entity.getLast_remote_hardware();
        if (last_remote_hardware != null) {
            stmt.bindString(25, last_remote_hardware);
        }

        String last_ota_path = entity.getLast_ota_path();
        if (last_ota_path != null) {
            stmt.bindString(26, last_ota_path);
        }
        // battery is ordinal 26 and therefore parameter 27; as a primitive it always writes a
        // number, so an unset battery is stored as 0, not NULL.
        stmt.bindLong(27, entity.getBattery());

        // software_ver is the last column, so parameter 28 must stay the final index for the
        // statement's 28 placeholders.
        String software_ver = entity.getSoftware_ver();
        if (software_ver != null) {
            stmt.bindString(28, software_ver);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Same binding order and null handling as the DatabaseStatement overload, but for
        // Android's native SQLiteStatement; the two methods must be changed in step or rows
        // written through one path will differ from the other.
        stmt.clearBindings();

        // Parameter 1 again carries the key, left as NULL when keyId is null so SQLite assigns the
        // rowid.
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

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(4, uid);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(5, mac);
        }
        // Parameters 6 to 8 take the NOT NULL int columns rssi, device_type and
        // communication_type.
        stmt.bindLong(6, entity.getRssi());
        stmt.bindLong(7, entity.getDevice_type());
        stmt.bindLong(8, entity.getCommunication_type());

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(9, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(10, updated_at);
        }

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(11, device_id);
        }

        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(12, remark_name);
        }

        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(13, product_id);
        }

        String mac_wifi = entity.getMac_wifi();
        if (mac_wifi != null) {
            stmt.bindString(14, mac_wifi);
        }

        String mac_ble = entity.getMac_ble();
        if (mac_ble != null) {
            stmt.bindString(15, mac_ble);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(16, sn);
        }

        String firmware_ver = entity.getFirmware_ver();
        if (firmware_ver != null) {
            stmt.bindString(17, firmware_ver);
        }

        String hardware_ver = entity.getHardware_ver();
        if (hardware_ver != null) {
            stmt.bindString(18, hardware_ver);
        }
        // burn_flag, source and ext_data_ver fill parameters 19 to 21 without null checks because
        // their getters return int.
        stmt.bindLong(19, entity.getBurn_flag());
        stmt.bindLong(20, entity.getSource());
        stmt.bindLong(21, entity.getExt_data_ver());

        String ext_data = entity.getExt_data();
        if (ext_data != null) {
            stmt.bindString(22, ext_data);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(23, model);
        }

        String last_remote_firmware = entity.getLast_remote_firmware();
        if (last_remote_firmware != null) {
            stmt.bindString(24, last_remote_firmware);
        }

        String last_remote_hardware = entity.getLast_remote_hardware();
        if (last_remote_hardware != null) {
            stmt.bindString(25, last_remote_hardware);
        }

        String last_ota_path = entity.getLast_ota_path();
        if (last_ota_path != null) {
            stmt.bindString(26, last_ota_path);
        }
        // Parameter 27 takes battery, matching the BATTERY column at ordinal 26.
        stmt.bindLong(27, entity.getBattery());

        String software_ver = entity.getSoftware_ver();
        if (software_ver != null) {
            stmt.bindString(28, software_ver);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, the first of this entity's columns; with offset 0 that is
        // column 0, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the DeviceInfo constructor's parameter order, which must match the
        // ordinals. For example, if a query places three other columns before this table's
        // columns, offset is 3 and battery is read from column 29.
        DeviceInfo entity = new DeviceInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // uid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mac
                cursor.getInt(offset + 5), // rssi
                cursor.getInt(offset + 6), // device_type
                cursor.getInt(offset + 7), // communication_type
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // created_at
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updated_at
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // device_id
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remark_name
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // product_id
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mac_wifi
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mac_ble
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sn
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // firmware_ver
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // hardware_ver
                cursor.getInt(offset + 18), // burn_flag
                cursor.getInt(offset + 19), // source
                cursor.getInt(offset + 20), // ext_data_ver
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ext_data
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // model
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // last_remote_firmware
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // last_remote_hardware
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // last_ota_path
                cursor.getInt(offset + 26), // battery
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // software_ver
        );
        // A new object is built for every call; the overload below fills an existing instance
        // instead.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Overwrites every field of the given entity with the row's values, so fields that were
        // set on the object but are NULL in the row become null.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMac(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Columns 5 to 7 are declared NOT NULL, so getInt reads them directly without an isNull
        // check.
        entity.setRssi(cursor.getInt(offset + 5));
        entity.setDevice_type(cursor.getInt(offset + 6));
        entity.setCommunication_type(cursor.getInt(offset + 7));
        entity.setCreated_at(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdated_at(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDevice_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemark_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProduct_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMac_wifi(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMac_ble(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFirmware_ver(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHardware_ver(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Ordinals 18 to 20 are read with getInt for the same reason as rssi: their columns cannot
        // hold NULL.
        entity.setBurn_flag(cursor.getInt(offset + 18));
        entity.setSource(cursor.getInt(offset + 19));
        entity.setExt_data_ver(cursor.getInt(offset + 20));
        entity.setExt_data(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setModel(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLast_remote_firmware(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLast_remote_hardware(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLast_ota_path(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // battery, ordinal 26, is the last primitive column and is read the same way.
        entity.setBattery(cursor.getInt(offset + 26));
        // software_ver at offset + 27 is the final column this entity reads.
        entity.setSoftware_ver(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // Because "_id" is an INTEGER PRIMARY KEY, the rowid returned by the insert is the stored
        // key value, so writing it into keyId keeps the object matched to its row.
        entity.setKeyId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Unlike getKey, this requires a non-null entity; a null keyId means the object has not
        // been inserted or its key was never read.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that stored DeviceInfo rows may be changed after
        // insert, so update calls are permitted for this entity.
        return true;
    }

}
