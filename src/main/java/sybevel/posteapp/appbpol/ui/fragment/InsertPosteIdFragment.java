/*
 * Collects a six-character ID, checks it with Saripaar and returns it to the calling activity as
 * the "poste_id" extra with RESULT_OK. onAttach keeps the host context, and onActivityCreated
 * reads the launch intent, binds views through bindViews, wires the links and finally builds the
 * validator that the confirm button triggers. The INSERT_POSTE_ID_LOGIN flag read from the intent
 * picks the greeting, the toolbar and which links show. The same flag read from the fragment
 * arguments picks, on API 23 and up, a sign-in or an authorize fingerprint dialog; either one
 * fills the field with the decrypted value and presses confirm. The forgot-ID link instead ends
 * the activity with result code 1004.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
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
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore;
import sybevel.posteapp.fingerprintdialog.FingerprintDialogFragment;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

/**
 * Fragment per l'inserimento del Poste ID.
 */

public class InsertPosteIdFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * Saripaar checks both annotations when validate() runs: an empty field fails NotEmpty, and a
     * field of five or seven characters fails Length, so only exactly six characters pass.
     */
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_length)
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    CustomEditText posteIdInput;
    CustomDrawMeButton confirmButton;
    PasswordTextInputLayout passwordLayout;
    CustomTextView goToLoginLink;
    CustomTextView headerDescription;
    private CustomTextView titleText;

    private Group newLoginGroup;
    private CustomTextView nonSeiTuLink;
    private CustomTextView forgotPosteIdLink;
    /**
     * Assigned at the end of onActivityCreated and read only when the confirm button is clicked.
     */
    private Validator validator;
    /**
     * Read from the activity intent in onActivityCreated; together with SessionManager it decides
     * whether the new-login group replaces the login link.
     */
    private boolean insertFromLogin = false;

    /**
     * Saved in onAttach; the sign-in fingerprint callbacks use it in place of getActivity() and
     * cast it to FragmentActivity to hide the keyboard.
     */
    private Context hostContext;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The extra defaults to false when it is absent; getActivity() must be non-null at this
        // point.
        insertFromLogin = getActivity().getIntent().getBooleanExtra("INSERT_POSTE_ID_LOGIN", false);

        bindViews();

        // Turns off the show/hide eye icon on the layout that wraps the ID input.
        passwordLayout.setPasswordVisibilityToggleEnabled(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the annotated checks on posteIdInput and reports to onValidationSucceeded
                // or onValidationFailed.
                validator.validate();
            }
        });

        // Reads the same extra that set insertFromLogin, this time with a null check on the
        // intent.
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("INSERT_POSTE_ID_LOGIN", false)) {
            goToLoginLink.setVisibility(View.VISIBLE);
            goToLoginLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes without setting a result, so unless one was set earlier the caller
                    // receives RESULT_CANCELED.
                    getActivity().finish();
                }
            });

            nonSeiTuLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

            final String userFirstName = AppUiUtils.getUserFirstName(getContext());
            // The leading space is added only when a name exists: a name "Sam" gives the greeting
            // text followed by " Sam,", and null gives the greeting text followed by ",".
            String userFirstNameFinal = userFirstName != null ? " " + userFirstName : "";
            titleText.setText(getString(R.string.insert_posteid_ciao) + userFirstNameFinal + ",");
            headerDescription.setText(R.string.posteid_login_header_description);
            goToLoginLink.setText(R.string.posteid_login_link_description);

            getToolbar().setTitleText(R.string.inserisci_codice_posteid);
            getToolbar().hideLeftActions();
            getToolbar().hideRightActions();
            getToolbar().setBGColor(R.color.primary2);
            StatusBarUtils.setStatusBarColor(getActivity(), R.color.primary2);
        } else {
            // TextUtils.isEmpty treats both null and "" as empty, so the default strings apply
            // unless the h2 and h1 arguments hold text; getArguments() must be non-null on this
            // path.
            if (!TextUtils.isEmpty(getArguments().getString("h2")))
                headerDescription.setText(getArguments().getString("h2"));
            else
                headerDescription.setText(getString(R.string.posteid_inserisci_header_description));

            if (!TextUtils.isEmpty(getArguments().getString("h1")))
                titleText.setText(getArguments().getString("h1"));
            else
                titleText.setText(getString(R.string.posteid_inserisci_header_title));
        }

        // Both the intent flag and the session setting must be true; the group then takes the
        // place of the login link that was made visible above.
        if (insertFromLogin && SessionManager.getInstance(getContext()).isPosteIdEnabled()) {
            newLoginGroup.setVisibility(View.VISIBLE);
            goToLoginLink.setVisibility(View.GONE);
        }

        forgotPosteIdLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish() so the caller gets code 1004 with no data
                // intent.
                getActivity().setResult(1004);
                getActivity().finish();
            }
        });

        AppUtils.focusEditText(getContext(), posteIdInput);

        // Validator(this) scans this fragment's annotated fields, and results come back to this
        // fragment as listener.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }


    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_poste_id;
    }

    /**
     * Needs getView() to be non-null, so it runs from onActivityCreated after the layout exists.
     * Besides binding views, it resets the fingerprint preference, clears errors while typing and
     * may open a fingerprint dialog.
     */
    public void bindViews() {
        posteIdInput = getView().findViewById(R.id.et_poste_id);
        confirmButton = getView().findViewById(R.id.bt_confirm_poste_id);
        passwordLayout = getView().findViewById(R.id.ptl_posteid);
        goToLoginLink = getView().findViewById(R.id.link_go_login);
        headerDescription = getView().findViewById(R.id.tv_msg_header);
        titleText = getView().findViewById(R.id.tv_title_header);
        newLoginGroup = getView().findViewById(R.id.group_new_login);
        nonSeiTuLink = getView().findViewById(R.id.non_sei_tu);
        forgotPosteIdLink = getView().findViewById(R.id.poste_id_dimenticato);

        passwordLayout.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        posteIdInput.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");

        // Cleared every time views bind; only a successful decrypt in the sign-in dialog sets it
        // back to true.
        AppPreferences.getInstance(getActivity()).setFingerprintEnabled(false);

        posteIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Casts the input's grandparent, which must be a TextInputLayout or the cast
                // throws; every edit removes the error left by a failed validation.
                TextInputLayout mwtil = (TextInputLayout) posteIdInput.getParent().getParent();
                mwtil.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // The fingerprint dialogs are offered only from Android 6.0 (API 23) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // This branch reads the flag from the fragment arguments, not from the intent. It also
            // needs permission, an enrolled fingerprint and fingerprint login turned on in the
            // session.
            if (getArguments() != null && getArguments().getBoolean("INSERT_POSTE_ID_LOGIN")) {
                if (AppUiUtils.hasFingerprintPermission(getActivity()) && AppUiUtils.isFingerprintEnrolled(getActivity()) &&
                        SessionManager.getInstance(getActivity()).isFingerprintLogin()) {

                    final FingerprintDialogFragment dialog = FingerprintDialogFragment.newSignInDialog();

                    // The dialog decrypts the stored value through EncryptedPasswordStore and
                    // passes the plain text to onDecrypted.
                    dialog.setCryptoStore(EncryptedPasswordStore.getInstance());
                    dialog.setCallback(new FingerprintDialogFragment.DialogCallback() {
                        @Override
                        public void onDecrypted(String result) {
                            // Filling the field and calling performClick runs the same validation
                            // as a tap. The preference is set to true only after that click has
                            // run, including any onBackPressed from onValidationSucceeded.
                            posteIdInput.setText(result);
                            AppUtils.hideKeyboardFromActivity((FragmentActivity) hostContext);
                            confirmButton.performClick();
                            AppPreferences.getInstance(hostContext).setFingerprintEnabled(true);
                        }

                        @Override
                        public void onEncryptionResult(boolean result) {

                        }

                        @Override
                        public void onKeyInvalidated() {
                            // A changed fingerprint set turns off the pending and authorization
                            // flags and clears the stored fingerprint data before telling the
                            // user.
                            DialogUtils.showSimpleMessage(hostContext, getString(R.string.avviso), getString(R.string.fingerprint_modificato));
                            SessionManager.getInstance(hostContext).setFingerprintPending(false);
                            SessionManager.getInstance(hostContext).setFingerprintAuthorizationEnabled(false);
                            SessionManager.getInstance(hostContext).clearFingerprint();
                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
                    dialog.show(getFragmentManager(), "FINGERPRINT_DIALOG");
                }
            } else {

                // Used when the arguments do not carry the login flag; this path needs a pending
                // fingerprint authorization instead of fingerprint login.
                if (AppUiUtils.hasFingerprintPermission(getActivity()) && AppUiUtils.isFingerprintEnrolled(getActivity()) &&
                        SessionManager.getInstance(getActivity()).isFingerprintPending()) {

                    final FingerprintDialogFragment dialog = FingerprintDialogFragment.newAuthorizeDialog();
                    dialog.setCryptoStore(EncryptedPasswordStore.getInstance());
                    dialog.setCallback(new FingerprintDialogFragment.DialogCallback() {
                        @Override
                        public void onDecrypted(String result) {
                            posteIdInput.setText(result);
                            // The null check skips only the keyboard hiding; the confirm click
                            // below runs either way.
                            if (getActivity() != null)
                                AppUtils.hideKeyboardFromActivity((FragmentActivity) hostContext);
                            confirmButton.performClick();
                            // Records fingerprint as the login method after the confirm click.
                            AnalyticsTracker.trackLoginMethod("fingerprint");
                        }

                        @Override
                        public void onEncryptionResult(boolean result) {

                        }

                        @Override
                        public void onKeyInvalidated() {
                            // The message shows only while the activity is at least RESUMED, so no
                            // dialog opens over a paused or stopped screen; the session flags are
                            // cleared either way.
                            if (getActivity() != null && getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                                DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.fingerprint_modificato));
                            SessionManager.getInstance(getActivity()).setFingerprintPending(false);
                            SessionManager.getInstance(getActivity()).setFingerprintAuthorizationEnabled(false);
                            SessionManager.getInstance(getActivity()).clearFingerprint();
                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
                    dialog.show(getFragmentManager(), "FINGERPRINT_DIALOG");
                }

            }
        }

        // Tracks the migration page only when the session status is MIGRAZIONE.
        if (AppSession.getInstance().getStatus() == ScaUtils.STATUS.MIGRAZIONE)
            AdobeTracker.getInstance().track(AppPages.posteIdMigration);
    }

    /**
     * Puts the typed text into a new intent as "poste_id" and sets RESULT_OK, then triggers back
     * navigation. Both steps are skipped when the fragment is no longer attached to an activity.
     */
    @Override
    public void onValidationSucceeded() {
        Intent result = new Intent();
        result.putExtra("poste_id", posteIdInput.getText().toString());

        if (getActivity() != null)
            getActivity().setResult(Activity.RESULT_OK, result);

        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Passes Saripaar's error list to the shared helper, which shows the messages.
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

}
