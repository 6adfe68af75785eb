package sybevel.posteapp.paymentsengine.model.cartpaymentamounts;

import java.io.Serializable;

import sybevel.posteapp.paymentsengine.model.Product;

/**
 * One cart item: the bill sent and, in the payment answer, its outcome (pic 0 paid, 1 refused,
 * with message).
 */
public class Item implements Serializable {

    private String id;
    private Product product;
    private int pic;
    private String message;

    public String getItemId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getPic() {
        return pic;
    }

    public String getMessage() {
        return message;
    }
}
