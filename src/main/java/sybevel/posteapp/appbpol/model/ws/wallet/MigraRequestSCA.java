/*
 * Request envelope for the migra call, reusing BaseResponse for its header and carrying a
 * MigraRequestBodySCA that exists from construction.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class MigraRequestSCA extends BaseResponse {

	private MigraRequestBodySCA body =  new MigraRequestBodySCA();
	/**
	 * Builds a header with a new random UUID as client id and an empty request id before any body
	 * field is set.
	 */
	public MigraRequestSCA() {
		Header h = new Header();
		h.setClientid(UUID.randomUUID().toString());
		h.setRequestid("");
		this.setHeaderResponse(h);
	}


	public MigraRequestBodySCA getBody() {
		return body;
	}

	public void setBody(MigraRequestBodySCA body) {
		this.body = body;
	}
}
