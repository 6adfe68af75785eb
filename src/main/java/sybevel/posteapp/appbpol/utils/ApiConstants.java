package sybevel.posteapp.appbpol.utils;

/**
 * Keys of the marketing (Swrve) account, one pair for production and one for test builds.
 */
public class ApiConstants {

    public static final String marketingOptinKey = "marketing_optin";

    private static final int PROD_APP_ID = 1;
    private static final int TEST_APP_ID = 2;
    private static final String PROD_API_KEY = "YOUR_SWRVE_PROD_KEY";
    private static final String TEST_API_KEY = "YOUR_SWRVE_TEST_KEY";

    public static int getRequestCode(boolean production) {
        return production ? PROD_APP_ID : TEST_APP_ID;
    }

    public static String getApiKey(boolean production) {
        return production ? PROD_API_KEY : TEST_API_KEY;
    }
}
