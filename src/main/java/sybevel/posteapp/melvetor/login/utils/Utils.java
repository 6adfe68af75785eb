package sybevel.posteapp.melvetor.login.utils;

import android.util.Base64;

import java.util.List;
import java.util.Map;

import sybevel.posteapp.melvetor.login.model.LoginType;

/**
 * Classe utilizzata per gli utils della login.
 */
public class Utils {

    /**
     * Funzione che ritorna il comando associato al tipo della login.
     * @param loginType tipo della login.
     */
    public static String getCommandByLoginType(LoginType loginType) {
        // A null loginType throws NullPointerException. LoginType values with no case here return
        // null.
        switch (loginType) {
            case BASIC :            return "basiclogin";
            case BASIC_JWE :        return "bearerloginJwt";
            case BASIC_SPID_JWE :   return "bearerloginspidJwt";
            case BASIC_SPID:        return "basicloginspid";
            case PHONE_VALIDATE :   return "phonelogin/validate";
            case PHONE_REQUEST :    return "phonelogin/request";
            case POSTEID:           return "posteidlogin";
            case SECURE_HOLDER:     return "secureholderlogin";
        }
        return null;
    }

    /**
     * Funzione che recupera l'xpi dagli httpHeader.
     * @param headers header http.
     * @return xpi
     */
    public static String recoverXPI(Map<String, List<String>> headers) {

        String xpi = null;

        // The key is matched exactly as stored in the map, and a missing header gives null.
        if (headers.containsKey("X-PI")) {
            List<String> xpiHeaderList = headers.get("X-PI");
            // When the header has several values, the last one is returned.
            for(String xpiHeader : xpiHeaderList) {
                xpi = xpiHeader;
            }
        }

        return xpi;

    }

    /**
     * Funzione che recupera l'x_pkce dagli httpHeader.
     * @param headers header http.
     * @return x_pkce
     */
    public static String recoverX_PKCE(Map<String, List<String>> headers) {

        String xpkce = null;

        if (headers.containsKey("X-PKCE")) {
            List<String> _PkceHeaderList = headers.get("X-PKCE");
            // When the header has several values, the last one is returned.
            for(String xPkceHeader : _PkceHeaderList) {
                xpkce = xPkceHeader;
            }
        }

        return xpkce;

    }

    /**
     * Funzione che effettua l'encode B64 di una stringa.
     * @param old stringa di input.
     * @return stringa B64.
     */
    public static String makeB64(String old){
        // Encodes the platform-default bytes with no line breaks; for example, "abc" gives "YWJj".
        // Base64 output is plain ASCII, so rebuilding the String loses nothing. A null input
        // throws NullPointerException.
        byte[] bytesEncoded = Base64.encodeToString(old.getBytes(), Base64.NO_WRAP).getBytes();
        return new String(bytesEncoded);
    }
}
