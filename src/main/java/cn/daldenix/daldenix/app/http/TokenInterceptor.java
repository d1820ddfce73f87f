/*
 * Adds the stored login token as a {@code token} header to each request passing through OkHttp,
 * unless the request carries a Domain-Name header.
 */
package cn.daldenix.daldenix.app.http;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the logged-in account's token with every backend request, in the {@code token} header;
 * the backend finds the caller's account by it. Nothing is added while no token is stored.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SPUtils.getInstance().getString("token");
        // The token is read on every call, so a login or logout takes effect from the next
        // request. A request carrying a Domain-Name header is always sent without the token.
        if (token != null && !token.isEmpty() && request.header("Domain-Name") == null) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
