package sybevel.posteapp.melvetor.login.model;

/**
 * Path fragments for each login call. PHONE_REQUEST and PHONE_VALIDATE contain a slash, so they
 * are sub-paths rather than single segments.
 */
public class LoginCommand {

    //basic login
    public static final String BASIC_LOGIN = "basiclogin";

    //basic login jwe
    public static final String BASIC_LOGIN_JWE = "bearerloginJwt";

    //poste id login
    public static final String POSTE_ID = "posteidlogin";

    //phone login request
    public static final String PHONE_REQUEST = "phonelogin/request";

    //phone login validate
    public static final String PHONE_VALIDATE = "phonelogin/validate";

    //secure holder login
    public static final String SECURE_HOLDER = "secureholderlogin";

    //basic spid login
    public static final String BASIC_SPID = "basicloginspid";

    //basic spid login jwe
    public static final String BASIC_SPID_JWE = "bearerloginspidJwt";
}
