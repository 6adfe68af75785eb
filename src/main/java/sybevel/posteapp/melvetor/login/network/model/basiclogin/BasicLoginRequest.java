/*
 * Request subclass holding basic-login credentials. The username and password are set in the
 * constructor. UUID is fixed only by the three-argument constructor, while xRSA and token stay
 * null until their setters are called.
 */
package sybevel.posteapp.melvetor.login.network.model.basiclogin;

import sybevel.posteapp.melvetor.login.network.model.Request;

public class BasicLoginRequest extends Request {

    private String username;
    private String password;
    private String xRSA;
    private String UUID;
    private String token;

    /**
     * Runs the two-argument constructor first, then stores uuid. UUID has no setter, so this
     * constructor is the only way to give it a value.
     */
    public BasicLoginRequest(String codiceFiscale, String password, String uuid) {
        this(codiceFiscale, password);
        this.UUID      = uuid;
    }

    /**
     * The codiceFiscale argument is stored as username.
     */
    public BasicLoginRequest(String codiceFiscale, String password) {
        this.username  = codiceFiscale;
        this.password  = password;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getxRSA() {
        return this.xRSA;
    }

    public void setxRSA(String xRSA) {
        this.xRSA = xRSA;
    }

    public String getUUID() {
        return this.UUID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
