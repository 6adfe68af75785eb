/*
 * Serializable record of one limit entry, identified by a code and a description, with five int
 * values: valoreMassimale, its default, importoMultiploMassimale, and the upper and lower ends of
 * a range. Each setter stores its value as given, so any relation among these values, such as the
 * limit lying between the range bounds, is up to callers.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni;

import java.io.Serializable;

public class Massimali implements Serializable {

    private String codice;
    private String descrizione;
    /**
     * Ints default to zero, so a field absent from the JSON reads as 0 rather than as missing.
     */
    private int valoreMassimale;
    private int defaultMassimale;
    private int importoMultiploMassimale;
    private int valoreMassimoRange;
    private int valoreMinimoRange;

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public int getValoreMassimale() {
        return valoreMassimale;
    }

    public void setValoreMassimale(int valoreMassimale) {
        this.valoreMassimale = valoreMassimale;
    }

    public int getValoreMassimoRange() {
        return valoreMassimoRange;
    }

    public void setValoreMassimoRange(int valoreMassimoRange) {
        this.valoreMassimoRange = valoreMassimoRange;
    }

    public int getDefaultMassimale() {
        return defaultMassimale;
    }

    public void setDefaultMassimale(int defaultMassimale) {
        this.defaultMassimale = defaultMassimale;
    }

    public int getImportoMultiploMassimale() {
        return importoMultiploMassimale;
    }

    public void setImportoMultiploMassimale(int importoMultiploMassimale) {
        this.importoMultiploMassimale = importoMultiploMassimale;
    }

    public int getValoreMinimoRange() {
        return valoreMinimoRange;
    }

    public void setValoreMinimoRange(int valoreMinimoRange) {
        this.valoreMinimoRange = valoreMinimoRange;
    }
}
