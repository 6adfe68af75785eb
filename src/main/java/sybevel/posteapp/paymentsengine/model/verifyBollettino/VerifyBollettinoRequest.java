/*
 * Request to verify a bollettino, carrying it as a Product, the same type the signed-cart Cart
 * lists.
 */
package sybevel.posteapp.paymentsengine.model.verifyBollettino;

import sybevel.posteapp.paymentsengine.model.BaseRequest;
import sybevel.posteapp.paymentsengine.model.Product;

public class VerifyBollettinoRequest extends BaseRequest {

    private Product bollettino;

    public Product getBollettino() {
        return bollettino;
    }

    public void setBollettino(Product bollettino) {
        this.bollettino = bollettino;
    }
}
