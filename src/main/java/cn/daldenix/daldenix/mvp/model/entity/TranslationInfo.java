/*
 * Mutable row object with a nullable Long id, a language and one key/value pair. The no-argument
 * constructor and setters let a persistence layer fill it field by field.
 */
package cn.daldenix.daldenix.mvp.model.entity;

/**
 * One translated text of a language, stored by TranslationInfoDao: key is the text's name, value
 * the text shown for it.
 */
public class TranslationInfo {
    /**
     * id stays null for a new row, as downloadTranslations creates them, so the store can assign
     * one.
     */
    private Long id;
    private String language;
    private String key;
    private String value;

    public TranslationInfo(Long id, String language, String key, String value) {
        this.id = id;
        this.language = language;
        this.key = key;
        this.value = value;
    }

    public TranslationInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
