package unnamed;

import android.util.Base64;

/**
 * Base64Codec on the platform codec (standard alphabet, no line breaks).
 */
public class Base64CodecImpl implements Base64Codec {

    @Override
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Override
    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
