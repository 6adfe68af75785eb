package sybevel.posteapp.paymentsengine.model.cartpaymentamounts;

import sybevel.posteapp.paymentsengine.model.BaseResponse;

/**
 * Amount, fee and total of the cart, in cents.
 */
public class GetCartPaymentAmountsResponse extends BaseResponse {

    private int amount;
    private int commission;
    private int totalAmount;

    public int getAmount() {
        return amount;
    }

    public int getCommission() {
        return commission;
    }

    public int getTotalAmount() {
        return totalAmount;
    }
}
