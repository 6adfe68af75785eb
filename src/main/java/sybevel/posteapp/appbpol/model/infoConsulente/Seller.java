package sybevel.posteapp.appbpol.model.infoConsulente;

import java.io.Serializable;

/**
 * The advisor of an appointment.
 */
public class Seller implements Serializable {
    private String vendorNumber;
    private String username;
    private String fullname;

    public String getVendorNumber() {
        return vendorNumber;
    }

    public void setVendorNumber(String vendorNumber) {
        this.vendorNumber = vendorNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullname() {
        return fullname;
    }

}
