/*
 * Shows an introduction screen for the Supersmart offer, titles the toolbar, and records a screen
 * view with two trackers. Tapping continue saves in preferences that the introduction was shown.
 * It then replaces this fragment in the container with the type-selection fragment, passing along
 * the same argument bundle.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AttivaSupersmartTutorialFragment extends BaseFragment {

    @BindView(R.id.bt_continua)
    CustomDrawMeButton btContinua;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before btContinua is used below, or the field is still null.
        ButterKnife.bind(this, view);

        getToolbar().setTitleText(R.string.libretto_offerta_supersmart);

        btContinua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragment fragment = new SelezionaTipologieSupersmartFragment();
                // The next screen receives this fragment's own arguments unchanged, so whatever
                // the caller supplied travels forward.
                fragment.setArguments(getArguments());

                // The flag is saved before the fragment replacement is requested.
                AppPreferences.getInstance(getActivity())
                        .setSuperSmartTutorialShown(true);

                FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, SelezionaTipologieSupersmartFragment.class.getName(), fragment, false);
            }
        });
        AdobeTracker.getInstance().track(AppPages.supersmartOfferActivate);

        AnalyticsTracker.track("attiva_offerta_supersmart.app", "Attiva Offerta Supersmart", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attiva_supersmart_tutorial;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returns false for every bundle without reading it.
        return false;
    }

}
