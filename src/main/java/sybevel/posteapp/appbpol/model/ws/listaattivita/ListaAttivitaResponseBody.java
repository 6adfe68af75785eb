/*
 * Body holding the Attivita list; the getter returns the stored reference, which may be null.
 */
package sybevel.posteapp.appbpol.model.ws.listaattivita;

import java.util.List;

public class ListaAttivitaResponseBody {

    private List<Attivita> listaAttivita;

    public List<Attivita> getListaAttivita() {
        return listaAttivita;
    }
}
