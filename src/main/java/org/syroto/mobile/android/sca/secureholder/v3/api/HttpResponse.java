/*
 * Result of HttpConnector.execute: statusCode holds an HTTP code or a local error code, the body
 * holds text, and headers are set only on success.
 */
package org.syroto.mobile.android.sca.secureholder.v3.api;

import java.util.List;
import java.util.Map;

final public class HttpResponse {

    public static final int STATUS_OK = 200;
    public static final int STATUS_TIMEOUT = 799;
    public static final int STATUS_LOCAL_ERROR = 900;
    public Map<String, List<String>> headers;
    public int statusCode;
    public String body;
}
