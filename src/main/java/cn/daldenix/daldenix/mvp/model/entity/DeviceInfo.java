/*
 * Carries one device record between Android components as a Parcelable, and can copy it with
 * clone. writeToParcel and the Parcel constructor handle the same fields in the same order,
 * marking the nullable Longs keyId and uid with a presence byte. When firmware_ver, hardware_ver,
 * model or software_ver is empty, its getter parses the JSON in ext_data through GsonUtil and
 * stores the parsed value back into the field. Because of that, what toString and writeToParcel
 * emit for those four fields depends on whether their getters ran first.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.daldenix.daldenix.app.utils.GsonUtil;

public class DeviceInfo implements Parcelable, Cloneable {
	/**
	 * Boxed Long, so null is allowed; the parcel code marks it with a presence byte instead of
	 * writing a long.
	 */
	private Long keyId;
	private String id;
	private String name;
	private Long uid;
	private String mac;
	private int rssi;
	private int device_type;
	private int communication_type;
	private String created_at;
	private String updated_at;
	private String device_id;
	private String remark_name;
	private String product_id;
	private String mac_wifi;
	private String mac_ble;
	private String sn;
	private String firmware_ver;
	private String hardware_ver;
	private int burn_flag;
	private int source;
	private int ext_data_ver;
	private String ext_data;
	private String model;
	private String last_remote_firmware;
	private String last_remote_hardware;
	private String last_ota_path;
	private int battery;
	private String software_ver;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null keyId writes only byte 0. A set value writes byte 1 and then the long, so 42
		// becomes byte 1 followed by 42. The constructor reads the byte first to decide whether a
		// long follows.
		if (keyId == null) {
			dest.writeByte((byte)0);
		} else {
			dest.writeByte((byte)1);
			dest.writeLong(keyId);
		}
		// Parcel has no field tags, so a field added or moved here must be added or moved at the
		// same position in the Parcel constructor; otherwise every later value is read into the
		// wrong field.
		dest.writeString(id);
		dest.writeString(name);
		// Same null marker as keyId: byte 0 alone, or byte 1 followed by the long.
		if (uid == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(uid);
		}
		dest.writeString(mac);
		dest.writeInt(rssi);
		dest.writeInt(device_type);
		dest.writeInt(communication_type);
		dest.writeString(created_at);
		dest.writeString(updated_at);
		dest.writeString(device_id);
		dest.writeString(remark_name);
		dest.writeString(product_id);
		dest.writeString(mac_wifi);
		dest.writeString(mac_ble);
		dest.writeString(sn);
		dest.writeString(firmware_ver);
		dest.writeString(hardware_ver);
		dest.writeInt(burn_flag);
		dest.writeInt(source);
		dest.writeInt(ext_data_ver);
		dest.writeString(ext_data);
		dest.writeString(model);
		dest.writeString(last_remote_firmware);
		dest.writeString(last_remote_hardware);
		dest.writeString(last_ota_path);
		dest.writeInt(battery);
		dest.writeString(software_ver);

	}

	// 解析 ext_data 中的扩展信息
	private DeviceExtInfo getDeviceExt() {
		// Null or empty ext_data returns null without parsing. Otherwise each call parses the JSON
		// again, because this method keeps no cache.
		if (TextUtils.isEmpty(ext_data)) {
			return null;
		}
		return GsonUtil.jsonToBean(ext_data, DeviceExtInfo.class);
	}

	public int getBattery() {
		return battery;
	}

	public int getBurn_flag() {
		return burn_flag;
	}

	public int getCommunication_type() {
		return communication_type;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getDevice_id() {
		return device_id;
	}

	public int getDevice_type() {
		return device_type;
	}

	public String getExt_data() {
		return ext_data;
	}

	public int getExt_data_ver() {
		return ext_data_ver;
	}

	/**
	 * Reads the field directly when it is non-empty. When it is empty, the first call parses
	 * ext_data and overwrites firmware_ver with the parsed value. For example, if the field is ""
	 * and the parsed object gives "1.2", this call returns "1.2" and so does every later call
	 * without parsing again. If the parsed value is also empty, parsing repeats on each call.
	 */
	public String getFirmware_ver() {
		if (TextUtils.isEmpty(firmware_ver)) {
			DeviceExtInfo deviceExtInfo = getDeviceExt();
			if (deviceExtInfo != null) {
				firmware_ver = deviceExtInfo.getFirmware_ver();
			}
		}
		return firmware_ver;
	}

	/**
	 * Same fallback and caching as getFirmware_ver. The value comes from the parsed ext_data's
	 * getHardware_ver result.
	 */
	public String getHardware_ver() {
		if (TextUtils.isEmpty(hardware_ver)) {
			DeviceExtInfo deviceExtInfo = getDeviceExt();
			if (deviceExtInfo != null) {
				hardware_ver = deviceExtInfo.getHardware_ver();
			}
		}
		return hardware_ver;
	}

	public String getId() {
		return id;
	}

	public Long getKeyId() {
		return keyId;
	}

	public String getLast_ota_path() {
		return last_ota_path;
	}

	public String getLast_remote_firmware() {
		return last_remote_firmware;
	}

	public String getLast_remote_hardware() {
		return last_remote_hardware;
	}

	public String getMac() {
		return mac;
	}

	public String getMac_ble() {
		return mac_ble;
	}

	public String getMac_wifi() {
		return mac_wifi;
	}

	/**
	 * Same fallback as getFirmware_ver: an empty model is filled from the parsed ext_data and kept
	 * in the field.
	 */
	public String getModel() {
		if (TextUtils.isEmpty(model)) {
			DeviceExtInfo deviceExtInfo = getDeviceExt();
			if (deviceExtInfo != null) {
				model = deviceExtInfo.getModel();
			}
		}
		return model;
	}

	public String getName() {
		return name;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getRemark_name() {
		return remark_name;
	}

	public int getRssi() {
		return rssi;
	}

	public String getSn() {
		return sn;
	}

	/**
	 * Same fallback and in-place caching as getFirmware_ver, using the parsed getSoftware_ver
	 * value.
	 */
	public String getSoftware_ver() {
		if (TextUtils.isEmpty(software_ver)) {
			DeviceExtInfo deviceExtInfo = getDeviceExt();
			if (deviceExtInfo != null) {
				software_ver = deviceExtInfo.getSoftware_ver();
			}
		}
		return software_ver;
	}

	public int getSource() {
		return source;
	}

	public Long getUid() {
		return uid;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setBurn_flag(int burn_flag) {
		this.burn_flag = burn_flag;
	}

	public void setCommunication_type(int communication_type) {
		this.communication_type = communication_type;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_type(int device_type) {
		this.device_type = device_type;
	}

	/**
	 * Leaves version and model values already filled by the getters untouched, so those keep the
	 * old ext_data values after a new one is set.
	 */
	public void setExt_data(String ext_data) {
		this.ext_data = ext_data;
	}

	public void setExt_data_ver(int ext_data_ver) {
		this.ext_data_ver = ext_data_ver;
	}

	public void setFirmware_ver(String firmware_ver) {
		this.firmware_ver = firmware_ver;
	}

	public void setHardware_ver(String hardware_ver) {
		this.hardware_ver = hardware_ver;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKeyId(Long keyId) {
		this.keyId = keyId;
	}

	public void setLast_ota_path(String last_ota_path) {
		this.last_ota_path = last_ota_path;
	}

	public void setLast_remote_firmware(String last_remote_firmware) {
		this.last_remote_firmware = last_remote_firmware;
	}

	public void setLast_remote_hardware(String last_remote_hardware) {
		this.last_remote_hardware = last_remote_hardware;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMac_ble(String mac_ble) {
		this.mac_ble = mac_ble;
	}

	public void setMac_wifi(String mac_wifi) {
		this.mac_wifi = mac_wifi;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setRemark_name(String remark_name) {
		this.remark_name = remark_name;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setSoftware_ver(String software_ver) {
		this.software_ver = software_ver;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	/**
	 * Reads the fields directly and never calls the fallback getters, so version and model appear
	 * unfilled unless a getter ran first.
	 */
	@Override
	public String toString() {
		return "DeviceInfo{" +
				"keyId=" + keyId +
				", id='" + id + '\'' +
				", name='" + name + '\'' +
				", uid=" + uid +
				", mac='" + mac + '\'' +
				", rssi=" + rssi +
				", device_type=" + device_type +
				", communication_type=" + communication_type +
				", created_at='" + created_at + '\'' +
				", updated_at='" + updated_at + '\'' +
				", device_id='" + device_id + '\'' +
				", remark_name='" + remark_name + '\'' +
				", product_id='" + product_id + '\'' +
				", mac_wifi='" + mac_wifi + '\'' +
				", mac_ble='" + mac_ble + '\'' +
				", sn='" + sn + '\'' +
				", firmware_ver='" + firmware_ver + '\'' +
				", hardware_ver='" + hardware_ver + '\'' +
				", burn_flag=" + burn_flag +
				", source=" + source +
				", ext_data_ver=" + ext_data_ver +
				", ext_data='" + ext_data + '\'' +
				", model='" + model + '\'' +
				", last_remote_firmware='" + last_remote_firmware + '\'' +
				", last_remote_hardware='" + last_remote_hardware + '\'' +
				", last_ota_path='" + last_ota_path + '\'' +
				", battery=" + battery +
				", softwareVer='" + software_ver + '\'' +
				'}';
	}

	/**
	 * Reads in exactly the write order of writeToParcel, with the same presence bytes for keyId
	 * and uid. Any change to either method has to be mirrored in the other.
	 */
	protected DeviceInfo(Parcel in) {
		if (in.readByte() == 0) {
			keyId = null;
		} else {
			keyId = in.readLong();
		}
		id = in.readString();
		name = in.readString();
		if (in.readByte() == 0) {
			uid = null;
		} else {
			uid = in.readLong();
		}
		mac = in.readString();
		rssi = in.readInt();
		device_type = in.readInt();
		communication_type = in.readInt();
		created_at = in.readString();
		updated_at = in.readString();
		device_id = in.readString();
		remark_name = in.readString();
		product_id = in.readString();
		mac_wifi = in.readString();
		mac_ble = in.readString();
		sn = in.readString();
		firmware_ver = in.readString();
		hardware_ver = in.readString();
		burn_flag = in.readInt();
		source = in.readInt();
		ext_data_ver = in.readInt();
		ext_data = in.readString();
		model = in.readString();
		last_remote_firmware = in.readString();
		last_remote_hardware = in.readString();
		last_ota_path = in.readString();
		battery = in.readInt();
		software_ver = in.readString();
	}

	/**
	 * Android uses this static CREATOR to rebuild instances and arrays from a Parcel, so it must
	 * stay public, static and named CREATOR.
	 */
	public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
		@Override
		public DeviceInfo createFromParcel(Parcel in) {
			return new DeviceInfo(in);
		}

		@Override
		public DeviceInfo[] newArray(int size) {
			return new DeviceInfo[size];
		}
	};

	/**
	 * Object.clone makes a shallow copy. Every field is a primitive, a String or a boxed Long, so
	 * the copy shares no mutable state. The class implements Cloneable, so the exception branch
	 * cannot run, and the trailing return of this is never reached.
	 */
	@NonNull
	@Override
	public DeviceInfo clone() {
		try {
			DeviceInfo deviceInfo = (DeviceInfo) super.clone();
			return deviceInfo;
		} catch (CloneNotSupportedException e) {
		}
		return this;
	}

	/**
	 * Assigns each argument as given without checks. The ext_data fallbacks still apply later,
	 * through the getters.
	 */
	public DeviceInfo(Long keyId, String id, String name, Long uid, String mac, int rssi,
						int device_type, int communication_type, String created_at, String updated_at,
						String device_id, String remark_name, String product_id, String mac_wifi, String mac_ble,
						String sn, String firmware_ver, String hardware_ver, int burn_flag, int source,
						int ext_data_ver, String ext_data, String model, String last_remote_firmware,
						String last_remote_hardware, String last_ota_path, int battery, String software_ver) {
		this.keyId = keyId;
		this.id = id;
		this.name = name;
		this.uid = uid;
		this.mac = mac;
		this.rssi = rssi;
		this.device_type = device_type;
		this.communication_type = communication_type;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.device_id = device_id;
		this.remark_name = remark_name;
		this.product_id = product_id;
		this.mac_wifi = mac_wifi;
		this.mac_ble = mac_ble;
		this.sn = sn;
		this.firmware_ver = firmware_ver;
		this.hardware_ver = hardware_ver;
		this.burn_flag = burn_flag;
		this.source = source;
		this.ext_data_ver = ext_data_ver;
		this.ext_data = ext_data;
		this.model = model;
		this.last_remote_firmware = last_remote_firmware;
		this.last_remote_hardware = last_remote_hardware;
		this.last_ota_path = last_ota_path;
		this.battery = battery;
		this.software_ver = software_ver;
	}

	/**
	 * Leaves keyId and uid null, every int 0 and every String null.
	 */
	public DeviceInfo() { }
}
