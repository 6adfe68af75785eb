/*
 * Describes a payment instrument as offered for choice: its code and description, the security
 * instruments that go with it, an icon number, a balance kept as text, a numeric type and a card
 * scheme. The class only stores values and performs no checks.
 */
package sybevel.posteapp.paymentsengine.model;

import java.io.Serializable;
import java.util.List;

public class StrumentoPagamento implements Serializable {
    private String code;
    private String description;
    /**
     * Unlike CartPayment, which holds only string codes, this holds full StrumentoSicurezza
     * objects.
     */
    private List<StrumentoSicurezza> securityInstruments;
    /**
     * The icon and tipo fields are ints that default to 0, while saldo is a String and stays null
     * until set.
     */
    private int icon;
    private String saldo;
    private int tipo;
    private String cardScheme;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<StrumentoSicurezza> getSecurityInstruments() {
        return securityInstruments;
    }

    public void setSecurityInstruments(List<StrumentoSicurezza> securityInstruments) {
        this.securityInstruments = securityInstruments;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public int getIcon() {
        return this.icon;
    }

    public int getTipo() {
        return tipo;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

	public String getCardScheme() {
		return cardScheme;
	}

	public void setCardScheme(String cardScheme) {
		this.cardScheme = cardScheme;
	}
}
