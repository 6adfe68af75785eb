package sybevel.posteapp.appbpol.model.ws.eliminawallet;

import java.io.Serializable;

public class SendOtpEliminaWalletResponseBody implements Serializable {
    private String otpDebug;
    private String telefono;

    public String getOtpDebug() {
        return otpDebug;
    }

    public String getTelefono() {
        return telefono;
    }

}
