/*
 * Carries a list of CGS entries as a message body; the list is null until setCgsList is called.
 */
package sybevel.posteapp.appbpol.model.ws.cgs;

import java.util.List;

public class RecCGSBodyResponse {

    private List<CGS> cgsList;

    public List<CGS> getCgsList() {
        return cgsList;
    }

    public void setCgsList(List<CGS> cgsList) {
        this.cgsList = cgsList;
    }
}
