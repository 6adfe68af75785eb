package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named byte values (strings as UTF-8), kept in insertion order. A null value removes the name.
 */
public class PropertyStore {

    private final Map<String, byte[]> values = new LinkedHashMap<>();

    public String getString(String name) {
        byte[] value = values.get(name);
        try {
            return value == null ? null : new String(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public byte[] getBytes(String name) {
        return values.get(name);
    }

    public byte[] getValue(String name) {
        return values.get(name);
    }

    public void putString(String name, String value) {
        try {
            putBytes(name, value == null ? null : value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new StateException("UTF-8 missing", e);
        }
    }

    public void putBytes(String name, byte[] value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    public Enumeration names() {
        return Collections.enumeration(values.keySet());
    }

    public Enumeration propertyNames() {
        return names();
    }
}
