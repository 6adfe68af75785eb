/*
 * A screen for choosing another device to enable. When a toolbar is present, it gets a close icon
 * and a title. Both that close icon and the layout's close button send the user back through the
 * activity's onBackPressed. Page and analytics tracking run once the view is created.
 * onDestroyView releases the bindings made in onCreateView.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class RichiestaSyncDispositivoAltroFragment extends BaseFragment {

    //region Properties

    private static final String logTag = "RichiestaSyncDispositivoAltroFragment";
    private Unbinder unbinder;

    //endregion

    //region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.info(logTag, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);

        // Binding runs after the base class has created rootView.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a toolbar the screen still works, but it has no title and no close icon, so only
        // the layout's close button leads back.
        if (null != getToolbar()) {
            getToolbar().setRightIconActionWithDescription(R.drawable.ic_close,
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            // Behaves like the system back key, so the activity decides what to
                            // show next.
                            getActivity().onBackPressed();
                        }
                    }, R.string.acs_toolbar_close);

            getToolbar().setTitleText(R.string.sync_wallet_scegli_altro_dispositivo);
        }

        // region Adobe tracking
        AdobeTracker.getInstance().track(AppPages.productEnableDeviceOtherSelect);
        // endregion

        AnalyticsTracker
                .track("abilita_prodotto/abilita_dispositivo/scegli_altro_dispositivo.app",
                        "Abilita prodotto in app-scegli altro dispositivo da abilitare",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Onboarding prodotti"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the close button's listener set up by the generated
        // binding.
        unbinder.unbind();
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // no args
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sync_wallet_altrodispositivo;
    }

    //endregion

    //region ButterKnife OnClick and BindView

    @OnClick(R.id.bt_close)
    void close() {
        // Does the same as the toolbar close icon.
        getActivity().onBackPressed();
    }

    //endregion

}
