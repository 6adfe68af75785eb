/*
 * Request body carrying only numeroLibretto as a string; the constructor leaves it null until set.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class VerificaOnboardingLibrettoRequestBody {

	public VerificaOnboardingLibrettoRequestBody() {
	}

	private String numeroLibretto;

	public String getNumeroLibretto() {
		return numeroLibretto;
	}

	public void setNumeroLibretto(String numeroLibretto) {
		this.numeroLibretto = numeroLibretto;
	}
}
