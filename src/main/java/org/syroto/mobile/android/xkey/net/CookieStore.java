/*
 * Keeps cookies in memory in one process-wide instance, keyed by the exact base URL string that
 * callers pass as host. storeCookies files the cookies from a response under that key, except
 * those whose name is in protectedNames, which go to pinnedCookies instead. getCookies merges the
 * host's list with every pinned cookie for the next request. Every method locks the instance, and
 * getInstance locks the class, so reads and writes from different threads do not interleave.
 */
package org.syroto.mobile.android.xkey.net;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CookieStore {

    private final static String TAG = "PCCookieManager";

    public static final String SESSION_COOKIE_NAME = "JSESSIONID";

    private static CookieStore instance;

    /**
     * A list may be empty when every cookie in one storeCookies call had a protected name.
     */
    private Map<String, List<HttpCookie>> hostCookies = new HashMap<String, List<HttpCookie>>();
    // Cookies with a protected name are kept apart and sent to every host.
    private Map<String, HttpCookie> pinnedCookies = new HashMap<String, HttpCookie>();
    /**
     * Used as a set: only the presence of a key is checked. The constructor seeds the session
     * cookie name, so a JSESSIONID from any host is pinned and then sent to all hosts.
     */
    private Map<String, String> protectedNames = new HashMap<String, String>();

    private CookieStore() {
        this.protectedNames.put(SESSION_COOKIE_NAME, SESSION_COOKIE_NAME);
    }

    /**
     * Creates the instance on first use; locking the class stops two threads from each creating
     * one.
     */
    public static synchronized CookieStore getInstance() {
        if (null == instance) {
            instance = new CookieStore();
        }
        return instance;
    }

    /**
     * Deduplicates by cookie name, adding pinned cookies second so that a pinned copy wins a name
     * clash. Example: host list {lang} and pinned {JSESSIONID} give two cookies. A null host gives
     * only the pinned cookies.
     */
    public final Collection<HttpCookie> getCookies(String host) {
        synchronized (this) {
            Map<String, HttpCookie> cookies = new HashMap<String, HttpCookie>();
            if (null != host && null != this.hostCookies.get(host)) {
                for (HttpCookie c : this.hostCookies.get(host)) {
                    cookies.put(c.getName(), c);
                }
            }
            if (null != this.pinnedCookies.values()) {
                for (HttpCookie c : this.pinnedCookies.values()) {
                    cookies.put(c.getName(), c);
                }
            }


            final Collection<HttpCookie> res;
            // The non-empty result is a values view of a map local to this call, so later stores
            // do not change what the caller holds.
            if (cookies.isEmpty()) {
                res = new ArrayList<HttpCookie>();
            } else {
                res = cookies.values();
            }
            return res;
        }
    }

    /**
     * An empty input list leaves all state unchanged.
     */
    public final void storeCookies(String host, final List<HttpCookie> cookies) {
        synchronized (this) {
            if (!cookies.isEmpty()) {
                // Cookies stored earlier for the host are kept; a cookie set again replaces its old copy.
                final List<HttpCookie> cookieList = this.hostCookies.containsKey(host) ? this.hostCookies.remove(host) : new ArrayList<HttpCookie>();
                for (final HttpCookie cookie : cookies) {
                    if (null != this.protectedNames.get(cookie.getName())) {
                        this.pinnedCookies.put(cookie.getName(), cookie);
                    } else {
                        // remove uses HttpCookie.equals (name, domain and path), so a cookie set
                        // again replaces its equal copy and moves to the end of the list.
                        cookieList.remove(cookie);
                        cookieList.add(cookie);
                    }
                }
                // Put back even when every cookie was pinned, so the host can end up mapped to an
                // empty list.
                this.hostCookies.put(host, cookieList);
            }
        }
    }

    /**
     * Copies the host's list without any cookie of the same name, appends the new one and passes
     * the copy to storeCookies, which merges it into the stored list by HttpCookie equality. The
     * nested lock on this is reentrant.
     */
    private synchronized void addCookie(String host, HttpCookie cookie) {
        if (cookie != null) {
            final List<HttpCookie> cookies = new ArrayList<HttpCookie>();
            final List<HttpCookie> currentCookies = this.hostCookies.get(host);
            if (null != currentCookies) {
                for (final HttpCookie c : currentCookies) {
                    if (!c.getName().equals(cookie.getName())) {
                        cookies.add(c);
                    }
                }
            }
            cookies.add(cookie);
            this.storeCookies(host, cookies);
        }
    }

    /**
     * Scans the whole list, so the last cookie with the name wins; a null or empty name returns
     * null without looking, and pinned cookies are not searched.
     */
    private synchronized HttpCookie findCookie(String host, String name) {
        HttpCookie res = null;
        if (null != name && !"".equals(name)) {
            final List<HttpCookie> cookieList = this.hostCookies.get(host);
            if (null != cookieList) {
                for (final HttpCookie c : cookieList) {
                    if (c.getName().equals(name)) {
                        res = c;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Also empties pinnedCookies, so the session cookie is forgotten for every host, not only this
     * one.
     */
    private synchronized void clearCookies(String host) {
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        this.hostCookies.remove(host);
        this.pinnedCookies.clear();
    }

}
