/*
 * Models one bond position decoded by Gson, with long amounts kept as received and string codes,
 * descriptions and dates. Fields tagged @Expose are read from their JSON keys. The untagged fields
 * are set by the app through setters, except numeroConto, which has only a getter here. Comparable
 * lets a list of bonds be sorted by dataScadenza: compareTo builds one formatter and hands it to
 * parseScadenza for both dates, so bonds with a missing or unreadable date go last.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sybevel.posteapp.appbpol.utils.AppLog;

public class BuonoFruttifero implements Serializable, Comparable<BuonoFruttifero> {

    /**
     * Every long amount keeps the JSON number unchanged, with no unit conversion in this class,
     * and a missing key leaves 0.
     */
    @Expose
    @SerializedName("importoContabile")
    private long importoContabile;

    @Expose
    @SerializedName("valoreNominale")
    private long valoreNominale;

    @Expose
    @SerializedName("canaleEmissione")
    private String canaleEmissione;

    @Expose
    @SerializedName("ritenutaFiscaleScadenza")
    private long ritenutaFiscaleScadenza;

    @Expose
    @SerializedName("valoreLordoScadenza")
    private long valoreLordoScadenza;

    @Expose
    @SerializedName("valoreNettoScadenza")
    private long valoreNettoScadenza;

    @Expose
    @SerializedName("ritenutaFiscale")
    private long ritenutaFiscale;

    @Expose
    @SerializedName("tipoBuono")
    private String tipoBuono;

    @Expose
    @SerializedName("flagLord")
    private String flagLord;

    @Expose
    @SerializedName("codFacolta")
    private String codFacolta;

    /**
     * Kept as text and parsed only in compareTo with the pattern dd/MM/yyyy HH:mm; a value without
     * the time part, such as 31/12/2030, fails to parse and sorts with the missing dates.
     */
    @Expose
    @SerializedName("dataScadenza")
    private String dataScadenza;

    @Expose
    @SerializedName("dataSottoscrizione")
    private String dataSottoscrizione;

    @Expose
    @SerializedName("descrizione")
    private String descrizione;

    @Expose
    @SerializedName("numerica")
    private String numerica;

    @Expose
    @SerializedName("rimborsoProgrammatoDiCapitale")
    private String rimborsoProgrammatoDiCapitale;

    @Expose
    @SerializedName("rimborsoProgrammatoDiCapitaleAScadenza")
    private String rimborsoProgrammatoDiCapitaleAScadenza;

    private String fasciaRendimentoDescrizione;

    private String fasciaRendimentoCodice;

    @Expose
    @SerializedName("valoreRimborsoLordo")
    private long valoreRimborsoLordo;

    @Expose
    @SerializedName("valoreRimborsoNetto")
    private long valoreRimborsoNetto;

    @Expose
    @SerializedName("impostaDiBollo")
    private long impostaDiBollo;

    private String modalitaEmissioneDescrizione;

    private String modalitaEmissioneCodice;

    /**
     * There is a getter but no setter here, so this stays null unless it is set outside the shown
     * setters.
     */
    private String numeroConto;

    /**
     * Defaults to false until setCandidatoAlFiltro is called.
     */
    private boolean candidatoAlFiltro;


    public boolean isCandidatoAlFiltro() {
        return candidatoAlFiltro;
    }

    public void setCandidatoAlFiltro(boolean candidatoAlFiltro) {
        this.candidatoAlFiltro = candidatoAlFiltro;
    }


    public long getRitenutaFiscale() {
        return ritenutaFiscale;
    }

    public void setRitenutaFiscale(long ritenutaFiscale) {
        this.ritenutaFiscale = ritenutaFiscale;
    }

    public long getImpostaDiBollo() {
        return impostaDiBollo;
    }

    public void setImpostaDiBollo(long impostaDiBollo) {
        this.impostaDiBollo = impostaDiBollo;
    }

    public long getValoreRimborsoLordo() {
        return valoreRimborsoLordo;
    }

    public void setValoreRimborsoLordo(long valoreRimborsoLordo) {
        this.valoreRimborsoLordo = valoreRimborsoLordo;
    }

    public String getCanaleEmissione() {
        return canaleEmissione;
    }

    public void setCanaleEmissione(String canaleEmissione) {
        this.canaleEmissione = canaleEmissione;
    }

    public String getTipoBuono() {
        return tipoBuono;
    }

    public void setTipoBuono(String tipoBuono) {
        this.tipoBuono = tipoBuono;
    }

    public String getFlagLord() {
        return flagLord;
    }

    public void setFlagLord(String flagLord) {
        this.flagLord = flagLord;
    }

    public String getNumerica() {
        return numerica;
    }

    public void setNumerica(String numerica) {
        this.numerica = numerica;
    }

    public String getRimborsoProgrammatoDiCapitale() {
        return rimborsoProgrammatoDiCapitale;
    }

    public void setRimborsoProgrammatoDiCapitale(String rimborsoProgrammatoDiCapitale) {
        this.rimborsoProgrammatoDiCapitale = rimborsoProgrammatoDiCapitale;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getFasciaRendimentoDescrizione() {
        return fasciaRendimentoDescrizione;
    }

    public void setFasciaRendimentoDescrizione(String fasciaRendimentoDescrizione) {
        this.fasciaRendimentoDescrizione = fasciaRendimentoDescrizione;
    }

    public String getFasciaRendimentoCodice() {
        return fasciaRendimentoCodice;
    }

    public void setFasciaRendimentoCodice(String fasciaRendimentoCodice) {
        this.fasciaRendimentoCodice = fasciaRendimentoCodice;
    }

    public long getValoreRimborsoNetto() {
        return valoreRimborsoNetto;
    }

    public void setValoreRimborsoNetto(long valoreRimborsoNetto) {
        this.valoreRimborsoNetto = valoreRimborsoNetto;
    }

    public String getCodFacolta() {
        return codFacolta;
    }

    public void setCodFacolta(String codFacolta) {
        this.codFacolta = codFacolta;
    }

    public long getValoreNominale() {
        return valoreNominale;
    }

    public void setValoreNominale(long valoreNominale) {
        this.valoreNominale = valoreNominale;
    }

    public String getDataSottoscrizione() {
        return dataSottoscrizione;
    }

    public void setDataSottoscrizione(String dataSottoscrizione) {
        this.dataSottoscrizione = dataSottoscrizione;
    }

    public long getImportoContabile() {
        return importoContabile;
    }

    public void setImportoContabile(long importoContabile) {
        this.importoContabile = importoContabile;
    }

    public String getModalitaEmissioneDescrizione() {
        return modalitaEmissioneDescrizione;
    }

    public void setModalitaEmissioneDescrizione(String modalitaEmissioneDescrizione) {
        this.modalitaEmissioneDescrizione = modalitaEmissioneDescrizione;
    }

    public String getModalitaEmissioneCodice() {
        return modalitaEmissioneCodice;
    }

    public void setModalitaEmissioneCodice(String modalitaEmissioneCodice) {
        this.modalitaEmissioneCodice = modalitaEmissioneCodice;
    }

    public long getRitenutaFiscaleScadenza() {
        return ritenutaFiscaleScadenza;
    }

    public void setRitenutaFiscaleScadenza(long ritenutaFiscaleScadenza) {
        this.ritenutaFiscaleScadenza = ritenutaFiscaleScadenza;
    }

    public long getValoreLordoScadenza() {
        return valoreLordoScadenza;
    }

    public void setValoreLordoScadenza(long valoreLordoScadenza) {
        this.valoreLordoScadenza = valoreLordoScadenza;
    }

    public long getValoreNettoScadenza() {
        return valoreNettoScadenza;
    }

    public void setValoreNettoScadenza(long valoreNettoScadenza) {
        this.valoreNettoScadenza = valoreNettoScadenza;
    }

    public String getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(String dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    /**
     * Orders by expiry date, ascending. Bonds whose date is null, empty or cannot be parsed come
     * after all the others and compare equal among themselves. Returns 0 on any other exception,
     * including a null argument.
     */
    @Override
    public int compareTo(@NonNull BuonoFruttifero fruttifero) {
        // This starting value is also the result when an unexpected exception is caught below.
        int comparazione = 0;
        try {
            // A new formatter is created for each comparison, and SimpleDateFormat is lenient by
            // default, so 32/01/2030 10:00 rolls over to 01/02/2030 10:00 instead of failing.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);
            Date primaScadenza = parseScadenza(df, this.getDataScadenza());
            Date secondaScadenza = parseScadenza(df, fruttifero.getDataScadenza());
            // Example: this bond has no date and the other has 01/03/2030 10:00, so the result is
            // 1 and this bond sorts after the other; with both dates missing the result is 0.
            if (primaScadenza == null || secondaScadenza == null) {
                // Bonds without a usable date go after all the others.
                comparazione = primaScadenza == null ? (secondaScadenza == null ? 0 : 1) : -1;
            } else {
                // Both dates are usable here; 01/01/2030 10:00 against 01/01/2031 10:00 gives a
                // negative value, so the earlier expiry comes first.
                comparazione = primaScadenza.compareTo(secondaScadenza);
            }
        } catch (Exception e) {
            // The exception is logged with its stack trace and is not rethrown, so the method
            // returns the starting value of 0.
            AppLog.errorWithThrowable("BuonoFruttifero", "Exception", e);
        }
        return comparazione;
    }

    /**
     * Takes the caller's formatter so that both dates of one comparison are parsed with the same
     * pattern and locale; a null result means the date counts as missing.
     */
    private static Date parseScadenza(DateFormat df, String data) {
        // Empty dates return null without logging an error.
        if (TextUtils.isEmpty(data))
            return null;
        try {
            // DateFormat.parse reads from the start of the text and ignores anything after the
            // matched pattern, so 05/06/2030 10:00:59 parses as 05/06/2030 10:00.
            return df.parse(data);
        } catch (ParseException ex) {
            // A malformed date logs only the message.
            AppLog.error("BuonoFruttifero", ex.getLocalizedMessage());
            return null;
        }
    }

    public String getNumeroConto() {
        return numeroConto;
    }

    public String getRimborsoProgrammatoDiCapitaleAScadenza() {
        return rimborsoProgrammatoDiCapitaleAScadenza;
    }

    public void setRimborsoProgrammatoDiCapitaleAScadenza(String rimborsoProgrammatoDiCapitaleAScadenza) {
        this.rimborsoProgrammatoDiCapitaleAScadenza = rimborsoProgrammatoDiCapitaleAScadenza;
    }
}
