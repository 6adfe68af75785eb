package unnamed;

/**
 * A value whose content octets can be read as they are.
 */
public interface ByteSource {

    byte[] toBytes();
}
