/*
 * Serializable body with a certificate string, telefono, debug and retry strings, and two
 * NumeroCertificato lists, numeriCertificati and numeriDaCertificare. The lists are stored and
 * returned by reference with no copying, so a caller's changes to a returned list show up in this
 * object.
 */
package sybevel.posteapp.appbpol.model.ws.posteid;

import java.io.Serializable;
import java.util.List;

public class PosteIDBodyResponse implements Serializable {
	
	private String posteIDcertificate;
	private String otpDebug;
    private String telefono;
	/**
	 * otpRetry is public with a getter and no setter, like the field of the same name in
	 * OtpRetryBodyResponse.
	 */
	public String otpRetry;
	private List<NumeroCertificato> numeriCertificati;
	private List<NumeroCertificato> numeriDaCertificare;
	/**
	 * pukDebug has a getter but no setter.
	 */
	private String pukDebug;

	
	public String getPosteIDcertificate() {
		return posteIDcertificate;
	}
	public void setPosteIDcertificate(String posteIDcertificate) {
		this.posteIDcertificate = posteIDcertificate;
	}
	public String getOtpDebug() {
		return otpDebug;
	}
	public void setOtpDebug(String otpDebug) {
		this.otpDebug = otpDebug;
	}
	public List<NumeroCertificato> getNumeriCertificati() {
		return numeriCertificati;
	}
	public void setNumeriCertificati(List<NumeroCertificato> numeriCertificati) {
		this.numeriCertificati = numeriCertificati;
	}
	public List<NumeroCertificato> getNumeriDaCertificare() {
		return numeriDaCertificare;
	}
	public void setNumeriDaCertificare(List<NumeroCertificato> numeriDaCertificare) {
		this.numeriDaCertificare = numeriDaCertificare;
	}
	public String getPukDebug() {
		return pukDebug;
	}
	public String getOtpRetry() {
		return otpRetry;
	}

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
}
