/*
 * Opens HTTPS-only URL connections through one shared instance, with fixed connect and read
 * timeouts and redirects left to the caller.
 */
package app.http;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.Preconditions;

/**
 * A URI connection opener that connects using the java {@link HttpURLConnection} class.
 */
public final class HttpConnectionOpener implements ConnectionOpener {

    public static final HttpConnectionOpener INSTANCE = new HttpConnectionOpener();

    private static final int CONNECT_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);

    private static final int READ_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);

    private HttpConnectionOpener() { }

    @Override
    @NonNull
    public HttpURLConnection openConnection(@NonNull Uri uri) throws IOException {
        Preconditions.checkNotNull(uri, "url must not be null");
        // Any other scheme, http included, fails the argument check before a connection object is
        // made.
        Preconditions.checkArgument("https".equals(uri.getScheme()), "only https connections are permitted");
        // openConnection only creates the object; contact with the server happens on first use.
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        urlConnection.setReadTimeout(READ_TIMEOUT_MS);
        // A redirect comes back to the caller as its 3xx response instead of being followed.
        urlConnection.setInstanceFollowRedirects(false);
        return urlConnection;
    }
}
