package au.com.melmeren.util;

/**
 * A value holder a callee can change, e.g. a stop switch handed to a visitor.
 */
public class MutableValue<T> {

    private T value;

    public MutableValue(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
