/*
 * Plain mutable record for a user setting: identifiers, a deletion flag, a class-name string,
 * content, timestamps and extra data, each stored and returned as given. It has no persistence or
 * parceling logic of its own.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class UserSetting {

    /**
     * Primitive long, so id and uid read as 0 when never set, rather than null.
     */
    private long id;
    private long uid;
    /**
     * Stored as an int flag; this class gives its values no meaning.
     */
    private int is_deleted;
    private String cls_name;
    private String content;
    private String created_at;
    private String updated_at;
    private String ext_data;

    public String getCls_name() {
        return this.cls_name;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public String getExt_data() {
        return this.ext_data;
    }

    public long getId() {
        return this.id;
    }

    public int getIs_deleted() {
        return this.is_deleted;
    }

    public long getUid() {
        return this.uid;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExt_data(String ext_data) {
        this.ext_data = ext_data;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Lists every field, including content and ext_data, in declaration order.
     */
    @Override
    public String toString() {
        return "UserSetting{" +
                "id=" + id +
                ", uid=" + uid +
                ", is_deleted=" + is_deleted +
                ", cls_name='" + cls_name + '\'' +
                ", content='" + content + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", ext_data='" + ext_data + '\'' +
                '}';
    }
}
