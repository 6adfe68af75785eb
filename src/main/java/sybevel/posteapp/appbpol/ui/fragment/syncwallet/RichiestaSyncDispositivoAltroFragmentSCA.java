/*
 * A variant of the screen for choosing another device, placed inside a navigation graph. It uses
 * the same layout as the non-navigation version. The toolbar close icon pops the navigation back
 * stack of nav_host_fragment, while the layout's close button calls the activity's onBackPressed.
 * The toolbar is set up again on each resume, and page tracking runs once the view is created.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class RichiestaSyncDispositivoAltroFragmentSCA extends BaseFragment {

    //region Properties

    private static final String logTag = "RichiestaSyncDispositivoAltroFragmentSCA";
    private Unbinder unbinder;

    //endregion

    //region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLogger.logMessage(logTag, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);

        // rootView comes from the base class call above, so binding must follow it.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLogger.logMessage(logTag, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);
        // region Adobe tracking
        AdobeTracker.getInstance().track(AppPages.productEnableDeviceOtherSelect);
        // endregion
    }

    @Override
    public void onResume() {
        AppLogger.logMessage(logTag, "onResume");

        super.onResume();

        // Configured on every resume, so the icon and title are applied again when the user
        // returns to this screen. getToolbar is called here without a null check.
        getToolbar().setRightIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
                    public void onClick(View view) {
                        // A click can arrive after the fragment is detached; in that case nothing
                        // is popped.
                        if (getActivity() != null) {
                            // Pops the top destination of nav_host_fragment's graph instead of
                            // going through the activity's back handling.
                            Navigation
                                    .findNavController(getActivity(), R.id.nav_host_fragment)
                                    .popBackStack();
                        }
                    }
                }, R.string.acs_toolbar_close
        );
        getToolbar().setTitleText(R.string.sync_wallet_scegli_altro_dispositivo);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the close button listener attached by the generated binding.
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
        // Goes through the activity's back handling, unlike the toolbar icon, which pops the
        // navigation stack.
        getActivity().onBackPressed();
    }

    //endregion

}
