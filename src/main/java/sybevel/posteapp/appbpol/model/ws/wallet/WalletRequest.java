/*
 * Request envelope for wallet calls: BaseResponse carries the header and a WalletRequestBody is
 * created with the instance.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class WalletRequest extends BaseResponse {

	private WalletRequestBody body =  new WalletRequestBody();
	/**
	 * Gives each request a fresh random UUID as client id and an empty request id.
	 */
	public WalletRequest() {
		Header h = new Header();
		h.setClientid(UUID.randomUUID().toString());
		h.setRequestid("");
		this.setHeaderResponse(h);
	}


	/**
	 * Returns the body typed as Object, so callers must cast to WalletRequestBody to fill it.
	 */
	public Object getBody() {
		return body;
	}

	public void setBody(WalletRequestBody body) {
		this.body = body;
	}

}
