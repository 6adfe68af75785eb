/*
 * Response body holding a list of strings; the list is not initialised, so getListaRapporti
 * returns null until setListaRapporti is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class VerificaCodiceAppLibrettoResponseBody extends BaseResponse implements Serializable {

	private List<String> listaRapporti;

	public List<String> getListaRapporti() {
		return listaRapporti;
	}

	public void setListaRapporti(List<String> listaRapporti) {
		this.listaRapporti = listaRapporti;
	}
}
