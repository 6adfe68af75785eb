package unnamed;

import java.util.Enumeration;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.ASN1String;
import org.spongycastle.asn1.ASN1TaggedObject;

/**
 * Reads the DER wallet that Account.getBase64Aid writes:
 * SEQUENCE { version INTEGER, accountId UTF8String,
 *   entries SEQUENCE OF SEQUENCE { type INTEGER, label UTF8String,
 *     [0] SEQUENCE { SEQUENCE { algorithm OCTET STRING,
 *                               SEQUENCE { salt OCTET STRING, iterations INTEGER, mode UTF8String,
 *                                          keySize INTEGER, blockSize INTEGER } },
 *                    data OCTET STRING },
 *     header (any DER element), [3] attributes },
 *   attributes }
 * where attributes is SEQUENCE OF SEQUENCE { name UTF8String, value OCTET STRING }.
 */
public final class WalletParser {

    private WalletParser() {
    }

    public static Wallet parse(byte[] der) {
        try {
            ASN1Sequence all = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(der));
            Wallet wallet = new Wallet();
            wallet.version = ASN1Integer.getInstance(all.getObjectAt(0)).getValue().intValue();
            wallet.accountId = text(all.getObjectAt(1));
            for (Enumeration e = ASN1Sequence.getInstance(all.getObjectAt(2)).getObjects(); e.hasMoreElements(); ) {
                wallet.entries.addElement(entry(ASN1Sequence.getInstance(e.nextElement())));
            }
            if (all.size() > 3) {
                attributes(all.getObjectAt(3), wallet.attributes);
            }
            return wallet;
        } catch (RuntimeException | java.io.IOException e) {
            throw new StateException("wallet not readable", e);
        }
    }

    private static WalletEntry entry(ASN1Sequence seq) throws java.io.IOException {
        WalletEntry entry = new WalletEntry();
        entry.type = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue().intValue();
        entry.label = text(seq.getObjectAt(1));
        ASN1Sequence info = ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(seq.getObjectAt(2)).getObject());
        ASN1Sequence param = ASN1Sequence.getInstance(info.getObjectAt(0));
        ASN1Sequence parms = ASN1Sequence.getInstance(param.getObjectAt(1));
        KeyCipherParams params = new KeyCipherParams();
        params.algorithm = ASN1OctetString.getInstance(param.getObjectAt(0)).getOctets();
        params.salt = ASN1OctetString.getInstance(parms.getObjectAt(0)).getOctets();
        params.iterations = ASN1Integer.getInstance(parms.getObjectAt(1)).getValue().intValue();
        params.mode = text(parms.getObjectAt(2));
        params.keySize = ASN1Integer.getInstance(parms.getObjectAt(3)).getValue().intValue();
        params.blockSize = ASN1Integer.getInstance(parms.getObjectAt(4)).getValue().intValue();
        entry.encryptedKey = new EncryptedKey();
        entry.encryptedKey.params = params;
        entry.encryptedKey.data = ASN1OctetString.getInstance(info.getObjectAt(1)).getOctets();
        entry.header = seq.getObjectAt(3).toASN1Primitive().getEncoded("DER");
        attributes(ASN1TaggedObject.getInstance(seq.getObjectAt(4)).getObject(), entry.attributes);
        return entry;
    }

    private static void attributes(ASN1Encodable element, PropertyStore into) {
        for (Enumeration e = ASN1Sequence.getInstance(element).getObjects(); e.hasMoreElements(); ) {
            ASN1Sequence pair = ASN1Sequence.getInstance(e.nextElement());
            into.putBytes(text(pair.getObjectAt(0)), ASN1OctetString.getInstance(pair.getObjectAt(1)).getOctets());
        }
    }

    private static String text(ASN1Encodable element) {
        return ((ASN1String) element).getString();
    }
}
