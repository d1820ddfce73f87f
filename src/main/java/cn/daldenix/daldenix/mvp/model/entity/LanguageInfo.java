/*
 * Holds one selectable language choice: a name, a code, a language key and a chosen flag, with
 * plain accessors.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class LanguageInfo {
    private String name;
    private String code;
    private boolean isChoose;
    private String languageKey;

    public String getCode() {
        return code;
    }

    public String getLanguageKey() {
        return languageKey;
    }

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets only name and code; languageKey stays null and isChoose stays false until their setters
     * are called.
     */
    public LanguageInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public LanguageInfo() {
    }
}
