package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An ASN.1 bit string.
 */
public final class BitString extends ASN1Object
{
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                                               'A', 'B', 'C', 'D', 'E', 'F' };

    private byte[] bytes;
    private int padBits;


    /**
     * Base constructor from a byte array of octets.
     * @param bytes
     *            the octets making up the bitstring.
     */
    public BitString(byte[] bytes)
    {
        this(bytes, 0);
    }


    /**
     * base constructor.
     * @param bytes
     *            the octets making up the bit string.
     * @param padBits
     *            the number of extra bits at the end of the string.
     */
    public BitString(byte[] bytes, int padBits)
    {
        this.bytes = bytes;
        this.padBits = padBits;
    }


    /**
     * Accepts a BitString, a ByteSource of content octets, or a chain of PrimitiveHolder objects
     * that is unwrapped until one of those is found. Null returns null, and any other type throws
     * IllegalArgumentException.
     */
    public static BitString getInstance(Object ob)
    {
        // unwrap holders until a bit string or raw bytes are reached
        for (; ob != null && !(ob instanceof BitString); ob = ((PrimitiveHolder) ob).getPrimitive()) {
            if (ob instanceof ByteSource) {
                byte[] bytes = ((ByteSource) ob).toBytes();

                // The first content octet is the number of unused bits in the last data octet. The
                // remaining octets are copied out as the bit data.
                int padBits = bytes[0];
                byte[] data = new byte[bytes.length - 1];

                System.arraycopy(bytes, 1, data, 0, bytes.length - 1);

                return new BitString(data, padBits);
            }
            if (!(ob instanceof PrimitiveHolder)) {
                throw new IllegalArgumentException(
                    "illegal object in getInstance: " + ob.getClass().getName());
            }
        }

        return (BitString) ob;
    }


    /**
     * return a hex encoded string representation.
     * @return a hex string of the DER encoding of the string.
     */
    private String hexEncode() {
        StringBuffer buf = new StringBuffer();
        buf.append('#');

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        ASN1OutputStream aOut = new ASN1OutputStream(bOut);

        try {
            aOut.writeObject(this);
        } catch (IOException e) {
            // toString cannot throw checked exceptions, so an encoding failure is rethrown
            // unchecked.
            throw new RuntimeException("internal error encoding BitString");
        }

        byte[] string = bOut.toByteArray();

        for (int i = 0; i != string.length; i++) {
            // The high nibble comes first, so the byte 0x3C appends "3C". Masking after the shift
            // also makes a negative byte such as 0xFF give "FF".
            buf.append(HEX_DIGITS[(string[i] >>> 4) & 0xf]);
            buf.append(HEX_DIGITS[(string[i]) & 0xf]);
        }

        return buf.toString();
    }


    @Override
    void encode(TagWriter out) throws IOException
    {
        byte[] string = this.bytes;
        byte[] bytes = new byte[string.length + 1];

        // This mirrors getInstance: the pad count goes first, then the data octets.
        bytes[0] = (byte) padBits;
        System.arraycopy(string, 0, bytes, 1, bytes.length - 1);

        // 3 is the ASN.1 universal tag number for BIT STRING.
        out.write(3, bytes);
    }


    @Override
    protected boolean asn1Equals(Primitive primitive)
    {
        if (!(primitive instanceof BitString)) {
            return false;
        }

        BitString other = (BitString) primitive;

        // Two bit strings are equal only if both the pad count and every octet match.
        return padBits == other.padBits && StringCursor.bytesEqual(bytes, other.bytes);
    }


    public byte[] getBytes()
    {
        // This returns the stored array itself, which the constructor also keeps without copying,
        // so changes made by the caller show up in this object.
        return bytes;
    }


    @Override
    public int hashCode()
    {
        // This combines the same two fields that asn1Equals compares, so equal objects hash alike.
        return padBits ^ StringCursor.hash(bytes);
    }


    @Override
    public String toString()
    {
        return hexEncode();
    }
}
