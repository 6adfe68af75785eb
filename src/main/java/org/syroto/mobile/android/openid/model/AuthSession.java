package org.syroto.mobile.android.openid.model;

import java.net.HttpCookie;
import java.util.List;

/**
 * Base for the session types. Fields are protected, so subclasses can read them directly, and all
 * of them start null.
 */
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
    /**
     * Only token and credentials have public accessors. These are final, so subclasses cannot
     * override them.
     */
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
}
