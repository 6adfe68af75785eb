package org.syroto.mobile.android.xkey.net.model;

import java.net.HttpCookie;
import java.util.List;

/**
 * Outcome of a registry call: the session id is the result code ("0" on success), the cookies
 * those of the registry, and the credentials the error pair on failure.
 */
public class Session {

    private String sessionId;
    private List<HttpCookie> cookies;
    private Credentials credentials;

    /**
     * Error read by the callers as code and description.
     */
    public static class Error {
        public String code;
        public String description;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getResultCode() {
        return sessionId;
    }

    public List<HttpCookie> getCookies() {
        return cookies;
    }

    public void setCookies(List<HttpCookie> cookies) {
        this.cookies = cookies;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    /**
     * The credentials error pair as code (username) and description (password), or null.
     */
    public Error getError() {
        if (credentials == null) {
            return null;
        }
        Error error = new Error();
        error.code = credentials.username;
        error.description = credentials.password;
        return error;
    }
}
