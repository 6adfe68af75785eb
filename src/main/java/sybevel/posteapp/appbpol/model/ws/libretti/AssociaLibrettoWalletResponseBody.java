/*
 * Serializable reply body that also extends BaseResponse, so it carries the inherited fields. Of
 * its own fields, only registerToken has a getter and setter.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class AssociaLibrettoWalletResponseBody extends BaseResponse implements Serializable {

    private String registerToken;
    private String posteIDcertificate;
    private String posteIDPukDebug;
    /**
     * Set to an empty LinkedList in the constructor, so it is not null after construction.
     */
    private List<String> aliasAlternativi;

    public AssociaLibrettoWalletResponseBody() {
        super();
        aliasAlternativi = new LinkedList<String>();
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }
}
