package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Form-escapes values of the stored account text ('&', '=', '+', '%' and the like).
 */
public final class ExpandedCallback {

    private ExpandedCallback() {
    }

    public static String escape(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new StateException("UTF-8 missing", e);
        }
    }

    /** The Base64 aid: '+', '/' and '=' become %2B, %2F and %3D. */
    public static String escapeAid(String base64) {
        return escape(base64);
    }
}
