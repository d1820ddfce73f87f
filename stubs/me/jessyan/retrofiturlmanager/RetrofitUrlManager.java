package me.jessyan.retrofiturlmanager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served here): switches the
 * base URL of requests at run time through an OkHttp interceptor added with {@link #with}.
 * <p>
 * A request that carries the header {@code Domain-Name: name} goes to the URL put under that name
 * with {@link #putDomain}; any other request goes to the global domain once one is set with
 * {@link #setGlobalDomain}. The domain's scheme, host and port replace the request's, and the
 * domain's path is put in front of the request's path.
 * <p>
 * Setting of this stand-in: {@link #redirectHost} sends every request for a host to another URL
 * (scheme, host and port), so a run or test can point a fixed remote host at this machine.
 */
public final class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new HashMap<>();
    private final Map<String, HttpUrl> redirects = new HashMap<>();
    private HttpUrl globalDomain;

    private final Interceptor interceptor = chain -> chain.proceed(processRequest(chain.request()));

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the interceptor that switches the URLs to the client being built. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /** A URL that does not parse is ignored. */
    public synchronized void setGlobalDomain(String globalDomain) {
        // The library throws on a URL it rejects, but here a URL that does not parse is silently
        // ignored.
        HttpUrl url = HttpUrl.parse(globalDomain);
        if (url != null) {
            this.globalDomain = url;
        }
    }

    /** A URL that does not parse is ignored. */
    public synchronized void putDomain(String domainName, String domainUrl) {
        HttpUrl url = HttpUrl.parse(domainUrl);
        if (url != null) {
            domains.put(domainName, url);
        }
    }

    /** Sends every request for {@code host} to the scheme, host and port of {@code url}. */
    public synchronized void redirectHost(String host, String url) {
        // HttpUrl.get throws IllegalArgumentException on a URL that does not parse, so unlike the
        // two domain setters this one fails instead of ignoring it.
        redirects.put(host, HttpUrl.get(url));
    }

    synchronized Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        HttpUrl domain = domainName != null ? domains.get(domainName) : globalDomain;
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl url = request.url();
        if (domain != null) {
            HttpUrl.Builder urlBuilder = url.newBuilder()
                    .scheme(domain.scheme()).host(domain.host()).port(domain.port())
                    .encodedPath("/");
            for (String segment : domain.encodedPathSegments()) {
                if (!segment.isEmpty()) {
                    urlBuilder.addEncodedPathSegment(segment);
                }
            }
            List<String> segments = url.encodedPathSegments();
            for (String segment : segments) {
                if (!segment.isEmpty()) {
                    urlBuilder.addEncodedPathSegment(segment);
                }
            }
            url = urlBuilder.build();
        }
        HttpUrl redirect = redirects.get(url.host());
        if (redirect != null) {
            url = url.newBuilder().scheme(redirect.scheme()).host(redirect.host()).port(redirect.port()).build();
        }
        return builder.url(url).build();
    }
}
