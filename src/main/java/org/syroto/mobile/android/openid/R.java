package org.syroto.mobile.android.openid;

public final class R {
	private R(){};
}
