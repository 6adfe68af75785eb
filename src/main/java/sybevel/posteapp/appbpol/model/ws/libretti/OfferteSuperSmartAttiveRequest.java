/*
 * Request envelope whose constructor builds a header with a fresh random UUID as client id,
 * installs it through the inherited setHeaderResponse, and leaves an empty body ready to fill.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class OfferteSuperSmartAttiveRequest extends BaseResponse {

	/**
	 * Created eagerly, so getBody returns a usable body unless setBody later replaces it with
	 * null.
	 */
	private OfferteSuperSmartAttiveRequestBody body = new OfferteSuperSmartAttiveRequestBody();

	public OfferteSuperSmartAttiveRequest() {
		Header currentHeader = new Header();
		currentHeader.setClientid(UUID.randomUUID().toString());
		currentHeader.setRequestid("");
		setHeaderResponse(currentHeader);
	}

	public OfferteSuperSmartAttiveRequestBody getBody() {
		return body;
	}

	public void setBody(OfferteSuperSmartAttiveRequestBody body) {
		this.body = body;
	}
}
