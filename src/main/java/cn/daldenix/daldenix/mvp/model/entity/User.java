/*
 * Holds one user's profile as a greenDAO entity that can also be passed between Android components
 * as a Parcelable. Scalar fields are set through the constructors or setters. The weight and bust
 * record lists are fetched lazily through the DaoSession given to __setDaoSession, keyed by this
 * entity's id. The list getters and the delete, refresh and update calls need that session
 * attached first, and throw DaoException otherwise. Parceling carries the scalar fields and the
 * weight list, but not the bust list, the session or the DAO, so a copy built from a parcel starts
 * detached.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import cn.daldenix.daldenix.dao.UserDao;
import session.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

public class User implements Parcelable, Cloneable {

    /**
     * Nullable key; the parcel format marks whether it is present with a leading byte, so null
     * survives the round trip.
     */
    private Long id;

    private String nickname;
    private int sex;
    private String birthday;
    private String photo;
    private int height;
    private float target_weight;
    private int people_type;
    private Long suid;
    private String created_at;
    private String updated_at;
    private int status;
    private Long uid;
    private int is_deleted;
    /**
     * Cached result of getWeightInfos, where null means not yet loaded; it is also carried through
     * the parcel.
     */
    private List<WeightInfo> weightInfos;

    /**
     * Cached result of getBustInfos, where null means not yet loaded; it is not parceled, so it is
     * always null in a copy built from a parcel.
     */
    private List<BustInfo> bustInfos;


    /**
     * Used for active entity operations.
     */
    private transient UserDao myDao;
    /**
     * Transient, so it is neither persisted nor parceled; it is set only through __setDaoSession.
     */
    private transient DaoSession daoSession;


    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later field is read from the wrong position. Each nullable
     * Long is preceded by a flag byte: 0 means null with no value after it, otherwise a long
     * follows.
     */
    protected User(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        nickname = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        photo = in.readString();
        height = in.readInt();
        target_weight = in.readFloat();
        people_type = in.readInt();
        if (in.readByte() == 0) {
            suid = null;
        } else {
            suid = in.readLong();
        }
        created_at = in.readString();
        updated_at = in.readString();
        status = in.readInt();
        if (in.readByte() == 0) {
            uid = null;
        } else {
            uid = in.readLong();
        }
        is_deleted = in.readInt();
        // Rebuilds the list with WeightInfo.CREATOR; a list written as null comes back as null, so
        // getWeightInfos would then try to load it from the session.
        weightInfos = in.createTypedArrayList(WeightInfo.CREATOR);
    }

    /**
     * Sets the stored columns only; the lists and the session stay null until the entity is
     * attached and the lists are loaded.
     */
    public User(Long id, String nickname, int sex, String birthday, String photo, int height, float target_weight, int people_type, Long suid, String created_at, String updated_at, int status, Long uid, int is_deleted) {
        this.id = id;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.photo = photo;
        this.height = height;
        this.target_weight = target_weight;
        this.people_type = people_type;
        this.suid = suid;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.status = status;
        this.uid = uid;
        this.is_deleted = is_deleted;
    }

    public User() {
    }

    /**
     * Required by the Parcelable contract to rebuild instances, and arrays of them, through the
     * protected constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Attaches this entity to a DAO session; a null session detaches it.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    public String getBirthday() {
        return this.birthday;
    }

    /**
     * Loads the list once and caches it. The query runs outside the lock, and the result is stored
     * only if no other thread stored one first, so concurrent callers end up sharing one list.
     * Throws DaoException when nothing is cached and no session is attached.
     */
    public List<BustInfo> getBustInfos() {
        if (bustInfos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Looks up the records by this entity's id, not by the suid field.
            List<BustInfo> bustInfosNew = daoSession.getBustInfoDao().listBySuid(id);
            synchronized (this) {
                if (bustInfos == null) {
                    bustInfos = bustInfosNew;
                }
            }
        }
        return bustInfos;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getHeight() {
        return this.height;
    }

    public Long getId() {
        return this.id;
    }

    public int getIs_deleted() {
        return this.is_deleted;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getPeople_type() {
        return this.people_type;
    }

    public String getPhoto() {
        return this.photo;
    }

    public int getSex() {
        return this.sex;
    }

    public int getStatus() {
        return this.status;
    }

    public Long getSuid() {
        return this.suid;
    }

    public float getTarget_weight() {
        return this.target_weight;
    }

    public Long getUid() {
        return this.uid;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    /**
     * Uses the same lazy, once-only loading as getBustInfos, calling the weight DAO's loadBySuid
     * with this entity's id. A list restored from a parcel counts as already loaded and is
     * returned without a query.
     */
    public List<WeightInfo> getWeightInfos() {
        if (weightInfos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<WeightInfo> weightInfosNew = daoSession.getWeightInfoDao().loadBySuid(id);
            synchronized (this) {
                if (weightInfos == null) {
                    weightInfos = weightInfosNew;
                }
            }
        }
        return weightInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails when __setDaoSession was never called or was called with null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Clears the cache so the next getBustInfos call queries the session again; it is synchronized
     * to pair with the locked assignment in the getter.
     */
    public synchronized void resetBustInfos() {
        bustInfos = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Clears the cached weight list so the next getWeightInfos call reloads it.
     */
    public synchronized void resetWeightInfos() {
        weightInfos = null;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuid(Long suid) {
        this.suid = suid;
    }

    public void setTarget_weight(float target_weight) {
        this.target_weight = target_weight;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public String toString() {
        // Prints the cached lists and the session and DAO references as they stand; it never
        // triggers lazy loading.
        return "User{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", photo='" + photo + '\'' +
                ", height=" + height +
                ", target_weight=" + target_weight +
                ", people_type=" + people_type +
                ", suid=" + suid +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", status=" + status +
                ", uid=" + uid +
                ", is_deleted=" + is_deleted +
                ", weightInfos=" + weightInfos +
                ", bustInfos=" + bustInfos +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. For example, an id of 42 is written
        // as byte 1 followed by long 42, while a null id is written as byte 0 alone.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeString(photo);
        dest.writeInt(height);
        dest.writeFloat(target_weight);
        dest.writeInt(people_type);
        if (suid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(suid);
        }
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeInt(status);
        if (uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(uid);
        }
        dest.writeInt(is_deleted);
        // The bust list is not written, so it has to be loaded again after unparceling.
        dest.writeTypedList(weightInfos);
    }

    @NonNull
    @Override
    public User clone() {
        // Object.clone makes a shallow copy, so the copy shares the cached lists, the session and
        // the DAO with this instance. Null is returned only if clone throws, which implementing
        // Cloneable prevents.
        User user = null;
        try {
            user = (User) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return user;
    }

}
