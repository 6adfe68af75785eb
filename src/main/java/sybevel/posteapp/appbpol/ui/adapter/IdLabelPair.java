/*
 * Immutable pair of an integer id and a text label, both fixed by the constructor.
 */
package sybevel.posteapp.appbpol.ui.adapter;

public class IdLabelPair {
    private int id;
    private String label;

    public IdLabelPair(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
