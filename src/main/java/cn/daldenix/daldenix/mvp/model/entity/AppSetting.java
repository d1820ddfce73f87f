/*
 * Holds one settings record: numeric id and uid, a source code, a class-name string, a data id, a
 * content string, a deletion flag and an extra-data string. It implements Serializable so it can
 * go through Java serialization. No serialVersionUID is declared, so the runtime derives one from
 * the class shape, and adding or changing fields changes it.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.io.Serializable;

public class AppSetting implements Serializable {
    private long id;
    private long uid;
    private int source;
    private String cls_name;
    private String data_id;
    private String content;
    /**
     * Kept as an int, not a boolean. Nothing here limits it to 0 or 1.
     */
    private int is_deleted;
    private String ext_data;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public int getSource() {
        return source;
    }

    public String getCls_name() {
        return cls_name;
    }

    public String getData_id() {
        return data_id;
    }

    public String getContent() {
        return content;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public String getExt_data() {
        return ext_data;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setExt_data(String ext_data) {
        this.ext_data = ext_data;
    }
}
