/*
 * Carries one result from HttpClient: statusCode is either the server's code or a local code such
 * as 799 for a timeout, and headers are set only on success.
 */
package org.syroto.mobile.android.openid.net;

import java.util.List;
import java.util.Map;

public final class HttpResponse {

	public static final int STATUS_OK = 200;
	public static final int STATUS_TIMEOUT = 799;
	public static final int STATUS_UNKNOWN = 900;

	public int statusCode;
	public String body;
	public Map<String, List<String>> headers;

}
