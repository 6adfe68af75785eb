/*
 * Keeps cookie strings from responses in one lazily created shared instance. Names listed in
 * knownNames go to a shared map that is sent with every URL; all other cookies are kept per base
 * URL. HttpClient passes raw Set-Cookie values to storeCookies and calls getCookies before each
 * request, and getSessionCookie reads a shared cookie by name. Every method that touches the maps
 * synchronizes on the instance.
 */
package org.syroto.mobile.android.openid.net;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SessionStore {

	public static final String SESSION_ID_COOKIE = "JSESSIONID";
	public static final String SMS_SESSION_COOKIE = "SMSESSION";
	private static final String TAG = "PCCookieManager";

	private static SessionStore instance;

	private Map<String, List<String>> cookiesByHost = new HashMap<String, List<String>>();
	/**
	 * Keyed by cookie name, so a new value for a known name replaces the old one whatever URL it
	 * came from.
	 */
	private Map<String, String> sessionCookies = new HashMap<String, String>();
	/**
	 * Serves as the set of names routed to sessionCookies, so keys and values are the same.
	 */
	private Map<String, String> knownNames = new HashMap<String, String>();
	
	private SessionStore() {
		knownNames.put(SESSION_ID_COOKIE, SESSION_ID_COOKIE);
		knownNames.put(SMS_SESSION_COOKIE, SMS_SESSION_COOKIE);
	}

	public static SessionStore getInstance() {
		if (instance == null) {
			instance = new SessionStore();
		}
		return instance;
	}

	/**
	 * Builds a new list with the URL's cookies first and then every session cookie. For example,
	 * ["a=1"] stored for the URL plus a JSESSIONID value gives two entries. A null or unknown URL
	 * yields only the session cookies.
	 */
	public final List<String> getCookies(final String url) {
		synchronized (this) {
			List<String> result = new ArrayList<String>();
			if (url != null && cookiesByHost.get(url) != null) {
				result = new ArrayList<String>(cookiesByHost.get(url));
			}
			if (sessionCookies.values() != null) {
				for (String string : sessionCookies.values()) {
					result.add(string);
				}
			}
			return result;
		}
	}

	public final void storeCookies(final String url, final List<String> cookies) {
		synchronized (this) {
			// An empty list changes nothing, not even the creation of a per-URL entry.
			if (!cookies.isEmpty()) {

				List<String> list = cookiesByHost.get(url);
				if (list == null) {
					list = new ArrayList<String>();
					cookiesByHost.put(url, list);
				}
				String name;
				for (String cookieStr : cookies) {
					// HttpCookie.parse throws IllegalArgumentException on a malformed header,
					// which stops the loop and leaves the cookies already added in place. Only the
					// first parsed cookie's name is used.
					List<HttpCookie> parse = HttpCookie.parse(cookieStr);
					HttpCookie httpCookie = parse.get(0);
					name = httpCookie.getName();
					if (knownNames.containsKey(name)) {
						sessionCookies.put(name, cookieStr);
						continue;
					}
					// Removing the same-name entry before adding keeps one entry per name in this
					// URL's list, with the newest at the end.
					String existing = findCookie(url, name);
					if (existing != null) {
						list.remove(existing);
					}
					list.add(cookieStr);
				}
				cookiesByHost.put(url, list);
			}
		}
	}

	private synchronized String findCookie(final String url, final String cookieName) {

		// A null or empty name always gives null, without scanning the list.
		if ((cookieName == null) || "".equals(cookieName)) {
			return null;
		}

		String result = null;
		List<String> list = cookiesByHost.get(url);
		if (list != null) {
			for (String cookieStr : list) {
				List<HttpCookie> parse = HttpCookie.parse(cookieStr);
				HttpCookie httpCookie = parse.get(0);
				final String name = httpCookie.getName();
				if (cookieName.equals(name)) {
					result = cookieStr;
					break;
				}
			}
		}
		return result;
	}
	
	private synchronized void clearCookies(final String url) {
		// Clearing one URL also drops every shared session cookie, which affects all URLs.
		cookiesByHost.remove(url);
		sessionCookies.clear();
	}

	/**
	 * Returns the whole stored Set-Cookie string, attributes included, or null when that name has
	 * not been received.
	 */
	public final synchronized String getSessionCookie(final String cookieName) {
		String result = null;
		if (sessionCookies != null) {
			result = sessionCookies.get(cookieName);
		}
		return result;
	}
	
}
