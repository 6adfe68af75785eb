/*
 * Adds a source access string and a list of cart items to BaseRequest. Only the items list has a
 * setter.
 */
package sybevel.posteapp.paymentsengine.model.cartpaymentsummary;

import java.util.List;

import sybevel.posteapp.paymentsengine.model.BaseRequest;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.Item;

public class GetCartPaymentSummaryRequest extends BaseRequest{
	
	private String sourceAccess;
	private List<Item> items;
	
	public void setItems(List<Item> items) {
		this.items = items;
	}
}
