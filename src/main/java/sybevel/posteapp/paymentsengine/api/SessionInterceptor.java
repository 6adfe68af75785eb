package sybevel.posteapp.paymentsengine.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the signed-in session's access token as a bearer Authorization header on every call of
 * the client it is added to.
 */
public class SessionInterceptor implements Interceptor {

    private final String sessionToken;

    public SessionInterceptor(Context context, String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Authorization", "Bearer " + sessionToken)
                .build();
        return chain.proceed(request);
    }
}
