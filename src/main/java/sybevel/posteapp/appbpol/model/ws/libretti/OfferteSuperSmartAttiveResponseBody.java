/*
 * Data holder for a response body: a list of Supersmart entries plus summary values kept as
 * strings, an int count and a boolean flag. The constructor starts the list empty so callers can
 * read or append without a null check, while setListaOfferteSuperSmart swaps in another list by
 * reference. Being Serializable, the body serializes only if the list and its Supersmart elements
 * are serializable too.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.model.Supersmart;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class OfferteSuperSmartAttiveResponseBody extends BaseResponse implements Serializable {

	/**
	 * Starts as an empty LinkedList; getListaOfferteSuperSmart hands out this same list, so edits
	 * made through the getter change this body, and a setter call can make it null.
	 */
	private List<Supersmart> listaOfferteSuperSmart;

	private String intestazione;
	/**
	 * Each segno field is paired with the saldo field after it; both are stored as received, with
	 * no parsing or validation here.
	 */
	private String segnoSaldoContabile;
	private String saldoContabile;
	private String segnoSaldoDisponibile;
	private String saldoDisponibile;
	/**
	 * A primitive int, so it reads 0 until set rather than null; it is set independently and is
	 * not derived from the list size.
	 */
	private int numeroOfferteAttive;
	/**
	 * Stored as text; nothing here sums the list entries to produce it.
	 */
	private String totaleImportoOfferteAttive;
	/**
	 * Reads false until setFineLista is called.
	 */
	private boolean fineLista;

	public OfferteSuperSmartAttiveResponseBody() {
		listaOfferteSuperSmart = new LinkedList<>();
	}

	public List<Supersmart> getListaOfferteSuperSmart() {
		return listaOfferteSuperSmart;
	}

	public void setListaOfferteSuperSmart(List<Supersmart> listaOfferteSuperSmart) {
		this.listaOfferteSuperSmart = listaOfferteSuperSmart;
	}

	public String getIntestazione() {
		return intestazione;
	}

	public void setIntestazione(String intestazione) {
		this.intestazione = intestazione;
	}

	public String getSegnoSaldoContabile() {
		return segnoSaldoContabile;
	}

	public void setSegnoSaldoContabile(String segnoSaldoContabile) {
		this.segnoSaldoContabile = segnoSaldoContabile;
	}

	public String getSaldoContabile() {
		return saldoContabile;
	}

	public void setSaldoContabile(String saldoContabile) {
		this.saldoContabile = saldoContabile;
	}

	public String getSegnoSaldoDisponibile() {
		return segnoSaldoDisponibile;
	}

	public void setSegnoSaldoDisponibile(String segnoSaldoDisponibile) {
		this.segnoSaldoDisponibile = segnoSaldoDisponibile;
	}

	public String getSaldoDisponibile() {
		return saldoDisponibile;
	}

	public void setSaldoDisponibile(String saldoDisponibile) {
		this.saldoDisponibile = saldoDisponibile;
	}

	public int getNumeroOfferteAttive() {
		return numeroOfferteAttive;
	}

	public void setNumeroOfferteAttive(int numeroOfferteAttive) {
		this.numeroOfferteAttive = numeroOfferteAttive;
	}

	public String getTotaleImportoOfferteAttive() {
		return totaleImportoOfferteAttive;
	}

	public void setTotaleImportoOfferteAttive(String totaleImportoOfferteAttive) {
		this.totaleImportoOfferteAttive = totaleImportoOfferteAttive;
	}

	public boolean isFineLista() {
		return fineLista;
	}

	public void setFineLista(boolean fineLista) {
		this.fineLista = fineLista;
	}
}
