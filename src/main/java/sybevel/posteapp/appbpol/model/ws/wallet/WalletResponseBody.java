/*
 * Payload of wallet responses: alternative aliases, the Wallet itself, a phone prefix and number,
 * a certificate string, retry and debug values, the devicePreferito, createPosteID and
 * mobileNumberRequired flags, a suggested alias, a wallet id, certificate numbers, a pcr
 * challenge, a telephone number and a register token. Being Serializable, its nested Wallet and
 * NumeroCertificato values must be serializable as well.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

import java.io.Serializable;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;

public class WalletResponseBody implements Serializable {

	/**
	 * aliasAlternativi, otpDebug, otpRetry, suggestedAlias, pcrChallenge and telephoneNumber have
	 * getters but no setters, so they are filled only by whatever writes fields directly.
	 */
	private List<String> aliasAlternativi;
	private Wallet wallet;
	private String otpDebug;
	private String numero;
	private String prefisso;
	private String posteIDcertificate;
	private String pukDebug;
	private String posteIDPukDebug;
	private String otpRetry;
	private String smsOtpRetry;
	/**
	 * The three boolean flags are primitives that read false when unset.
	 */
	private boolean devicePreferito;
	private boolean createPosteID;
	private boolean mobileNumberRequired;
	private String suggestedAlias;
	private String idWallet;
	/**
	 * Null when absent; the getter hands back the stored list itself.
	 */
	private List<NumeroCertificato> numeriCertificati;
	private String pcrChallenge;
	private String telephoneNumber;
	private String registerToken;

	public String getPcrChallenge() {
		return pcrChallenge;
	}

	public String getOtpRetry() {
		return otpRetry;
	}

	public List<String> getAliasAlternativi() {
		return aliasAlternativi;
	}

	public String getOtpDebug() {
		return otpDebug;
	}

	public String getSuggestedAlias() {
		return suggestedAlias;
	}

	public Wallet getWallet() {
		return wallet;
	}
	public void setWallet(Wallet wallet) {
		this.wallet = wallet;
	}
	public boolean isCreatePosteID() {
		return createPosteID;
	}
	public void setCreatePosteID(boolean createPosteID) {
		this.createPosteID = createPosteID;
	}
	public String getPrefisso() {
		return prefisso;
	}
	public void setPrefisso(String prefisso) {
		this.prefisso = prefisso;
	}
	public String getNumero() {
		return numero;
	}
	public void setNumero(String numero) {
		this.numero = numero;
	}
	public String getPosteIDcertificate() {
		return posteIDcertificate;
	}
	public void setPosteIDcertificate(String posteIDcertificate) {
		this.posteIDcertificate = posteIDcertificate;
	}
	
	/**
	 * Named getDevicePreferito rather than isDevicePreferito, so callers and any reflection-based
	 * mapping must use this name.
	 */
	public boolean getDevicePreferito() {
		return devicePreferito;
	}
	
	public void setDevicePreferito(boolean devicePreferito) {
		this.devicePreferito = devicePreferito;
	}

	public void setIdWallet(String idWallet) {
		this.idWallet = idWallet;
	}

	public String getIdWallet() {
		return idWallet;
	}

	public String getPukDebug() {
		return pukDebug;
	}

	public void setPukDebug(String pukDebug) {
		this.pukDebug = pukDebug;
	}

	public boolean isMobileNumberRequired() {
		return mobileNumberRequired;
	}

	public void setMobileNumberRequired(boolean mobileNumberRequired) {
		this.mobileNumberRequired = mobileNumberRequired;
	}

	public List<NumeroCertificato> getNumeriCertificati() {
		return numeriCertificati;
	}

	public void setNumeriCertificati(List<NumeroCertificato> numeriCertificati) {
		this.numeriCertificati = numeriCertificati;
	}

	public String getSmsOtpRetry() {
		return smsOtpRetry;
	}

	public void setSmsOtpRetry(String smsOtpRetry) {
		this.smsOtpRetry = smsOtpRetry;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public String getRegisterToken() {
		return registerToken;
	}

	public void setRegisterToken(String registerToken) {
		this.registerToken = registerToken;
	}

}
