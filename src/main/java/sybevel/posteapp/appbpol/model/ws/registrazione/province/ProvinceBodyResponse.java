/*
 * Response body holding the province list of Luogo entries; the setter keeps the passed reference,
 * and it is null until set.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.province;

import java.util.List;

import sybevel.posteapp.appbpol.model.ws.registrazione.Luogo;

public class ProvinceBodyResponse {
    private List<Luogo> province;

    public List<Luogo> getProvince() {
        return province;
    }

    public void setProvince(final List<Luogo> province) {
        this.province = province;
    }
}
