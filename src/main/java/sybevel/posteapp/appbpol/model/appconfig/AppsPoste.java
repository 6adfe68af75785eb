/*
 * Describes another Poste app by icon, package, store link, schema and title, and orders entries
 * by their order string so lists can be sorted for display.
 */
package sybevel.posteapp.appbpol.model.appconfig;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.Validator;

public class AppsPoste extends Validator implements Serializable, Comparable<AppsPoste> {
    private String urlIcona;
    private String packageName;
    private String urlStore;
    private String schema;
    private String titolo;
    private String order;

    public String getUrlIcona() {
        return urlIcona;
    }

    public String getUrlStore() {
        return urlStore;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSchema() {
        return schema;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getOrder() {
        return order;
    }

    @Override
    public int compareTo(AppsPoste o) {
        // A null order on this side puts it last, unless the other entry has no order either.
        if(order == null) {
            return (o != null && o.order == null) ? 0 : 1;
        }

        // An entry with an order sorts before one without, and also before a null entry.
        if(o == null || o.order == null) {
            return -1;
        }

        // Orders are compared as text, so "10" sorts before "9".
        return order.compareTo(o.order);
    }
}
