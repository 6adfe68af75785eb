/*
 * Builds a request whose body is a bare Object with no fields and whose header carries a random
 * UUID client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.eliminawallet;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class SendOtpEliminaWalletRequest extends BaseResponse {


    /**
     * Private and with no accessor in this class, so the body cannot be read or replaced after
     * construction.
     */
    private Object body;


    public SendOtpEliminaWalletRequest() {

        body = new Object();

        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);


    }


}
