/*
 * Holds two int values, standard and is_new_register; both constructors start is_new_register at
 * 0.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.io.Serializable;

public class StandardRegister implements Serializable {
    private int standard;
    private int is_new_register;

    /**
     * Sets both fields to 0 explicitly, the same values Java would assign by default.
     */
    public StandardRegister() {
        standard = 0;
        is_new_register = 0;
    }

    public int getIs_new_register() {
        return is_new_register;
    }

    public int getStandard() {
        return standard;
    }

    public void setIs_new_register(int is_new_register) {
        this.is_new_register = is_new_register;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }

    public StandardRegister(int standard) {
        is_new_register = 0;
        this.standard = standard;
    }
}
