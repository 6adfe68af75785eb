package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomCheckBox;

/**
 * Binds the registration form of fragment_registrazione: the fields of RegistrazioneFragment and
 * its six click handlers. Each lookup is required, so a layout missing one of these ids throws.
 */
public class RegistrazioneFragment_ViewBinding implements Unbinder {
  private RegistrazioneFragment target;

  private View btNextView;
  private View etGenderView;
  private View etBirthdayView;
  private View luogonascitaEditView;
  private View etProvinciaView;
  private View statonascitaEditView;

  @UiThread
  public RegistrazioneFragment_ViewBinding(final RegistrazioneFragment target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mLastname = Utils.findRequiredViewAsType(source, R.id.lastname, "field 'mLastname'", EditText.class);
    target.mFCEditText = Utils.findRequiredViewAsType(source, R.id.fiscal_code, "field 'mFCEditText'", EditText.class);
    target.mAcceptTerms = Utils.findRequiredViewAsType(source, R.id.cb_accept_terms, "field 'mAcceptTerms'", CustomCheckBox.class);
    target.mAcceptTermsTV = Utils.findRequiredViewAsType(source, R.id.tv_accept_terms, "field 'mAcceptTermsTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mButtonNext' and method 'nextClick'");
    target.mButtonNext = Utils.castView(view, R.id.bt_next, "field 'mButtonNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextClick();
      }
    });
    target.mContainerSpecCF = Utils.findRequiredView(source, R.id.container_spec_cf, "field 'mContainerSpecCF'");
    view = Utils.findRequiredView(source, R.id.et_gender, "field 'mGender' and method 'clickGender'");
    target.mGender = Utils.castView(view, R.id.et_gender, "field 'mGender'", EditText.class);
    etGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_birthday, "field 'mDateText' and method 'dateClick'");
    target.mDateText = Utils.castView(view, R.id.et_birthday, "field 'mDateText'", EditText.class);
    etBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.luogonascita_edit, "field 'mBirthplace' and method 'comuneNascitaClick'");
    target.mBirthplace = Utils.castView(view, R.id.luogonascita_edit, "field 'mBirthplace'", EditText.class);
    luogonascitaEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comuneNascitaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_provincia, "field 'mBirthprovince' and method 'provinciaNascitaClick'");
    target.mBirthprovince = Utils.castView(view, R.id.et_provincia, "field 'mBirthprovince'", EditText.class);
    etProvinciaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.provinciaNascitaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.statonascita_edit, "field 'mBirthstate' and method 'nazioneNascitaClick'");
    target.mBirthstate = Utils.castView(view, R.id.statonascita_edit, "field 'mBirthstate'", EditText.class);
    statonascitaEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nazioneNascitaClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrazioneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mLastname = null;
    target.mFCEditText = null;
    target.mAcceptTerms = null;
    target.mAcceptTermsTV = null;
    target.mButtonNext = null;
    target.mContainerSpecCF = null;
    target.mGender = null;
    target.mDateText = null;
    target.mBirthplace = null;
    target.mBirthprovince = null;
    target.mBirthstate = null;

    btNextView.setOnClickListener(null);
    btNextView = null;
    etGenderView.setOnClickListener(null);
    etGenderView = null;
    etBirthdayView.setOnClickListener(null);
    etBirthdayView = null;
    luogonascitaEditView.setOnClickListener(null);
    luogonascitaEditView = null;
    etProvinciaView.setOnClickListener(null);
    etProvinciaView = null;
    statonascitaEditView.setOnClickListener(null);
    statonascitaEditView = null;
  }
}
