/*
 * Response body holding a single list of strings, read through its getter; there is no setter
 * here.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import java.io.Serializable;
import java.util.ArrayList;

public class ScontiBodyResponseField implements Serializable {

    private ArrayList<String> list;

    public ArrayList<String> getList() {
        return list;
    }
}
