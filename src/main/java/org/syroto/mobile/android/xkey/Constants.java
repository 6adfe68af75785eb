package org.syroto.mobile.android.xkey;

/**
 * ATTENZIONE: Costanti pubbliche di libreria.
 * NON MODIFICARE SE NON SE SI E' CONSAPEVOLI DI QUELLO CHE SI STA FACENDO.
 *
 */
public final class Constants {

    /**
     * Costanti relative alle permission
     */
    public static final class Permission {
        public static final String readDataPermission = "it.sybevel.provider.READ_DATA_PERMISSION";
    }
}
