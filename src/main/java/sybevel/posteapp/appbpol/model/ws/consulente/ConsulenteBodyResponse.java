package sybevel.posteapp.appbpol.model.ws.consulente;

import java.io.Serializable;

/**
 * The personal advisor of the customer and the office the customer belongs to.
 */
public class ConsulenteBodyResponse implements Serializable {
    private String nome;
    private String cognome;
    private String email;
    private String telCellulare;
    private String telFisso;
    private String matricola;
    private String frazionarioUp;
    private String upRadicamento;
    private boolean isPrivate;
    /**
     * Whether the customer can book appointments with this advisor.
     */
    private boolean attivaFunzionePrenotaAppuntamento;

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    public String getEmail() {
        return email;
    }

    public String getTelCellulare() {
        return telCellulare;
    }

    public String getTelFisso() {
        return telFisso;
    }

    public String getMatricola() {
        return matricola;
    }

    public String getFrazionarioUp() {
        return frazionarioUp;
    }

    public String getUpRadicamento() {
        return upRadicamento;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isAttivaFunzionePrenotaAppuntamento() {
        return attivaFunzionePrenotaAppuntamento;
    }

    public void setAttivaFunzionePrenotaAppuntamento(boolean attivaFunzionePrenotaAppuntamento) {
        this.attivaFunzionePrenotaAppuntamento = attivaFunzionePrenotaAppuntamento;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelCellulare(String telCellulare) {
        this.telCellulare = telCellulare;
    }

    public void setFrazionarioUp(String frazionarioUp) {
        this.frazionarioUp = frazionarioUp;
    }

}
