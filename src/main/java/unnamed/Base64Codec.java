package unnamed;

/**
 * Base64 text codec used by the wallet library.
 */
public interface Base64Codec {

    String encode(byte[] data);

    byte[] decode(String text);
}
