/*
 * Read-only holder of one string field, with no setter or constructor of its own.
 */
package cn.daldenix.daldenix.mvp.model.response;

/**
 * The text of a data-sharing agreement, as the server sends it.
 */
public class AgreementResponse {
    private String content;

    public String getContent() {
        return content;
    }
}
