/*
 * Plain holder of the two string fields numeroPagina and numeroRapporto sent in the request body;
 * both stay null until their setters run.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class OfferteSuperSmartAttiveRequestBody {

	private String numeroPagina;
	private String numeroRapporto;

	public String getNumeroPagina() {
		return numeroPagina;
	}

	public void setNumeroPagina(String numeroPagina) {
		this.numeroPagina = numeroPagina;
	}

	public String getNumeroRapporto() {
		return numeroRapporto;
	}

	public void setNumeroRapporto(String numeroRapporto) {
		this.numeroRapporto = numeroRapporto;
	}
}
