/*
 * Process-wide lazy singleton that keeps the first Context it is given and builds one
 * OpenIdKeyStore as its XKeyHolder on the first getHolder call, then reuses it.
 */
package org.syroto.mobile.android.xkey.store;

import android.content.Context;

import org.syroto.mobile.android.openid.OpenIdKeyStore;

public final class SecHolderProvider {


    private XKeyHolder holder;

    private Context context;


    private static SecHolderProvider instance;


    private SecHolderProvider(Context context) {

        this.context = context;

    }


    /**
     * Only the first call's context is stored; later context arguments are ignored.
     */
    public static SecHolderProvider getInstance(Context context) {

        if (SecHolderProvider.instance == null) {
            SecHolderProvider.instance = new SecHolderProvider(context);

        }
        return SecHolderProvider.instance;


    }

    public final XKeyHolder getHolder() throws Exception {

        if (holder == null) {
            holder = new OpenIdKeyStore(context);
        }
        return holder;
    }


}
