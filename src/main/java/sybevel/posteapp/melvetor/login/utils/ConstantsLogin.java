/*
 * Turns a WS_LIST environment into configuration asset paths and a registration page address, and
 * collects header, cookie and parameter names as string constants. The three static resolvers each
 * switch on the enum and keep no state.
 */
package sybevel.posteapp.melvetor.login.utils;

public class ConstantsLogin {

    /**
     * A constant added without a case below makes both configuration resolvers return null and
     * getUrl return the production address.
     */
    public enum WS_LIST {
        STUB,
        DEV,
        COLLAUDO1,
        CERTIFICAZIONE,
        PRODUZIONE;
    }

    /**
     * Example: COLLAUDO1 yields the coll JSON path, and STUB and DEV share the debug file. A null
     * ws throws NullPointerException at the switch.
     */
    public static String resolverConfigurazioneLogin(WS_LIST ws){
        String result = null;

        switch (ws){
            case STUB:
            case DEV:
                result = "conf/jod_openid_property_debug.json";
                break;
            case COLLAUDO1:
                result = "conf/jod_openid_property_coll.json";
                break;
            case CERTIFICAZIONE:
                result = "conf/jod_openid_property_cert.json";
                break;
            case PRODUZIONE:
                result = "conf/jod_openid_property_prod.json";
                break;
        }

        return result;
    }

    /**
     * Same environment grouping as resolverConfigurazioneLogin, but it points at the sca property
     * files.
     */
    public static String resolverConfigurazioneSecure(WS_LIST ws){
        String result = null;

        switch (ws){
            case STUB:
            case DEV:
                result = "conf/jod_sca_property_debug.json";
                break;
            case COLLAUDO1:
                result = "conf/jod_sca_property_coll.json";
                break;
            case CERTIFICAZIONE:
                result = "conf/jod_sca_property_cert.json";
                break;
            case PRODUZIONE:
                result = "conf/jod_sca_property_prod.json";
                break;
        }

        return result;
    }

    /**
     * Starts from the production address and switches to the test address for every environment
     * except PRODUZIONE. For example, DEV returns the test host.
     */
    public static String getUrl(WS_LIST wsList){

        String url = "https://www.registration.example/registrazione/registrazione.html#/anagrafici";

        switch (wsList){
            case CERTIFICAZIONE:
            case STUB:
            case COLLAUDO1:
            case DEV:
                url = "https://www.test.registration.example/registrazione/registrazione.html#/anagrafici";
                break;
        }

        return url;
    }

    /**
     * These hold the same two strings that getUrl chooses between.
     */
    public static final String URL_REGISTRAZIONE = "https://www.registration.example/registrazione/registrazione.html#/anagrafici";
    public static final String URL_REGISTRAZIONE_COLLAUDO = "https://www.test.registration.example/registrazione/registrazione.html#/anagrafici";

    public static final String SET_COOKIE_KEY = "SET-COOKIE";
    public static final String COOKIE_KEY = "COOKIE";
    public static final String DEBUG_OTP_KEY = "DEBUG-OTP";

    //chiavi file login request
    public static final String X_C = "X-C";
    public static final String XPI_KEY = "X-PI";
    public static final String XRSA_KEY = "X-RSA";
    public static final String XCHALLENGE_KEY = "X-CHALLENGE";
    public static final String XQAV_KEY = "X-QAV";

    /**
     * The JWE value goes under the standard HTTP Authorization header name.
     */
    public static final String JWE_KEY = "Authorization";

    public static final String SMAUTHTYPE_KEY = "SMAUTHTYPE";
    public static final String J_SESSION_ID_KEY = "JSESSIONID";

    public static final String PHONE_NUMBER_KEY = "phonenumber";
    public static final String OTP_KEY = "otp";

    public static final String SM_SESSION_KEY = "SMSESSION";

    public static final String XKEY_KEY = "X-KEY";

    public static final String X_PKCE = "X-PKCE";

    /**
     * Ends with a colon, unlike X_PKCE, so the two are not interchangeable.
     */
    public static final String PKCE = "PKCE:";
}
