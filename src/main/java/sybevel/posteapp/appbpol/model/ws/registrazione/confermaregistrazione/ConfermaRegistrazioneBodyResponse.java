package sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione;

import java.io.Serializable;

public class ConfermaRegistrazioneBodyResponse implements Serializable {
    private String userName;
    private Integer otpRetry;

    public String getUserName() {
        return userName;
    }

    public Integer getOtpRetry() {
        return otpRetry;
    }

}
