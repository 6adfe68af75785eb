/*
 * Response to a bollettino check with one amount, a primitive long that reads 0 when never set.
 */
package sybevel.posteapp.paymentsengine.model.verifyBollettino;

import sybevel.posteapp.paymentsengine.model.BaseResponse;

public class VerifyBollettinoResponse extends BaseResponse {

    private long amountExpected;

    public long getAmountExpected() {
        return amountExpected;
    }

    public void setAmountExpected(long amountExpected) {
        this.amountExpected = amountExpected;
    }
}
