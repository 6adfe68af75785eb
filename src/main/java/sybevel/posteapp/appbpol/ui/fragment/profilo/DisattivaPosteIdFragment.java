/*
 * Runs the screen where the user confirms deactivation: when the view is created it records
 * screen-view analytics, and on every resume it rebuilds the toolbar with a cancel action guarded
 * by a confirmation dialog. The deactivate button takes one of two paths. With the STUB
 * web-service list selected it goes straight to the customer-service fragment. Otherwise it first
 * deletes the stored accounts through SecureAccountHelper, and navigates only if that deletion
 * reports success.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class DisattivaPosteIdFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding relies on the super call having already produced rootView from getLayoutResId;
        // it is what wires the bt_disattiva button to clickDisattiva.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdobeTracker.getInstance().track(AppPages.posteIdDeactivate);
        AnalyticsTracker.track("Gestione_posteID/disattiva_posteID.app", "Gestione PosteID-disattiva posteID", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "13.5.7"), new StringPair("WT.cg_n", "PosteID"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set here rather than once at creation, so its title and cancel action are
        // re-applied every time this fragment comes back to the foreground.
        setupToolbar(getString(R.string.disattiva_posteid));
    }

    void setupToolbar(String title) {
        // Cancel does not leave immediately: it asks for confirmation, and only the OK callback
        // pops the entire back stack, while the second callback is empty so the user stays on this
        // screen.
        getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View l) {
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso),
                        getString(R.string.vuoi_lasciare_disattivazione),
                        getString(R.string.ok), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                FragmentNavigator.popAllBackStack(getActivity());
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            }
        });
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_disattiva_posteid;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @OnClick(R.id.bt_disattiva)
    void clickDisattiva(View view) {
        // Under the STUB list no account is deleted and the navigation is unconditional.
        if (SettingsActivity.getWsList(getActivity()) == ConstantsLogin.WS_LIST.STUB) {
            PosteIdServizioClientiFragment fragment = new PosteIdServizioClientiFragment();
            FragmentNavigator.replaceFragment(getActivity(), R.id.container, PosteIdServizioClientiFragment.class.getName(), fragment, true, true);
        } else {
            // The boolean from deleteAccounts gates the navigation: on false nothing else happens
            // and the user remains here without any message.
            boolean done = SecureAccountHelper.deleteAccounts(getActivity());

            if (done == true) {
                PosteIdServizioClientiFragment fragment = new PosteIdServizioClientiFragment();
                FragmentNavigator.replaceFragment(getActivity(), R.id.container, PosteIdServizioClientiFragment.class.getName(), fragment, true, true);
            }
        }
    }
}
