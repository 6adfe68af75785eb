/*
 * Shows the device-enabling introduction and moves forward through the Navigation component. Views
 * are bound onto the base class's rootView in onCreateView. onViewCreated reveals the not-now
 * button and makes it close the activity only when richiedi_sync_intro is true in the arguments,
 * then records the page with AdobeTracker. Each onResume points the toolbar's right action at
 * closing the activity. The start button navigates to the preferred-device destination through
 * nav_host_fragment's controller.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class RichiestaSyncIntroFragmentSCA extends BaseFragment {
    private Unbinder unbinder;
    private static final String logTag = RichiestaSyncIntroFragmentSCA.class.getSimpleName();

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
        // Builds rootView, which bind needs right after.
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);




        return rootView;
    }

    @BindView(R.id.bt_non_ora)
    CustomDrawMeButton nonOra;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, or the flag absent or false, the button keeps its layout visibility
        // and gets no listener.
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
        // Skipped when getToolbar returns null.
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
        // Navigation.findNavController throws IllegalStateException when the activity has no
        // NavController for nav_host_fragment.
        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        // Empty bundle: the destination receives no arguments from this screen.
        Bundle bundlec = new Bundle();
        navController.navigate(R.id.action_richiestaSyncIntroFragmentSCA_to_richiestaSyncDispositivoPreferitoFragmentSCA, bundlec);
    }

    @OnClick(R.id.tv_link)
    void bttv_link() {
        AppUtils.openUrl(getActivity(), getString(R.string.url_migrazione_sca));
    }
}
