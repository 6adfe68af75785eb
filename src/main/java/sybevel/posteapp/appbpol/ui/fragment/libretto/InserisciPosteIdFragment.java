/*
 * Asks for the six-character PosteID code and passes it to the host activity through its
 * LabelCallback when the user confirms. A text watcher keeps the confirm button enabled only at
 * exactly six characters. On API 23 and above, a fingerprint dialog can decrypt the stored code,
 * fill the field and press confirm for the user. An argument flag picks between the sign-in dialog
 * and the authorize dialog, and a second argument picks which onboarding screen view, if any, is
 * tracked.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.arch.lifecycle.Lifecycle;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore;
import sybevel.posteapp.fingerprintdialog.FingerprintDialogFragment;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class InserisciPosteIdFragment extends BaseFragment {

    @BindView(R.id.bt_confirm_poste_id)
    Button confermaPosteId;
    @BindView(R.id.et_poste_id)
    EditText textPosteId;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_poste_id;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Disabled at the start because the field is empty; only the watcher below enables it.
        confermaPosteId.setEnabled(false);
        confermaPosteId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                ((LabelCallback)getActivity()).onLabel(textPosteId.getText().toString());
            }
        });

        textPosteId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly 6 enables the button. Typing a fifth character leaves
                // it disabled, a sixth enables it, and a seventh disables it again.
                if(editable.length() == 6){
                    confermaPosteId.setEnabled(true);
                }else{
                    confermaPosteId.setEnabled(false);
                }
            }
        });

        // On login the fingerprint dialog signs in; otherwise it authorizes the operation
        if (Build.VERSION.SDK_INT >= 23) {
            // A missing arguments bundle or missing flag reads as false and falls through to the
            // authorize branch.
            if (getArguments() != null && getArguments().getBoolean("INSERT_POSTE_ID_LOGIN")) {
                // The dialog opens only when the app holds the fingerprint permission, the device
                // has an enrolled finger, and the session has fingerprint login turned on;
                // otherwise the user types the code.
                if (AppUiUtils.hasFingerprintPermission(InserisciPosteIdFragment.this.getActivity()) && AppUiUtils.isFingerprintEnrolled(InserisciPosteIdFragment.this.getActivity()) && SessionManager.getInstance(InserisciPosteIdFragment.this.getActivity()).isFingerprintLogin()) {
                    FingerprintDialogFragment fingerprintDialogFragment =
                            FingerprintDialogFragment.newSignInDialog();
                    fingerprintDialogFragment.setCryptoStore(EncryptedPasswordStore.getInstance());
                    fingerprintDialogFragment.setCallback(new FingerprintDialogFragment.DialogCallback() {
                        @Override
                        public void onDecrypted(String result) {
                            // Setting the text first runs the watcher and lets the click pass the
                            // decrypted code to onLabel, so this order must stay as it is.
                            textPosteId.setText(result);
                            if (getActivity() != null) {
                                AppUtils.hideKeyboardFromActivity(getActivity());
                            }
                            confermaPosteId.performClick();
                            AppPreferences.getInstance(getActivity()).setFingerprintEnabled(true);
                        }

                        @Override
                        public void onEncryptionResult(boolean result) {
                        }

                        @Override
                        public void onKeyInvalidated() {
                            // The warning is shown only while the activity is at least resumed,
                            // since a stopped or destroyed activity cannot host it.
                            if (getActivity() != null && getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                DialogUtils.showSimpleMessage(InserisciPosteIdFragment.this.getActivity(), getString(R.string.avviso), getString(R.string.fingerprint_modificato));
                            }
                            // A changed fingerprint set invalidates the key, so both fingerprint
                            // login and fingerprint authorization are switched off and the session
                            // is cleared. The user must then enter the code by hand.
                            SessionManager.getInstance(InserisciPosteIdFragment.this.getActivity()).setFingerprintLogin(false);
                            SessionManager.getInstance(InserisciPosteIdFragment.this.getActivity()).setFingerprintAuthorizationEnabled(false);
                            SessionManager.getInstance(getActivity()).clearSession();
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
                    fingerprintDialogFragment.show(getFragmentManager(), "FINGERPRINT_DIALOG");
                }
            } else {
                // Same three checks as the login branch, except that the session flag tested is
                // fingerprint authorization rather than fingerprint login.
                if (AppUiUtils.hasFingerprintPermission(InserisciPosteIdFragment.this.getActivity()) && AppUiUtils.isFingerprintEnrolled(InserisciPosteIdFragment.this.getActivity()) && SessionManager.getInstance(InserisciPosteIdFragment.this.getActivity()).isFingerprintAuthorizationEnabled()) {
                    FingerprintDialogFragment fingerprintDialogFragment =
                            FingerprintDialogFragment.newAuthorizeDialog();
                    fingerprintDialogFragment.setCryptoStore(EncryptedPasswordStore.getInstance());
                    fingerprintDialogFragment.setCallback(new FingerprintDialogFragment.DialogCallback() {
                        @Override
                        public void onDecrypted(String result) {
                            textPosteId.setText(result);
                            AppUtils.hideKeyboardFromActivity(getActivity());
                            confermaPosteId.performClick();
                            // Marks the analytics identity as coming from fingerprint after the
                            // code has been submitted.
                            AnalyticsTracker.setIdKey("fingerprint");
                        }

                        @Override
                        public void onEncryptionResult(boolean result) {
                        }

                        @Override
                        public void onKeyInvalidated() {
                            DialogUtils.showSimpleMessage(InserisciPosteIdFragment.this.getActivity(), getString(R.string.avviso), getString(R.string.fingerprint_modificato));
                            SessionManager.getInstance(InserisciPosteIdFragment.this.getActivity()).setFingerprintLogin(false);
                            SessionManager.getInstance(InserisciPosteIdFragment.this.getActivity()).setFingerprintAuthorizationEnabled(false);
                            SessionManager.getInstance(getActivity()).clearSession();
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
                    fingerprintDialogFragment.show(getFragmentManager(), "FINGERPRINT_DIALOG");
                }

            }
        }
        // getInt returns 0 when the key or the arguments are absent, and 0 tracks nothing.
        trackOnboardingUseCase(getArguments() != null ? getArguments().getInt("ONBOARDINGUSECASE") : 0);

    }

    /**
     * Maps the onboarding use case to a screen view. Case 18 logs the dissociation-authorize page,
     * case 19 logs the association-authorize page, and any other value, including the default 0,
     * logs nothing.
     */
    private void trackOnboardingUseCase(int parameter) {
        switch (parameter) {
            case 18:
                AdobeTracker.getInstance().track(AppPages.bookletDissociateAuthorize);
                AnalyticsTracker.track("dettaglio_libretto/autorizza_dissociazione.app", "Autorizza Dissociazione con PosteID", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"), new StringPair("WT.si_n", "dissocia_iban"), new StringPair("WT.si_x", "2"));
                break;
            case 19:
                AdobeTracker.getInstance().track(AppPages.bookletAssociateAuthorize);
                AnalyticsTracker.track("dettaglio_libretto/autorizza_associazione.app", "Autorizza Associazione con PosteID", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"), new StringPair("WT.si_n", "associa_iban"), new StringPair("WT.si_x", "3"));
                break;
        }
    }

    @Override
    public boolean handleArguments(@NonNull Bundle arguments) {
        return false;
    }

}
