package sybevel.posteapp.paymentsengine.model.cartpaymentsummary;

import java.util.List;

import sybevel.posteapp.paymentsengine.model.BaseResponse;
import sybevel.posteapp.paymentsengine.model.CartPayment;

/**
 * The cart's bills and the instruments that can pay them.
 */
public class GetCartPaymentSummaryResponse extends BaseResponse {

    private List<CartProduct> cartProducts;
    private List<CartPayment> cartPaymentInstruments;

    public List<CartProduct> getCartProducts() {
        return cartProducts;
    }

    public List<CartPayment> getCartPaymentInstruments() {
        return cartPaymentInstruments;
    }
}
