package sybevel.posteapp.melvetor.utils.view;

/**
 * Holds two strings in public, mutable fields. Neither is checked, so either may be null.
 */
public class StringPair {

    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
