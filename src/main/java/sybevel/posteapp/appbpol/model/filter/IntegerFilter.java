package sybevel.posteapp.appbpol.model.filter;

/**
 * A filter chosen among numbered options; value is the chosen option.
 */
public abstract class IntegerFilter extends Filter {

    protected int value;

    public IntegerFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
