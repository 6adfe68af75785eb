/*
 * Serializable data holder for a card: tipoPostePay is an int, while pan, saldo and
 * ultimoAggiornamento are strings stored exactly as set.
 */
package sybevel.posteapp.appbpol.model;

import java.io.Serializable;

public class PostePay implements Serializable
{
    /**
     * The fields are package-private, so classes in this package can read or write them without
     * going through the accessors.
     */
    int tipoPostePay;
    String pan;
    String saldo;
    String ultimoAggiornamento;

    public int getTipoPostePay() {
        return tipoPostePay;
    }

    public void setTipoPostePay(int tipoPostePay) {
        this.tipoPostePay = tipoPostePay;
    }

    public String getPan()
    {
        return pan;
    }

    public void setPan( String pan )
    {
        this.pan = pan;
    }

    public String getSaldo()
    {
        return saldo;
    }

    public void setSaldo( String saldo )
    {
        this.saldo = saldo;
    }

    public String getUltimoAggiornamento()
    {
        return ultimoAggiornamento;
    }

    public void setUltimoAggiornamento( String ultimoAggiornamento )
    {
        this.ultimoAggiornamento = ultimoAggiornamento;
    }
}
