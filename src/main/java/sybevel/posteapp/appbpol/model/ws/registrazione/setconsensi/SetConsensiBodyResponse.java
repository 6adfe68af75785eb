package sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi;

import java.io.Serializable;

public class SetConsensiBodyResponse implements Serializable {
    private String otpDebug;

    public String getOtpDebug() {
        return otpDebug;
    }

}
