/*
 * Decodes a Base64 DER string and keeps the outermost element's tag byte as two hex digits, its
 * length, its header size and its content bytes, all read through DerUtils. getContentText then
 * looks inside that content: it skips the first nested element and returns the second nested
 * element's value as a string in the platform default charset.
 */
package sybevel.posteapp.melvetor.utils.certificate;

import android.util.Base64;

import java.util.Arrays;

public class CertificateData {

    private String identifier;
    private int length;
    private int offset;
    private byte[] content;

    public String getContentText(){
        String tagA = DerUtils.firstByteHex(content);
        int lengthA = DerUtils.readLength(content);
        int offsetA = DerUtils.headerLength(content);
        byte[] contentA = Arrays.copyOfRange(content,offsetA,offsetA+lengthA);
        // Everything after the first element, so the second element's header starts at index 0 of
        // remainder.
        byte[] remainder = Arrays.copyOfRange(content,offsetA+lengthA,content.length);
        String tagB = DerUtils.firstByteHex(remainder);
        int lengthB = DerUtils.readLength(remainder);
        int offsetB = DerUtils.headerLength(remainder);
        // Example: a remainder of 0C 03 41 42 43 gives offsetB 2 and lengthB 3, so contentB holds
        // bytes 2 to 4.
        byte[] contentB = Arrays.copyOfRange(remainder,offsetB,offsetB+lengthB);
        return new String(contentB);
    }

    public CertificateData(final String der) {
        // A flag of 0 is Base64.DEFAULT.
        byte[] derBytes = Base64.decode(der,0);
        parse(derBytes);
    }

    private void parse(final byte[] pDerBytes) {
        identifier = DerUtils.firstByteHex(pDerBytes);
        length = DerUtils.readLength(pDerBytes);
        offset = DerUtils.headerLength(pDerBytes);
        // The content is the slice right after the header. If the declared length runs past the
        // decoded bytes, copyOfRange pads the slice with zero bytes.
        content = Arrays.copyOfRange(pDerBytes,offset,offset+length);
    }

    @Override
    public String toString() {
        return "QuaterenCertificate{" +
                "identifier='" + identifier + '\'' +
                ", length=" + length +
                ", offset=" + offset +
                ", content=" + new String(content) +
                '}';
    }
}
