/*
 * Keeps one shared registry that files lists of header values by header name, grouped under a key
 * the caller chooses. Callers get the single instance from getInstance, and every method that
 * reads or writes the registry is synchronized on that instance.
 */
package org.syroto.mobile.android.sca.secureholder.v3.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HeaderManager {
	
	public static final String xKeyHeader="X-KEY";
	@SuppressWarnings("unused")
    private static final String tag = "PCHeaderManager";
	private static HeaderManager instance;
	// mappa key->header
	private Map<String, Map<String, List<String>>> headersByKey = new HashMap<String, Map<String, List<String>>>();

    private HeaderManager() {
	}

	public static HeaderManager getInstance() {
		if (instance == null)
			instance = new HeaderManager();
		return instance;
	}

	/**
	 * Returns the stored inner map itself rather than a copy, so changes the caller makes show up
	 * in the registry; gives null if nothing was ever added under the key.
	 */
	public synchronized Map<String, List<String>> getHeaders(String key) {
		return headersByKey.get(key);
	} 
 
	@SuppressWarnings("unused")
    private synchronized void replaceHeaders(String key, Map<String, List<String>> headers) {
		headersByKey.remove(key);
		headersByKey.put(key, headers);
	}

	/**
	 * Calls with a null or empty name, or a null or empty value list, are ignored. Otherwise the
	 * list replaces any earlier one under that name, and the first header added for a key creates
	 * that key's inner map.
	 */
	public synchronized void addHeader(String key, String headerName, List<String> headerValues) {
		if (headerName!=null && !"".equals(headerName) && headerValues != null && !headerValues.isEmpty()) {
			Map<String, List<String>> headers = headersByKey.get(key);
			if(headers !=null)
			{
				headers.remove(headerName);
				headers.put(headerName, headerValues);
			} else {
				headers = new HashMap<String, List<String>>();
				headers.put(headerName, headerValues);
				headersByKey.put(key, headers);
			}
		}
	}

	@SuppressWarnings("unused")
    private synchronized List<String> getHeaderValues(String key, String headerName) {
		List<String> rs = new ArrayList<String>();
		Map<String, List<String>> headers = headersByKey.get(key);
		if (headers != null) {
			// A known key without this name yields null, while an unknown key yields the empty
			// list.
			rs = headers.get(headerName);
		}
		return rs;
	}

}
