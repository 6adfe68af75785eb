/*
 * Connects NotificheDettagliFragment to its layout. It looks up fifteen views in source by id and
 * assigns each one, already cast to its type, to the matching fragment field.
 * Utils.findRequiredViewAsType throws an exception when a view is missing or has another type, so
 * the layout must contain all of them. No listeners are set here, since the fragment installs its
 * own in setupSwitch, updateSections and bindTuttiPrelievi. unbind works once: it drops the
 * fragment reference and nulls every field, and a second call throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class NotificheDettagliFragment_ViewBinding implements Unbinder {
    private NotificheDettagliFragment target;

    @UiThread
    public NotificheDettagliFragment_ViewBinding(NotificheDettagliFragment target, View source) {
        // The fragment is kept only so that unbind can clear its fields later.
        this.target = target;

        // Each field is looked up on its own in source, so the order of these assignments does not
        // affect the result.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switchCompat, "field 'mSwitch'", SwitchCompat.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_consenti, "field 'mTvTitle'", CustomTextView.class);
        target.mTvDescrizioneTop = Utils.findRequiredViewAsType(source, R.id.tv_descrizione_top, "field 'mTvDescrizioneTop'", CustomTextView.class);
        target.mRlSoglia = Utils.findRequiredViewAsType(source, R.id.soglia_container, "field 'mRlSoglia'", RelativeLayout.class);
        target.mTvSoglia = Utils.findRequiredViewAsType(source, R.id.tv_soglia, "field 'mTvSoglia'", CustomTextView.class);
        target.mTvCifra = Utils.findRequiredViewAsType(source, R.id.tv_cifra, "field 'mTvCifra'", CustomTextView.class);
        target.mMatita = Utils.findRequiredViewAsType(source, R.id.ic_matita, "field 'mMatita'", ImageView.class);
        target.mTvDescrizione = Utils.findRequiredViewAsType(source, R.id.tv_descrizione, "field 'mTvDescrizione'", CustomTextView.class);
        target.mLlCategoria = Utils.findRequiredViewAsType(source, R.id.bottom_container_categoria, "field 'mLlCategoria'", LinearLayout.class);
        target.mRlTutti = Utils.findRequiredViewAsType(source, R.id.tutti_container, "field 'mRlTutti'", RelativeLayout.class);
        target.mRlPrelievi = Utils.findRequiredViewAsType(source, R.id.prelievi_container, "field 'mRlPrelievi'", RelativeLayout.class);
        target.mTvTutti = Utils.findRequiredViewAsType(source, R.id.tv_descrizione_tutti, "field 'mTvTutti'", CustomTextView.class);
        target.mTvPrelievi = Utils.findRequiredViewAsType(source, R.id.tv_descrizione_solo_prelievi, "field 'mTvPrelievi'", CustomTextView.class);
        target.mCheckTutti = Utils.findRequiredViewAsType(source, R.id.tutti_check, "field 'mCheckTutti'", ImageView.class);
        target.mCheckPrelievi = Utils.findRequiredViewAsType(source, R.id.prelievi_check, "field 'mCheckPrelievi'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificheDettagliFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a repeated unbind fails at the check
        // above instead of nulling the fields again.
        this.target = null;

        // After this, the fragment no longer holds views from the destroyed layout, and any later
        // use of these fields throws NullPointerException.
        target.mSwitch = null;
        target.mTvTitle = null;
        target.mTvDescrizioneTop = null;
        target.mRlSoglia = null;
        target.mTvSoglia = null;
        target.mTvCifra = null;
        target.mMatita = null;
        target.mTvDescrizione = null;
        target.mLlCategoria = null;
        target.mRlTutti = null;
        target.mRlPrelievi = null;
        target.mTvTutti = null;
        target.mTvPrelievi = null;
        target.mCheckTutti = null;
        target.mCheckPrelievi = null;
    }
}
