/*
 * Request carrying an auth key and a cart id, both as strings.
 */
package sybevel.posteapp.paymentsengine.model.signedcart;

import sybevel.posteapp.paymentsengine.model.BaseRequest;

public class PaySignedCartRequest extends BaseRequest {

    private String authKey;
    private String cartId;
}
