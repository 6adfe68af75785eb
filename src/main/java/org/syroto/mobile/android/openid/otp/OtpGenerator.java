/*
 * Produces and checks one-time codes by passing a counter value, the digit count, the padding flag
 * and the offset to Hotp. generate advances the counter source before computing a code. verify
 * reads getCounter() without advancing it. Defaults are six digits, Base32Codec secrets and a
 * ClockTicker counter.
 */
package org.syroto.mobile.android.openid.otp;

public final class OtpGenerator implements Otp {

    private Codec codec = new Base32Codec();
    private int digits = 6;
    /**
     * Passed to Hotp as its addChecksum argument: true appends a Luhn digit, giving digits + 1
     * characters.
     */
    private boolean padding = false;
    /**
     * With a 20-byte HMAC-SHA1 result, Hotp accepts a fixed offset only below 16, so the default
     * 16 falls back to dynamic truncation from the last byte.
     */
    private int offset = 16;
    private Counter counterSource = new ClockTicker();

    @Override
    public final Counter getCounterSource() {
        return counterSource;
    }

    private void setCounterSource(final Counter counterSource) {
        this.counterSource = counterSource;
    }

    @Override
    public final int getDigits() {
        return digits;
    }

    private void setDigits(final int digits) {
        this.digits = digits;
    }

    @Override
    public final boolean isPadding() {
        return padding;
    }

    private void setPadding(final boolean padding) {
        this.padding = padding;
    }

    @Override
    public final int getOffset() {
        return offset;
    }

    private void setOffset(final int offset) {
        this.offset = offset;
    }

    @Override
    public final String encode(final byte[] data) {
        return (codec.encode(data));
    }

    @Override
    public final String encodeString(final String data) {
        return (codec.encode(data));
    }

    @Override
    public final byte[] decodeBytes(final String data) {
        return (codec.decode(data));
    }

    @Override
    public final String decodeString(final String data) {
        return (codec.decodeToString(data));
    }

    private Codec getCodec() {
        return codec;
    }

    private void setCodec(final Codec codec) {
        this.codec = codec;
    }

    @Override
    public final String generate(String secret) {
        try {
            final Hotp hotp = new Hotp(codec);
            return (hotp.generate(secret, counterSource.nextCounter(), digits,
                    padding, offset));
        } catch (final Exception ex) {
            // Any failure returns "-1" instead of a code, including a secret that cannot be
            // decoded, whose empty key makes SecretKeySpec throw.
            return "-1";
        }
    }

    @Override
    public final boolean verify(String code, String secret) {
        try {
            // Uses a default Hotp, which decodes the secret with Base32Codec regardless of the
            // codec field.
            final Hotp hotp = new Hotp();
            return (hotp.verify(code, secret, counterSource.getCounter(),
                    digits, padding, offset));
        } catch (final Exception ex) {
            return (false);
        }
    }
}
