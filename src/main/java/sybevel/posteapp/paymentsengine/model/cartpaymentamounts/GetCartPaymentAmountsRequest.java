package sybevel.posteapp.paymentsengine.model.cartpaymentamounts;

import java.util.List;

import sybevel.posteapp.paymentsengine.model.BaseRequest;
import sybevel.posteapp.paymentsengine.model.CartPayment;

/**
 * Asks the fee and total of paying the cart's items with one instrument.
 */
public class GetCartPaymentAmountsRequest extends BaseRequest {

    private CartPayment cartPaymentInstrument;
    private List<Item> items;

    public void setCartPaymentInstrument(CartPayment cartPaymentInstrument) {
        this.cartPaymentInstrument = cartPaymentInstrument;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
