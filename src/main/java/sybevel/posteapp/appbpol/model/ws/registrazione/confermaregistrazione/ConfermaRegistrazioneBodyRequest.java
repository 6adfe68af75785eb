package sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione;

import java.io.Serializable;

public class ConfermaRegistrazioneBodyRequest implements Serializable {
    private String otp;

    public void setOtp(String otp) {
        this.otp = otp;
    }

}
