/*
 * Response to a cart payment with the cart id, its items and a redirect URL; it has getters but no
 * setters, so cartId reads 0 and the others null unless written some other way.
 */
package sybevel.posteapp.paymentsengine.model.paycart;

import sybevel.posteapp.paymentsengine.model.BaseResponse;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.Item;

public class PayCartResponse extends BaseResponse {

    private int cartId;
    private Item[] items;

    private String urlRedirect;

    public String getUrlRedirect() {
        return urlRedirect;
    }

    public int getCartId() {
        return cartId;
    }

    public Item[] getItems() {
        return items;
    }
}
