/*
 * Describes one manual file as plain serializable fields: a path, a default flag, a model, a name,
 * a language shorthand and a version number.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.io.Serializable;

/**
 * DeviceManual keeps instances of this class as the values in its String-keyed map.
 */
public class ManualPdf implements Serializable {
    //手册文件路径
    private String file_path;
    //是否默认
    private int is_default;
    //设备型号
    private String model;
    //名称
    private String name;
    //语言
    private String shorthand;
    /**
     * A plain int; nothing in this class compares or orders versions.
     */
    private int version;

    public String getFile_path() {
        return file_path;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getShorthand() {
        return shorthand;
    }

    public int getVersion() {
        return version;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShorthand(String shorthand) {
        this.shorthand = shorthand;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
