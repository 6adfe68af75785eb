/*
 * Holds two balances, each with its own sign string, plus a date string. Amounts and signs are
 * stored separately and never combined here.
 */
package sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti;

import java.io.Serializable;

public class Saldo implements Serializable {
    /**
     * Boxed Long, so the getter returns null until the setter runs. Unboxing that null into a long
     * throws NullPointerException.
     */
    private Long saldoDisponibile;
    private Long saldoContabile;
    private String segnoSaldoDisponibile;
    private String segnoSaldoContabile;
    private String dataSaldo;



    public Long getSaldoDisponibile() {
        return saldoDisponibile;
    }

    /**
     * Takes a primitive long that is boxed when stored, so a set balance can never be put back to
     * null.
     */
    public void setSaldoDisponibile(long saldoDisponibile) {
        this.saldoDisponibile = saldoDisponibile;
    }

    public Long getSaldoContabile() {
        return saldoContabile;
    }

    public void setSaldoContabile(long saldoContabile) {
        this.saldoContabile = saldoContabile;
    }

    public String getSegnoSaldoDisponibile() {
        return segnoSaldoDisponibile;
    }

    public void setSegnoSaldoDisponibile(String segnoSaldoDisponibile) {
        this.segnoSaldoDisponibile = segnoSaldoDisponibile;
    }

    public String getSegnoSaldoContabile() {
        return segnoSaldoContabile;
    }

    public void setSegnoSaldoContabile(String segnoSaldoContabile) {
        this.segnoSaldoContabile = segnoSaldoContabile;
    }

    public String getDataSaldo() {
        return dataSaldo;
    }

    public void setDataSaldo(String dataSaldo) {
        this.dataSaldo = dataSaldo;
    }

}
