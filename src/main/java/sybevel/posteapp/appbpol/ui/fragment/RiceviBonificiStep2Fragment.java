/*
 * Second step of the IBAN flow. The confirm button stays disabled until both checkboxes are
 * checked, and a press calls onDone on the host activity's ErrorCallback. Views are bound by
 * ButterKnife in onViewCreated before the listeners use them.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.callback.ErrorCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class RiceviBonificiStep2Fragment extends BaseFragment {

    @BindView(R.id.check_accetto)
    CheckBox checkAccetto;

    @BindView(R.id.check_dichiaro)
    CheckBox checkDichiaro;

    @BindView(R.id.bt_conferma)
    CustomDrawMeButton btConferma;

    PosteToolbar toolbar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ricevi_bonifici_step2;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.hideRightActions();

        btConferma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ErrorCallback) getActivity()).onDone();
            }
        });

        // Disabled before the listeners exist, so the button stays disabled until a checkbox
        // change recomputes its state.
        btConferma.setEnabled(false);

        // One listener serves both boxes; it ignores which box changed and enables confirm only
        // when both are checked at that moment.
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (checkDichiaro.isChecked() && checkAccetto.isChecked())
                    btConferma.setEnabled(true);
                else
                    btConferma.setEnabled(false);
            }
        };

        checkAccetto.setOnCheckedChangeListener(checkListener);
        checkDichiaro.setOnCheckedChangeListener(checkListener);

        // Records the screen view with both trackers; this step sends "2" for "WT.si_x".
        AdobeTracker.getInstance().track(AppPages.bookletIbanCgsInput);
        AnalyticsTracker.track("dettaglio_libretto/inserisci_iban_cgs.app", "Inserisci Iban CGS", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n","Buoni e Libretti"),
                new StringPair("WT.si_n","associa_iban"),
                new StringPair("WT.si_x","2"));

    }

}
