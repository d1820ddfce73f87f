/*
 * Maps a PDF's info to a fixed file under the app's private files directory, and downloads a URL
 * to such a path. Each download runs on its own new thread through one shared OkHttp client. It
 * streams into a sibling ".tmp" file and renames that onto the target, so the target appears only
 * after a complete copy. The listener is told the outcome on the main looper.
 */
package manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import listener.PdfDownloadListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import report.PdfFileInfo;

/**
 * Where downloaded PDF manuals are kept (the app's files dir, "pdf/<name>.pdf" from the file's info)
 * and their download: fetched on a worker thread into a temporary file that is renamed when complete;
 * the listener hears the result on the main thread.
 */
public class StorageUtil {

    private static final String PDF_DIR = "pdf";
    private static volatile StorageUtil instance;

    /**
     * One client for all downloads, so calls share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static StorageUtil getInstance() {
        if (instance == null) {
            synchronized (StorageUtil.class) {
                if (instance == null) {
                    instance = new StorageUtil();
                }
            }
        }
        return instance;
    }

    /** The local path of the file, or "" when its info is incomplete. */
    public static String getLocalPath(Context context, PdfFileInfo pdfInfo) {
        if (context == null || pdfInfo == null) {
            return "";
        }
        // An empty name yields "" rather than a path ending in a bare ".pdf".
        String name = pdfInfo.spliceFilePdfPath();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        File dir = new File(context.getFilesDir(), PDF_DIR);
        // Creates the folder as a side effect, so a later download can write beside the returned
        // path; the result of mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name + ".pdf").getAbsolutePath();
    }

    public static boolean isFileExists(Context context, PdfFileInfo pdfInfo) {
        String path = getLocalPath(context, pdfInfo);
        // False both for incomplete info and for a missing file; a leftover ".tmp" file never
        // counts.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Downloads url to localPath. */
    public void download(final String url, final String localPath, final PdfDownloadListener listener) {
        new Thread(() -> {
            boolean ok = false;
            File target = new File(localPath);
            // Data lands here first, so a failed or cut-off download never leaves a partial file
            // at localPath.
            File temp = new File(localPath + ".tmp");
            // A malformed url makes Request.Builder throw IllegalArgumentException before any
            // request; that exception is caught alongside IOException and reported as onError.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx status or a missing body leaves ok false, so the listener gets onError
                // and nothing is written.
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    ok = temp.renameTo(target);
                }
            } catch (IOException | IllegalArgumentException e) {
                ok = false;
            }
            // Removes any partial temp file; delete on a file that does not exist just returns
            // false.
            if (!ok) {
                temp.delete();
            }
            final boolean success = ok;
            if (listener != null) {
                mainHandler.post(() -> {
                    if (success) {
                        listener.onSuccess();
                    } else {
                        listener.onError();
                    }
                });
            }
        }, "pdf-download").start();
    }
}
