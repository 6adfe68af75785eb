/*
 * Wires the BFP filter screen's views into BfpFiltriFragment and forwards their events to its
 * handler methods. It also copies three strings from the view's resources into the fragment. For
 * each interactive view, the constructor finds it by id, checks its class, stores it in the
 * fragment, keeps a private copy and attaches a listener. unbind reverses this by nulling the
 * fragment's fields and using the private copies to detach every listener. That makes unbind valid
 * only once, after a completed constructor.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CurrencyNoDecimalEditText;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class BfpFiltriFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment receiving views and events. It is set to null by the first unbind, which
     * is how a repeat call is detected.
     */
    private BfpFiltriFragment target;

    /**
     * Each of these fields keeps the view a listener was attached to. unbind can then detach it
     * even after the fragment's own reference has been cleared.
     */
    private View lastMonthView;
    private View lastThreeMonthsView;
    private View lastYearView;
    private View rbMeno1AnnoView;
    private View rbDa1a3AnniView;
    private View rbPiu3AnniView;
    private View periodoDaView;
    private View periodoAlView;
    private View periodoScadenzaDaView;
    private View periodoScadenzaAlView;
    private View importoDaView;
    /**
     * The watcher instance is kept because removeTextChangedListener matches by identity. A new
     * TextWatcher would not remove this one.
     */
    private TextWatcher importoDaWatcher;
    private View importoAView;
    private TextWatcher importoAWatcher;
    private View tipologiaView;
    private View contoRegolamentoView;
    private View cancellaFiltriView;

    /**
     * The target parameter is final because every anonymous listener below captures it and calls
     * back into the fragment. The fragment's fields and the listeners all refer to the same view
     * objects.
     */
    @UiThread
    public BfpFiltriFragment_ViewBinding(final BfpFiltriFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. The description string names the field and
        // method affected, and it appears in that error.
        view = Utils.findRequiredView(source, R.id.last_mounth, "field 'mUltimoMese' and method 'checkUltimoMese'");
        // castView checks that the found view is a RadioButton. The listener cast to
        // CompoundButton just below therefore holds, since RadioButton extends CompoundButton.
        target.mUltimoMese = Utils.castView(view, R.id.last_mounth, "field 'mUltimoMese'", RadioButton.class);
        lastMonthView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // This listener fires on both check and uncheck and passes isChecked through. If the
            // radio buttons share a group, switching the selection calls the old button's handler
            // with false and the new one's with true.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.checkUltimoMese(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.last_three_mounths, "field 'mUltimiTreMesi' and method 'checkUltimiTreMesi'");
        target.mUltimiTreMesi = Utils.castView(view, R.id.last_three_mounths, "field 'mUltimiTreMesi'", RadioButton.class);
        lastThreeMonthsView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.checkUltimiTreMesi(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.last_year, "field 'mUltimoAnno' and method 'checkUltimoAnno'");
        target.mUltimoAnno = Utils.castView(view, R.id.last_year, "field 'mUltimoAnno'", RadioButton.class);
        lastYearView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.checkUltimoAnno(isChecked);
            }
        });
        // These three buttons follow the same pattern as the month buttons above. Each forwards
        // its checked state to its own check method on the fragment.
        view = Utils.findRequiredView(source, R.id.rb_meno1anno, "field 'mRbMeno1Anno' and method 'checkRbMeno1Anno'");
        target.mRbMeno1Anno = Utils.castView(view, R.id.rb_meno1anno, "field 'mRbMeno1Anno'", RadioButton.class);
        rbMeno1AnnoView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.checkRbMeno1Anno(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_da1a3anni, "field 'mRbDa1A3Anni' and method 'checkRbDa1a3Anni'");
        target.mRbDa1A3Anni = Utils.castView(view, R.id.rb_da1a3anni, "field 'mRbDa1A3Anni'", RadioButton.class);
        rbDa1a3AnniView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.checkRbDa1a3Anni(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_piu3anni, "field 'mRbPiu3Anni' and method 'checkRbPiu3Anni'");
        target.mRbPiu3Anni = Utils.castView(view, R.id.rb_piu3anni, "field 'mRbPiu3Anni'", RadioButton.class);
        rbPiu3AnniView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.checkRbPiu3Anni(isChecked);
            }
        });
        // The two segmented groups are only stored, with no listener. Their buttons' events reach
        // the fragment through the per-button listeners.
        target.mGruppoPeriodo = Utils.findRequiredViewAsType(source, R.id.period_switch, "field 'mGruppoPeriodo'", SegmentedGroup.class);
        target.mGruppoPeriodoScadenza = Utils.findRequiredViewAsType(source, R.id.period_scadenza_switch, "field 'mGruppoPeriodoScadenza'", SegmentedGroup.class);
        // This date field is wired for clicks rather than text changes. A tap calls
        // onClickPeriodoDa with the tapped view, and the fragment decides what happens next.
        view = Utils.findRequiredView(source, R.id.et_perido_da, "field 'mEtPeridoDa' and method 'onClickPeriodoDa'");
        target.mEtPeridoDa = Utils.castView(view, R.id.et_perido_da, "field 'mEtPeridoDa'", CustomEditText.class);
        periodoDaView = view;
        // DebouncingOnClickListener passes a click on to doClick only if no earlier click is still
        // pending. This stops a quick double tap from running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPeriodoDa(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_perido_al, "field 'mEtPeridoAl' and method 'onClickPeriodoAl'");
        target.mEtPeridoAl = Utils.castView(view, R.id.et_perido_al, "field 'mEtPeridoAl'", CustomEditText.class);
        periodoAlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPeriodoAl(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_perido_scadenza_da, "field 'mEtPeridoScadenzaDa' and method 'onClickPeriodoScadenzaDa'");
        target.mEtPeridoScadenzaDa = Utils.castView(view, R.id.et_perido_scadenza_da, "field 'mEtPeridoScadenzaDa'", CustomEditText.class);
        periodoScadenzaDaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPeriodoScadenzaDa(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_perido_scadenza_al, "field 'mEtPeridoScadenzaAl' and method 'onClickPeriodoScadenzaAl'");
        target.mEtPeridoScadenzaAl = Utils.castView(view, R.id.et_perido_scadenza_al, "field 'mEtPeridoScadenzaAl'", CustomEditText.class);
        periodoScadenzaAlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPeriodoScadenzaAl(clickedView);
            }
        });
        // Only onTextChanged is forwarded, with the same four arguments TextView supplies. The
        // other two TextWatcher callbacks are left empty.
        view = Utils.findRequiredView(source, R.id.et_importo_da, "field 'mEtImportoDa' and method 'onTextChangedImportoDa'");
        target.mEtImportoDa = Utils.castView(view, R.id.et_importo_da, "field 'mEtImportoDa'", CurrencyNoDecimalEditText.class);
        importoDaView = view;
        // The watcher is stored in a field before it is added, so unbind can remove exactly this
        // instance.
        importoDaWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The text-change arguments arrive in TextWatcher order: start, then before, then
                // count. Changing that order would change the values the handler receives.
                target.onTextChangedImportoDa(text, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(importoDaWatcher);
        // The upper amount field is wired the same way as the lower one, with its own watcher.
        // Each field's changes reach only its own handler.
        view = Utils.findRequiredView(source, R.id.et_importo_a, "field 'mEtImportoA' and method 'onTextChangedImportoA'");
        target.mEtImportoA = Utils.castView(view, R.id.et_importo_a, "field 'mEtImportoA'", CurrencyNoDecimalEditText.class);
        importoAView = view;
        importoAWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onTextChangedImportoA(text, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(importoAWatcher);
        // The TextInputLayouts wrapping the two amount fields are only stored.
        // mStringImportoError, loaded below, is available to the fragment for showing amount
        // errors.
        target.mTiImportoDa = Utils.findRequiredViewAsType(source, R.id.ti_filtro_da, "field 'mTiImportoDa'", TextInputLayout.class);
        target.mTiImportoA = Utils.findRequiredViewAsType(source, R.id.ti_filtro_a, "field 'mTiImportoA'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.et_tipologia, "field 'mEtTipologia' and method 'onClickTipologia'");
        target.mEtTipologia = Utils.castView(view, R.id.et_tipologia, "field 'mEtTipologia'", CustomEditText.class);
        tipologiaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickTipologia(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_contoregolamento, "field 'mEtContoRegolamento' and method 'onClickContoRegolamento'");
        target.mEtContoRegolamento = Utils.castView(view, R.id.et_contoregolamento, "field 'mEtContoRegolamento'", CustomEditText.class);
        contoRegolamentoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickContoRegolamento(clickedView);
            }
        });
        // The clear-filters text is a click target like the date and type fields. It forwards to
        // clickCancellaFiltri through the same debouncing listener.
        view = Utils.findRequiredView(source, R.id.tv_cancella_filtri, "field 'mTvCancellaFiltri' and method 'clickCancellaFiltri'");
        target.mTvCancellaFiltri = Utils.castView(view, R.id.tv_cancella_filtri, "field 'mTvCancellaFiltri'", CustomTextView.class);
        cancellaFiltriView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCancellaFiltri(clickedView);
            }
        });

        // Resources come from the bound view's context. The three strings are read once here, so
        // they reflect the configuration that was active at bind time.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mStringImportoError = res.getString(R.string.bfp_filter_importo_error);
        target.mStringDataDal = res.getString(R.string.filtri_movimenti_data_dal);
        target.mStringDataAl = res.getString(R.string.filtri_movimenti_data_al);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is copied to a local first because this.target is nulled before the fields
        // are cleared.
        BfpFiltriFragment target = this.target;
        // A second unbind throws here, before any listener is touched. This means no detach step
        // ever runs on views that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fragment's references are nulled here. The views themselves keep their
        // listeners until the steps below detach them through the private copies.
        target.mUltimoMese = null;
        target.mUltimiTreMesi = null;
        target.mUltimoAnno = null;
        target.mRbMeno1Anno = null;
        target.mRbDa1A3Anni = null;
        target.mRbPiu3Anni = null;
        target.mGruppoPeriodo = null;
        target.mGruppoPeriodoScadenza = null;
        target.mEtPeridoDa = null;
        target.mEtPeridoAl = null;
        target.mEtPeridoScadenzaDa = null;
        target.mEtPeridoScadenzaAl = null;
        target.mEtImportoDa = null;
        target.mEtImportoA = null;
        target.mTiImportoDa = null;
        target.mTiImportoA = null;
        target.mEtTipologia = null;
        target.mEtContoRegolamento = null;
        target.mTvCancellaFiltri = null;

        ((CompoundButton) lastMonthView).setOnCheckedChangeListener(null);
        // Each private view field is cleared right after its listener is detached. After unbind,
        // the binding holds no view, watcher or fragment.
        lastMonthView = null;
        ((CompoundButton) lastThreeMonthsView).setOnCheckedChangeListener(null);
        lastThreeMonthsView = null;
        ((CompoundButton) lastYearView).setOnCheckedChangeListener(null);
        lastYearView = null;
        ((CompoundButton) rbMeno1AnnoView).setOnCheckedChangeListener(null);
        rbMeno1AnnoView = null;
        ((CompoundButton) rbDa1a3AnniView).setOnCheckedChangeListener(null);
        rbDa1a3AnniView = null;
        ((CompoundButton) rbPiu3AnniView).setOnCheckedChangeListener(null);
        rbPiu3AnniView = null;
        // Passing null removes the debouncing click listener, so a late tap no longer calls into
        // the fragment.
        periodoDaView.setOnClickListener(null);
        periodoDaView = null;
        periodoAlView.setOnClickListener(null);
        periodoAlView = null;
        periodoScadenzaDaView.setOnClickListener(null);
        periodoScadenzaDaView = null;
        periodoScadenzaAlView.setOnClickListener(null);
        periodoScadenzaAlView = null;
        ((TextView) importoDaView).removeTextChangedListener(importoDaWatcher);
        // The watcher is nulled only after it has been removed from the view, because removal
        // needs the same instance.
        importoDaWatcher = null;
        importoDaView = null;
        ((TextView) importoAView).removeTextChangedListener(importoAWatcher);
        importoAWatcher = null;
        importoAView = null;
        tipologiaView.setOnClickListener(null);
        tipologiaView = null;
        contoRegolamentoView.setOnClickListener(null);
        contoRegolamentoView = null;
        // The clear-filters listener is removed last. The order among these detach steps does not
        // matter, since each one touches only its own view.
        cancellaFiltriView.setOnClickListener(null);
        cancellaFiltriView = null;
    }
}
