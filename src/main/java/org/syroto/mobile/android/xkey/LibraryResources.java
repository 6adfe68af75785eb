package org.syroto.mobile.android.xkey;

/**
 * ATTENZIONE: Costanti di libreria per le risorse di tipo string.
 * NON MODIFICARE SE NON SE SI E' CONSAPEVOLI DI QUELLO CHE SI STA FACENDO.
 *
 */
public final class LibraryResources {

    /**
     * Costanti relative alle String
     */
    public static final class StringRes {
        public static int app_name = 2130837504;
    }

    public static final class LayoutRes {
    }
}
