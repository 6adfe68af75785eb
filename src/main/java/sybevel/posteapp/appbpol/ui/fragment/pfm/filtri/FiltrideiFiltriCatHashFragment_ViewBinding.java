/*
 * Connects the fragment's annotated fields and handlers to the inflated views. The constructor
 * looks up each required view by id, assigns it to the fragment's field, and attaches a listener
 * that forwards the event to the matching fragment method. References to the six views that carry
 * listeners are kept so unbind can detach them. unbind may run only once per binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.filtri;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class FiltrideiFiltriCatHashFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private FiltrideiFiltriCatHashFragment target;

  private View viewLastMonth;

  private View viewLastTrimester;

  private View viewLastYear;

  private View viewFiltroDataDal;

  private View viewFiltroDataAl;

  private View viewCancella;

  @UiThread
  public FiltrideiFiltriCatHashFragment_ViewBinding(
      final FiltrideiFiltriCatHashFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its variants throw IllegalStateException naming the quoted field or
    // method when the id is missing from the layout or the view has the wrong type, so a layout
    // change fails at bind time rather than with a later null.
    target.mSwitchPeriodo = Utils.findRequiredViewAsType(source, R.id.period_switch, "field 'mSwitchPeriodo'", SegmentedGroup.class);
    view = Utils.findRequiredView(source, R.id.last_month, "field 'mRLastMonth' and method 'checkUltimoMese'");
    target.mRLastMonth = Utils.castView(view, R.id.last_month, "field 'mRLastMonth'", RadioButton.class);
    viewLastMonth = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        target.checkUltimoMese(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_trimester, "field 'mRLastTrimester' and method 'checkUltimoTrimestre'");
    target.mRLastTrimester = Utils.castView(view, R.id.last_trimester, "field 'mRLastTrimester'", RadioButton.class);
    viewLastTrimester = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        target.checkUltimoTrimestre(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_year, "field 'mRLastYear' and method 'checkUltimoAnno'");
    target.mRLastYear = Utils.castView(view, R.id.last_year, "field 'mRLastYear'", RadioButton.class);
    viewLastYear = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        target.checkUltimoAnno(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_filtro_data_dal, "field 'mEtFiltroDataDal' and method 'clickFiltroDataDal'");
    target.mEtFiltroDataDal = Utils.castView(view, R.id.et_filtro_data_dal, "field 'mEtFiltroDataDal'", CustomEditText.class);
    viewFiltroDataDal = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap builds
    // and shows one date picker rather than two.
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
    // The cancel view has no field in the fragment; only its click handler is bound, and the view
    // is kept just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_cancella, "method 'clickCancellaFiltri'");
    viewCancella = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancellaFiltri(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes any repeated unbind throw instead of touching the views again.
    FiltrideiFiltriCatHashFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing the fragment's view fields and the listeners releases the views, so neither side
    // keeps the old view hierarchy reachable.
    target.mSwitchPeriodo = null;
    target.mRLastMonth = null;
    target.mRLastTrimester = null;
    target.mRLastYear = null;
    target.mEtFiltroDataDal = null;
    target.mEtFiltroDataAl = null;

    ((CompoundButton) viewLastMonth).setOnCheckedChangeListener(null);
    viewLastMonth = null;
    ((CompoundButton) viewLastTrimester).setOnCheckedChangeListener(null);
    viewLastTrimester = null;
    ((CompoundButton) viewLastYear).setOnCheckedChangeListener(null);
    viewLastYear = null;
    viewFiltroDataDal.setOnClickListener(null);
    viewFiltroDataDal = null;
    viewFiltroDataAl.setOnClickListener(null);
    viewFiltroDataAl = null;
    viewCancella.setOnClickListener(null);
    viewCancella = null;
  }
}
