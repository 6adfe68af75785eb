/*
 * Keeps HTTP cookies in one process-wide store, filing ordinary cookies under a caller-chosen key
 * and reserved-name cookies in one shared map seen by every key. setCookies routes each incoming
 * cookie by its name, and getCookies merges the key's cookies with the shared ones by cookie name.
 * Every read and write locks the single instance, so both maps change together.
 */
package org.syroto.mobile.android.sca.secureholder.v3.api;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CookieStore {

	public static final String SESSION_COOKIE_NAME = "SMSESSION";
	public static final String AUTH_TYPE_COOKIE_NAME = "SMAUTHTYPE";
	@SuppressWarnings("unused")
    private static final String tag = "PCCookieManager";
	/**
	 * Created lazily under the class lock in getInstance; the private constructor keeps this the
	 * only instance.
	 */
	private static CookieStore instance;
	// mappa key->Cookie
	private Map<String, List<HttpCookie>> cookiesByKey = new HashMap<String, List<HttpCookie>>();
	// mappa cookie by name (per i cookie shared)
	private Map<String, HttpCookie> sharedCookies = new HashMap<String, HttpCookie>();
	/**
	 * Cookies with these names go to sharedCookies instead of a key's list; only the keys are
	 * consulted.
	 */
	private Map<String, String> reservedNames = new HashMap<String, String>();

	private CookieStore() {
		reservedNames.put(SESSION_COOKIE_NAME, SESSION_COOKIE_NAME);
		reservedNames.put(AUTH_TYPE_COOKIE_NAME, AUTH_TYPE_COOKIE_NAME);
	}

	public static synchronized CookieStore getInstance() {
		if (instance == null)
			instance = new CookieStore();
		return instance;
	}

	/**
	 * Shared cookies are copied in last, so they win over a same-named keyed cookie. Example: key
	 * list {lang} plus shared {SMSESSION} yields both; a null key yields only shared cookies.
	 */
	public Collection<HttpCookie> getCookies(String key) {

		synchronized (this) {
			Map<String, HttpCookie> cookiemap = new HashMap<String, HttpCookie>();
			if (key != null) {
				if (cookiesByKey.get(key) != null) {
					List<HttpCookie> list = cookiesByKey.get(key);
					for (HttpCookie cookie : list) {
						cookiemap.put(cookie.getName(), cookie);
					}
				}
			}
			if (sharedCookies.values() !=null){
				for (HttpCookie c : sharedCookies.values()) {
					cookiemap.put(c.getName(), c);
				}
			} 
			Collection<HttpCookie> ret = cookiemap.isEmpty() ? new ArrayList<HttpCookie>(): cookiemap.values();
			return ret;
		}

	} 
 
	public void setCookies(String key, List<HttpCookie> cookies) {

		synchronized (this) {
			// An empty list leaves the store untouched; a null list throws here.
			if (!cookies.isEmpty()) {
				// Cookies stored earlier for the key are kept; a cookie set again replaces its old copy.
				List<HttpCookie> keyCookies = cookiesByKey.containsKey(key) ? cookiesByKey.remove(key) : new ArrayList<HttpCookie>();
				for (HttpCookie cookie : cookies) {
					if(reservedNames.containsKey(cookie.getName())){
						sharedCookies.put(cookie.getName(), cookie);
					}else{
						keyCookies.remove(cookie);
						keyCookies.add(cookie);
					}
				}
				cookiesByKey.put(key, keyCookies);
			}
		}
	}

	@SuppressWarnings("unused")
    private synchronized void addCookie(String key, HttpCookie cookie) {
		if (cookie != null) {
			List<HttpCookie> cookies = new ArrayList<HttpCookie>();
			List<HttpCookie> previousCookies = cookiesByKey.get(key);
			if (previousCookies != null) {
				for (HttpCookie c : previousCookies) {
					if (!c.getName().equals(cookie.getName())) {
						cookies.add(c);
					}
				}
			}
			cookies.add(cookie);
			setCookies(key, cookies);
		}
	}

	@SuppressWarnings("unused")
    private synchronized HttpCookie findCookie(String key, String cookieName) {
		HttpCookie rs = null;

		if (cookieName != null && !"".equals(cookieName)) {
			List<HttpCookie> cookies = cookiesByKey.get(key);
			if (cookies != null) {
				for (HttpCookie c : cookies) {
					if (c.getName().equals(cookieName)) {
						rs = c;
					}
				}
			}
		}
		return rs;
	}

	@SuppressWarnings("unused")
    private synchronized void clearCookies(String key) {
		List<HttpCookie> cookies = new ArrayList<HttpCookie>();
		cookiesByKey.remove(key);
		sharedCookies.clear();
	}

}
