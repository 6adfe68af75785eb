/*
 * Drives a two-step PCR enablement screen. On view creation it looks up the instrument for the
 * alias argument, sends a wallet request marked "PCR", and shows the returned challenge as "XXXX -
 * rest". A network failure offers retry or close, and a "PID-1" rejection leads to a blocked
 * result screen. The confirm button first cross-fades from step one to step two, where two
 * four-character PIN boxes are filled. A second press hands their concatenation, plus flags from
 * the stored wallet response, to the host's OptionsCallback. currentStep decides what confirm
 * does, and walletResponseBody is set only by a successful response and read only in step two.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponseBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.AbilitaProdottoPcrActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.callback.OptionsCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

import retrofit2.Call;
import retrofit2.Response;

public class AbilitaProdottoPcrFragment extends BaseFragment {

    private static final String logTag = AbilitaProdottoPcrFragment.class.getSimpleName();
    /**
     * Values for currentStep. It starts at STEP_ONE, and showStepTwo moves it to STEP_TWO once;
     * nothing moves it back.
     */
    private final int STEP_ONE = 1;
    private final int STEP_TWO = 2;
    private int currentStep = STEP_ONE;
    @BindView(R.id.tv_digita_pcr)
    TextView TvDigitaPcr;
    /**
     * Read from the EXTRA_ALIAS argument and used as the key for findInstrument when building the
     * wallet request.
     */
    private String alias;
    @BindView(R.id.tv_pcr_codice)
    TextView codiceOperazione;
    @BindView(R.id.tv_step_1)
    CustomTextView mTvStepOne;
    @BindView(R.id.tv_step_2)
    CustomTextView mTvStepTwo;
    @BindView(R.id.pin_entry_left)
    PinEntryEditText mPinEntryLeft;
    @BindView(R.id.pin_entry_right)
    PinEntryEditText mPinEntryRight;
    @BindView(R.id.bt_conferma)
    CustomDrawMeButton mConfermaButton;
    @BindView(R.id.container_step1)
    View mContainerStep1;
    @BindView(R.id.container_step2)
    View mContainerStep2;
    /**
     * Null until the wallet request succeeds. The step-two branch of clickContinua dereferences
     * it, so that branch relies on onSuccess having run.
     */
    private WalletResponseBody walletResponseBody;

    public AbilitaProdottoPcrFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abilita_prodotto_pcr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding follows the super call, which inflates rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Step one starts as the highlighted indicator, and showStepTwo swaps the two.
        mTvStepOne.setActivated(true);
        mTvStepTwo.setActivated(false);

        SpannableStringBuilder spannableStringBuilder = AppUtils.buildColoredLabel(getActivity(), getString(R.string.abilita_prodotto_pcr_1), getString(R.string.abilita_prodotto_pcr_2), getString(R.string.abilita_prodotto_pcr_3), getString(R.string.abilita_prodotto_pcr_4), R.color.blue_poste, R.color.TextGrey1);
        TvDigitaPcr.setText(spannableStringBuilder);

        // getArguments() must be non-null here, and alias must be set before loadWalletData reads
        // it.
        alias = getArguments().getString("EXTRA_ALIAS");
        // Runs on every view creation, so recreating the view sends a new request and shows a new
        // challenge.
        loadWalletData();

        AdobeTracker.getInstance().track(AppPages.productEnableOperationId);

        AnalyticsTracker.track("abilita_prodotto/Inserisci_ID_operazione_PCR.app", "Abilita prodotto in app-inserisci ID operazione nel lettore BP", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "onboarding conto"),
                new StringPair("WT.si_x", "1"),
                new StringPair("WT.cg_n", "Onboarding prodotti")
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops the window from resizing for the keyboard and hides the keyboard on resume. The
        // fragment opens it explicitly where needed, as at the end of the step-two animation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @OnClick(R.id.tv_digita_pcr)
    public void cliccaTesto() {
        // The button callback below reaches this local to dismiss the dialog, which it can do
        // because the variable is effectively final.
        TutorialDialogFragment dialog = new TutorialDialogFragment();
        ArrayList<TutorialView> tutorials = new ArrayList<>();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        // A single tutorial page. Its first button opens the NumeriUtili screen with
        // EXTRA_NUMERIUTILI_FROM set to 1. The second button gets empty text and no callback and
        // the checkbox is hidden, so only the first button acts.
        tutorials.add(new TutorialView.Builder(getActivity())
                .withTitle(getString(R.string.abilita_prodotto_tutorial_digita_pcr_title))
                .withHeader(getString(R.string.abilita_prodotto_tutorial_digita_pcr_header), "fonts/Latinotype-Texta-Book.otf", 21f, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withDescription(getString(R.string.abilita_prodotto_tutorial_digita_pcr_desc), "fonts/Latinotype-Texta-Book.otf", 14f, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withShowImage(true)
                .withBackgroundImage(R.drawable.ic_pin_postamat)
                .withImagePadding(true, 40)
                .withButtonText(getString(R.string.abilita_prodotto_tutorial_smarrito))
                .withButtonCallback(new TutorialView.ButtonCallback() {
                    @Override
                    public void onClick() {
                        startActivity(new Intent(getActivity(), NumeriUtiliActivity.class).putExtra("EXTRA_NUMERIUTILI_FROM", 1));
                        dialog.dismiss();
                    }
                })
                .withSecondButtonText("")
                .withSecondButtonCallback(null)
                .withCheckCallback(null)
                .withCheckboxVisible(false)
                .build());

        dialog.setTutorials(tutorials);
        dialog.show(fragmentManager, "");

        AdobeTracker.getInstance().track(AppPages.postamatCardPin);

        AnalyticsTracker.track("Pin_carta_postamat.app", "Pin carta Postamat", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Assistenza")
        );

    }

    private void loadWalletData() {
        // Each of the three callbacks below hides this loader before doing anything else.
        DialogUtils.showLoading(getActivity());
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody walletRequestBody = new WalletRequestBody();

        // findInstrument is called twice with the same alias, once per field, so both values come
        // from the instrument found for the argument.
        walletRequestBody.setAliasPostamat(BancoPostaApplication.getInstance().findInstrument(alias).getAliasPostamat());
        walletRequestBody.setNumeroConto(BancoPostaApplication.getInstance().findInstrument(alias).getNumeroContoOrAlias());
        walletRequestBody.setStrumentoSecurizzazione("PCR");
        walletRequest.setBody(walletRequestBody);

        ServiceRequests.initAssociaContoWalletByPcr(getContext(), walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();

                // Retry re-runs this whole method, including the loader and the request. Cancel
                // closes the host activity.
                DialogUtils.showConfirmDialog(getContext(), getString(R.string.annulla), getString(R.string.message_connection_problem), getString(R.string.riprova), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        loadWalletData();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getActivity().finish();
                    }
                });

            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                DialogUtils.hideLoading();

                // Reason "PID-1" is handled as the blocked case: the back stack is emptied,
                // PosteIdResultActivity opens with the blocked title and unblock message, and the
                // host finishes. Any other reason shows the server's detail text with the same
                // retry or cancel choice as a network failure.
                if (response.body().getHeaderResponse().getCommandResultReason().equals("PID-1")) {
                        /* BLOCCATO */
                    FragmentNavigator.popAllBackStack(getActivity());
                    Intent intent = new Intent(getActivity(), PosteIdResultActivity.class);
                    intent.putExtra("EXTRA_SUCCESS", 1);
                    intent.putExtra("EXTRA_SAVE_OPERATION", false);
                    intent.putExtra("KEY_DISCRIMINANTI", 8);
                    intent.putExtra("title", getString(R.string.poste_id_bloccato));
                    intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                    startActivity(intent);

                    getActivity().finish();
                } else {
                    DialogUtils.showConfirmDialog(getContext(), getString(R.string.annulla), response.body().getHeaderResponse().getCommandResultDetails(), getString(R.string.riprova), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            loadWalletData();
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    });
                }

            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                // The challenge must have at least four characters for formatPcr. The body is kept
                // for the later OptionsCallback call.
                codiceOperazione.setText(formatPcr(response.body().getBody().getPcrChallenge()));
                walletResponseBody = response.body().getBody();
            }
        });

    }

    /**
     * Splits after the fourth character, so "12345678" becomes "1234 - 5678". A string shorter
     * than four characters makes substring throw.
     */
    private String formatPcr(String pcr) {
        return pcr.substring(0, 4) + " - " + pcr.substring(4);
    }

    @OnClick(R.id.bt_conferma)
    void clickContinua(View v) {
        // The same button serves both steps: the first press switches to step two, and the second
        // press submits. On submit the left and right boxes are concatenated, so "1234" and "5678"
        // give "12345678". That value is passed with three values from walletResponseBody to the
        // host, which must implement OptionsCallback.
        if (currentStep == STEP_ONE) {
            showStepTwo();
        } else if (currentStep == STEP_TWO) {
            ((OptionsCallback) getActivity()).onOptions(mPinEntryLeft.getText().toString() + mPinEntryRight.getText().toString(), walletResponseBody.isCreatePosteID(), walletResponseBody.isMobileNumberRequired(), walletResponseBody.getSuggestedAlias());
        }
    }

    private void showStepTwo() {
        // Set before the animation starts, so a tap during the fade already takes the submit
        // branch.
        currentStep = STEP_TWO;

        mTvStepTwo.setActivated(true);
        mTvStepOne.setActivated(false);

        AnimatorSet set = new AnimatorSet();
        // Cross-fade: step one goes from opaque to transparent while step two goes the other way,
        // both over the 400 ms set below.
        ObjectAnimator animatorStepOne = ObjectAnimator.ofFloat(mContainerStep1, "alpha", 1f, 0f);
        ObjectAnimator animatorStepTwo = ObjectAnimator.ofFloat(mContainerStep2, "alpha", 0f, 1f);
        set.playTogether(animatorStepOne, animatorStepTwo);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Step two is made visible at the start so its fade-in can be seen. The cast
                // requires the host to be AbilitaProdottoPcrActivity.
                mContainerStep2.setVisibility(View.VISIBLE);
                ((AbilitaProdottoPcrActivity) getActivity()).setupCancelButton();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Step one is removed only after it has faded out.
                mContainerStep1.setVisibility(View.GONE);

                // Confirm stays hidden until the right box holds four characters. The left box's
                // length is never checked for it.
                if (mPinEntryRight.length() < 4)
                    mConfermaButton.setVisibility(View.GONE);

                // If the left box is already full, input moves straight to the right box.
                if (mPinEntryLeft.length() == 4) {
                    mPinEntryRight.focus();
                }

                // Added at the end of the animation. Because showStepTwo runs at most once per
                // instance, only one such watcher is ever attached.
                mPinEntryRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A full right box of four characters shows confirm and hides the
                        // keyboard. Otherwise confirm is hidden, and the left box is locked while
                        // the right box has any text. For example, typing "12" locks it, and
                        // deleting both characters frees it again.
                        if (s.length() == 4) {
                            mConfermaButton.setVisibility(View.VISIBLE);
                            AppUtils.hideKeyboard(getContext(), mPinEntryRight);
                        } else {
                            if (s.length() > 0) {
                                mPinEntryLeft.setFocusable(false);
                                mPinEntryLeft.setFocusableInTouchMode(false);
                            } else {
                                mPinEntryLeft.setFocusable(true);
                                mPinEntryLeft.setFocusableInTouchMode(true);
                            }
                            mConfermaButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // The keyboard opens on the left box, even if focus was moved to the right box
                // just above.
                AppUtils.showKeyboard(getContext(), mPinEntryLeft);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(400);
        set.start();

        AdobeTracker.getInstance().track(AppPages.productEnableBpReaderCode);

        AnalyticsTracker.track("abilita_prodotto/Inserisci_codice_PCR.app", "Abilita prodotto in app-inserisci codice lettore BP", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "onboarding conto"),
                new StringPair("WT.si_x", "2"),
                new StringPair("WT.cg_n", "Onboarding prodotti")
        );

    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Returns false; the alias argument is read directly from getArguments() in onViewCreated
        // instead.
        return false;
    }
}
