package sybevel.posteapp.paymentsengine.model.cartpaymentsummary;

import java.io.Serializable;

import sybevel.posteapp.paymentsengine.model.Product;

/**
 * One bill of the cart as the server completed it (payee name filled).
 */
public class CartProduct implements Serializable {

    private String id;
    private Product product;

    public String getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }
}
