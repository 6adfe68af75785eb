/*
 * Request for products with two optional integer filters.
 */
package sybevel.posteapp.paymentsengine.model.products;

import sybevel.posteapp.paymentsengine.model.BaseRequest;

public class GetProductsRequest extends BaseRequest {

    /**
     * Integer wrappers, so null stands for a filter that was not set, which differs from 0.
     */
    private Integer custBounded;
    private Integer filter01;

    public Integer getCustBounded() {
        return custBounded;
    }

    public void setCustBounded(Integer custBounded) {
        this.custBounded = custBounded;
    }

    public Integer getFilter01() {
        return filter01;
    }

    public void setFilter01(Integer filter01) {
        this.filter01 = filter01;
    }
}
