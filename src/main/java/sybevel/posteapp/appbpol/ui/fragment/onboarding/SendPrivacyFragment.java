/*
 * Shows the consents passed in the arguments as rows, each with an accept and a decline checkbox,
 * and forwards the list to the host activity once every mandatory consent is accepted.
 * onActivityCreated reads the arguments and then builds the rows, so readArguments must run first.
 * Each checkbox listener writes the user's choice into the same Consenso objects that btNextClick
 * later checks and sends. The host activity is cast to LoginActivity for exit confirmation and to
 * ConsentsCallback for delivery, so it must be both.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.registrazione.Consenso;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.callback.ConsentsCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class SendPrivacyFragment extends BaseFragment {

    private final static String LOG_TAG = SendPrivacyFragment.class.getSimpleName();

    @BindView(R.id.bt_next) protected Button mButtonNext;
    @BindView(R.id.list) protected LinearLayout mList;
    /**
     * Starts empty and is replaced by the list from the arguments in readArguments, before any row
     * is built.
     */
    private List<Consenso> consents = new ArrayList<Consenso>();
    private String password;
    private int onboardingUseCase;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(LOG_TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills mButtonNext and mList from rootView and routes bt_next clicks to btNextClick
        // through the generated binding, so both views are usable only after this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_privacy;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        populateConsents();
    }

    public void populateConsents() {
        // The right toolbar action is the only exit offered here because the left actions are
        // hidden below; it hands the decision to LoginActivity.confirmExit.
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginActivity) getActivity()).confirmExit();
            }
        });
        getToolbar().hideLeftActions();
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(R.string.registrazione_toolbar_title);
        // Clears the rows first so that calling this method again rebuilds the list instead of
        // appending duplicate rows.
        mList.removeAllViews();

        for (final Consenso s : consents) {
            final View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_consensi_privacy, null);
            // The row carries the consent code as its tag, which ties the view to its Consenso.
            row.setTag(s.getCodice());
            final TextView tvText = (TextView) row.findViewById(R.id.tv_text);
            final AppCompatCheckBox cbAccetta = (AppCompatCheckBox) row.findViewById(R.id.cb_accetta);
            final AppCompatCheckBox cbNonAccetta = (AppCompatCheckBox) row.findViewById(R.id.cb_non_accetta);
            String testoBreve = s.getTestoBreve();
            
            // When a full text exists, the short label is coloured as a link and a tap shows the
            // full text in a message dialog; with no full text the label is plain.
            if(!TextUtils.isEmpty(s.getTesto())) {
                tvText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_poste));
                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showMessage(getActivity(), null, s.getTesto(), "");
                    }
                });
            }
            
            // Mandatory consents get a leading asterisk, so a short text "Privacy" is shown as
            // "*Privacy".
            if(s.isObbligatorio()) {
                testoBreve = "*" + s.getTestoBreve();
            }
            tvText.setText(testoBreve);
            // When a choice is stored, exactly one of the two boxes starts checked, matching it.
            if(Boolean.TRUE.equals(s.isAccettato())) {
                cbAccetta.setChecked(true);
            } else if(Boolean.FALSE.equals(s.isAccettato())) {
                // A null choice leaves both boxes unchecked, which allMandatoryAccepted counts as
                // not accepted for a mandatory consent.
                cbNonAccetta.setChecked(true);
            }

            // A non-editable consent keeps its stored choice: both boxes are dimmed to half
            // opacity and disabled, so its Consenso is never changed on this screen.
            if(!s.isEditabile()) {
                cbAccetta.setAlpha(0.50f);
                cbAccetta.setEnabled(false);
                cbNonAccetta.setAlpha(0.50f);
                cbNonAccetta.setEnabled(false);

                // Only non-editable rows get a row click listener; it explains that the consent is
                // already set and records that view for tracking.
                row.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogUtils.showActionDialog(getActivity(), getString(R.string.consenso_gia_title), getString(R.string.consenso_gia_descr), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });

                        AdobeTracker.getInstance().trackError(AppPages.registrationConsentSet);
                        AnalyticsTracker.track("Registrazione/consenso_già_valorizzato.app", "Registrazione Poste.it-consenso già valorizzato",
                                AnalyticsTracker.EventType.SCREEN_VIEW,
                                new StringPair("DCSext.appversion", "1.0"),
                                new StringPair("WT.cg_n", "Registrazione"));
                    }
                });

            } else {
                // The two boxes act as a radio pair. Tapping an unchecked accept box checks it, so
                // the else branch stores true and clears decline. Tapping it when already checked
                // unchecks it, so the first branch checks it again and the stored value stays as
                // it was.
                cbAccetta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!cbAccetta.isChecked()) {
                            cbAccetta.setChecked(true);
                            cbNonAccetta.setChecked(false);
                        } else {
                            s.setAccettato(true);
                            cbAccetta.setChecked(true);
                            cbNonAccetta.setChecked(false);
                        }
                    }
                });

                // Mirrors the accept listener: a tap that checks decline stores false and clears
                // accept, and a tap on an already checked decline box only restores its check.
                cbNonAccetta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!cbNonAccetta.isChecked()) {
                            cbNonAccetta.setChecked(true);
                            cbAccetta.setChecked(false);
                        } else {
                            s.setAccettato(false);
                            cbNonAccetta.setChecked(true);
                            cbAccetta.setChecked(false);
                        }
                    }
                });
            }

            mList.addView(row);
        }
        // The privacy screen is tracked once, after every row has been added.
        AdobeTracker.getInstance().trackError(AppPages.registrationPrivacy);
        AnalyticsTracker.track("Registrazione/consensi_privacy.app", "Registrazione Poste.it-consensi privacy",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("WT.si_n", "reg_poste"),
                new StringPair("WT.si_x", "3"),
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Registrazione"));
    }

    /**
     * Expects a Bundle holding EXTRA_CONSENSI as a serialized ArrayList of Consenso; the password
     * and use case are read from the same bundle.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        consents = (ArrayList<Consenso>) bundle.getSerializable("EXTRA_CONSENSI");
        password = bundle.getString("EXTRA_PASSWORD");
        onboardingUseCase = bundle.getInt("ONBOARDINGUSECASE");
    }

    /**
     * Throws ClassCastException if the host activity does not implement ConsentsCallback.
     */
    private void sendConsents(List<Consenso> consensi) {
        ((ConsentsCallback)getActivity()).onConsents(consensi);
    }

    /**
     * The list is sent only when every mandatory consent is accepted. Otherwise an error message
     * is shown and the user stays on this step.
     */
    @OnClick(R.id.bt_next) void btNextClick() {
        if(allMandatoryAccepted()) {
            sendConsents(consents);
        } else {
            DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.send_privacy_consensi_error), getString(R.string.send_privacy_consensi_error));
        }
    }

    /**
     * A mandatory consent counts as accepted only when its value is true; a decline or no answer
     * fails. An empty list returns true.
     */
    private boolean allMandatoryAccepted() {
        boolean accepted = true;
        for(Consenso s : consents) {
            // The loop has no early exit, so every consent is checked; for example, mandatory A
            // true plus mandatory B null gives false, while optional C declined has no effect.
            if(s.isObbligatorio() && !Boolean.TRUE.equals(s.isAccettato())) accepted = false;
        }

        return accepted;
    }

    /**
     * Every call asks LoginActivity to confirm the exit and reports true.
     */
    @Override
    public boolean handleArguments(Bundle args) {
        ((LoginActivity) getActivity()).confirmExit();
        return true;
    }
}
