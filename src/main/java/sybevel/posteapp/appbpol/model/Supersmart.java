/*
 * Holds one SuperSmart offer or subscription as a serializable bean: an amount in hundredths, a
 * textual duration, a rate, gross and net interest figures with separate sign strings, and
 * subscription, release and expiry dates. Most accessors return fields as stored. A few getters
 * derive display values instead: they format the amount through MoneyFormatter and the dates
 * through DateUtils, build the name from the duration, and normalize the rate by integer parsing.
 * The copy constructor duplicates the offer fields, so a second instance can be edited on its own.
 */
package sybevel.posteapp.appbpol.model;

import java.io.Serializable;

import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;

public class Supersmart implements Serializable {

    private String idOfferta;
    private String nomeOfferta;
    /**
     * Amount in hundredths of the currency unit; getFormattedImporto divides by 100 before
     * formatting.
     */
    private long importo;
    private String durata;
    /**
     * Kept as text but must hold an integer string, since getTasso parses it with Long.parseLong.
     */
    private String tasso;
    private String interessiLordi;
    private String interessiNetti;
    private String alias;
    private String dataSvincolo;
    private String dataScadenza;
    private String dataAdesione;
    private String interessiLordiMaturati;
    private String interessiNettiMaturari;
    private String interessiLordiScadenza;
    private String interessiNettiScadenza;
    /**
     * The sign of each interest value is kept apart from the value itself, and nothing in this
     * class combines the two.
     */
    private String segnoInteressiLordiMaturati;
    private String segnoInteressiNettiMaturari;
    private String segnoInteressiLordiScadenza;
    private String segnoInteressiNettiScadenza;
    private String descrizione;
    private String idDurataAttivabile;
    private boolean nuovaLiquidita;

    public Supersmart() {
        // Empty Constructor
    }

    /**
     * Copy (SHALLOW) other Supersmart
     * @param supersmart supersmart whose offer data is copied (idDurataAttivabile and nuovaLiquidita are not copied)
     */
    public Supersmart(Supersmart supersmart) {
        this.nomeOfferta = supersmart.nomeOfferta;
        this.importo = supersmart.importo;
        this.durata = supersmart.durata;
        this.tasso = supersmart.tasso;
        this.interessiLordi = supersmart.interessiLordi;
        this.interessiNetti = supersmart.interessiNetti;
        this.alias = supersmart.alias;
        this.dataSvincolo = supersmart.dataSvincolo;
        this.dataScadenza = supersmart.dataScadenza;
        this.dataAdesione = supersmart.dataAdesione;
        this.interessiLordiMaturati = supersmart.interessiLordiMaturati;
        this.interessiNettiMaturari = supersmart.interessiNettiMaturari;
        this.interessiLordiScadenza = supersmart.interessiLordiScadenza;
        this.interessiNettiScadenza = supersmart.interessiNettiScadenza;
        this.segnoInteressiLordiMaturati = supersmart.segnoInteressiLordiMaturati;
        this.segnoInteressiNettiMaturari = supersmart.segnoInteressiNettiMaturari;
        this.segnoInteressiLordiScadenza = supersmart.segnoInteressiLordiScadenza;
        this.segnoInteressiNettiScadenza = supersmart.segnoInteressiNettiScadenza;
        this.descrizione = supersmart.descrizione;
        this.idOfferta = supersmart.idOfferta;
    }

    public String getIdOfferta() {
        return idOfferta;
    }

    public void setIdOfferta(String idOfferta) {
        this.idOfferta = idOfferta;
    }

    public String getNomeOfferta() {
        // Built from the duration on every call, so durata "12" yields "SuperSmart 12"; a null
        // durata yields "SuperSmart null" through String.format.
        return String.format("SuperSmart %s", getDurata());
    }

    public void setNomeOfferta(String nomeOfferta) {
        this.nomeOfferta = nomeOfferta;
    }

    public long getImporto() {
        return importo;
    }

    public String getFormattedImporto() {
        // Converts hundredths to units before formatting, so 150000 becomes 1500.0; the cast to
        // double keeps the fraction, which integer division by 100 would drop.
        return MoneyFormatter.formatAmount((double)importo / 100.0);
    }

    public void setImporto(long importo) {
        this.importo = importo;
    }

    public String getDurata() {
        return durata;
    }

    public void setDurata(String durata) {
        this.durata = durata;
    }

