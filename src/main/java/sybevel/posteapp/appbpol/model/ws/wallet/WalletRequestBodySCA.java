/*
 * Request body for the SCA wallet calls, holding a wallet id and alias, an alias, cvv with
 * scadenzaMM and scadenzaAA, an otp, a pin, a phone prefix and number and a signed challenge. Its
 * fields repeat the matching ones of WalletRequestBody under the same names, so name-based JSON
 * mapping gives them the same keys.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

public class WalletRequestBodySCA {

	private String idWallet;
	private String aliasWallet;
	private String alias;
	private String cvv;
	private String scadenzaMM;
	private String scadenzaAA;
	private String otp;
	private String pin;
	private String numeroTelefono;
	private String prefissoNumeroTelefono;
	private String signedChallenge;

	public void setIdWallet(String idWallet) {
		this.idWallet = idWallet;
	}
	public String getIdWallet() {
		return idWallet;
	}

	public void setAliasWallet(String aliasWallet) {
		this.aliasWallet = aliasWallet;
	}
	public String getAliasWallet() {
		return aliasWallet;
	}

	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCvv() {
		return cvv;
	}
	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public String getScadenzaMM() {
		return scadenzaMM;
	}
	public void setScadenzaMM(String scadenzaMM) {
		this.scadenzaMM = scadenzaMM;
	}

	public String getScadenzaAA() {
		return scadenzaAA;
	}
	public void setScadenzaAA(String scadenzaAA) {
		this.scadenzaAA = scadenzaAA;
	}

	public String getOtp() {
		return otp;
	}
	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getPin() {
		return pin;
	}
	/**
	 * Same handling as WalletRequestBody.setPin: null is stored as an empty string, so getPin
	 * returns null only before the first call.
	 */
	public void setPin(String pin) {
		if (pin == null) {
			this.pin = "";
		}
		else {
			this.pin = pin;
		}
	}

	public String getNumeroTelefono() {
		return numeroTelefono;
	}
	public void setNumeroTelefono(String numeroTelefono) {
		this.numeroTelefono = numeroTelefono;
	}

	public String getPrefissoNumeroTelefono() {
		return prefissoNumeroTelefono;
	}
	public void setPrefissoNumeroTelefono(String prefissoNumeroTelefono) {
		this.prefissoNumeroTelefono = prefissoNumeroTelefono;
	}

	public String getSignedChallenge() {
		return signedChallenge;
	}
	public void setSignedChallenge(String signedChallenge) {
		this.signedChallenge = signedChallenge;
	}
}
