/*
 * Turns a PDF file into one bitmap per page on a new background thread, scaling each page to the
 * requested width. It then reports either the whole list or a single error message through the
 * listener on the main looper. The singleton holds only the main-thread handler, so every call
 * runs independently and calls may overlap.
 */
package manager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.PdfDataListener;

/**
 * Renders each page of a PDF file to a bitmap as wide as the view that shows it (height kept in
 * proportion), on a worker thread; the listener hears the pages or the failure on the main thread.
 */
public class PdfRequestManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile PdfRequestManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PdfRequestManager getInstance() {
        if (instance == null) {
            synchronized (PdfRequestManager.class) {
                if (instance == null) {
                    instance = new PdfRequestManager();
                }
            }
        }
        return instance;
    }

    public void renderPdf(final File pdfFile, final int width, final PdfDataListener listener) {
        new Thread(() -> {
            List<Bitmap> pages = new ArrayList<>();
            String error = null;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        // Keeps the page's aspect ratio: width 1080 on a 612 x 792 page gives 1080
                        // * 792 / 612 ≈ 1397.6, which rounds to 1398. The floor of 1 keeps
                        // createBitmap from getting a zero height; a zero width still throws and
                        // ends in onFailed.
                        int height = Math.max(1, Math.round((float) width * page.getHeight() / page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // A new bitmap starts transparent, so filling it white first makes
                        // uncovered page areas show white.
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        pages.add(bitmap);
                    }
                }
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null", so failure is never
                // null once an exception is caught and the failure path is always taken. Pages
                // already rendered are then dropped.
                error = String.valueOf(e.getMessage());
            }
            final String failure = error;
            if (listener != null) {
                mainHandler.post(() -> {
                    if (failure == null) {
                        listener.onLoaded(pages);
                    } else {
                        listener.onFailed(failure);
                    }
                });
            }
        }, "pdf-render").start();
    }
}
