/*
 * Prints an existing file by passing its bytes unchanged to the Android print framework. onLayout
 * reports a document whose page count is unknown. onWrite then streams the whole file at filePath
 * into the descriptor the framework supplies and reports all pages as written. Both steps check
 * the cancellation signal first.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import cn.daldenix.daldenix.app.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePrintAdapter extends PrintDocumentAdapter {

    Context context;
    /**
     * Path of the file sent to the printer. It is opened again on every onWrite call, so the file
     * must exist at that moment or the write is reported as failed.
     */
    String filePath;

    public FilePrintAdapter(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        // A layout that is already cancelled is reported as cancelled, and no document info is
        // produced.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The page count is left unknown because the file's bytes are passed through here without
        // being split into pages.
        PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(" file name");
        builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // 不同的打印参数对应不同的打印文档，需要重新打印
        callback.onLayoutFinished(builder.build(), !newAttributes.equals(oldAttributes));
    }

    /**
     * The requested page ranges are not consulted. The full file is copied in 16384-byte chunks,
     * and the result is reported as ALL_PAGES.
     */
    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {
            File file = new File(filePath);
            input = new FileInputStream(file);
            output = new FileOutputStream(destination.getFileDescriptor());

            byte[] buf = new byte[16384];
            int bytesRead;

            while ((bytesRead = input.read(buf)) >= 0) {
                // Cancellation is checked after each read, so the chunk just read is dropped and
                // the destination may hold only part of the file.
                if (cancellationSignal.isCanceled()) break;
                output.write(buf, 0, bytesRead);
            }

            if (cancellationSignal.isCanceled())
                callback.onWriteCancelled();
            else
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

        } catch (Exception e) {
            // Any exception ends the job as failed, including a missing file, and the exception's
            // message is passed to the callback.
            callback.onWriteFailed(e.getMessage());
            LogUtils.log("onWrite", e.toString());
        } finally {
            // Closing runs after success, cancellation and failure alike. A close error is only
            // logged, because the callback has already been called by then.
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                LogUtils.log("onWrite  IOException", e.getLocalizedMessage());
            }
        }
    }

}
