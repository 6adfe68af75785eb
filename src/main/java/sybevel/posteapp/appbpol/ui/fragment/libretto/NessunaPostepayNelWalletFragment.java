/*
 * Shows an empty state when there is no card to recharge. It offers a link that opens an external
 * catalog page and a button that opens SearchUpFragment. Both trackers record the screen when the
 * view is created. Each resume restyles the activity's toolbar with a cancel action and a title,
 * and any arguments handed to the fragment make it pop the back stack.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.searchup.SearchUpFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class NessunaPostepayNelWalletFragment extends BaseFragment {

    @BindView(R.id.empty_button_lower)
    Button buttonCercaUfficio;

    /**
     * Called on clicks of the textView5 view, wired up by the binding class.
     */
    @OnClick(R.id.textView5)
    void onCatalogLinkClicked() {
        AppUtils.openUrl(getContext(),"https://cards.example/catalog.html");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        AdobeTracker.getInstance().track(AppPages.postepayRechargeNoCard);

        AnalyticsTracker.track(
                "home_buoni_libretti/nessuna_carta_da_ricaricare.app",
                "Nessuna Postepay da Ricaricare",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes a BaseActivity host; its shared toolbar is reconfigured on every
        // resume.
        final PosteToolbar toolbar = ((BaseActivity)getActivity()).getPosteToolbar();
        toolbar.setBackgroundColor( R.color.custom_dialog_light_yellow);
        toolbar.setLeftTextAction(getString(R.string.annulla), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });
        toolbar.setTitleText(R.string.operazioni_veloci_title_ricpostepay);

        // Set on resume, so each resume replaces the listener with an identical one.
        buttonCercaUfficio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigator.addOrReplaceFragmentAnimated(getActivity(),
                        R.id.container,
                        SearchUpFragment.class.getName(),
                        new SearchUpFragment(), true);

            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_empty_libretto_no_postepay;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Any arguments make the screen pop itself off the back stack, and true reports them as
        // handled.
        FragmentNavigator.popBackStackSafely(getActivity());
        return true;
    }

}
