/*
 * Body for the SalvaCGS request, carrying the list of CGS entries to send; the list is null until
 * setCgsList is called.
 */
package sybevel.posteapp.appbpol.model.ws.cgs;

import java.util.List;

public class SalvaCGSBodyRequest {


    private List<CGS> cgsList;

    public List<CGS> getCgsList() {
        return cgsList;
    }

    public void setCgsList(List<CGS> cgsList) {
        this.cgsList = cgsList;
    }
}
