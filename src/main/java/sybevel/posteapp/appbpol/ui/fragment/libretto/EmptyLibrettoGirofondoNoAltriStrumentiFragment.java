/*
 * Shows the screen for a user who has no booklet or account to use for the girofondo transfer.
 * After binding its views, it wires the lower button to swap in a post-office search fragment and
 * logs a screen view to both trackers. The offer link click comes through the generated binding's
 * debounced listener, and the toolbar actions are rebuilt on every resume. The unbinder taken in
 * onViewCreated is released in onDestroyView.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.fragment.searchup.SearchUpFragment;
import sybevel.posteapp.appbpol.ui.fragment.searchup.SearchUpFragmentDetails;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class EmptyLibrettoGirofondoNoAltriStrumentiFragment extends BaseFragment {

    @BindView(R.id.empty_button_lower)
    Button buttonCercaUfficioPostale;

    /**
     * Holds the binding from onViewCreated so that onDestroyView can clear the bound view fields;
     * it is null before binding and after release.
     */
    private Unbinder unbinder;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_empty_libretto_girofondo_no_altri_strumenti;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // Replaces whatever occupies R.id.container in the host activity with a fresh
        // SearchUpFragment, passing the details class name as the transaction's identifier.
        buttonCercaUfficioPostale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, SearchUpFragmentDetails.class.getName(), new SearchUpFragment(), true);
            }
        });

        // Each view creation logs one page view to Adobe and one screen view to the analytics
        // tracker, so recreating the view logs them again.
        AdobeTracker.getInstance().track(AppPages.girofondoNoAccount);
        AnalyticsTracker.track("home_buoni_libretti/nessuno_strumento_girofondo.app", "Nessun Libretto o Conto per Girofondo", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"));


    }

    @OnClick(R.id.textView5)
    void onOfferLinkClicked(){
        AppUtils.openUrl(getContext(),"https://risparmio.example/scopri-offerta-online-buoni-libretti.html");
    }

    @Override
    public boolean handleArguments(@NonNull Bundle arguments) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding's unbind throws IllegalStateException when it runs a second time, so nulling
        // the field after the first call keeps a repeated onDestroyView from crashing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar actions are set in onResume rather than onViewCreated, so they are set again
        // each time the screen comes back. Cancel finishes the whole host activity instead of
        // popping this fragment.
        getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        getToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help icon opens the assistance screen as a new activity on top of this one.
                Intent assistenzaIntent = new Intent(getActivity(), AssistenzaActivity.class);
                startActivity(assistenzaIntent);
            }
        }, R.string.acs_toolbar_help);

        getToolbar().setTitleText(R.string.toolbar_title_girofondo);
    }

}
