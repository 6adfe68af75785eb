/*
 * Connects NotificheSogliaMinimaFragment to its layout. It finds the title, the amount field and
 * the two button views by id and assigns them to the fragment's fields. Clicks on the minus, plus
 * and root views go through DebouncingOnClickListener to togli, aggiungi and clickRoot. unbind
 * reverses all of this and can run once only.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class NotificheSogliaMinimaFragment_ViewBinding implements Unbinder {
    private NotificheSogliaMinimaFragment target;

    /**
     * The clicked views are kept here so that unbind can detach their listeners after clearing the
     * fragment's fields.
     */
    private View viewMeno;

    private View viewPiu;

    private View viewRoot;

    @UiThread
    public NotificheSogliaMinimaFragment_ViewBinding(final NotificheSogliaMinimaFragment target, View source) {
        this.target = target;

        View view;
        // The fragment's fields are assigned directly, which is why they are not private. A
        // missing id or a wrong view type fails here, at bind time.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CustomTextView.class);
        target.mTvCifra = Utils.findRequiredViewAsType(source, R.id.tv_cifra, "field 'mTvCifra'", CustomEditText.class);
        view = Utils.findRequiredView(source, R.id.im_meno, "field 'mMeno' and method 'togli'");
        target.mMeno = Utils.castView(view, R.id.im_meno, "field 'mMeno'", ImageView.class);
        viewMeno = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.togli();
            }
        });
        view = Utils.findRequiredView(source, R.id.im_piu, "field 'mPiu' and method 'aggiungi'");
        target.mPiu = Utils.castView(view, R.id.im_piu, "field 'mPiu'", ImageView.class);
        viewPiu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.aggiungi();
            }
        });
        // The root is bound only for its click, so the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.root, "method 'clickRoot'");
        viewRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRoot();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificheSogliaMinimaFragment target = this.target;
        // target is set to null on the first call, so a second unbind is detected here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mTvCifra = null;
        target.mMeno = null;
        target.mPiu = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the views
        // no longer keep it alive.
        this.viewMeno.setOnClickListener(null);
        this.viewMeno = null;
        this.viewPiu.setOnClickListener(null);
        this.viewPiu = null;
        this.viewRoot.setOnClickListener(null);
        this.viewRoot = null;
    }
}
