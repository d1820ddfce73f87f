package advice;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/** The app's cache: its size in bytes (internal and external cache folders) and clearing it. */
public class CacheCleaner {

    private CacheCleaner() {
    }

    public static long getCacheSize() {
        long size = 0L;
        File internal = Utils.getApp().getCacheDir();
        if (internal != null && internal.exists()) size += Math.max(0L, FileUtils.getLength(internal));
        File external = Utils.getApp().getExternalCacheDir();
        if (external != null && external.exists()) size += Math.max(0L, FileUtils.getLength(external));
        return size;
    }

    public static void clearCache() {
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanExternalCache();
    }
}
