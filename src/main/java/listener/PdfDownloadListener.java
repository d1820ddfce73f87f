/*
 * Two argument-free outcome callbacks; an error carries no cause.
 */
package listener;

/**
 * Result of downloading a PDF file to its local path.
 */
public interface PdfDownloadListener {

    void onSuccess();

    void onError();
}
