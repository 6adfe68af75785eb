/*
 * Request to pay a cart that pairs a paycart Cart with source access and login strings and two
 * return URLs, one for success and one for error.
 */
package sybevel.posteapp.paymentsengine.model.paycart;

import sybevel.posteapp.paymentsengine.model.BaseRequest;

public class PayCartRequest extends BaseRequest {

    /**
     * Held by reference, so changes made to the cart after setCart show in this request.
     */
    private Cart cart;
    private String sourceAccess;
    private String sourceLogin;
    /**
     * Both URLs are plain strings; nothing here checks their format, and either may be null.
     */
    private String urlBackSuccess;
    private String urlBackError;

    public String getUrlBackSuccess() {
        return urlBackSuccess;
    }

    public void setUrlBackSuccess(String urlBackSuccess) {
        this.urlBackSuccess = urlBackSuccess;
    }

    public String getUrlBackError() {
        return urlBackError;
    }

    public void setUrlBackError(String urlBackError) {
        this.urlBackError = urlBackError;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public String getSourceAccess() {
        return sourceAccess;
    }

    public void setSourceAccess(String sourceAccess) {
        this.sourceAccess = sourceAccess;
    }

    public String getSourceLogin() {
        return sourceLogin;
    }

    public void setSourceLogin(String sourceLogin) {
        this.sourceLogin = sourceLogin;
    }

}
