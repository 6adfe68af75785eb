/*
 * Connects a transaction-filter fragment to its inflated layout. The constructor looks up each
 * view by resource id and stores it in one of the fragment's fields. For the radio buttons, date
 * fields and clear link, it also attaches listeners that forward check changes and clicks to the
 * fragment's handler methods. Those listened views are also kept in this object's own fields, so
 * unbind can later detach the listeners. Binding happens once, on the UI thread, after the layout
 * exists; unbind may then run only once, nulling every bound fragment field and releasing the
 * listeners.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class FiltriMovimentiFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being filled; it is set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private FiltriMovimentiFragment target;

    /**
     * Views with listeners are kept here as well as in the fragment, because unbind nulls the
     * fragment fields first and still needs these references to remove the listeners.
     */
    private View viewLastSevenDays;

    private View viewLastMonth;

    private View viewLastThreeMonths;

    private View viewFiltroDataDal;

    private View viewFiltroDataAl;

    private View viewInboundFilter;

    private View viewOutboundFilter;

    private View viewCancella;

    /**
     * The source argument is the root of the fragment's layout, and every lookup searches only
     * inside it, so the layout must already be inflated when this runs.
     */
    @UiThread
    public FiltriMovimentiFragment_ViewBinding(final FiltriMovimentiFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class; the quoted text names the field in that error message.
        target.relativeLayoutFiltroImporto = Utils.findRequiredViewAsType(source, R.id.rl_filtro_importo, "field 'relativeLayoutFiltroImporto'", RelativeLayout.class);
        target.mSwitchPeriodo = Utils.findRequiredViewAsType(source, R.id.period_switch, "field 'mSwitchPeriodo'", SegmentedGroup.class);
        // Views that also need a listener are looked up once as a plain View, cast into the
        // fragment field, then reused for the listener and the saved reference.
        view = Utils.findRequiredView(source, R.id.last_seven_days, "field 'mRbUltimiSetteGiorni' and method 'checkUltimiSetteGiorni'");
        target.mRbUltimiSetteGiorni = Utils.castView(view, R.id.last_seven_days, "field 'mRbUltimiSetteGiorni'", RadioButton.class);
        viewLastSevenDays = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The checked flag is passed through unchanged, so the handler runs on every
                // change of checked state, both when the button is selected (true) and when it is
                // deselected (false).
                target.checkUltimiSetteGiorni(checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.last_mounth, "field 'mRblUltimoMese' and method 'checkUltimoMese'");
        target.mRblUltimoMese = Utils.castView(view, R.id.last_mounth, "field 'mRblUltimoMese'", RadioButton.class);
        viewLastMonth = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.checkUltimoMese(checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.last_three_mounths, "field 'mRbUltimiTreMesi' and method 'checkUltimiTreMesi'");
        target.mRbUltimiTreMesi = Utils.castView(view, R.id.last_three_mounths, "field 'mRbUltimiTreMesi'", RadioButton.class);
        viewLastThreeMonths = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.checkUltimiTreMesi(checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_filtro_data_dal, "field 'mEtFiltroDataDal' and method 'clickFiltroDataDal'");
        target.mEtFiltroDataDal = Utils.castView(view, R.id.et_filtro_data_dal, "field 'mEtFiltroDataDal'", CustomEditText.class);
        viewFiltroDataDal = view;
        // The debouncing listener ignores further clicks until a re-enable step posted to the main
        // thread has run, so a fast double tap calls clickFiltroDataDal only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFiltroDataDal(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_filtro_data_al, "field 'mEtFiltroDataAl' and method 'clickFiltroDataAl'");
        target.mEtFiltroDataAl = Utils.castView(view, R.id.et_filtro_data_al, "field 'mEtFiltroDataAl'", CustomEditText.class);
        viewFiltroDataAl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFiltroDataAl(v);
            }
        });
        // The group itself gets no listener; selection changes reach the fragment only through the
        // entrate and uscite buttons bound below.
        target.mSwitchTipo = Utils.findRequiredViewAsType(source, R.id.type_filter_switch, "field 'mSwitchTipo'", SegmentedGroup.class);
        view = Utils.findRequiredView(source, R.id.inbound_filter, "field 'mRbEntrate' and method 'checkEntrate'");
        target.mRbEntrate = Utils.castView(view, R.id.inbound_filter, "field 'mRbEntrate'", RadioButton.class);
        viewInboundFilter = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.checkEntrate(checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.outbound_filter, "field 'mRbUscite' and method 'checkUscite'");
        target.mRbUscite = Utils.castView(view, R.id.outbound_filter, "field 'mRbUscite'", RadioButton.class);
        viewOutboundFilter = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.checkUscite(checked);
            }
        });
        // Amount fields are bound without listeners, so no extra reference to them is kept for
        // unbind.
        target.mEtFiltroImportoDa = Utils.findRequiredViewAsType(source, R.id.et_filtro_importo_da, "field 'mEtFiltroImportoDa'", CurrencyEditText.class);
        target.mEtFiltroImportoA = Utils.findRequiredViewAsType(source, R.id.et_filtro_importo_a, "field 'mEtFiltroImportoA'", CurrencyEditText.class);
        // The clear link is a text view, but it still uses the same debounced click path as the
        // date fields.
        view = Utils.findRequiredView(source, R.id.tv_cancella, "field 'mTvCancellaFiltri' and method 'clickCancellaFiltri'");
        target.mTvCancellaFiltri = Utils.castView(view, R.id.tv_cancella, "field 'mTvCancellaFiltri'", CustomTextView.class);
        viewCancella = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancellaFiltri(v);
            }
        });
        target.rangeImportoContainer = Utils.findRequiredViewAsType(source, R.id.range_importo_container, "field 'rangeImportoContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FiltriMovimentiFragment target = this.target;
        // A repeated call finds target already null and throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so the guard above rejects any later call.
        this.target = null;

        // Nulling the fragment's fields stops it holding views from a layout that is being
        // destroyed.
        target.relativeLayoutFiltroImporto = null;
        target.mSwitchPeriodo = null;
        target.mRbUltimiSetteGiorni = null;
        target.mRblUltimoMese = null;
        target.mRbUltimiTreMesi = null;
        target.mEtFiltroDataDal = null;
        target.mEtFiltroDataAl = null;
        target.mSwitchTipo = null;
        target.mRbEntrate = null;
        target.mRbUscite = null;
        target.mEtFiltroImportoDa = null;
        target.mEtFiltroImportoA = null;
        target.mTvCancellaFiltri = null;
        target.rangeImportoContainer = null;

        ((CompoundButton) viewLastSevenDays).setOnCheckedChangeListener(null);
        // The listener was detached on the line above before the reference is dropped; the
        // anonymous listeners capture the fragment, so leaving them attached would keep it
        // reachable from the views.
        viewLastSevenDays = null;
        ((CompoundButton) viewLastMonth).setOnCheckedChangeListener(null);
        viewLastMonth = null;
        ((CompoundButton) viewLastThreeMonths).setOnCheckedChangeListener(null);
        viewLastThreeMonths = null;
        // Click-only views are cleared with setOnClickListener(null), while the radio buttons
        // above need the CompoundButton cast to clear their checked-change listeners.
        viewFiltroDataDal.setOnClickListener(null);
        viewFiltroDataDal = null;
        viewFiltroDataAl.setOnClickListener(null);
        viewFiltroDataAl = null;
        ((CompoundButton) viewInboundFilter).setOnCheckedChangeListener(null);
        viewInboundFilter = null;
        ((CompoundButton) viewOutboundFilter).setOnCheckedChangeListener(null);
        viewOutboundFilter = null;
        viewCancella.setOnClickListener(null);
        // After this line, the object holds no view or fragment references at all.
        viewCancella = null;
    }
}
