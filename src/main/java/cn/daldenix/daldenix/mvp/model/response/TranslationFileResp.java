/*
 * Carries a list of translation file entries together with an integer version and a URL string.
 * Each entry holds a code, a name and a filename as strings. Every field is a plain get/set pair
 * with no checks.
 */
package cn.daldenix.daldenix.mvp.model.response;

import java.util.List;

public class TranslationFileResp {

    private List<TranslationFile> lang_list;

    public List<TranslationFile> getLang_list() {
        return lang_list;
    }

    public void setLang_list(List<TranslationFile> lang_list) {
        this.lang_list = lang_list;
    }

    /**
     * A non-static inner class, so each entry is tied to an enclosing TranslationFileResp and
     * cannot be constructed in plain Java without one.
     */
    public class TranslationFile {

        private String code;
        private String name;
        private String filename;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }

    /**
     * Primitive int, so it reads as 0 when never set and an absent version cannot be told apart
     * from version 0.
     */
    private int lang_ver;
    private String url;

    public int getLang_ver() {
        return lang_ver;
    }

    public void setLang_ver(int lang_ver) {
        this.lang_ver = lang_ver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
