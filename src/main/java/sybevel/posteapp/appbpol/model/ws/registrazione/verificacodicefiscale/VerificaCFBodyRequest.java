/*
 * Plain string-only body for the codice fiscale check, carrying name, surname, sex, birth date and
 * birthplace at nation, province and comune level, each as both a code and a description, plus the
 * codice fiscale itself. No field is validated or formatted here; every getter returns exactly
 * what the matching setter stored, and unset fields stay null.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale;

public class VerificaCFBodyRequest {

    /**
     * Birthplace fields come in code and description pairs for comune, provincia and nazione; each
     * half is set independently and nothing here keeps the pair consistent.
     */
    private String comuneNascitaDescrizione;
    private String provinciaNascitaCodice;
    private String comuneNascitaCodice;
    /**
     * Kept as a string, so the date format is whatever the caller puts in; nothing here parses it.
     */
    private String dataNascita;
    private String provinciaNascitaDescrizione;
    private String nome;
    private String nazioneNascitaCodice;
    private String cognome;
    /**
     * The code being checked, stored as given without case normalisation or length checks.
     */
    private String codiceFiscale;
    /**
     * Free-form string; no allowed values are enforced here.
     */
    private String sesso;
    private String nazioneNascitaDescrizione;

    public String getComuneNascitaDescrizione() {
        return comuneNascitaDescrizione;
    }

    public void setComuneNascitaDescrizione(final String comuneNascitaDescrizione) {
        this.comuneNascitaDescrizione = comuneNascitaDescrizione;
    }

    public String getProvinciaNascitaCodice() {
        return provinciaNascitaCodice;
    }

    public void setProvinciaNascitaCodice(final String provinciaNascitaCodice) {
        this.provinciaNascitaCodice = provinciaNascitaCodice;
    }

    public String getComuneNascitaCodice() {
        return comuneNascitaCodice;
    }

    public void setComuneNascitaCodice(final String comuneNascitaCodice) {
        this.comuneNascitaCodice = comuneNascitaCodice;
    }

    public String getDataNascita() {
        return dataNascita;
    }

    public void setDataNascita(final String dataNascita) {
        this.dataNascita = dataNascita;
    }

    public String getProvinciaNascitaDescrizione() {
        return provinciaNascitaDescrizione;
    }

    public void setProvinciaNascitaDescrizione(final String provinciaNascitaDescrizione) {
        this.provinciaNascitaDescrizione = provinciaNascitaDescrizione;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public String getNazioneNascitaCodice() {
        return nazioneNascitaCodice;
    }

    public void setNazioneNascitaCodice(final String nazioneNascitaCodice) {
        this.nazioneNascitaCodice = nazioneNascitaCodice;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(final String cognome) {
        this.cognome = cognome;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public void setCodiceFiscale(final String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public String getSesso() {
        return sesso;
    }

    public void setSesso(final String sesso) {
        this.sesso = sesso;
    }

    public String getNazioneNascitaDescrizione() {
        return nazioneNascitaDescrizione;
    }

    public void setNazioneNascitaDescrizione(final String nazioneNascitaDescrizione) {
        this.nazioneNascitaDescrizione = nazioneNascitaDescrizione;
    }
}
