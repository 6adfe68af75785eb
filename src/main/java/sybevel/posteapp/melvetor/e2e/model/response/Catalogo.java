/*
 * Holds a catalogue result, made of an error code and message plus a list of CatalogItem entries
 * that starts empty rather than null.
 */
package sybevel.posteapp.melvetor.e2e.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Catalogo implements Serializable {

    public String errorCode;
    public String errorMessage;
    public List<CatalogItem> listOfCatalogItem = new ArrayList<CatalogItem>();
}
