package sybevel.posteapp.paymentsengine.model;

/**
 * Common part of the payments answers: the outcome code ("0" = ok), its message and the customer.
 */
public class BaseResponse {

    private String code;
    private String message;
    private String custId;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }
}
