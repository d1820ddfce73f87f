/*
 * Four argument-free stage callbacks; unlike PdfDataListener, a failure here carries no reason.
 */
package listener;

/**
 * What an ICAPdfView shows: a download starts, rendering starts, the pages are shown or nothing could be shown.
 */
public interface PdfUiListener {

    void onDownloadStart();

    void onLoadStart();

    void onDisplaySuccess();

    void onDisplayFail();
}
