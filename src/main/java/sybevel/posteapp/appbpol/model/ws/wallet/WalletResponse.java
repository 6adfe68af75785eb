/*
 * Response envelope for wallet calls; the payload under body is a WalletResponseBody.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class WalletResponse extends BaseResponse {

	private WalletResponseBody body;

	public WalletResponseBody getBody() {
		return body;
	}

	public void setBody(WalletResponseBody body) {
		this.body = body;
	}

}
