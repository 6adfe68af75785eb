/*
 * Envelope for SCA wallet requests, pairing a BaseResponse header with a WalletRequestBodySCA
 * created at construction.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class WalletRequestSCA extends BaseResponse {

	private WalletRequestBodySCA body =  new WalletRequestBodySCA();
	public WalletRequestSCA() {
		Header h = new Header();
		h.setClientid(UUID.randomUUID().toString());
		h.setRequestid("");
		this.setHeaderResponse(h);
	}


	/**
	 * Typed as Object, so filling the body through getBody needs a cast to WalletRequestBodySCA.
	 */
	public Object getBody() {
		return body;
	}

	public void setBody(WalletRequestBodySCA body) {
		this.body = body;
	}
}
