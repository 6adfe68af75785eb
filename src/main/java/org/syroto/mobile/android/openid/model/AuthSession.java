/*
 * Holds one authentication exchange's session id, token, credentials and cookies, and exposes two
 * of them under second roles: the token doubles as the status string and the credentials pair
 * doubles as an error. Either role writes the same field, so the last setter called wins.
 */
package org.syroto.mobile.android.openid.model;

import java.net.HttpCookie;
import java.util.List;

public class AuthSession {
    protected String sessionId;
    protected String token;
    protected Credentials credentials;
    protected List<HttpCookie> cookies;

    private String getSessionId(){
        return sessionId;
    }
    private void setSessionId(String sessionId){
        this.sessionId=sessionId;
    }
    public final String getToken(){
        return token;
    }
    public final void setToken(String token){
        this.token=token;
    }
    public final Credentials getCredentials(){
        return credentials;
    }
    public final void setCredentials(Credentials credentials){
        this.credentials=credentials;
    }
    private List<HttpCookie> getCookies(){
        return cookies;
    }
    private void setCookies(List<HttpCookie> cookies){
        this.cookies=cookies;
    }

    /**
     * The status is the token: "0" on success, "-1" on failure.
     */
    public final String getStatus(){
        return token;
    }

    /**
     * Overwrites the token, so a later getToken returns this status.
     */
    public final void setStatus(String status){
        this.token=status;
    }

    /**
     * Error read by the callers as code (credentials key) and description (credentials secret).
     */
    public static final class Error {
        public String code;
        public String description;
    }

    /**
     * Shares storage with setCredentials, so whichever of the two runs last decides what
     * getCredentials and getError return.
     */
    public final void setError(Credentials error){
        this.credentials=error;
    }

    /**
     * The credentials error pair, or null when none was set.
     */
    public final Error getError(){
        if(credentials==null){
            return null;
        }
        // A fresh Error is built on each call, so changing its fields leaves the stored
        // credentials as they were.
        Error error=new Error();
        error.code=credentials.key;
        error.description=credentials.secret;
        return error;
    }
}
