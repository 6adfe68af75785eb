/*
 * Request envelope built like the others here: a header with a newly generated random UUID as
 * client id is installed via setHeaderResponse, and an empty body is ready for its field.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class VerificaOnboardingLibrettoRequest extends BaseResponse {

	/**
	 * Created eagerly, so callers can set numeroLibretto straight through getBody.
	 */
	private VerificaOnboardingLibrettoRequestBody body = new VerificaOnboardingLibrettoRequestBody();

	public VerificaOnboardingLibrettoRequest() {
		Header cHeader = new Header();
		cHeader.setClientid(UUID.randomUUID().toString());
		cHeader.setRequestid("");
		setHeaderResponse(cHeader);
	}

	public VerificaOnboardingLibrettoRequestBody getBody() {
		return body;
	}

	public void setBody(VerificaOnboardingLibrettoRequestBody body) {
		this.body = body;
	}
}
