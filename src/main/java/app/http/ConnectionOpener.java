package app.http;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Handles opening a connection to a URI.
 */
public interface ConnectionOpener {

    /**
     * Open a {@link HttpURLConnection} to a {@link Uri}.
     *
     * @param uri the URI to connect with
     */
    @NonNull
    HttpURLConnection openConnection(@NonNull Uri uri) throws IOException;
}
