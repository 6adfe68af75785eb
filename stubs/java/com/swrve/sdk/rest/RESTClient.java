// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): blocking HTTP POST over HttpURLConnection.
package com.swrve.sdk.rest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RESTClient implements IRESTClient {

    private final int timeoutMillis;

    public RESTClient(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Posts the body and reports the status and body (error body on failure) to the callback, or
     * the exception when the exchange fails.
     */
    @Override
    public void post(String endpoint, String encodedBody, IRESTResponseListener callback, String contentType) {
        HttpURLConnection connection = null;
        try {
            byte[] body = encodedBody == null ? new byte[0] : encodedBody.getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            if (contentType != null && !contentType.isEmpty()) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
            if (callback != null) {
                callback.onResponse(new RESTResponse(code, text));
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onException(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
