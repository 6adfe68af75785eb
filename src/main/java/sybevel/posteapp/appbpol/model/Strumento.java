/*
 * Serializable model of one payment or savings instrument, with many optional fields filled
 * through setters. tipo selects the kind using CONTO, POSTEPAY and LIBRETTO (0, 1, 2), and drives
 * getPagaCon, getNumeroContoOrAlias and isConto; containsContoPostamat builds on
 * getNumeroContoOrAlias. Some getters compute their answer from other fields: isContoDigital from
 * tipoConto, and isPostamatAttivo from aliasPostamat. ultimoAggiornamentoTime is refreshed each
 * time setUltimoAggiornamento is called.
 */
package sybevel.posteapp.appbpol.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Strumento implements Serializable
{

	/**
	 * Values compared against tipoConto. Only CONTO_CONSUMER is tested in this class, by
	 * isContoDigital.
	 */
	public final static String CONTO_CONSUMER = "C";
	public final static String CONTO_RETAIL = "R";
	public final static String CONTO_CLICK = "W";

    public final static String PCR = "PCR";
	public final static String CODICE_DIGITAL = "CODICE_DIGITAL";

    /**
     * Values for tipo. getPagaCon and getNumeroContoOrAlias switch on the literals 0, 1 and 2,
     * which equal CONTO, POSTEPAY and LIBRETTO. Any other tipo, such as EVOLUTION or BUSINESS,
     * falls to their default branch.
     */
    public final static int CONTO = 0;
    public final static int POSTEPAY = 1;
    public final static int LIBRETTO = 2;
    public final static int EVOLUTION = 86;
    public final static int BUSINESS = 89;

	private boolean librettoSmart;
	
	private String tipologia;
	private String alias;
	private String maskedPan;
	private String circuito;
	
	/**
	 * These are boxed, so they stay null until set, while their setters take a primitive long.
	 */
	private Long saldoDisponibile;
	private Long saldoContabile;

	private String segno;
	private String segnoContabile;

	private String ultimoAggiornamento;
	/**
	 * Set to the creation time, then reset to the current time on each setUltimoAggiornamento
	 * call. It therefore records when the string was last stored locally, not a time parsed from
	 * that string.
	 */
	private long ultimoAggiornamentoTime = new Date().getTime();
	private boolean enable = true;
	private boolean numeroEstero = false;
	private boolean cellulareNonAssociato = false;

	private String numeroRapporto;
	private int tipo;

	private boolean postamatAttivo;
	private String aliasPostamat;
	private String panMascheratoPostamat;

	private String iban;
	private String bic;

	private String errorMessage = null;

	private String prefissoTelefono;
	private String numeroTelefono;
	private String intestazione;
	private String dataScadenza;

	private String numeroConto;

	private String categoria;
	private boolean utenteBloccato;
	/**
	 * presenzaPCR, saldoH24 and enable default to true; the other boolean fields default to false.
	 */
	private boolean presenzaPCR = true;
	private boolean attivo;
	private String tipoConto;

	private List<String> strumentiSecurizzazione;

	private String filiale;

	private boolean presenzaPrenotate;

	private boolean saldoH24 = true;
	
	public boolean isSaldoH24() {
		return saldoH24;
	}

	public void setSaldoH24(boolean saldoH24) {
		this.saldoH24 = saldoH24;
	}
	/**
	 * Returns false when tipoConto is null; otherwise true only when it is exactly "C".
	 */
	public boolean isContoDigital() {
		if (tipoConto == null) return false;
    	return tipoConto.equals(CONTO_CONSUMER);
	}

	public boolean isCellulareNonAssociato() {
		return cellulareNonAssociato;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getBic() {
		return bic;
	}

	public void setBic(String bic) {
		this.bic = bic;
	}

	public boolean isContoBloccato() {
    	return utenteBloccato;
	}
	
	public boolean isPresenzaPCR() {
		return presenzaPCR;
	}

	public boolean isAttivo() {
		return attivo;
	}

	public String getTipoConto() {
		return tipoConto;
	}


	public List<String> getStrumentiSecurizzazione() {
		return strumentiSecurizzazione;
	}

	public long getUltimoAggiornamentoTime() {
		return ultimoAggiornamentoTime;
	}

	public String getAliasPostamat() {
		return aliasPostamat;
	}

	/**
	 * Computed from aliasPostamat alone: a null alias gives false, and an alias containing twelve
	 * consecutive zeros also gives false.
	 */
	public boolean isPostamatAttivo() {
		if (aliasPostamat == null) return false;
		return !(aliasPostamat.contains("000000000000"));
	}

	public String getPanMascheratoPostamat() {
		return panMascheratoPostamat;
	}

	public String getIban() {
		return iban;
	}

	public String getIntestazione() {
		return intestazione;
	}

	public String getTipologia() {
		return tipologia;
	}

	public String getDataScadenza() {
		return dataScadenza;
	}

	public boolean isNumeroEstero() {
		return numeroEstero;
	}

	public String getPrefissoTelefono() {
		return prefissoTelefono;
	}

	@Deprecated
	public String getNumeroTelefono() {
		return numeroTelefono;
	}

	public String getCircuito() {
		return circuito;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

    @Deprecated
	public String getNumeroConto() {
		return numeroConto;
	}

    public void setNumeroConto(String numeroConto) {
        this.numeroConto = numeroConto;
    }

	public Long getSaldoDisponibile() {
		return saldoDisponibile;
	}
	
	public void setSaldoDisponibile(long saldoDisponibile) {
		this.saldoDisponibile = saldoDisponibile;
	}

	public Long getSaldoContabile() {
		return saldoContabile;
	}

	public void setSaldoContabile(long saldoContabile) {
		this.saldoContabile = saldoContabile;
	}

	public String getUltimoAggiornamento() {
		return ultimoAggiornamento;
	}

	public void setUltimoAggiornamento(String ultimoAggiornamento) {
		this.ultimoAggiornamento = ultimoAggiornamento;
		this.ultimoAggiornamentoTime = new Date().getTime();
	}

	public String getMaskedPan() {
		return maskedPan;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public String getSegnoContabile() {
		return segnoContabile;
	}

	public void setSegnoContabile(String segnoContabile) {
		this.segnoContabile = segnoContabile;
	}

	/**
	 * contoPostamat must not be null and must be longer than 8 characters. It matches when it
	 * appears anywhere in the number or alias that tipo selects. Example: with tipo 0 and
	 * numeroConto "001234567890", "234567890" matches, while "12345678" is rejected as too short.
	 */
	public boolean containsContoPostamat(String contoPostamat) {
		return contoPostamat.length() > 8 && getNumeroContoOrAlias().contains(contoPostamat);
	}

	public String getSegnoDisponibile() {
		return segno;
	}

	public void setSegnoDisponibile(String segno) {
		this.segno = segno;
	}

	@Deprecated
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setPresenzaPCR(boolean presenzaPCR) {
		this.presenzaPCR = presenzaPCR;
	}

	/**
	 * Builds the label for the instrument used to pay. Tipo 0 uses numeroConto; tipo 2 uses
	 * numeroRapporto, with the Smart wording when librettoSmart is set; tipo 1 and any other value
	 * use the masked PAN.
	 */
	public String getPagaCon() {

		switch(getTipo()) {
			case 0:
				return "Conto " + numeroConto;
			case 1:
				return "Postepay **** " +  getMaskedPan();
			case 2:
				if (isLibrettoSmart()) {
					return "Libretto Smart " + numeroRapporto;
				} else {
					return "Libretto " + numeroRapporto;
				}
		}

		return "Postepay **** " +  getMaskedPan();
	}

	/**
	 * Returns the identifier that matches tipo: numeroConto for 0, numeroRapporto for 2, and alias
	 * for 1 and every other value.
	 */
	public String getNumeroContoOrAlias() {

		switch(getTipo()) {
			case 0:
				return numeroConto;
			case 1:
				return alias;
			case 2:
				return numeroRapporto;
		}

		return alias;
	}

	/**
	 * Parses numeroConto as a long, so it throws NumberFormatException when numeroConto is null or
	 * not a plain number, and leading zeros are lost.
	 */
	public long getAccountNumber() {
		return Long.parseLong(numeroConto);
	}

	public boolean isConto() {
		return getTipo() == 0;
	}

	public void setCircuito(String circuito) {
		this.circuito = circuito;
	}

	public void setIban(String iban) {
		this.iban = iban;
	}

	public boolean isPresenzaPrenotate() {
		return presenzaPrenotate;
	}

	public void setPresenzaPrenotate(boolean presenzaPrenotate) {
		this.presenzaPrenotate = presenzaPrenotate;
	}

	public boolean isLibrettoSmart() {
		return librettoSmart;
	}

	public void setNumeroRapporto(String numeroRapporto) {
		this.numeroRapporto = numeroRapporto;
	}

	public String getNumeroRapporto() {
		return numeroRapporto;
	}

	public void setPanMascheratoPostamat(String panMascheratoPostamat) {
		this.panMascheratoPostamat = panMascheratoPostamat;
	}

	public String getFiliale() {
		return filiale;
	}

	public void setFiliale(String filiale) {
		this.filiale = filiale;
	}

	public void setPostamatAttivo(boolean postamatAttivo) {
		this.postamatAttivo = postamatAttivo;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public void setUtenteBloccato(boolean utenteBloccato) {
		this.utenteBloccato = utenteBloccato;
	}

	public void setAliasPostamat(String aliasPostamat) {
		this.aliasPostamat = aliasPostamat;
	}

	public void setAttivo(boolean attivo) {
		this.attivo = attivo;
	}

	public void setTipoConto(String tipoConto) {
		this.tipoConto = tipoConto;
	}
}
