/*
 * Holds a balance-and-movements response: IBAN, BIC, alias, movement counts, a Saldo, the movement
 * list and two flags. Only saldoH24 and updateTime get values at construction. addMovements
 * appends to the list already set.
 */
package sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti;

import java.io.Serializable;
import java.util.List;

public class SaldoListaBodyResponse implements Serializable {
    private String iban;
    private String bic;
    private String alias;
    /**
     * Plain ints that addMovements does not update, so after appending they can differ from the
     * list size.
     */
    private int numeroMovimentiEstratti;
    private int numeroMovimentiTotali;
    private Saldo saldo;
    /**
     * Defaults to true, so a response that never sets it reports true.
     */
    private boolean saldoH24 = true;
    /**
     * Field initializers run on each construction, so this holds the epoch-millisecond clock at
     * creation unless setUpdateTime replaces it.
     */
    private long updateTime = System.currentTimeMillis();
    private boolean presenzaPrenotate;

    public SaldoListaBodyResponse() {
    }

    public boolean isSaldoH24() {
        return saldoH24;
    }

    public void setSaldoH24(boolean saldoH24) {
        this.saldoH24 = saldoH24;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getNumeroMovimentiEstratti() {
        return numeroMovimentiEstratti;
    }

    public void setNumeroMovimentiEstratti(int numeroMovimentiEstratti) {
        this.numeroMovimentiEstratti = numeroMovimentiEstratti;
    }

    public int getNumeroMovimentiTotali() {
        return numeroMovimentiTotali;
    }

    public void setNumeroMovimentiTotali(int numeroMovimentiTotali) {
        this.numeroMovimentiTotali = numeroMovimentiTotali;
    }

    public List<Movimenti> getMovimenti() {
        return movimenti;
    }

    public void setMovimenti(List<Movimenti> movimenti) {
        this.movimenti = movimenti;
    }

    /**
     * Works only when a list is already present. With movimenti null the call does nothing, so
     * setMovimenti must run first. It grows the very list given to setMovimenti; for example, 20
     * movements plus 15 gives 35. It throws if that list is unmodifiable, or if movements is null
     * while a list exists.
     */
    public void addMovements(List<Movimenti> movements){
        if(this.movimenti!=null){
            this.movimenti.addAll(movements);
        }
    }

    /**
     * Declared after the methods that use it. Member order has no effect in Java.
     */
    private List<Movimenti> movimenti;

    public Saldo getSaldo() {
        return saldo;
    }

    public void setSaldo(Saldo saldo) {
        this.saldo = saldo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isPresenzaPrenotate() {
        return presenzaPrenotate;
    }

    public void setPresenzaPrenotate(boolean presenzaPrenotate) {
        this.presenzaPrenotate = presenzaPrenotate;
    }
}
