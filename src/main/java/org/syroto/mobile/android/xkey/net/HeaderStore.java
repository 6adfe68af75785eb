/*
 * Keeps, per base URL string, the headers to send with later requests, in one process-wide
 * instance. HttpConnector copies most response headers in with putHeader after each response and
 * reads them back with getHeaders before the next request to the same key. RegistryClient also
 * puts its key and device headers in before posting.
 */
package org.syroto.mobile.android.xkey.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HeaderStore {

    private final static String TAG = "PCHeaderManager";

    public static final String HEADER_KEY = "X-KEY";
    public static final String HEADER_DEVICE = "X-DEVICE";

    private static HeaderStore instance;

    private Map<String, Map<String, List<String>>> headersByHost = new HashMap<String, Map<String, List<String>>>();

    private HeaderStore() {
    }

    public static HeaderStore getInstance() {
        if (null == instance) {
            instance = new HeaderStore();
        }
        return instance;
    }

    /**
     * Returns the stored map itself, not a copy, or null when nothing was ever put for the host.
     */
    public final synchronized Map<String, List<String>> getHeaders(String host) {
        return this.headersByHost.get(host);
    }

    private synchronized void setHeaders(String host, Map<String, List<String>> headers) {
        this.headersByHost.remove(host);
        this.headersByHost.put(host, headers);
    }

    /**
     * A null or empty name or value list is ignored, so a header cannot be cleared here; an
     * existing name is replaced whole, not appended to.
     */
    public final synchronized void putHeader(String host, String name, List<String> value) {
        if (null != name && !"".equals(name) && null != value && !value.isEmpty()) {
            final Map<String, List<String>> headers = this.headersByHost.get(host);
            if (null != headers) {
                headers.remove(name);
                headers.put(name, value);
            } else {
                final Map<String, List<String>> newHeadersForHost = new HashMap<String, List<String>>();
                newHeadersForHost.put(name, value);
                this.headersByHost.put(host, newHeadersForHost);
            }
        }
    }

    /**
     * Gives an empty list when the host has no headers, but null when the host has headers and
     * lacks this name.
     */
    private synchronized List<String> getHeaderValues(String host, String name) {
        List<String> value = new ArrayList<String>();
        final Map<String, List<String>> headers = this.headersByHost.get(host);
        if (null != headers) {
            value = headers.get(name);
        }
        return value;
    }

}
