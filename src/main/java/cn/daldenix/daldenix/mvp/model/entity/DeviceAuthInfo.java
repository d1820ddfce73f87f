/*
 * Holds one device's authorization record as plain fields with getters and setters, and can
 * produce a field-by-field copy of itself through clone.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.io.Serializable;

/**
 * Implementing Cloneable is what lets the Object.clone call in the override below succeed instead
 * of throwing.
 */
public class DeviceAuthInfo implements Serializable, Cloneable {
    private int id;
    private String name;
    private String model;
    private String auth_list;
    private String auth_secret;
    private String id_name;
    private String sync_urls;

    public String getAuth_list() {
        return auth_list;
    }

    public String getAuth_secret() {
        return auth_secret;
    }

    public int getId() {
        return id;
    }

    public String getId_name() {
        return id_name;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getSync_urls() {
        return sync_urls;
    }

    public void setAuth_list(String auth_list) {
        this.auth_list = auth_list;
    }

    public void setAuth_secret(String auth_secret) {
        this.auth_secret = auth_secret;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_name(String id_name) {
        this.id_name = id_name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSync_urls(String sync_urls) {
        this.sync_urls = sync_urls;
    }

    @Override
    public DeviceAuthInfo clone() {
        try {
            // Object.clone copies each field; because every field is an int or an immutable
            // String, the copy and the original can then be changed independently.
            return (DeviceAuthInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception has to be caught because the override declares none; this
            // branch prints the stack trace and hands null to the caller.
            e.printStackTrace();
            return null;
        }
    }
}
