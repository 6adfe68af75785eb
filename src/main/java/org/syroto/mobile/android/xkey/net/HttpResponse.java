/*
 * Holds one request's outcome: an HTTP or local status code and the body text.
 */
package org.syroto.mobile.android.xkey.net;

public final class HttpResponse {

    public final static int STATUS_OK = 200;
    public final static int STATUS_TIMEOUT = 799;
    public final static int STATUS_LOCAL_ERROR = 900;

    public int statusCode;
    public String body;

}
