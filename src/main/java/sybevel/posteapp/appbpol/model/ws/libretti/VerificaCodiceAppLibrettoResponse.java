/*
 * Response envelope; the body has no default, so getBody returns null until setBody runs.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class VerificaCodiceAppLibrettoResponse extends BaseResponse {

	private VerificaCodiceAppLibrettoResponseBody body;

	public VerificaCodiceAppLibrettoResponseBody getBody() {
		return body;
	}

	public void setBody(VerificaCodiceAppLibrettoResponseBody body) {
		this.body = body;
	}
}
