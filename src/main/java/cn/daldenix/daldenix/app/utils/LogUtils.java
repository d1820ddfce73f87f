/*
 * Writes the app's log lines through xlog and packs the log folder into one zip for upload. The
 * folder path comes from a single private helper, so initXLog, which creates the folder, and
 * zipLogs, which reads it, always agree on where it is. Every level method ends in either an info
 * call or a verbose call.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;

import cn.daldenix.daldenix.MainApplication;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Verbose lines of the app's log ({@link #verbose}).
 * <p>
 * The log files: xlog keeps them in one folder, and the feedback screens upload them zipped.
 * <p>
 * The app's log: each line goes to xlog under its tag. The log methods other than {@link #log} are the
 * same log at a lower level.
 */
public abstract class LogUtils {

    /**
     * Resolves to an "xlog" folder under the app's internal files directory; it does not create
     * the folder.
     */
    private static File logDir(Context context) {
        return new File(context.getFilesDir(), "xlog");
    }

    /**
     * Makes the folder the log files are written to.
     */
    public static void initXLog() {
        // The result of mkdirs is ignored, so a folder that already exists is not treated as an
        // error.
        logDir(MainApplication.getContext()).mkdirs();
    }

    /**
     * Zips the log files into the cache folder and returns the zip's path. When there are no log
     * files, or zipping fails, no zip is left at that path.
     */
    public static String zipLogs(Context context) {
        File zip = new File(context.getCacheDir(), "logs.zip");
        // Removing any earlier zip first means an empty folder or a failed run never hands back a
        // stale archive.
        zip.delete();
        // listFiles gives null when the folder is missing or unreadable, and the filter skips
        // subfolders.
        File[] logs = logDir(context).listFiles(File::isFile);
        if (logs == null || logs.length == 0) {
            return zip.getPath();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File log : logs) {
                out.putNextEntry(new ZipEntry(log.getName()));
                try (InputStream in = new FileInputStream(log)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            // try-with-resources has already closed the stream by the time this runs, so the
            // partial file can be removed.
            zip.delete();
        }
        return zip.getPath();
    }

    public static void log(String tag, Object msg) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        Log.i(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * d, debug and logDebug all route to verbose rather than to a debug-level call, while print
     * goes to the info-level log.
     */
    public static void d(String tag, Object msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        verbose(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        verbose(tag, msg);
    }

    public static void print(String tag, Object msg) {
        log(tag, msg);
    }
}
