/*
 * A form where the user picks a six-digit PosteID code and types it again to confirm it. Saripaar
 * reads the annotations on the two fields to decide what counts as valid. Pressing the confirm
 * button first checks the code with AppUtils.sequenceType. A code it flags gets a warning dialog;
 * any other input goes to the validator. When validation passes, the code goes to the host
 * activity through DetailCallback. When it fails, the errors are shown by AppUiUtils. While the
 * user types in the first field, its error is cleared, and once six characters are in, focus moves
 * to the confirmation field.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.callback.DetailCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class RichiestaSyncCreaPosteIdFragment extends BaseFragment implements Validator.ValidationListener {

    //region Properties

    private static final String logTag = "RichiestaSyncCreaPosteIdFragment";

    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_durata)
    @Password(messageResId = R.string.validation_poste_id_uguali)
    @BindView(R.id.etPin)
    CustomEditText mEditPosteID;
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_durata)
    @ConfirmPassword(messageResId = R.string.validation_poste_id_uguali)
    @BindView(R.id.etConfermaPin)
    CustomEditText mEditConfermaPosteID;
    @BindView(R.id.btnProcedi_step4)
    CustomDrawMeButton mConfirmButton;
    @BindView(R.id.ptl_crea_posteid)
    protected PasswordTextInputLayout mTextLayoutPosteID;
    @BindView(R.id.ptl_crea_posteid2)
    protected PasswordTextInputLayout mTextLayoutPosteID2;
    /**
     * Created in onActivityCreated, so validate must not be called before that lifecycle step.
     */
    private Validator validator;
    private String pendingPosteId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.info(logTag, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppLog.info(logTag, "onActivityCreated");

        super.onActivityCreated(savedInstanceState);

        // The listener uses validator, which is assigned just below; a click can only be handled
        // after this method has returned on the main thread.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A non-empty code for which sequenceType returns anything other than -1 is
                // refused with a dialog and is never validated. An empty field skips this check,
                // so the @NotEmpty rule reports it instead.
                if (!TextUtils.isEmpty(mEditPosteID.getText().toString())
                        && AppUtils
                        .sequenceType(mEditPosteID.getText().toString()) != -1) {
                    DialogUtils.showSimpleMessage(getActivity(),
                            getString(R.string.avviso),
                            getString(R.string.errore_codice_posteid));
                } else {
                    validator.validate();
                }
            }
        });

        // The Validator scans this fragment's annotated fields and reports the outcome through the
        // listener callbacks below.
        validator = new Validator(this);
        validator.setValidationListener(this);

        setupViews();
    }

    public void setupViews() {
        mTextLayoutPosteID.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mTextLayoutPosteID2.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditConfermaPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");

        mEditPosteID.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextInputLayout) mEditPosteID.getParent()
                        .getParent())
                        .setError(
                                null);

                // once the code is complete, move focus to the confirmation field
                int iPosteIdGroupLength = 6;
                // Typing the sixth digit gives s.length() 6 and start 5, so focus moves to the
                // confirmation field 200 ms later.
                if (s.length() == iPosteIdGroupLength
                        && mEditPosteID.length() == iPosteIdGroupLength) {
                    if (start < 6) {
                        // The Handler is created on the main thread, so the focus change runs
                        // there once the delay has passed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEditConfermaPosteID.requestFocus();
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard is opened on the first field, so the user can start typing straight away.
        AppUtils.showKeyboard(getContext(), mEditPosteID);

        // region Adobe tracking
        AdobeTracker.getInstance().track(AppPages.productEnableDeviceCreateId);
        // endregion

        AnalyticsTracker.track("abilita_prodotto/abilita_dispositivo/inserisci_codice/crea_posteid.app",
                "Abilita prodotto in app-crea posteid",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "abilita_dispositivo"),
                new StringPair("WT.si_x", "6"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));
    }

    /**
     * The host activity must implement DetailCallback or the cast throws ClassCastException; it
     * receives the text of the first field.
     */
    @Override
    public void onValidationSucceeded() {
        AppLog.info(logTag, "onValidationSucceeded");

        ((DetailCallback) getActivity())
                .onDetail(mEditPosteID.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed rule carries the message resource from its annotation.
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, and only if a toolbar is present.
        if (null != getToolbar()) {
            getToolbar().setTitleText(R.string.crea_codice_posteid);
        }
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // no args
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_create_poste_id;
    }

    //endregion

}
