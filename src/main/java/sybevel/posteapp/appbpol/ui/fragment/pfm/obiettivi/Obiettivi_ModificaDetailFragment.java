/*
 * Shows one entry of ObiettiviActivity's challenge list in a SogliaCustomView. The entry is chosen
 * by the "position" argument and refreshed on every resume. This fragment is the view's action
 * listener, but only the create-again action does anything. That action opens BudgetActivity for a
 * MyZalvovioBudget entry, shows an alert for a recurring challenge, and opens SoglieActivity for
 * any other challenge. Both launches use request code 25, and a RESULT_OK for that code finishes
 * the hosting activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.obiettivi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.ObiettiviActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class Obiettivi_ModificaDetailFragment extends BaseFragment implements SogliaCustomView.SogliaActionListener {

    @BindView(R.id.budget_customview)
    SogliaCustomView budget_customview;

    private static final String logTag = "Obiettivi_ModificaDetailFragment";
    /**
     * Set in onResume and passed to SoglieActivity as the "position" extra.
     */
    private int position;

    public Obiettivi_ModificaDetailFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_soglie_modifica_detail;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    /**
     * Set only when the host is an ObiettiviActivity; onResume and onCreaDiNuovoClick use it
     * without a null check.
     */
    private ObiettiviActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ObiettiviActivity)
            activity = (ObiettiviActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // The same screen view is reported to two trackers.
        AdobeTracker.getInstance().track(AppPages.pfmThresholdInProgress);
        AnalyticsTracker.track("PFM/soglia_in_corso.app", "soglia in corso", AnalyticsTracker.EventType.SCREEN_VIEW,new StringPair("DCSext.appversion","13.5.7"),new StringPair("WT.cg_n","PFM"));
    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();
        // The entry is re-read from the activity list on every resume, so the view reflects the
        // list as it is when the user returns to this screen.
        position = getArguments().getInt("position");
        budget_customview.setData(activity.getChallenges().get(position), this);
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(logTag, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onCreaDiNuovoClick() {
        AppLog.verbose(logTag, "onNewClick");

        Bundle args = new Bundle();
        args.putBoolean("updateChallenge", false);
        args.putInt("posizione", getArguments() != null ? getArguments().getInt("position", 0) : 0);
        // Chooses the flow by the runtime type of the entry. Anything that is not a
        // MyZalvovioBudget is cast to MyZalvovioChallenge.
        if (activity.getChallenges().get(getArguments().getInt("position", 0)) instanceof MyZalvovioBudget) {
            Intent intent = new Intent(getActivity(), BudgetActivity.class);
            intent.putExtra("tipoflusso", 3);

            // The single entry is sent as a one-element list, under the extra key that
            // BudgetActivity reads.
            ArrayList<MyZalvovioBudget> array = new ArrayList<>();
            array.add((MyZalvovioBudget) activity.getChallenges().get(getArguments().getInt("position", 0)));
            intent.putExtra("zalvovio_budget", array);

            startActivityForResult(intent, 25);
        } else {
            MyZalvovioChallenge c = (MyZalvovioChallenge) activity.getChallenges().get(getArguments().getInt("position", 0));
            // A challenge with a recurring interval is not recreated from here; the user gets an
            // alert and no activity starts.
            if (c.getTypeData().getRecurringInterval() != null) {
                DialogUtils.showSimpleMessage(getContext(), getResources().getString(R.string.pfm_soglia_alert), getResources().getString(R.string.pfm_soglia_ricreata_ricorrente));
            } else {
                Intent intent = new Intent(getActivity(), SoglieActivity.class);
                intent.putExtra("tipoflusso", 3);
                intent.putExtra("position", position);
                ArrayList<MyZalvovioChallenge> array = new ArrayList<>();
                array.add(c);
                intent.putExtra("zalvovio_challenge_list", array);
                startActivityForResult(intent, 25);
            }
        }
    }


    /**
     * Required by SogliaActionListener; edit clicks are ignored on this screen.
     */
    @Override
    public void onModificaClick() {

    }

    /**
     * Also required by the interface; delete clicks are ignored on this screen.
     */
    @Override
    public void onEliminaClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 25 covers both launches above. Any other code, or a result other than RESULT_OK,
        // leaves the host open.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            activity.finish();
        }
    }
}
