package sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword;

import java.io.Serializable;

public class VerificaPasswordBodyRequest implements Serializable {
    private String password;
    private String confirmedPassword;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmedPassword(String confirmedPassword) {
        this.confirmedPassword = confirmedPassword;
    }

}
