/*
 * The list is raw, so implementers must cast each element; a failure is reported as a String
 * message.
 */
package listener;

import java.util.List;

/**
 * Result of rendering a PDF file: the pages as bitmaps, or why it failed.
 */
public interface PdfDataListener {

    void onLoaded(List data);

    void onFailed(String e);
}
