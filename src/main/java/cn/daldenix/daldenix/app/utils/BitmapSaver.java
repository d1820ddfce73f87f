/*
 * Compresses a bitmap to a full-quality JPEG in the Pictures/Daldenix album. From Android 10 the
 * image is written through a MediaStore entry that stays pending until the write succeeds. On
 * older systems it is written to a public file, and the media scanner is told about it.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves an image into the phone's album (Pictures), as a JPEG named by the time of saving.
 */
public class BitmapSaver {

    /**
     * Sub-folder of Pictures shared by both save paths.
     */
    private static final String ALBUM_DIR = "Daldenix";

    /**
     * Saves the bitmap to the album; returns its content Uri (or file Uri on old systems), null when
     * it could not be saved.
     */
    public static Uri saveToAlbum(Context context, Bitmap bitmap) {
        // A recycled bitmap can no longer be compressed, so it is rejected up front like a missing
        // argument.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The name is "IMG_" plus the millisecond clock. Two saves in the same millisecond get the
        // same name, and on the file path the later one overwrites the earlier.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        // Android 10 (Q) and later use scoped storage, so the MediaStore path is taken and no
        // direct file path is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH places the entry under Pictures/Daldenix without any storage
            // permission on these versions.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM_DIR);
            // IS_PENDING=1 hides the entry from other apps while its bytes are being written.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // A null stream or a failed compress counts as failure. The half-made entry is
                // deleted so no empty pending image is left behind.
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    resolver.delete(uri, null, null);
                    return null;
                }
            } catch (IOException e) {
                resolver.delete(uri, null, null);
                return null;
            }
            // Only IS_PENDING is sent in the update. Clearing it to 0 publishes the finished
            // image.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            return uri;
        }
        // Pre-Q path: writes straight into the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
        // mkdirs can fail, for example without storage permission, and then the save is given up.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        Uri uri = Uri.fromFile(file);
        // The scan broadcast makes the gallery index the new file, which would otherwise not show
        // until a later scan.
        context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }
}
