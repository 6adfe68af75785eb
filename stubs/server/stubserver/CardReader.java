// Stand-in for the customer's card reader (PCR): answers the bank's 8-digit challenge with the code bound to the account.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CardReader {

    private CardReader() {
    }

    /** The 8 digits the reader shows for the challenge with the card of the account inserted. */
    public static String respond(String accountNumber, String challenge) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(accountNumber.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] h = mac.doFinal(challenge.getBytes(StandardCharsets.UTF_8));
            long v = ((h[0] & 0x7fL) << 24) | ((h[1] & 0xffL) << 16) | ((h[2] & 0xffL) << 8) | (h[3] & 0xffL);
            return String.format(Locale.ROOT, "%08d", v % 100000000L);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
