/*
 * Mutable pair of a display label (key) and a value of any type; the adapter shows the key, and
 * listeners receive the whole item.
 */
package sybevel.posteapp.appbpol.ui.view.choice;

public class ChoiceItem<T> {
    private String key;
    private T value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
