/*
 * Request body for wallet operations, holding idWallet and aliasWallet, alias and aliasPostamat,
 * cvv with scadenzaMM and scadenzaAA, the codes otp, otpDigital, smsOTP, pin and posteIDPin, a
 * phone prefix and number, signedChallenge and pcrSignedChallenge, an account number,
 * strumentoSecurizzazione, userDigitalCode, a certificate number and codiceDigital. Every field
 * starts null and keeps it until its setter runs; only setPin alters its input.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

public class WalletRequestBody {

	private String idWallet;
	private String aliasWallet;
	private String alias;
	private String aliasPostamat;
	private String cvv;
	private String scadenzaMM;
	private String scadenzaAA;
	private String otp;
	private String otpDigital;
	private String pin;
	private String numeroTelefono;
	private String prefissoNumeroTelefono;
	private String signedChallenge;
	private String smsOTP;
	private String posteIDPin;
	private String numeroConto;
	private String strumentoSecurizzazione;
	private String pcrSignedChallenge;
	private String userDigitalCode;
	/**
	 * Boxed Integer, so it stays null until set, and unboxing getNumeroCertificatoId would then
	 * throw NullPointerException.
	 */
	private Integer numeroCertificatoId;
	private String codiceDigital;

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
	 * Maps null to an empty string, so after any setPin call getPin is non-null, though it is
	 * still null before the first call; setPin(null) stores "" while setPin("1234") stores "1234".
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
	
	public String getAliasPostamat() {
		return aliasPostamat;
	}
	public void setAliasPostamat(String aliasPostamat) {
		this.aliasPostamat = aliasPostamat;
	}
	
	public String getNumeroConto() {
		return numeroConto;
	}
	public void setNumeroConto(String numeroConto) {
		this.numeroConto = numeroConto;
	}
	
	public String getStrumentoSecurizzazione() {
		return strumentoSecurizzazione;
	}
	public void setStrumentoSecurizzazione(String strumentoSecurizzazione) {
		this.strumentoSecurizzazione = strumentoSecurizzazione;
	}

	
	public String getPcrSignedChallenge() {
		return pcrSignedChallenge;
	}

	public void setPcrSignedChallenge(String pcrSignedChallenge) {
		this.pcrSignedChallenge = pcrSignedChallenge;
	}
	public String getUserDigitalCode() {
		return userDigitalCode;
	}

	public void setUserDigitalCode(String userDigitalCode) {
		this.userDigitalCode = userDigitalCode;
	}
	public String getOtpDigital() {
		return otpDigital;
	}

	public void setOtpDigital(String otpDigital) {
		this.otpDigital = otpDigital;
	}
	public Integer getNumeroCertificatoId() {
		return numeroCertificatoId;
	}
	public void setNumeroCertificatoId(Integer numeroCertificatoId) {
		this.numeroCertificatoId = numeroCertificatoId;
	}
	public String getSmsOTP() {
		return smsOTP;
	}
	public void setSmsOTP(String smsOTP) {
		this.smsOTP = smsOTP;
	}
	public String getPosteIDPin() {
		return posteIDPin;
	}
	public void setPosteIDPin(String posteIDPin) {
		this.posteIDPin = posteIDPin;
	}

	/**
	 * The value passed as digitalCode is stored in codiceDigital, which this class exposes through
	 * no getter.
	 */
	public void setCodiceDigital(String digitalCode) {
		codiceDigital= digitalCode;
	}
}
