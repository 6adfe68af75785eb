/*
 * Shows the introduction to enabling this device, with a start button, a link and an optional
 * not-now button. onCreateView binds views onto the rootView built by the base class.
 * onViewCreated reveals the not-now button and makes it close the activity only when
 * richiedi_sync_intro is true in the arguments, then records the screen view. Each onResume resets
 * the toolbar so its right action closes the activity. The start button replaces the container
 * content with RichiestaSyncDispositivoPreferitoFragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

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
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class RichiestaSyncIntroFragment extends BaseFragment {
    private Unbinder unbinder;
    private static final String logTag = RichiestaSyncIntroFragment.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sync_wallet_intro;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onCreateView");
        // The base call builds rootView, so it must come before bind; its return value is not
        // used, and rootView is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds before onViewCreated, which needs nonOra, and keeps the unbinder for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);




        return rootView;
    }

    @BindView(R.id.bt_non_ora)
    CustomDrawMeButton nonOra;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, or with the flag absent or false, the button keeps its layout
        // visibility and gets no listener.
        if (getArguments() != null && getArguments().getBoolean("richiedi_sync_intro")) {
            nonOra.setVisibility(View.VISIBLE);
            getToolbar().setLeftActionVisibility(View.VISIBLE);
            nonOra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        AdobeTracker.getInstance().track(AppPages.productEnableDevice);
        AnalyticsTracker.track("abilita_prodotto/abilita_dispositivo.app", "Abilita prodotto in app-abilita dispositivo", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "abilita_dispositivo"),
                new StringPair("WT.si_x", "1"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so nonOra must not be used after this point.
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skipped entirely when getToolbar returns null. Otherwise the left actions are hidden,
        // their container is shown, and the right action closes the activity.
        if (getToolbar() != null) {
            getToolbar().hideLeftActions();
            getToolbar().setLeftActionVisibility(View.VISIBLE);
            getToolbar().setRightTextAction(R.string.chiudi, v -> {
                finishActivity(v);
            });
        }
    }

    private void finishActivity(View v) {
        getActivity().finish();
    }

    @OnClick(R.id.bt_inizia)
    void btIniziaOnClick() {
        FragmentNavigator.replaceFragment(getActivity(), R.id.container, RichiestaSyncDispositivoPreferitoFragment.class.getName(), new RichiestaSyncDispositivoPreferitoFragment(), true, true);
    }

    @OnClick(R.id.tv_link)
    void bttv_link() {
        AppUtils.openUrl(getActivity(), getString(R.string.url_migrazione_sca));
    }
}
