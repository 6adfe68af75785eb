/*
 * Request envelope whose constructor fills a new header with a random UUID client id and the
 * request id held in a local variable, installs it via setHeaderResponse, and leaves the body
 * empty.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RevocaIbanLibrettoRequest extends BaseResponse {

	/**
	 * Created eagerly, so the body is never null unless setBody replaces it.
	 */
	private RevocaIbanLibrettoRequestBody body = new RevocaIbanLibrettoRequestBody();

	public RevocaIbanLibrettoRequest() {
		String requestId ="";
		Header currentHeader = new Header();
		currentHeader.setClientid(UUID.randomUUID().toString());
		currentHeader.setRequestid(requestId);
		setHeaderResponse(currentHeader);
	}

	public RevocaIbanLibrettoRequestBody getBody() {
		return body;
	}

	public void setBody(RevocaIbanLibrettoRequestBody body) {
		this.body = body;
	}
}
