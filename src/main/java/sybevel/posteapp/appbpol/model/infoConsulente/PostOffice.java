package sybevel.posteapp.appbpol.model.infoConsulente;

import java.io.Serializable;

/**
 * The post office of an appointment.
 */
public class PostOffice implements Serializable {
    private String code;
    private String name;
    private String address;
    private String zipCode;
    private String city;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

}
