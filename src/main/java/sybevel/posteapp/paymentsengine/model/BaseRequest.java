package sybevel.posteapp.paymentsengine.model;

/**
 * Common part of the payments requests: the customer the call is made for.
 */
public class BaseRequest {

    private String custId;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }
}
