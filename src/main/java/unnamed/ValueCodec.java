package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reverses ExpandedCallback.escape for stored account values.
 */
public final class ValueCodec {

    private ValueCodec() {
    }

    public static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new StateException("UTF-8 missing", e);
        }
    }
}
