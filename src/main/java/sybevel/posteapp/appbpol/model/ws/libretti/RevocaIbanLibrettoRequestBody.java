/*
 * Holder for three string fields of the request body; codiceIban and numeroLibretto have a getter
 * and a setter, while signedChallenge can only be written through its setter.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class RevocaIbanLibrettoRequestBody {

	private String codiceIban;
	private String numeroLibretto;
	private String signedChallenge;
	
	/**
	 * Leaves all three fields null.
	 */
	public RevocaIbanLibrettoRequestBody() {}
	
	public String getCodiceIban() {
		return codiceIban;
	}

	public void setCodiceIban(String codiceIban) {
		this.codiceIban = codiceIban;
	}

	public String getNumeroLibretto() {
		return numeroLibretto;
	}

	public void setNumeroLibretto(String numeroLibretto) {
		this.numeroLibretto = numeroLibretto;
	}

	public void setSignedChallenge(String signedChallenge) {
		this.signedChallenge = signedChallenge;
	}
}
