/*
 * Request subclass carrying an xCHALLENGE and an xRSA string, both set by the constructor and
 * replaceable through setters. It matches SecureHolderLoginRequest except that it has no xKEY
 * field.
 */
package sybevel.posteapp.melvetor.login.network.model.posteidlogin;

import sybevel.posteapp.melvetor.login.network.model.Request;

public class PosteIDLoginRequest extends Request {

    private String xCHALLENGE;
    private String xRSA;

    public PosteIDLoginRequest(String xCHALLENGE, String xRSA) {
        this.xCHALLENGE = xCHALLENGE;
        this.xRSA       = xRSA;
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
