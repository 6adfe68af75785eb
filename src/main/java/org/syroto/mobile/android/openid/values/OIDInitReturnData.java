/*
 * A BaseReturnData with nothing added; its constructor only runs the parent's constructor.
 */
package org.syroto.mobile.android.openid.values;

public class OIDInitReturnData extends BaseReturnData {


	
	public OIDInitReturnData(){
		super();
	}
}
