package sybevel.posteapp.paymentsengine.model;

import java.io.Serializable;

/**
 * A security instrument (for example "PIA") that authorises a payment instrument.
 */
public class StrumentoSicurezza implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
