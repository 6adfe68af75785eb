/*
 * Request carrying a signed-cart Cart and two return URLs in private fields.
 */
package sybevel.posteapp.paymentsengine.model.signedcart;

import sybevel.posteapp.paymentsengine.model.BaseRequest;

public class GetSignedCartRequest extends BaseRequest{
    private Cart cart;
    private String urlBackSuccess;
    private String urlBackError;
}
