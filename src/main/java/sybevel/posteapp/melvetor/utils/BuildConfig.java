package sybevel.posteapp.melvetor.utils;

/**
 * Build settings of the library (the Android build generates this class; this build writes it).
 * BUILD_TYPE is "debug": environments come from the "ws_list" preference and the session log is on.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "sybevel.posteapp.melvetor.utils";
    public static final String BUILD_TYPE = "debug";
}
