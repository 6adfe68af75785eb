/*
 * Product-list response body holding two Strumento lists and a flag; each list getter stamps a
 * numeric tipo on its items before returning them, so tipo is reset on every read.
 */
package sybevel.posteapp.appbpol.model.ws.lista_prodotti;

import java.io.Serializable;
import java.util.List;

import sybevel.posteapp.appbpol.model.Strumento;

public class ListaProdottiBodyResponse implements Serializable {

    private List<Strumento> listaCarte;
    private List<Strumento> listaConti;
    private boolean pfmEnabled;

    /**
     * On every call, a tipologia of "86" sets tipo 86 and "89" sets 89; anything else, including
     * null (read as ""), sets 1. For example, "12" gives 1. A null list is returned as null.
     */
    public List<Strumento> getListaCarte() {
        if(listaCarte != null) {
            for(Strumento carta:listaCarte) {
                switch (carta.getTipologia() != null ? carta.getTipologia() : "") {
                    case "86":
                        carta.setTipo(86);
                        break;
                    case "89":
                        carta.setTipo(89);
                        break;
                    default:
                        carta.setTipo(1);
                        break;
                }
            }
        }
        return listaCarte;
    }

    public void setListaCarte(List<Strumento> listaCarte) {
        this.listaCarte = listaCarte;
    }

    /**
     * Every item in listaConti gets tipo 0 each time this is called, and a null list is returned
     * unchanged.
     */
    public List<Strumento> getListaConti() {
        if(listaConti != null) {
            for(Strumento carta:listaConti)
                carta.setTipo(0);
        }
        return listaConti;
    }

    public boolean isPfmEnabled() {
        return pfmEnabled;
    }
}
