/*
 * Password-creation step of registration: the user types a password twice, and once both entries
 * pass the annotation rules, an AppUtils.isValidPassword check and an equality test, the password
 * goes to the host activity through NoticeCallback.onNotice. Views are bound in onCreateView.
 * Toolbar, fonts, validator and tracking are set up in onActivityCreated, so the validator exists
 * only after that point. The next button runs the validator: annotation failures go to
 * AppUiUtils.showValidationErrors, while the later checks mark one field and show an alert dialog.
 * The host must be a LoginActivity that also implements NoticeCallback, since both casts are
 * unchecked.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.callback.NoticeCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class InsertPasswordFragment extends BaseFragment {

    private static final String TAG = "InsertPasswordFragment";

    /**
     * Rules run in ascending sequence: not empty, then 8 to 16 characters, then the regex, whose
     * three lookaheads demand at least one lowercase letter, one uppercase letter and one digit.
     * For example "Secret12" passes, "secret12" fails the pattern and "Ab1" fails the length.
     */
    @NotEmpty(sequence = 0, messageResId = R.string.registrazione_validation_password)
    @Length(min = 8, max = 16, sequence = 1, messageResId = R.string.validazione_campo_non_valido)
    @Pattern(regex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).+$", sequence = 2, messageResId = R.string.validazione_campo_non_valido)
    @Order(1)
    @BindView(R.id.et_password)
    protected EditText mPassword;

    @NotEmpty(sequence = 1, messageResId = R.string.registrazione_validation_password_2)
    @Length(min = 8, max = 16, sequence = 2, messageResId = R.string.validazione_campo_non_valido)
    @Pattern(regex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).+$", sequence = 4, messageResId = R.string.validazione_campo_non_valido)
    @Order(2)
    @BindView(R.id.et_confirm_password)
    protected EditText mConfirmPassword;

    @BindView(R.id.ptl_password)
    protected PasswordTextInputLayout mTextLayoutPassword;

    @BindView(R.id.ptl_confirm_password)
    protected PasswordTextInputLayout mTextLayoutConfirmPassword;

    @BindView(R.id.bt_next)
    protected Button mButtonNext;

    @BindView(R.id.iv_tooltip)
    protected ImageButton mIBTooltip;

    /**
     * Created in setupView, so validate can only be called once onActivityCreated has run.
     */
    private Validator validator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Bound after the base onCreateView call, and the same rootView is returned to the
        // framework.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_password;
    }

    public void setupView() {

        // The right toolbar text cancels registration through the host's confirmExit, the same
        // call handleArguments makes; left toolbar actions are hidden on this step.
        getToolbar().setRightTextAction(R.string.annulla,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LoginActivity) getActivity()).confirmExit();
                    }
                });

        getToolbar().hideLeftActions();

        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(R.string.registrazione_toolbar_title);

        mTextLayoutPassword.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mTextLayoutConfirmPassword.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");

        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {

            @Override
            public void onValidationSucceeded() {
                // Reached only after every annotation rule has passed. The chain stops at its
                // first failing check, so each press shows at most one field error and one dialog.
                if (!AppUtils.isValidPassword(mPassword.getText().toString())) {
                    showFieldError(mPassword);
                } else if (!AppUtils.isValidPassword(mConfirmPassword.getText().toString())) {
                    showFieldError(mConfirmPassword);
                }
                // check if password match
                else if (!mPassword.getText().toString().contentEquals(mConfirmPassword.getText().toString())) {
                    // Both entries were individually valid but differ, so the error goes on the
                    // confirmation field rather than the first one.
                    showFieldError(mConfirmPassword);
                } else {
                    // Unchecked cast: the host activity must implement NoticeCallback or a
                    // ClassCastException is thrown here; the plain-text password is the only value
                    // passed on.
                    NoticeCallback reportCallback = (NoticeCallback) getActivity();
                    reportCallback.onNotice(mPassword.getText().toString());
                }
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Annotation failures take this path and skip showFieldError, so no inline
                // TextInputLayout error is set for them.
                AppUiUtils.showValidationErrors(errors, getActivity());
            }

        });

        // Page and screen-view tracking fire each time setupView runs, which is on every
        // onActivityCreated for this fragment.
        AdobeTracker.getInstance().track(AppPages.registrationPassword);

        AnalyticsTracker.track("Registrazione/crea_password.app", "Registrazione Poste.it-crea password",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.si_n", "reg_poste"),
                new StringPair("WT.si_x", "2"), new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Registrazione"));
    }

    private void showFieldError(EditText field) {
        // Climbs two levels because a design-library TextInputLayout wraps its EditText in an
        // inner frame; the cast throws if that nesting changes in the layout.
        TextInputLayout til = (TextInputLayout) field.getParent().getParent();
        til.setErrorEnabled(true);
        til.setError(getString(R.string.validazione_campo_non_valido));
        // The dialog is shown in addition to the inline error and has only an OK button with no
        // callback.
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext()).title(R.string.attention)
                .content(R.string.validation_alert_campi_obbligatori)
                .positiveText(android.R.string.ok);
        builder.show();

    }

    @OnClick(R.id.bt_next)
    void btNextClick() {
        // Results arrive through the listener registered in setupView, either on success or on
        // failure.
        validator.validate();
    }

    @OnClick(R.id.iv_tooltip)
    void mIBTooltipClick() {
        DialogUtils.showTooltip(getActivity(), getString(R.string.insert_number_tooltip_text_completed), mIBTooltip);
    }

    /**
     * Any delivered arguments trigger the host's exit confirmation, and true is returned whatever
     * the bundle holds.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        ((LoginActivity) getActivity()).confirmExit();
        return true;
    }
}