    public String getTasso() {
        // Round-trips through Long.parseLong, which drops leading zeros and a plus sign, so "003"
        // returns "3"; a null, decimal or otherwise non-integer tasso throws
        // NumberFormatException.
        return String.valueOf(Long.parseLong(tasso));
    }

    public void setTasso(String tasso) {
        this.tasso = tasso;
    }

    public String getInteressiLordi() {
        return interessiLordi;
    }

    public void setInteressiLordi(String interessiLordi) {
        this.interessiLordi = interessiLordi;
    }

    public String getInteressiNetti() {
        return interessiNetti;
    }

    public void setInteressiNetti(String interessiNetti) {
        this.interessiNetti = interessiNetti;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getFormattedDataAdesione() {
        // Dates are stored raw and converted only on read; adesione and svincolo use
        // normalizeSlashDate, while scadenza uses slashDateToLongDate.
        return DateUtils.normalizeSlashDate(dataAdesione);
    }

    public void setDataAdesione(String dataAdesione) {
        this.dataAdesione = dataAdesione;
    }

    public String getFormattedDataScadenza() {
        // Uses a different DateUtils conversion than the subscription and release dates, so output
        // of the three formatted getters is not interchangeable.
        return DateUtils.slashDateToLongDate(dataScadenza);
    }

    public void setDataScadenza(String dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    public String getFormattedDataSvincolo() {
        return DateUtils.normalizeSlashDate(dataSvincolo);
    }

    public void setDataSvincolo(String dataSvincolo) {
        this.dataSvincolo = dataSvincolo;
    }

    public String getInteressiLordiMaturati() {
        return interessiLordiMaturati;
    }

    public void setInteressiLordiMaturati(String interessiLordiMaturati) {
        this.interessiLordiMaturati = interessiLordiMaturati;
    }

    public String getInteressiNettiMaturari() {
        return interessiNettiMaturari;
    }

    public void setInteressiNettiMaturari(String interessiNettiMaturari) {
        this.interessiNettiMaturari = interessiNettiMaturari;
    }

    public String getInteressiLordiScadenza() {
        return interessiLordiScadenza;
    }

    public void setInteressiLordiScadenza(String interessiLordiScadenza) {
        this.interessiLordiScadenza = interessiLordiScadenza;
    }

    public String getInteressiNettiScadenza() {
        return interessiNettiScadenza;
    }

    public void setInteressiNettiScadenza(String interessiNettiScadenza) {
        this.interessiNettiScadenza = interessiNettiScadenza;
    }

    public String getSegnoInteressiLordiMaturati() {
        return segnoInteressiLordiMaturati;
    }

    public void setSegnoInteressiLordiMaturati(String segnoInteressiLordiMaturati) {
        this.segnoInteressiLordiMaturati = segnoInteressiLordiMaturati;
    }

    public String getSegnoInteressiNettiMaturari() {
        return segnoInteressiNettiMaturari;
    }

    public void setSegnoInteressiNettiMaturari(String segnoInteressiNettiMaturari) {
        this.segnoInteressiNettiMaturari = segnoInteressiNettiMaturari;
    }

    public String getSegnoInteressiLordiScadenza() {
        return segnoInteressiLordiScadenza;
    }

    public void setSegnoInteressiLordiScadenza(String segnoInteressiLordiScadenza) {
        this.segnoInteressiLordiScadenza = segnoInteressiLordiScadenza;
    }

    public String getSegnoInteressiNettiScadenza() {
        return segnoInteressiNettiScadenza;
    }

    public void setSegnoInteressiNettiScadenza(String segnoInteressiNettiScadenza) {
        this.segnoInteressiNettiScadenza = segnoInteressiNettiScadenza;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    /**
     * Raw date strings as set, for callers that need the value before any DateUtils conversion.
     */
    public String getDataSvincolo() {
        return dataSvincolo;
    }

    public String getDataScadenza() {
        return dataScadenza;
    }

    public String getDataAdesione() {
        return dataAdesione;
    }

    public boolean isNuovaLiquidita() {
        return nuovaLiquidita;
    }

    public void setNuovaLiquidita(boolean nuovaLiquidita) {
        this.nuovaLiquidita = nuovaLiquidita;
    }

    public String getIdDurataAttivabile() {
        return idDurataAttivabile;
    }

    public void setIdDurataAttivabile(String idDurataAttivabile) {
        this.idDurataAttivabile = idDurataAttivabile;
    }
}
