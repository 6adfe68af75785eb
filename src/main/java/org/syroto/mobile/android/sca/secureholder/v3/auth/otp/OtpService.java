/*
 * Implements OtpProvider with six digits, no check digit, counterLength 0x10 (dynamic truncation)
 * and a TimeBasedCounter, delegating text coding to a Base32Codec and code work to OcraGenerator.
 * Its setters are private, so these values stay as the constructor sets them.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

public final class OtpService implements OtpProvider {
    private TextCodec codec;
    private int digits;
    private boolean checksum;
    private int counterLength;
    private ChallengeSource clock;

    public OtpService() {
        codec = new Base32Codec();
        digits = 6;
        checksum = false;
        counterLength = 0x10;
        clock = new TimeBasedCounter();
    }

    @Override
    public final ChallengeSource getClock() {
        return clock;
    }

    private void setClock(ChallengeSource clock) {
        this.clock = clock;
    }

    @Override
    public final int getDigits() {
        return digits;
    }

    private void setDigits(int digits) {
        this.digits = digits;
    }

    @Override
    public final boolean isChecksum() {
        return checksum;
    }

    private void setChecksum(boolean checksum) {
        this.checksum = checksum;
    }

    @Override
    public final int getCounterLength() {
        return counterLength;
    }

    private void setCounterLength(int counterLength) {
        this.counterLength = counterLength;
    }

    @Override
    public final String encode(byte[] data) {
        return codec.encode(data);
    }

    @Override
    public final String encodeString(String inputString) {
        return codec.encodeString(inputString);
    }

    @Override
    public final byte[] decodeToBytes(String encoded) {
        return codec.decodeToBytes(encoded);
    }

    @Override
    public final String decodeString(String encoded) {
        return codec.decodeString(encoded);
    }

    private TextCodec getCodec() {
        return codec;
    }

    private void setCodec(TextCodec codec) {
        this.codec = codec;
    }

    /**
     * Draws a new challenge from the clock on every call and maps any exception, including a bad
     * key, to "-1", which no digit-only code can equal.
     */
    @Override
    public final String generateOtp(String keyString) {
        String otp;
        try {
            otp = new OcraGenerator(codec).generate(keyString, clock.nextChallenge(), digits, checksum,
                    counterLength);
        } catch (Exception e) {
            otp = "-1";
        }
        return otp;
    }

    /**
     * Verifies against the clock's last challenge without drawing a new one, so it matches a code
     * from generateOtp only while the clock still reports that challenge as last; failures give
     * false.
     */
    @Override
    public final boolean verifyOtp(String otp, String keyString) {
        try {
            return new OcraGenerator().verify(otp, keyString, clock.getLastChallenge(), digits,
                    checksum, counterLength);
        } catch (Exception e) {
            return false;
        }
    }

}
