/*
 * Request subclass carrying an xKEY, an xCHALLENGE and an xRSA string, each of which can be
 * replaced later through its setter.
 */
package sybevel.posteapp.melvetor.login.network.model.secureholderlogin;

import sybevel.posteapp.melvetor.login.network.model.Request;

public class SecureHolderLoginRequest extends Request {

    private String xCHALLENGE;
    private String xRSA;
    private String xKEY;

    /**
     * The parameter order differs from the field order: pass the key first, then the challenge,
     * then xRSA, or the values land in the wrong fields.
     */
    public SecureHolderLoginRequest(String xKey, String xCHALLENGE, String xRSA) {
        this.xCHALLENGE = xCHALLENGE;
        this.xRSA       = xRSA;
        this.xKEY      = xKey;
    }

    public String getxKEY() {
        return xKEY;
    }

    public void setxKEY(String xKEY) {
        this.xKEY = xKEY;
    }

    public String getxCHALLENGE() {
        return this.xCHALLENGE;
    }

    public void setxCHALLENGE(String xCHALLENGE) {
        this.xCHALLENGE = xCHALLENGE;
    }

    public String getxRSA() {
        return this.xRSA;
    }

    public void setxRSA(String xRSA) {
        this.xRSA = xRSA;
    }

}
