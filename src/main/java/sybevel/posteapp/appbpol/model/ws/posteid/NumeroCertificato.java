/*
 * Serializable pair of a telefono string and an Integer id; id starts null and this class has no
 * setter for it.
 */
package sybevel.posteapp.appbpol.model.ws.posteid;

import java.io.Serializable;

public class NumeroCertificato implements Serializable {
	
	private String telefono;
	private Integer id = null;
	
	public String getTelefono() {
		return telefono;
	}
	public Integer getIdTelefono() {
		return id;
	}
	public void setTelefono(String s) {
		telefono = s;
	}
}
