/*
 * Data holder for a response body listing IbanAssociato entries together with codiceIbanRapporto
 * and two counts kept as strings. The constructor starts ibanAssociati as an empty LinkedList, so
 * reading it needs no null check until a setter replaces it, and the getter returns the list
 * itself, not a copy.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.model.IbanAssociato;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RevocaIbanLibrettoResponseBody extends BaseResponse implements Serializable {

	private String codiceIbanRapporto;
	/**
	 * These counts are strings, not numbers; nothing here keeps them consistent with the size of
	 * ibanAssociati.
	 */
	private String numeroIbanAssociati;
	private String numeroIbanResidui;
	private List<IbanAssociato> ibanAssociati;

	public RevocaIbanLibrettoResponseBody() {
		ibanAssociati = new LinkedList<>();
	}

	public String getCodiceIbanRapporto() {
		return codiceIbanRapporto;
	}

	public void setCodiceIbanRapporto(String codiceIbanRapporto) {
		this.codiceIbanRapporto = codiceIbanRapporto;
	}

	public String getNumeroIbanAssociati() {
		return numeroIbanAssociati;
	}

	public void setNumeroIbanAssociati(String numeroIbanAssociati) {
		this.numeroIbanAssociati = numeroIbanAssociati;
	}

	public List<IbanAssociato> getIbanAssociati() {
		return ibanAssociati;
	}

	public void setIbanAssociati(List<IbanAssociato> ibanAssociati) {
		this.ibanAssociati = ibanAssociati;
	}

	public String getNumeroIbanResidui() {
		return numeroIbanResidui;
	}

	public void setNumeroIbanResidui(String numeroIbanResidui) {
		this.numeroIbanResidui = numeroIbanResidui;
	}
}
