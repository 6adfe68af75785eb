package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * OTP generated from jti and randK.
 */
public class JodSCAGenerateOtpResult extends JodSCAResult {

    private String otp;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
