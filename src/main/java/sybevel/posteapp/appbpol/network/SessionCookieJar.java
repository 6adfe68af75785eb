/*
 * Keeps HTTP session cookies in static state shared by every instance and by the static helpers.
 * SMSESSION and SMAUTHTYPE are held as one global value each, and JSESSIONID is held once per host
 * authority. saveFromResponse captures these three from responses, and a LOGGEDOFF value for any
 * of them restarts the app. loadForRequest attaches both global cookies to every request and the
 * host's JSESSIONID when one is stored. All reads and writes synchronize on the class, so the
 * OkHttp callbacks and the static methods see one consistent set.
 */
package sybevel.posteapp.appbpol.network;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.utils.AppLog;

public class SessionCookieJar implements CookieJar {

	private static final String logTag = "sybevel.posteapp.appbpol.network.u";

	/**
	 * Keyed by URL authority (host plus any port); a newer JSESSIONID for the same authority
	 * replaces the older one. Created on first save, so it may be null.
	 */
	private static Map<String, HttpCookie> hostCookies; 
	private static HttpCookie authTypeCookie;
	private static HttpCookie sessionCookie;

	/**
	 * Converts via OkHttp's header string form into java.net's HttpCookie, keeping only the first
	 * cookie parsed.
	 */
	private static HttpCookie parseCookie(Cookie cookie) {
		String cookieString = cookie.toString();
		return HttpCookie.parse(cookieString).get(0);
	}

	public static synchronized HttpCookie getSessionCookie() {
		return sessionCookie;
	}

	/**
	 * Clears both the host cookies and the two global cookies; clearSessionCookies and
	 * clearHostCookies each clear only one of these groups.
	 */
	public static synchronized void clearAll() {		
		if (hostCookies != null) {
			hostCookies.clear();
		}
		authTypeCookie = null;
		sessionCookie = null;
	}
	
	public static synchronized void clearSessionCookies() {		
		authTypeCookie = null;
		sessionCookie = null;
	}
	
	public static synchronized void clearHostCookies() {		
		if (hostCookies != null) {
			hostCookies.clear();
		}
	}

	/**
	 * Returns a new list with SMAUTHTYPE first, then SMSESSION; host JSESSIONID cookies are not
	 * included.
	 */
	public static synchronized List<HttpCookie> getCookies() {
		List<HttpCookie> cookies = new ArrayList<HttpCookie>();
		if (authTypeCookie != null) {
			cookies.add(authTypeCookie);
		}
		if (sessionCookie != null) {
			cookies.add(sessionCookie);
		}
		return cookies;
	}

	/**
	 * Only SMSESSION and SMAUTHTYPE are taken, with the last match in the list winning. A null
	 * list or a missing name leaves the current value untouched.
	 */
	public static synchronized void setCookies (List<HttpCookie> cookies) {
		if (cookies != null) {
			Iterator<HttpCookie> i = cookies.iterator();
			while (i.hasNext()) {
				HttpCookie cookie = i.next();
				if (cookie.getName().equals("SMSESSION")) {
					sessionCookie = cookie;
				}
				if (cookie.getName().equals("SMAUTHTYPE")) {
					authTypeCookie = cookie;
				}
			}
		}
	}

	@Override
	public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
		
		synchronized (SessionCookieJar.class) {
			
			if (hostCookies == null) {
				hostCookies = new HashMap<String, HttpCookie>();
			}
			
			if (cookies != null) {
				
				for (Cookie cookie : cookies) {
					
					if (cookie.name().equals("SMSESSION")) {
						if (cookie.value().equals("LOGGEDOFF")) {
							BancoPostaApplication.getInstance().restartApp();
							// Returning here drops any cookies after this one in the same
							// response.
							return;
						}
						sessionCookie = parseCookie(cookie);
					}
					if (cookie.name().equals("SMAUTHTYPE")) {
						if (cookie.value().equals("LOGGEDOFF")) {
							BancoPostaApplication.getInstance().restartApp();
							return;
						}
						authTypeCookie = parseCookie(cookie);
					}
					if (cookie.name().equals("JSESSIONID")) {
						if (cookie.value().equals("LOGGEDOFF")) {
							BancoPostaApplication.getInstance().restartApp();
							return;
						}
						// Stored under the authority of the response URL, so it is only sent back
						// to that same host and port.
						hostCookies.put(url.uri().getAuthority(), parseCookie(cookie));
					}
				}
			}
		}
	}

	@Override
	public List<Cookie> loadForRequest(HttpUrl url) {
		
		List<Cookie> cookies = new ArrayList<Cookie>();
		
		synchronized (SessionCookieJar.class) {
		if (authTypeCookie != null) {
			// Each global cookie is rebuilt against the request URL, so it is offered to whatever
			// host is being called.
			cookies.add(Cookie.parse(url, authTypeCookie.toString()));
		}

		if (sessionCookie != null) {
			cookies.add(Cookie.parse(url, sessionCookie.toString()));
		}
		
		if (hostCookies != null) {
			if (hostCookies.containsKey(url.uri().getAuthority())){
				cookies.add(Cookie.parse(url, hostCookies.get(url.uri().getAuthority()).toString()));
			}
		}
		}
		
		// only the number of cookies is logged, their values are session secrets
		AppLog.debug(logTag, "Cookies : " + cookies.size() + " " + url.uri());
		return cookies;
	}
}
