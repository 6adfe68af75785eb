package sybevel.posteapp.appbpol.model.infoConsulente;

import java.io.Serializable;

public class AppointmentType implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
