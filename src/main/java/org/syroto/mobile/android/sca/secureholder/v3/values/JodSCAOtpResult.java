package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * OTP returned to the caller of getOtp.
 */
public class JodSCAOtpResult extends JodSCAResult {

    private String otp;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
