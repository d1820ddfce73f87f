/*
 * Pairs an integer code with a language string as a serializable value object with plain getters
 * and setters and no logic.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.io.Serializable;

public class LanguageInfo2 implements Serializable {
    private int code;
    private String language;

    public int getCode() {
        return code;
    }

    public String getLanguage() {
        return language;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
