/*
 * Copies four string resources into fields of AbilitaLibrettoActivity when constructed; no views
 * are bound.
 */
package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;

public class AbilitaLibrettoActivity_ViewBinding implements Unbinder {

    @UiThread
    @Deprecated
    public AbilitaLibrettoActivity_ViewBinding(AbilitaLibrettoActivity target, View source) {
        // The View form only takes the view's Context and delegates to the Context constructor.
        this(target, source.getContext());
    }

    @UiThread
    public AbilitaLibrettoActivity_ViewBinding(AbilitaLibrettoActivity target, Context context) {
        Resources res = context.getResources();

        // resources
        target.mStringAvviso = res.getString(R.string.avviso);
        target.mStringAutorizzaSmsDesc = res.getString(R.string.descrizione_autorizazzione_receive_sms);
        target.mStringOk = res.getString(R.string.ok);
        target.mStringAnnulla = res.getString(R.string.annulla);
    }

    @Override
    @CallSuper
    public void unbind() {
    }

}
