package cn.daldenix.daldenix.app.http;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

import cn.daldenix.daldenix.app.utils.SpHelper;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the logged-in account's token with every backend request, in the {@code token} header;
 * the backend finds the caller's account by it. Nothing is added while no token is stored, to
 * Fitbit's calls (the Domain-Name header) or to a request for another server than the backend's
 * base URL (a file on another host).
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SPUtils.getInstance().getString("token");
        HttpUrl backend = HttpUrl.parse(SpHelper.getBaseUrl());
        HttpUrl url = request.url();
        if (token != null && !token.isEmpty() && request.header("Domain-Name") == null
                && backend != null && url.scheme().equals(backend.scheme())
                && url.host().equals(backend.host()) && url.port() == backend.port()) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
