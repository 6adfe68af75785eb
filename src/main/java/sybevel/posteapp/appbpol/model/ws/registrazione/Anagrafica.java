/*
 * Serializable bean of eleven string fields with one getter and one setter each and no other
 * logic: identity data plus a birth place split into comune, provincia and nazione, each held as a
 * code and a description. Setters store values exactly as given, with no trimming, format check or
 * null check, and getters return them unchanged.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione;

import java.io.Serializable;

public class Anagrafica implements Serializable {

    private String codiceFiscale;
    private String cognome;
    /**
     * Code and description are separate fields and nothing keeps them consistent, so setting one
     * leaves its pair as it was.
     */
    private String comuneNascitaCodice;
    private String comuneNascitaDescrizione;
    /**
     * Held as free text; no date parsing or format check happens here.
     */
    private String dataNascita;
    /**
     * Same code and description split as the comune fields, equally independent.
     */
    private String nazioneNascitaCodice;
    private String nazioneNascitaDescrizione;
    private String nome;
    private String provinciaNascitaCodice;
    private String provinciaNascitaDescrizione;
    /**
     * A plain string; no set of allowed values is enforced.
     */
    private String sesso;

    public String getComuneNascitaDescrizione() {
        return comuneNascitaDescrizione;
    }

    public void setComuneNascitaDescrizione(String comuneNascitaDescrizione) {
        this.comuneNascitaDescrizione = comuneNascitaDescrizione;
    }

    public String getProvinciaNascitaCodice() {
        return provinciaNascitaCodice;
    }

    public void setProvinciaNascitaCodice(String provinciaNascitaCodice) {
        this.provinciaNascitaCodice = provinciaNascitaCodice;
    }

    public String getComuneNascitaCodice() {
        return comuneNascitaCodice;
    }

    public void setComuneNascitaCodice(String comuneNascitaCodice) {
        this.comuneNascitaCodice = comuneNascitaCodice;
    }

    public String getDataNascita() {
        return dataNascita;
    }

    public void setDataNascita(String dataNascita) {
        this.dataNascita = dataNascita;
    }

    public String getProvinciaNascitaDescrizione() {
        return provinciaNascitaDescrizione;
    }

    public void setProvinciaNascitaDescrizione(String provinciaNascitaDescrizione) {
        this.provinciaNascitaDescrizione = provinciaNascitaDescrizione;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNazioneNascitaCodice() {
        return nazioneNascitaCodice;
    }

    public void setNazioneNascitaCodice(String nazioneNascitaCodice) {
        this.nazioneNascitaCodice = nazioneNascitaCodice;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    /**
     * Stored verbatim, with no case change or validation.
     */
    public void setCodiceFiscale(final String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public String getSesso() {
        return sesso;
    }

    public void setSesso(String sesso) {
        this.sesso = sesso;
    }

    public String getNazioneNascitaDescrizione() {
        return nazioneNascitaDescrizione;
    }

    public void setNazioneNascitaDescrizione(String nazioneNascitaDescrizione) {
        this.nazioneNascitaDescrizione = nazioneNascitaDescrizione;
    }
}
