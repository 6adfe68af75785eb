/*
 * Response body with two boolean flags, onboardingLight and codiceAppAttivo, each read and written
 * through its own getter and setter.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class VerificaOnboardingLibrettoResponseBody extends BaseResponse implements Serializable {

	/**
	 * Both flags read false until a setter runs, since boolean fields start false.
	 */
	private boolean onboardingLight;

	public boolean isOnboardingLight() {
		return onboardingLight;
	}

	public void setOnboardingLight(boolean onboardingLight) {
		this.onboardingLight = onboardingLight;
	}

	private boolean codiceAppAttivo;

	public boolean isCodiceAppAttivo() {
		return codiceAppAttivo;
	}

	public void setCodiceAppAttivo(boolean codiceAppAttivo) {
		this.codiceAppAttivo = codiceAppAttivo;
	}
}
