/*
 * Wallet data read from the service: an id, three alias lists (listaCarte, listaConti,
 * listaLibretti), a wallet alias, a phone prefix and number and four flags. It exposes getters
 * only, so its fields are filled by whatever builds it directly, and containsActive searches all
 * three lists for a given alias.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Wallet implements Serializable{
	
	private String id = null;
	private List<String> listaCarte;
	private List<String> listaConti;
	private List<String> listaLibretti;
	private String aliasWallet;
	/**
	 * Initialized to true, so isAssociato returns true whenever the data leaves this field unset.
	 */
	private boolean associato = true;
	private String prefisso;
	private String telefono;
	private boolean devicePreferito; 
	private boolean riceviRichiesteP2P; 
	
	public boolean isRiceviRichiesteP2P() {
		return riceviRichiesteP2P;
	}
	public boolean isDevicePreferito() {
		return devicePreferito;
	}
	
	/**
	 * Checks listaCarte, then listaConti, then listaLibretti, returning true at the first element
	 * equal to alias; null lists are skipped without being created. With listaCarte [A] and
	 * listaConti null, alias A returns true in the first loop and B falls through to false. List
	 * elements must be non-null since equals is called on them, and a null alias never matches.
	 */
	public boolean containsActive (String alias) {
		
		if (listaCarte != null) {
			for (String c : listaCarte) {
				if (c.equals(alias)) {
					return true;
				}
			}
		}
		
		if (listaConti != null) {
			for (String c : listaConti) {
				if (c.equals(alias)) {
					return true;
				}
			}
		}
		
		if (listaLibretti != null) {
			for (String c : listaLibretti) {
				if (c.equals(alias)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Replaces a null list with an empty ArrayList and keeps it, so callers can add to the
	 * returned list and see the change later; the other two list getters work the same way.
	 */
	public List<String> getListaCarte() {
		if (listaCarte == null) {
			listaCarte = new ArrayList<String>();
		}
		return listaCarte;
	}

	public List<String> getListaConti() {
		if (listaConti == null) {
			listaConti = new ArrayList<String>();
		}
		return listaConti;
	}

	public List<String> getListaLibretti() {
		if (listaLibretti == null){
			listaLibretti = new ArrayList<String>();
		}
		return listaLibretti;
	}

	public String getAliasWallet() {
		return aliasWallet;
	}

	public String getPrefisso() {
		return prefisso;
	}

	public String getTelefono() {
		return telefono;
	}

	public boolean isAssociato() {
		return associato;
	}
	
}
