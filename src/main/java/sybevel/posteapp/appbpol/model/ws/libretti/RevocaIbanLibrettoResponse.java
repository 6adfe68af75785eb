/*
 * Response envelope whose body field is typed AssociaIbanLibrettoResponseBody; it has no default,
 * so getBody returns null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RevocaIbanLibrettoResponse extends BaseResponse {

	private AssociaIbanLibrettoResponseBody body;

	public AssociaIbanLibrettoResponseBody getBody() {
		return body;
	}

	public void setBody(AssociaIbanLibrettoResponseBody body) {
		this.body = body;
	}
}
