/*
 * Response body listing Consenso entries; the list is stored and returned as the same reference,
 * and stays null until setConsensiList is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword;

import java.util.List;

import sybevel.posteapp.appbpol.model.ws.registrazione.Consenso;

public class VerificaPasswordBodyResponse {

    private List<Consenso> consensiList;

    public List<Consenso> getConsensiList() {
        return consensiList;
    }

    public void setConsensiList(final List<Consenso> consensiList) {
        this.consensiList = consensiList;
    }
}
