/*
 * Keeps response headers per base URL in one lazily created shared instance, so later requests to
 * the same URL can send them again. HttpClient adds most response headers here after each call and
 * reads the whole map for that URL before the next one. Every method that touches the map is
 * synchronized on the instance.
 */
package org.syroto.mobile.android.openid.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HeaderStore {

	public static final String HEADER_KEY = "X-KEY";
	public static final String HEADER_DEVICE = "X-DEVICE";
	public static final String HEADER_PI = "X-PI";
	public static final String HEADER_QAV = "X-QAV";
	private static final String TAG = "PCHeaderManager";

	private static HeaderStore instance;

	private Map<String, Map<String, List<String>>> headersByHost = new HashMap<String, Map<String, List<String>>>();

	private HeaderStore() {
	}

	public static HeaderStore getInstance() {
		if (instance == null) {
			instance = new HeaderStore();
		}
		return instance;
	}

	public final synchronized Map<String, List<String>> getHeaders(final String url) {
		// Returns the stored inner map itself, or null when nothing was kept for that URL.
		return this.headersByHost.get(url);
	}

	private synchronized void putHeaders(final String url, final Map<String, List<String>> headers) {
		// Replaces all headers for the URL at once, unlike addHeader, which changes one name.
		headersByHost.remove(url);
		headersByHost.put(url, headers);
	}

	public final synchronized void addHeader(final String url, final String headerName, final List<String> value) {

		// A null or empty name, or a null or empty value list, is ignored. A header therefore
		// cannot be cleared through this method.
		if ((headerName != null) && !"".equals(headerName) && (value != null) && !value.isEmpty()) {
			Map<String, List<String>> headers = headersByHost.get(url);
			if (headers != null) {
				// The new list replaces the old one for that name, and names are compared with
				// case.
				headers.remove(headerName);
				headers.put(headerName, value);
			} else {
				headers = new HashMap<String, List<String>>();
				headers.put(headerName, value);
				headersByHost.put(url, headers);
			}

		}

	}

	/**
	 * An unknown URL gives an empty list, but a known URL without that header gives null.
	 */
	public final synchronized List<String> getHeader(final String url, final String headerName) {
		final List<String> result = new ArrayList<String>();
		final Map<String, List<String>> headers = headersByHost.get(url);
		if (headers != null) {
			return headers.get(headerName);
		}
		return result;
	}

}
