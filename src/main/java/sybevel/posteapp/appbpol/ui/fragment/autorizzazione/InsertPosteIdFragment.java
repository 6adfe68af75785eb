/*
 * Asks the user for a six-character code that authorizes the operation, either typed in or filled
 * from fingerprint decryption, and passes it to the host activity. onActivityCreated looks up the
 * views, may show the fingerprint dialog, and wires the confirm button to a Saripaar Validator. On
 * success the code goes to the activity's LabelCallback, and on failure the errors are displayed.
 * The host must also be a BaseActivity for the toolbar title cast.
 */
package sybevel.posteapp.appbpol.ui.fragment.autorizzazione;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore;
import sybevel.posteapp.fingerprintdialog.FingerprintDialogFragment;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class InsertPosteIdFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * The Validator reads these annotations at validate time. Empty input gets the first message,
     * while lengths such as 5 or 7 get the length message, and exactly 6 characters passes.
     */
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_length)
    CustomEditText posteIdInput;

    /**
     * Like the other view fields, this is found in setupViews rather than bound, so it is null
     * until onActivityCreated runs.
     */
    CustomDrawMeButton confirmPosteIdButton;

    PasswordTextInputLayout passwordLayout;

    CustomTextView headerText;

    private Validator validator;

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        setupViews();
        passwordLayout.setPasswordVisibilityToggleEnabled(false);
        confirmPosteIdButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsertPosteIdFragment.this.validator.validate();
            }
        }));
        headerText.setText(getString(R.string.poste_id_insert_code_description_all));
        // The Validator is built after the click listener is attached, which works because the
        // listener reads the field only when clicked.
        this.validator = new Validator(this);
        this.validator.setValidationListener(this);
        ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.autorizza_operazione));

        // Reports step "2" of the same flow that DettaglioAutorizzazioneFragment opens as step
        // "1".
        AdobeTracker.getInstance().track(AppPages.authorizeOnlinePosteId);
        AnalyticsTracker.track(
                "autorizza_operazione_online/inserisci_posteID.app",
                "Autorizza operazione online-inserisci posteID",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion","1.0"),
                new StringPair("WT.si_n","ope_web_autorizzata"),
                new StringPair("WT.si_x","2"),
                new StringPair("WT.cg_n","Autorizza operazioni da web")
        );
    }

    public void setupViews() {
        posteIdInput = getView().findViewById(R.id.et_poste_id);
        confirmPosteIdButton = getView().findViewById(R.id.bt_confirm_poste_id);
        passwordLayout = getView().findViewById(R.id.ptl_posteid);
        headerText = getView().findViewById(R.id.tv_msg_header);
        posteIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Any edit clears the shown error on the TextInputLayout two parents up. This relies
            // on the layout nesting the edit text exactly that way, or the cast throws.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                ((TextInputLayout) InsertPosteIdFragment.this.posteIdInput.getParent().getParent()).setError(null);
            }
        });
        passwordLayout.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        posteIdInput.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        // Offer fingerprint entry of the PosteID when the device supports it and the user enabled it
        if (!(Build.VERSION.SDK_INT < 23 || !AppUiUtils.hasFingerprintPermission(getActivity()) || !AppUiUtils.isFingerprintEnrolled(getActivity()) || !SessionManager.getInstance(getActivity()).isFingerprintEnabled())) {
            // The dialog decrypts a stored value through the shared EncryptedPasswordStore and
            // reports through the callback below.
            FingerprintDialogFragment fragment = FingerprintDialogFragment.newAuthorizeDialog();
            fragment.setCryptoStore(EncryptedPasswordStore.getInstance());
            fragment.setCallback(new FingerprintDialogFragment.DialogCallback() {
                @Override
                public void onDecrypted(String posteId) {
                    // The decrypted code goes through the same path as typed input, because
                    // performClick runs the validator and, on success, onValidationSucceeded. The
                    // analytics id key records that fingerprint was used.
                    InsertPosteIdFragment.this.posteIdInput.setText(posteId);
                    AppUtils.hideKeyboardFromActivity(InsertPosteIdFragment.this.getActivity());
                    InsertPosteIdFragment.this.confirmPosteIdButton.performClick();
                    AnalyticsTracker.setIdKey("fingerprint");
                }

                @Override
                public void onEncryptionResult(boolean keysUpdated) {
                }

                @Override
                public void onKeyInvalidated() {
                    // Changed device fingerprints invalidate the key, so the user is warned and
                    // both fingerprint login and fingerprint payment are turned off. The save
                    // makes this persist, and since isFingerprintEnabled is part of the condition
                    // above, the dialog is not offered again.
                    DialogUtils.showSimpleMessage(InsertPosteIdFragment.this.getActivity(), InsertPosteIdFragment.this.getString(R.string.avviso), InsertPosteIdFragment.this.getString(R.string.fingerprint_modificato));
                    SessionManager.getInstance(InsertPosteIdFragment.this.getActivity()).setFingerprintEnabled(false);
                    SessionManager.getInstance(InsertPosteIdFragment.this.getActivity()).setPayWithFingerprint(false);
                    SessionManager.getInstance(InsertPosteIdFragment.this.getActivity()).save();
                }

                @Override
                public void onCancelled() {
                }
            });
            fragment.show(getFragmentManager(), "FINGERPRINT_DIALOG");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard reopens when the user returns to this screen.
        AppUtils.showKeyboard(getActivity(), posteIdInput);
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the details screen, back here only pops the fragment back stack and keeps
                // the activity open.
                FragmentNavigator.popBackStackSafely(InsertPosteIdFragment.this.getActivity());
            }
        }, R.string.acs_toolbar_back);
    }

    /**
     * The raw text is passed without trimming, and because refusal sends null, a non-null label
     * always means a code was entered and validated.
     */
    @Override
    public void onValidationSucceeded() {
        ((LabelCallback) getActivity()).onLabel(posteIdInput.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_poste_id;
    }
}
