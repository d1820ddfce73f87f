/*
 * Holds one product record (name and model strings, nine integer type and division codes, a units
 * string, imgs and remark strings, a domain and two timestamp strings) and moves it between
 * Android components as a Parcel. writeToParcel and the Parcel constructor use the same fixed
 * field order, starting with a presence byte for the nullable keyId, and CREATOR hands incoming
 * parcels to that constructor. The two must change together, because a Parcel carries no field
 * names and a shifted read would load later fields with the wrong values.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductInfo implements Parcelable {
    private String name;

    private String model;
    private String sale_model;
    private String sale_name;
    private int device_type;
    private int communication_type;
    private int communication_sub_type;
    private int algorithm_type;
    private int electrode;
    private int measurement_mode;
    private int kg_division;
    private int lb_division;
    private int is_deleted;
    private String units;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    private String imgs;
    private String remark;
    private String domain;
    /**
     * created_at and updated_at are kept as strings and never parsed in this class.
     */
    private String created_at;

    @Override
    public String toString() {
        // Lists every field with keyId first; null fields print as the text null, and string
        // fields are wrapped in single quotes while numbers are not.
        return "ProductInfo{" +
                "keyId=" + keyId +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", sale_model='" + sale_model + '\'' +
                ", sale_name='" + sale_name + '\'' +
                ", device_type=" + device_type +
                ", communication_type=" + communication_type +
                ", communication_sub_type=" + communication_sub_type +
                ", algorithm_type=" + algorithm_type +
                ", electrode=" + electrode +
                ", measurement_mode=" + measurement_mode +
                ", kg_division=" + kg_division +
                ", lb_division=" + lb_division +
                ", is_deleted=" + is_deleted +
                ", units='" + units + '\'' +
                ", imgs='" + imgs + '\'' +
                ", remark='" + remark + '\'' +
                ", domain='" + domain + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }

    public int getDevice_type() {
        return device_type;
    }


    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public int getCommunication_type() {
        return communication_type;
    }

    public void setCommunication_type(int communication_type) {
        this.communication_type = communication_type;
    }

    public int getCommunication_sub_type() {
        return communication_sub_type;
    }

    public void setCommunication_sub_type(int communication_sub_type) {
        this.communication_sub_type = communication_sub_type;
    }

    public int getAlgorithm_type() {
        return algorithm_type;
    }

    public void setAlgorithm_type(int algorithm_type) {
        this.algorithm_type = algorithm_type;
    }

    public int getElectrode() {
        return electrode;
    }

    public void setElectrode(int electrode) {
        this.electrode = electrode;
    }

    public int getMeasurement_mode() {
        return measurement_mode;
    }

    public void setMeasurement_mode(int measurement_mode) {
        this.measurement_mode = measurement_mode;
    }

    public int getKg_division() {
        return kg_division;
    }

    public void setKg_division(int kg_division) {
        this.kg_division = kg_division;
    }

    public int getLb_division() {
        return lb_division;
    }

    public void setLb_division(int lb_division) {
        this.lb_division = lb_division;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    private String updated_at;
    private String id;
    /**
     * The only nullable numeric field, boxed so it can be null, which is why the parcel format
     * puts a presence byte before it.
     */
    private Long keyId;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
     * added at the same position in the other.
     */
    protected ProductInfo(Parcel in) {
        // Byte 0 means no keyId was written and no long follows; any other byte is followed by the
        // long.
        if (in.readByte() == 0) {
            keyId = null;
        } else {
            keyId = in.readLong();
        }
        // readString returns null where writeToParcel wrote a null string, so null string fields
        // survive the round trip.
        id = in.readString();
        name = in.readString();
        model = in.readString();
        sale_model = in.readString();
        sale_name = in.readString();
        // The nine ints follow in declaration order, device_type through is_deleted.
        device_type = in.readInt();
        communication_type = in.readInt();
        communication_sub_type = in.readInt();
        algorithm_type = in.readInt();
        electrode = in.readInt();
        measurement_mode = in.readInt();
        kg_division = in.readInt();
        lb_division = in.readInt();
        is_deleted = in.readInt();
        units = in.readString();
        imgs = in.readString();
        remark = in.readString();
        domain = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
    }

    /**
     * Android rebuilds ProductInfo objects from a Parcel through this field, which the Parcelable
     * contract requires to be public, static and named CREATOR.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            // Returns an array of the requested length filled with null, for the caller to
            // populate.
            return new ProductInfo[size];
        }
    };

    public String getSale_model() {
        return sale_model;
    }

    public void setSale_model(String sale_model) {
        this.sale_model = sale_model;
    }

    public String getSale_name() {
        return sale_name;
    }

    public void setSale_name(String sale_name) {
        this.sale_name = sale_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Assigns all twenty-one fields verbatim with no checks; keyId may be null.
     */
    public ProductInfo(Long keyId,String id,String name,String model,String sale_model,String sale_name,int device_type,int communication_type,int communication_sub_type,
                            int algorithm_type,int electrode,int measurement_mode,int kg_division,int lb_division,int is_deleted,String units,String imgs,String remark,
                            String domain,String created_at,String updated_at) {
        this.keyId=keyId;
        this.id=id;
        this.name=name;
        this.model=model;
        this.sale_model=sale_model;
        this.sale_name=sale_name;
        this.device_type=device_type;
        this.communication_type=communication_type;
        this.communication_sub_type=communication_sub_type;
        this.algorithm_type=algorithm_type;
        this.electrode=electrode;
        this.measurement_mode=measurement_mode;
        this.kg_division=kg_division;
        this.lb_division=lb_division;
        this.is_deleted=is_deleted;
        this.units=units;
        this.imgs=imgs;
        this.remark=remark;
        this.domain = domain;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Leaves every String and keyId null and every int 0; writeToParcel handles that state by
     * writing byte 0 for keyId and null for each string.
     */
    public ProductInfo() {}

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: keyId null writes byte 0 and nothing more; keyId 42 writes byte 1 then 42L,
        // which the constructor reads back as 42.
        if (keyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(keyId);
        }
        // Strings and ints below must stay in the order the Parcel constructor reads them.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(model);
        dest.writeString(sale_model);
        dest.writeString(sale_name);
        dest.writeInt(device_type);
        dest.writeInt(communication_type);
        dest.writeInt(communication_sub_type);
        dest.writeInt(algorithm_type);
        dest.writeInt(electrode);
        dest.writeInt(measurement_mode);
        dest.writeInt(kg_division);
        dest.writeInt(lb_division);
        dest.writeInt(is_deleted);
        dest.writeString(units);
        dest.writeString(imgs);
        dest.writeString(remark);
        dest.writeString(domain);
        dest.writeString(created_at);
        dest.writeString(updated_at);
    }
}
