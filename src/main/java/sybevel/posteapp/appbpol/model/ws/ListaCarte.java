/*
 * Serializable wrapper around a list of Strumento items; the list is stored and returned as given
 * and starts null.
 */
package sybevel.posteapp.appbpol.model.ws;

import java.io.Serializable;
import java.util.List;

import sybevel.posteapp.appbpol.model.Strumento;

public class ListaCarte implements Serializable {

    private List<Strumento> list;

    public List<Strumento> getList() {
        return list;
    }

    public void setList(List<Strumento> list) {
        this.list = list;
    }
}
