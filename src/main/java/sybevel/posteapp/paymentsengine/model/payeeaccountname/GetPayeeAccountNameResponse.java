/*
 * Response that adds one string, the payee account name, to BaseResponse through a getter and
 * setter.
 */
package sybevel.posteapp.paymentsengine.model.payeeaccountname;

import sybevel.posteapp.paymentsengine.model.BaseResponse;

public class GetPayeeAccountNameResponse extends BaseResponse {

    private String payeeAccountName;

    public String getPayeeAccountName() {
        return payeeAccountName;
    }

    public void setPayeeAccountName(String payeeAccountName) {
        this.payeeAccountName = payeeAccountName;
    }
}
