/*
 * Shows a fixed screen with two buttons, inflated by BaseFragment from the layout that
 * getLayoutResId returns. onCreateView binds the buttons through ButterKnife and records a page
 * view on both the Adobe and the Analytics tracker. onDestroyView releases that binding. Clicking
 * the close button finishes the host activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class DenyCreateWalletFragment extends BaseFragment {

    private static final String logTag = "DenyCreateWalletFragment";
    @BindView(R.id.btnContatta)
    CustomDrawMeButton mBtnContatta;
    @BindView(R.id.btnChiudi)
    CustomDrawMeButton mBtnChiudi;
    /**
     * Binding returned by ButterKnife.bind in onCreateView; it must be released exactly once, in
     * onDestroyView.
     */
    private Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding comes after the super call and uses rootView from BaseFragment, the same view
        // that is returned to the framework.
        unbinder = ButterKnife.bind(this, rootView);
        // Runs on every view creation, so a fragment whose view is rebuilt reports the page view
        // again.
        AdobeTracker.getInstance().track(AppPages.productEnableReturnPcr);
        AnalyticsTracker.track("abilita_prodotto/ritira_PCR.app", "Abilita prodotto in app-ritira il PCR", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Onboarding prodotti"));
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(logTag, "onDestroyView");
        super.onDestroyView();
        // A second unbind on the same binding throws IllegalStateException, so this must not run
        // twice for one bind.
        unbinder.unbind();
    }

    @OnClick(R.id.btnChiudi)
    void onClickChiudi() {
        AppLog.debug(logTag, "onClickChiudi");
        // Ends the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.btnContatta)
    void onClickContatta() {
        AppLog.debug(logTag, "onClickContatta");
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain btnContatta and btnChiudi, or the binding throws when it looks
        // them up.
        return R.layout.fragment_deny_create_wallet;
    }


}
