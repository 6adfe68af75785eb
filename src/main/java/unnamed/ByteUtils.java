package unnamed;

import java.io.IOException;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERTaggedObject;
import org.spongycastle.asn1.DERUTF8String;

/**
 * Builds the ASN.1 elements of wallets and signatures and encodes them through the provider.
 */
public final class ByteUtils {

    private static EncodingProvider provider = new EncodingProvider();

    private ByteUtils() {
    }

    public static void setProvider(EncodingProvider encodingProvider) {
        provider = encodingProvider;
    }

    public static byte[] encode(ASN1Encodable element) {
        try {
            return provider.encode(element);
        } catch (IOException e) {
            throw new StateException("encoding failed", e);
        }
    }

    public static ASN1Encodable octetString(byte[] value) {
        return new DEROctetString(value == null ? new byte[0] : value);
    }

    public static ASN1Encodable integer(int value) {
        return new ASN1Integer(value);
    }

    public static ASN1Encodable stringElement(String value) {
        return new DERUTF8String(value == null ? "" : value);
    }

    public static ASN1Encodable stringElement(byte[] value) {
        return new DERBitString(value);
    }

    /** An element given in its complete DER form (tag, length, content). */
    public static ASN1Encodable rawElement(byte[] der) {
        try {
            return ASN1Primitive.fromByteArray(der);
        } catch (IOException e) {
            throw new StateException("not a DER element", e);
        }
    }

    public static ASN1Encodable tagged(int tag, ASN1Encodable element) {
        return new DERTaggedObject(true, tag, element);
    }

    public static ASN1Encodable encodeString(String value) {
        return new DERUTF8String(value);
    }

    public static ASN1Encodable wrapBytes(byte[] value) {
        return new DEROctetString(value == null ? new byte[0] : value);
    }
}
