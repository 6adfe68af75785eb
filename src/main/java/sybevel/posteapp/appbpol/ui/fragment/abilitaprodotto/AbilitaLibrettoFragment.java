/*
 * Runs a two-step activation screen for the instrument named by the EXTRA_ALIAS argument.
 * onViewCreated reads the onboarding status from BfpLibrettiRepository and uses it to pick the 4-
 * or 8-digit pin field, the help link, and whether to open directly on step two. On step one, the
 * confirm button checks the instrument and asks the repository to verify onboarding. Only a
 * positive answer calls showSecondStep, which cross-fades the panels and shows the confirm button
 * once the pin reaches the required length. On step two, confirm hands the typed code to the host
 * activity, which must implement TextCallback.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaOnboardingLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.AbilitaLibrettoActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.callback.TextCallback;
import sybevel.posteapp.appbpol.utils.view.StyledTextBuilder;
import sybevel.posteapp.appbpol.utils.view.a.ModalDialogFragment;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

import retrofit2.Call;
import retrofit2.Response;

public class AbilitaLibrettoFragment extends BaseFragment {

  private static final String TAG = AbilitaLibrettoFragment.class.getSimpleName();

  @BindView(R.id.container_step1)
  View mContainerStep1;

  @BindView(R.id.container_step2)
  View mContainerStep2;

  @BindView(R.id.ll_4_digit)
  LinearLayout mLl4;

  @BindView(R.id.ll_8_digit)
  LinearLayout mLL8;

  @BindView(R.id.container_step)
  View mContainerStep;

  @BindView(R.id.tv_step_1)
  CustomTextView mTvStepOne;

  @BindView(R.id.tv_step_2)
  CustomTextView mTvStepTwo;

  @BindView(R.id.bt_conferma)
  CustomDrawMeButton mConfermaButton;

  @BindView(R.id.pin_entry_4)
  PinEntryEditText mPinEntry4;

  @BindView(R.id.pin_entry_8)
  PinEntryEditText mPinEntry8;

  @BindView(R.id.tv_inserisci_carta)
  CustomTextView tvInserisciCarta;

  @BindView(R.id.tv_richiedi_allo_sportello)
  CustomTextView tvRichiediSportello;

  @BindView(R.id.tv_codice_pcr_aiuto)
  TextView TvPcrAiuto;

  @BindView(R.id.tv_digita_pcr)
  TextView TvDigitaPcr;

  /**
   * Final with constant initializers, so both are constant variables and can serve as case labels
   * in clickContinua's switch.
   */
  private final int stepOne = 1;

  private final int stepTwo = 2;

  /**
   * Starts on step one. Only showSecondStep moves it to step two, and nothing in this class moves
   * it back.
   */
  private int currentStep = stepOne;
  private int previousStep = stepOne;

  /**
   * Replaced in onViewCreated by the repository value. Only 0, 1 and 2 have branches there, so any
   * other status leaves pinEntry and requiredPinLength null.
   */
  private Integer onboardingStatus = 0;

  /**
   * Set together with requiredPinLength by the status switch. The step-two watcher and
   * clickContinua both read it, so it must be assigned before showSecondStep runs.
   */
  private PinEntryEditText pinEntry;
  private Integer requiredPinLength;
  private String alias;

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_abilita_libretto;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mTvStepOne.setActivated(true);
    mTvStepTwo.setActivated(false);
    SpannableStringBuilder pcr = AppUtils.buildColoredLabel(getActivity(),
        getString(R.string.abilita_prodotto_pcr_1),
        getString(R.string.abilita_prodotto_pcr_2),
        getString(R.string.abilita_prodotto_pcr_3),
        getString(R.string.abilita_prodotto_pcr_4),
        R.color.blue_poste,
        R.color.TextGrey1);
    TvDigitaPcr.setText(pcr);
    // The alias comes from the fragment arguments and keys the status lookup, the onboardability
    // check and the verification call, so EXTRA_ALIAS must be present.
    alias = getArguments().getString("EXTRA_ALIAS");
    // LinkedHashMap keeps insertion order, so StyledTextBuilder joins each message's pieces in the
    // order they are put, each with its own style. Two identical strings in one map would collapse
    // into a single entry carrying the later style.
    LinkedHashMap<String, StyledTextBuilder.TextStyle> messageStep1 =
        new LinkedHashMap<String, StyledTextBuilder.TextStyle>();
    LinkedHashMap<String, StyledTextBuilder.TextStyle> messageStep2 =
        new LinkedHashMap<String, StyledTextBuilder.TextStyle>();
    LinkedHashMap<String, StyledTextBuilder.TextStyle> messageStep3 =
        new LinkedHashMap<String, StyledTextBuilder.TextStyle>();
    messageStep1.put(getString(R.string.abilita_libretto_come_ottenere_codice_message1_sub1),
        StyledTextBuilder.TextStyle.BOLD);
    messageStep1.put(getString(R.string.abilita_libretto_come_ottenere_codice_message1_sub2),
        StyledTextBuilder.TextStyle.DEFAULT);
    messageStep1.put(getString(R.string.abilita_libretto_come_ottenere_codice_message1_sub3),
        StyledTextBuilder.TextStyle.BOLD_BLUE);

    messageStep2.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub1),
        StyledTextBuilder.TextStyle.DEFAULT);
    messageStep2.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub2),
        StyledTextBuilder.TextStyle.BOLD);
    messageStep2.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub3),
        StyledTextBuilder.TextStyle.DEFAULT);
    messageStep2.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub4),
        StyledTextBuilder.TextStyle.BOLD);
    messageStep2.put(getString(R.string.abilita_libretto_come_ottenere_codice_message2_sub5),
        StyledTextBuilder.TextStyle.DEFAULT);

    messageStep3.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub1),
        StyledTextBuilder.TextStyle.DEFAULT);
    messageStep3.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub2),
        StyledTextBuilder.TextStyle.BOLD);
    messageStep3.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub3),
        StyledTextBuilder.TextStyle.DEFAULT);
    messageStep3.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub4),
        StyledTextBuilder.TextStyle.BOLD);
    messageStep3.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub5),
        StyledTextBuilder.TextStyle.DEFAULT);
    messageStep3.put(getString(R.string.abilita_libretto_come_ottenere_codice_message3_sub6),
        StyledTextBuilder.TextStyle.DEFAULT);

    tvInserisciCarta.setText(StyledTextBuilder.buildStyledText(getActivity(), messageStep1));
    tvRichiediSportello.setText(StyledTextBuilder.buildStyledText(getActivity(), messageStep2));
    TvDigitaPcr.setText(StyledTextBuilder.buildStyledText(getActivity(), messageStep3));

    // Tapping the first instruction leaves the flow through AppUiUtils.openMainActivity, passing
    // R.id.search_up.
    tvInserisciCarta.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppUiUtils.openMainActivity(getActivity(), R.id.search_up);
      }
    });

    onboardingStatus = BfpLibrettiRepository.getInstance().getOnboardingStatus(getActivity(), alias);
    Log.d(TAG, "Onboarding status: " + onboardingStatus);

    // Status 0 shows the step indicator and the 4-digit field. Status 1 hides the indicator and
    // uses the 8-digit field. Status 2 uses the 4-digit field without the indicator and jumps
    // straight to step two.
    switch (onboardingStatus) {
      case 0:
        mContainerStep.setVisibility(View.VISIBLE);
        mLl4.setVisibility(View.VISIBLE);
        mLL8.setVisibility(View.GONE);
        requiredPinLength = 4;
        pinEntry = mPinEntry4;
        TvPcrAiuto.setText(R.string.abilita_libretto_pcr_codice_mancante);
        // For status 0, the help link opens the modal guide on its first page.
        TvPcrAiuto.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            ModalDialogFragment modalDialog = new ModalDialogFragment();
            modalDialog.setInitialPage(0);
            modalDialog.show(getFragmentManager(), null);
          }
        });
        break;
      case 1:
        mContainerStep.setVisibility(View.GONE);
        mLl4.setVisibility(View.GONE);
        mLL8.setVisibility(View.VISIBLE);
        requiredPinLength = 8;
        pinEntry = mPinEntry8;
        TvPcrAiuto.setText(R.string.abilita_libretto_pcr_codice_non_pervenuto);
        // For status 1, the help link first asks for confirmation. Only the positive button shows
        // the modal guide; the negative callback does nothing.
        TvPcrAiuto.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            DialogUtils.showConfirmDialog(getActivity(),getString(R.string.security_onboarding_libretto_nuovocodice_title),
                getString(R.string.security_onboarding_libretto_nuovocodice_message),
                getString(R.string.richiedi),getString(R.string.annulla),new MaterialDialog.SingleButtonCallback() {
                  @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                  {
                    new ModalDialogFragment().show(getFragmentManager(), "Test");
                  }
                }, new MaterialDialog.SingleButtonCallback() {
                  @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                  }
                });
          }
        });
        break;
      case 2:
        mContainerStep.setVisibility(View.GONE);
        mLl4.setVisibility(View.VISIBLE);
        mLL8.setVisibility(View.GONE);
        requiredPinLength = 4;
        pinEntry = mPinEntry4;
        TvPcrAiuto.setText(R.string.abilita_libretto_pcr_codice_smarrito);
        TvPcrAiuto.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            ModalDialogFragment modalDialog = new ModalDialogFragment();
            modalDialog.setInitialPage(0);
            modalDialog.show(getFragmentManager(), null);
          }
        });
        // Skips step one without animation. Zero duration still runs the listener, so step one's
        // panel is hidden and the pin watcher is attached.
        showSecondStep(false);
        break;
    }

    // Status 1 falls through trackOnboardingScreen without sending any event.
    trackOnboardingScreen(onboardingStatus);
  }

  /**
   * Each resume rebuilds the toolbar and replaces its actions with a single cancel text.
   * Confirming its dialog finishes the host activity; the negative choice leaves the user on the
   * screen.
   */
  @Override public void onResume() {
    super.onResume();
    getToolbar().hideLeftActions();
    getToolbar().hideRightActions();
    getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
      @Override public void onClick(View v) {
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso),
            getString(R.string.vuoi_lasciare_onboarding),
            getString(R.string.ok), getString(R.string.annulla),
            new MaterialDialog.SingleButtonCallback() {
              @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                getActivity().finish();
              }
            }, new MaterialDialog.SingleButtonCallback() {
              @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

              }
            });
      }
    });
    // The window keeps the keyboard hidden and does not resize for it. Step two opens the keyboard
    // explicitly through AppUtils.showKeyboard.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    getToolbar().setToolbarVisible(true);
    getToolbar().setBackgroundColor(R.color.white);
  }

  /**
   * Reads nothing here; the alias is taken from getArguments in onViewCreated instead.
   */
  @Override public boolean handleArguments(Bundle arguments) {
    return false;
  }

  /**
   * Shows a one-page tutorial about the card PIN. tutorialDialog is final so that the button
   * callback can dismiss it after starting NumeriUtiliActivity with EXTRA_NUMERIUTILI_FROM set to
   * 1.
   */
  @OnClick(R.id.tv_digita_pcr) public void cliccaTesto() {
    final TutorialDialogFragment tutorialDialog = new TutorialDialogFragment();
    ArrayList<TutorialView> tutorials = new ArrayList<>();
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    TutorialView tutorial =
        new TutorialView.Builder(getActivity()).withTitle(
            getString(R.string.abilita_prodotto_tutorial_digita_pcr_title))
            .withHeader(getString(R.string.abilita_prodotto_tutorial_digita_pcr_header),
                "fonts/Latinotype-Texta-Book.otf", 21,
                ContextCompat.getColor(getActivity(), R.color.TextGrey1))
            .withDescription(getString(R.string.abilita_prodotto_tutorial_digita_pcr_desc),
                "fonts/Latinotype-Texta-Book.otf", 14,
                ContextCompat.getColor(getActivity(), R.color.TextGrey1))
            .withShowImage(true)
            .withBackgroundImage(R.drawable.ic_pin_postamat)
            .withButtonText(getString(R.string.abilita_prodotto_tutorial_smarrito))
            .withButtonCallback(new TutorialView.ButtonCallback() {
              @Override public void onClick() {
                startActivity(new Intent(getActivity(), NumeriUtiliActivity.class).putExtra(
                    "EXTRA_NUMERIUTILI_FROM", 1));
                tutorialDialog.dismiss();
              }
            })
            .withSecondButtonText("")
            .withSecondButtonCallback(null)
            .withCheckCallback(null)
            .withCheckboxVisible(false)
            .build();

    tutorials.add(tutorial);

    tutorialDialog.setTutorials(tutorials);
    tutorialDialog.show(fragmentManager, "");
    // Each tap records the same screen view in both trackers.
    AdobeTracker.getInstance().track(AppPages.postamatCardPin);
    AnalyticsTracker.track("Pin_carta_postamat.app", "Pin carta Postamat",
        AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
        new StringPair("WT.cg_n", "Assistenza"));
  }

  /**
   * The button's meaning depends on currentStep: on step one it verifies onboarding, and on step
   * two it submits the code.
   */
  @OnClick(R.id.bt_conferma) void clickContinua(View view) {
    switch (currentStep) {
      case stepOne:

        // The instrument found for the alias must be a Libretto, or the cast throws. A
        // non-onboardable libretto gets the impossible-onboarding message without any network
        // call.
        if (((Libretto) BancoPostaApplication.getInstance().findInstrument(alias)).isOnBoardable()) {

          // The loading dialog shown here is hidden first in each of the three callbacks, before
          // the outcome is handled.
          DialogUtils.showLoading(getActivity());
          BfpLibrettiRepository.getInstance()
              .verifyOnboarding(getActivity(), alias,
                  new ScaResponseCallback<VerificaOnboardingLibrettoResponse>() {
                    @Override public void onSuccess(
                        Response<VerificaOnboardingLibrettoResponse> response) {
                      DialogUtils.hideLoading();
                      // Only an active app code advances to step two. A false flag, a failure and
                      // a rejection all end in showOnboardingImpossible.
                      if (response.body().getBody().isCodiceAppAttivo()) {
                        showSecondStep(true);
                      } else {
                        BfpLibrettiRepository.getInstance().showOnboardingImpossible(getActivity());
                      }
                    }

                    @Override public void onFailure(Call<VerificaOnboardingLibrettoResponse> call,
                        Throwable t) {
                      DialogUtils.hideLoading();
                      BfpLibrettiRepository.getInstance().showOnboardingImpossible(getActivity());
                    }

                    @Override public void onRejected(
                        Response<VerificaOnboardingLibrettoResponse> response) {
                      DialogUtils.hideLoading();
                      BfpLibrettiRepository.getInstance().showOnboardingImpossible(getActivity());
                    }
                  });
        } else {
          BfpLibrettiRepository.getInstance().showOnboardingImpossible(getActivity());
        }

        break;
      case stepTwo:
        // The code is read from the field shown for the current onboarding status
        ((TextCallback) getActivity()).onText(pinEntry.getText().toString());
        break;
    }
  }

  /**
   * The step state, indicators and button label change at once, before the animation starts. A
   * confirm tap during the fade is therefore already treated as step two.
   */
  private void showSecondStep(boolean animate) {
    currentStep = stepTwo;
    mTvStepTwo.setActivated(true);
    mTvStepOne.setActivated(false);
    mConfermaButton.setText(getString(R.string.conferma));

    // Cross-fades the panels: step one's alpha goes from 1 to 0 while step two's goes from 0 to 1.
    AnimatorSet mAnimatorSet = new AnimatorSet();
    mAnimatorSet.playTogether(ObjectAnimator.ofFloat(mContainerStep1, "alpha", 1, 0),
        ObjectAnimator.ofFloat(mContainerStep2, "alpha", 0, 1));

    mAnimatorSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
        // Step two becomes visible at the start so its fade-in can be seen. The host activity must
        // be an AbilitaLibrettoActivity for the showExitDialog call.
        mContainerStep2.setVisibility(View.VISIBLE);
        ((AbilitaLibrettoActivity) getActivity()).showExitDialog();
      }

      @Override public void onAnimationEnd(Animator animation) {
        mContainerStep1.setVisibility(View.GONE);
        // With a shorter entry, for example 2 of 4 digits, the button is hidden until the watcher
        // sees the full length. An already complete entry leaves the button as it was.
        if (pinEntry.length() < requiredPinLength) {
          mConfermaButton.setVisibility(View.GONE);
        }
        pinEntry.addTextChangedListener(new TextWatcher() {
          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an exact match shows the button and closes the keyboard, for example 8
            // characters when status 1 set requiredPinLength to 8. Any other length hides the
            // button again.
            if (s.length() == requiredPinLength) {
              mConfermaButton.setVisibility(View.VISIBLE);
              AppUtils.hideKeyboard(getContext(), pinEntry);
            } else {
              mConfermaButton.setVisibility(View.GONE);
            }
          }

          @Override public void afterTextChanged(Editable s) {

          }
        });
        // Opened only after step one is gone, since the window's soft input mode keeps the
        // keyboard hidden otherwise.
        AppUtils.showKeyboard(getContext(), pinEntry);
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });

    // 400 ms when the user moves from step one after verification, and 0 when status 2 opens
    // directly on step two.
    if (animate) {
      mAnimatorSet.setDuration(400);
    } else {
      mAnimatorSet.setDuration(0);
    }

    mAnimatorSet.start();
  }

  /**
   * Sends screen-view events only for statuses 0 and 2. Other statuses match no case and send
   * nothing.
   */
  private void trackOnboardingScreen(Integer onboardingAtmStep) {
    switch (onboardingAtmStep) {
      case 0:
        AdobeTracker.getInstance().track(AppPages.bookletAtmVisit);
        AnalyticsTracker.track("abilita_libretto/recati_in_ATM",
            "Recati allo sportello ATM",
            AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
            new StringPair("WT.cg_n", "Buoni e Libretti"));
        break;
      case 2:
        AdobeTracker.getInstance().track(AppPages.bookletAtmCode4);
        AnalyticsTracker.track("abilita_libretto/inserisci_codice_ATM",
            "Inserisci codice di attivazione ATM",
            AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
            new StringPair("WT.cg_n", "Buoni e Libretti"));
        break;
    }
  }
}
