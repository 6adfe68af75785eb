/*
 * Session base whose cookie list, name and server pair subclasses reach through protected fields;
 * the public setters are final, so subclasses cannot override them.
 */
package org.syroto.mobile.android.sca.secureholder.v3.model;

import java.net.HttpCookie;
import java.util.List;

public class SessionState {
    protected List<HttpCookie> cookies;
    protected String name;
    protected KeyValuePair server;

    private List<HttpCookie> getCookies() {
        return cookies;
    }

    /**
     * Stores the list reference as given, null included; cookies have no public getter.
     */
    public final void setCookies(List<HttpCookie> p) {
        cookies = p;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String p) {
        name = p;
    }

    public final KeyValuePair getServer() {
        return server;
    }

    public final void setServer(KeyValuePair p) {
        server = p;
    }
}
