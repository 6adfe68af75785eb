/*
 * Fetches a JSONObject for a given URL and lets any exception propagate.
 */
package org.syroto.mobile.android.openid.net.util;

import org.json.JSONObject;

public interface JsonFetcher {
    JSONObject fetchJson(String url) throws Exception;
}
