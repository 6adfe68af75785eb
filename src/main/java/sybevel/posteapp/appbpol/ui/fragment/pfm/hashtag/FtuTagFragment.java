/*
 * Explains hashtags to the user before the add-tag screen of a movement detail. When the view is
 * created it tracks the screen twice, once as an AdobeTracker page and once as an AnalyticsTracker
 * SCREEN_VIEW, and then asks the host activity to show its add-tag toolbar. Pressing access_bt
 * records in AppPreferences that the tutorial was shown. It then replaces this fragment in
 * R.id.container with an AggiungiTagFragment that receives the same arguments. The lifecycle order
 * matters: onAttach stores the host, onCreateView binds the views and tracks, and onViewCreated
 * uses the stored host.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.hashtag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class FtuTagFragment extends BaseFragment {
    private static final String logTag = FtuTagFragment.class.getSimpleName();

    private DettaglioMovimentoActivity dettaglioActivity;

    @BindView(R.id.access_bt)
    CustomDrawMeButton access_bt;

    @Override
    public void onAttach(Context context) {
        AppLog.verbose(logTag, "onAttach");
        super.onAttach(context);

        // The host is kept only when it is a DettaglioMovimentoActivity; onViewCreated calls it
        // without a null check, so this fragment depends on being placed in that activity.
        if (context instanceof DettaglioMovimentoActivity)
            dettaglioActivity = (DettaglioMovimentoActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding uses rootView after the superclass call, so access_bt and its click handler are
        // wired only from this point on.
        ButterKnife.bind(this, rootView);

        AdobeTracker.getInstance().track(AppPages.pfmHashtagExplain);
        AnalyticsTracker.track("PFM/dettaglio_movimento/spiegazione_hashtag.app",
                "dettaglio movimento-spiegazione hashtag",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "PFM"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        dettaglioActivity.showAddTagToolbar();
    }

    @OnClick(R.id.access_bt)
    public void inizia() {
        // The flag is written before navigating, so the tutorial counts as shown even if the user
        // leaves the next screen without adding a tag.
        AppPreferences.getInstance(getActivity()).setPfmHashtagTutorialShown(true);
        AggiungiTagFragment aggiungiTagFragment = new AggiungiTagFragment();
        // Passing this fragment's own arguments lets the add-tag screen receive whatever the host
        // passed here.
        aggiungiTagFragment.setArguments(getArguments());
        FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, AggiungiTagFragment.class.getName(), aggiungiTagFragment, false);
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_aggiungi_tag_ftu;
    }
}
