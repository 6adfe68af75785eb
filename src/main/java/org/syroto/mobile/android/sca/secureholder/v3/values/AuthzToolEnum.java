package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * Autorizzazioni disponibili
 */
public enum AuthzToolEnum {
    POSTEID("posteid"),
    FINGER("finger"),
    FACEID("face");

    /**
     * For FACEID the name differs from the constant: it is "face", not "faceid".
     */
    private String name;

    AuthzToolEnum(final String n) {
        name = n;
    }

    /**
     * Restituisce il nome corrispondente
     * @return il nome dell'enum
     */
    public final String getName() {
        return name;
    }
}
