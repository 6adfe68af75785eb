/*
 * Response envelope whose body is created lazily on first read.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class OfferteSuperSmartAttiveResponse extends BaseResponse {

	private OfferteSuperSmartAttiveResponseBody body;

	public OfferteSuperSmartAttiveResponseBody getBody() {
		// Because of this check getBody never returns null, even after setBody(null): the next
		// read installs a new empty body.
		if (body == null)
			body = new OfferteSuperSmartAttiveResponseBody();
		return body;
	}

	public void setBody(OfferteSuperSmartAttiveResponseBody body) {
		this.body = body;
	}
}
