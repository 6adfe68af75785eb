/*
 * Response that wraps a RubricaBollettiniBodyResponse body and exposes it through a getter only.
 */
package sybevel.posteapp.paymentsengine.model.rubrica;

import sybevel.posteapp.paymentsengine.model.BaseResponse;

public class RubricaBollettiniResponse extends BaseResponse {
    RubricaBollettiniBodyResponse body;


    public RubricaBollettiniBodyResponse getBody() {
        return body;
    }
}
