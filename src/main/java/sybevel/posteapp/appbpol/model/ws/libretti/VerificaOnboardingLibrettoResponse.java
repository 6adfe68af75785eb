/*
 * Response envelope; the body field has no default, so getBody returns null until setBody runs.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class VerificaOnboardingLibrettoResponse extends BaseResponse {

	private VerificaOnboardingLibrettoResponseBody body;

	public VerificaOnboardingLibrettoResponseBody getBody() {
		return body;
	}

	public void setBody(VerificaOnboardingLibrettoResponseBody body) {
		this.body = body;
	}
}
