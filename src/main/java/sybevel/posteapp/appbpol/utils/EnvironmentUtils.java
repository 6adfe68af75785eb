package sybevel.posteapp.appbpol.utils;

/**
 * The build flavour. Only a production build is pinned to the production services; any other
 * build follows the environment chosen in the settings screen.
 */
public class EnvironmentUtils {

    private static final boolean PRODUCTION = false;

    public static boolean isProduction() {
        return PRODUCTION;
    }
}
