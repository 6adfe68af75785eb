/*
 * Response body holding a list of Luogo entries; the setter keeps the passed reference, and the
 * list is null until set.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.comune;

import java.util.List;

import sybevel.posteapp.appbpol.model.ws.registrazione.Luogo;

public class ComuneBodyResponse {
    private List<Luogo> comuni;

    public List<Luogo> getComuni() {
        return comuni;
    }

    public void setComuni(final List<Luogo> comuni) {
        this.comuni = comuni;
    }
}
