/*
 * Serializable data holder for an account summary. numeroConto, ultimoAggiornamento and segno are
 * plain strings. amount is an int that defaults to 0 and is held separately from segno. The
 * setters store values as given, without validation or formatting.
 */
package sybevel.posteapp.appbpol.model;

import java.io.Serializable;

public class InfoConto implements Serializable
{

    private String numeroConto;
    private String ultimoAggiornamento;
    private int amount;
    private String segno;

    public String getNumeroConto() {
        return numeroConto;
    }

    public void setNumeroConto(String numeroConto) {
        this.numeroConto = numeroConto;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUltimoAggiornamento() {
        return ultimoAggiornamento;
    }

    public void setUltimoAggiornamento(String ultimoAggiornamento) {
        this.ultimoAggiornamento = ultimoAggiornamento;
    }

    public String getSegno() {
        return segno;
    }

    public void setSegno(String segno) {
        this.segno = segno;
    }

}
