/*
 * Cart shape used to pay a cart: a list of amount items, the payer's account number or alias, a
 * payment instrument, secure tokens and a currency, all read and written through plain accessors.
 */
package sybevel.posteapp.paymentsengine.model.paycart;

import java.util.List;

import sybevel.posteapp.paymentsengine.model.StrumentoPagamento;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.Item;

public class Cart {

    private List<Item> items;

    /**
     * Boxed Long, so null means no account number was given, which differs from 0.
     */
    private Long payerAccountNumber;
    private String payerPpyAlias;
    private StrumentoPagamento paymentInstrument;
    private String[] secureTokens;

    /**
     * Starts as EUR on every new instance; setCurrency(null) replaces it with null rather than
     * restoring EUR.
     */
    private String currency = "EUR";

    /**
     * The array is stored and returned by reference, so a caller that changes it changes the cart.
     */
    public String[] getSecureTokens() {
        return secureTokens;
    }

    public void setSecureTokens(String[] secureTokens) {
        this.secureTokens = secureTokens;
    }

    public String getPayerPpyAlias() {
        return payerPpyAlias;
    }

    public void setPayerPpyAlias(String payerPpyAlias) {
        this.payerPpyAlias = payerPpyAlias;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public StrumentoPagamento getPaymentInstrument() {
        return paymentInstrument;
    }

    public void setPaymentInstrument(StrumentoPagamento paymentInstrument) {
        this.paymentInstrument = paymentInstrument;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Long getPayerAccountNumber() {
        return payerAccountNumber;
    }

    public void setPayerAccountNumber(Long payerAccountNumber) {
        this.payerAccountNumber = payerAccountNumber;
    }
}
