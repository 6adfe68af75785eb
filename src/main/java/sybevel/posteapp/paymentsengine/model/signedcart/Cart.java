/*
 * Cart shape for the signed-cart requests: an id, a product list, payer details and tokens, all
 * behind plain getters and setters. Unlike the paycart Cart, it sets no default currency, keeps
 * the account number as a primitive long and holds the payment instrument as a string array.
 */
package sybevel.posteapp.paymentsengine.model.signedcart;

import java.util.List;

import sybevel.posteapp.paymentsengine.model.Product;

public class Cart {

    /**
     * No default value, so it stays null unless set.
     */
    private String currency;
    /**
     * Primitive fields read 0 when never set, so an id or account number of 0 cannot be told apart
     * from one that was never given.
     */
    private int id;
    private long payerAccountNumber;
    private String payerPpyAlias;
    private String payerPpyCVV2;
    private String payerPpyExpiration;

    /**
     * Both arrays are stored and returned by reference, so later changes to the caller's array
     * show through the cart.
     */
    private String[] paymentInstrument;
    private List<Product> products;
    private String[] secureTokens;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String[] getPaymentInstrument() {
        return paymentInstrument;
    }

    public void setPaymentInstrument(String[] paymentInstrument) {
        this.paymentInstrument = paymentInstrument;
    }

    public String[] getSecureTokens() {
        return secureTokens;
    }

    public void setSecureTokens(String[] secureTokens) {
        this.secureTokens = secureTokens;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getPayerAccountNumber() {
        return payerAccountNumber;
    }

    public void setPayerAccountNumber(long payerAccountNumber) {
        this.payerAccountNumber = payerAccountNumber;
    }

    public String getPayerPpyAlias() {
        return payerPpyAlias;
    }

    public void setPayerPpyAlias(String payerPpyAlias) {
        this.payerPpyAlias = payerPpyAlias;
    }

    public String getPayerPpyCVV2() {
        return payerPpyCVV2;
    }

    public void setPayerPpyCVV2(String payerPpyCVV2) {
        this.payerPpyCVV2 = payerPpyCVV2;
    }

    public String getPayerPpyExpiration() {
        return payerPpyExpiration;
    }

    public void setPayerPpyExpiration(String payerPpyExpiration) {
        this.payerPpyExpiration = payerPpyExpiration;
    }
}
