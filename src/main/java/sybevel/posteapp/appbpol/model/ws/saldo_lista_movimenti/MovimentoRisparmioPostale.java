/*
 * Holds one savings movement: dates, cause and descriptions as strings, an int amount, and a sign
 * kept apart in segno. Only the description getter transforms what was stored. Every other
 * accessor returns the raw value.
 */
package sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti;

import java.io.Serializable;

public class MovimentoRisparmioPostale implements Serializable {
    private String causale;
    private String dataValuta;
    private String descrizione;
    private String descrizioneEstesa;
    private String dataContabile;
    /**
     * A primitive int, so an amount never set reads as 0, not null. Its sign is carried separately
     * in segno.
     */
    private int importo;
    private String segno;

    public String getSegno() {
        return segno;
    }

    public void setSegno(String segno) {
        this.segno = segno;
    }

    public String getDescrizione() {
        // Null becomes "", so this getter never returns null. replaceAll removes each pair of
        // spaces, scanning left to right. For example, "A    B" (four spaces) becomes "AB", while
        // "A   B" (three spaces) becomes "A B" because one space is left over. Single spaces are
        // kept.
        return descrizione != null ? descrizione.replaceAll("  ", "") : "";
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDataContabile() {
        return dataContabile;
    }

    public void setDataContabile(String dataContabile) {
        this.dataContabile = dataContabile;
    }

    public int getImporto() {
        return importo;
    }

    public void setImporto(int importo) {
        this.importo = importo;
    }

    public String getCausale() {
        return causale;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public String getDescrizioneEstesa() {
        return descrizioneEstesa;
    }

    public void setDescrizioneEstesa(String descrizioneEstesa) {
        this.descrizioneEstesa = descrizioneEstesa;
    }

    public String getDataValuta() {
        return dataValuta;
    }

    public void setDataValuta(String dataValuta) {
        this.dataValuta = dataValuta;
    }
}
