/*
 * Request envelope: each new instance gets a header carrying a fresh random UUID as client id,
 * installed through setHeaderResponse, and an eagerly created body.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class VerificaCodiceAppLibrettoRequest extends BaseResponse {

	/**
	 * The body type declares no fields, so this instance stays empty unless replaced.
	 */
	private VerificaCodiceAppLibrettoRequestBody body = new VerificaCodiceAppLibrettoRequestBody();

	public VerificaCodiceAppLibrettoRequest() {
		Header cHeader = new Header();
		cHeader.setClientid(UUID.randomUUID().toString());
		cHeader.setRequestid("");
		setHeaderResponse(cHeader);
	}

	public VerificaCodiceAppLibrettoRequestBody getBody() {
		return body;
	}

	public void setBody(VerificaCodiceAppLibrettoRequestBody body) {
		this.body = body;
	}
}
