/*
 * Request body with no fields of its own beyond those it inherits from BaseRequest.
 */
package sybevel.posteapp.paymentsengine.model.customerdata;

import sybevel.posteapp.paymentsengine.model.BaseRequest;

public class GetCustomerDataRequest extends BaseRequest {
}
