/*
 * Shows a card preview with two buttons: one reaches the post office search through the main
 * screen, the other opens a web page in the browser. onCreateView inflates through BaseFragment,
 * binds the annotated views, then fills the card and records the screen view. The bound views
 * therefore exist before setupCard touches them.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.view.postepay.PostePayCustomView;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Show information about PostePay Evolution card.
 */
public class ScopriFragment extends BaseFragment {



    @BindView(R.id.cc_card_scopri)
    public PostePayCustomView mCreditCard;
    @BindView(R.id.btCercaup)
    Button mCercaButton;
    @BindView(R.id.btChiudi)
    Button mChiudiButton;



    /**
     * Initialize card information.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, which supplies rootView.
        ButterKnife.bind(this, rootView);

        setupCard();

        return rootView;
    }

    /**
     * Builds a Strumento locally, not loaded from anywhere, with only a masked PAN of four
     * asterisks, a fixed type code and an empty circuit set, and shows it on the card view. Both
     * trackers fire here too, so every call records one more screen view.
     */
    public void setupCard() {
        Strumento c = new Strumento();
        c.setMaskedPan("****");
        c.setTipo(666);
        c.setCircuito("");

        mCreditCard.setPostePayModel(c);
        mCreditCard.setSide(1);



        AdobeTracker.getInstance().track(AppPages.postepayEvoDiscover);
        AnalyticsTracker.track(
                "Scopri_Postepay_Evo.app",
                "Scopri Postepay Evolution",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Scopri PP Evo")
        );
    }

    @OnClick(R.id.btCercaup)
    void cercaUp() {

        // This always goes through openMainActivity, even when the host is already the main
        // activity.
        AppUiUtils.openMainActivity(getActivity(),R.id.search_up);

    }
    @OnClick(R.id.btChiudi)
    void apriSitoPostepay(){
        // Despite its name, this is bound to the btChiudi button and opens the external page in
        // the browser rather than closing the screen.
        AppUtils.openInBrowser(getActivity(),"https://www.cards.example/evolution/home.html");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_scopri;
    }

    @Override
    public boolean handleArguments(Bundle extra) {
        // Returns false for every bundle, including null, without reading it.
        return false;
    }
}
