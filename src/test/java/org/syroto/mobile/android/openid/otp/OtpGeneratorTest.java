package org.syroto.mobile.android.openid.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OtpGeneratorTest {

    private static final String SECRET = "JBSWY3DPEHPK3PXP";

    @Test
    public void timeBasedCodeVerifiesOnlyForItsSecret() {
        OtpGenerator otp = new OtpGenerator();
        String code = otp.generate(SECRET);
        assertEquals(6, code.length());
        assertTrue(code.matches("\\d{6}"));
        assertTrue(otp.verify(code, SECRET));
        assertFalse(otp.verify(code, "KRSXG5CTMVRXEZLU"));
    }
}
