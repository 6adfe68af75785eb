/*
 * Request body with no fields; only its no-argument constructor exists.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class VerificaCodiceAppLibrettoRequestBody {

	public VerificaCodiceAppLibrettoRequestBody() {
	}

}
