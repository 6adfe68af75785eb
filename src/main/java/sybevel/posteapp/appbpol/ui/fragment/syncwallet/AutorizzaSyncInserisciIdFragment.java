/*
 * Asks the user for a six-character PosteID and hands it to the host activity, which must
 * implement LabelCallback. Confirm shows a loading dialog and starts Saripaar validation of the
 * annotated mEtPosteID field. Validation then calls either onValidationSucceeded or
 * onValidationFailed, and each hides the loading dialog first. On Android M and later, a
 * fingerprint dialog can fill the field and press Confirm itself, so that value takes the same
 * validation path. The toolbar's Annulla pops the back stack.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.R;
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
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AutorizzaSyncInserisciIdFragment extends BaseFragment implements Validator.ValidationListener {

    private static final String TAG = "AutorizzaSyncInserisciIdFragment";

    @BindView(R.id.tv_msg_header)
    CustomTextView mTvDescrizione;

    @BindView(R.id.bt_confirm_poste_id)
    CustomDrawMeButton mConfirmButton;

    /**
     * Saripaar reads these annotations. An empty field yields
     * validation_poste_id_campo_obbligatorio_2, and any length other than exactly 6 yields the
     * length message: 5 or 7 characters fail, 6 passes.
     */
    @BindView(R.id.et_poste_id)
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_length)
    CustomEditText mEtPosteID;

    private Unbinder unbinder;

    private Validator validator;

    public AutorizzaSyncInserisciIdFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);

        // The Validator reads this fragment's annotated fields, so mEtPosteID must already be
        // bound. Registering this fragment as the listener sends results to the two callbacks
        // below.
        validator = new Validator(this);
        validator.setValidationListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvDescrizione.setText(getString(R.string.poste_id_insert_code_description_all));

        // Annulla pops this fragment off the back stack and returns to the previous screen. The
        // intro screen's Annulla instead finishes the activity.
        getToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigator.popBackStackSafely(getActivity());
            }
        }, ContextCompat.getColor(getContext(), R.color.TextGrey1));


        AdobeTracker.getInstance().track(AppPages.productEnableAuthOtherPosteId);
        AnalyticsTracker.track("abilita_prodotto/autorizza_altro_dispositivo/posteID.app",
                "Abilita prodotto in app-autorizza altro dispositivo-PosteID",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));

        // Offer fingerprint login to fill in the PosteID when it is available and enabled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The checks must pass in order: API level, then permission, then an enrolled
            // fingerprint, then the user's in-app setting. If any fails, no dialog appears and the
            // user types the ID by hand.
            if (AppUiUtils.hasFingerprintPermission(getActivity())) {
                if (AppUiUtils.isFingerprintEnrolled(getActivity())) {
                    if (SessionManager.getInstance(getActivity()).isFingerprintEnabled()) {
                        final FingerprintDialogFragment fingerprintDialogFragment =
                                FingerprintDialogFragment.newAuthorizeDialog();

                        // The dialog decrypts with the shared EncryptedPasswordStore, and the
                        // decrypted value is used as the PosteID.
                        fingerprintDialogFragment.setCryptoStore(EncryptedPasswordStore.getInstance());

                        fingerprintDialogFragment.setCallback(new FingerprintDialogFragment.DialogCallback() {
                            @Override
                            public void onDecrypted(String decryptedPassword) {
                                // Fills the field, then simulates a Confirm tap. The decrypted
                                // value is thus validated like typed input before it reaches
                                // onLabel.
                                mEtPosteID.setText(decryptedPassword);
                                AppUtils.hideKeyboardFromActivity(getActivity());
                                mConfirmButton.performClick();
                                AnalyticsTracker.setIdKey("fingerprint");
                            }

                            @Override
                            public void onEncryptionResult(boolean success) {
                            }

                            @Override
                            public void onCancelled() {
                            }

                            // Runs when the stored key can no longer be used. The user is warned,
                            // and both fingerprint options are switched off and saved, so the
                            // third nested check fails on later visits and the dialog is not
                            // offered again.
                            @Override
                            public void onKeyInvalidated() {
                                DialogUtils.showSimpleMessage(getActivity(),
                                        getString(R.string.avviso), getString(R.string.fingerprint_modificato));
                                SessionManager.getInstance(getActivity()).setFingerprintEnabled(false);
                                SessionManager.getInstance(getActivity()).setPayWithFingerprint(false);
                                SessionManager.getInstance(getActivity()).save();
                            }
                        });
                        // Shown on every onViewCreated that passes the checks, including when the
                        // view is created again.
                        fingerprintDialogFragment.show(getFragmentManager(), "FINGERPRINT_DIALOG");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_poste_id;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return true;
    }

    @OnClick(R.id.bt_confirm_poste_id)
    void btConfermaOnClick() {
        // The loading dialog is shown before validation starts. Both validation callbacks hide it,
        // so every validate() call must end in one of them.
        DialogUtils.showLoading(getActivity());
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // Hides the loading dialog, then passes the raw field text to the host. The text has
        // already been checked as non-empty and exactly six characters long. The cast throws
        // ClassCastException if the activity does not implement LabelCallback.
        DialogUtils.hideLoading();
        ((LabelCallback) getActivity()).onLabel(mEtPosteID.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> list) {
        DialogUtils.hideLoading();
        // Shows the Saripaar errors, for example the length message for a five-character entry.
        // The user stays on this screen to try again.
        AppUiUtils.showValidationErrors(list, getActivity());
    }

}
