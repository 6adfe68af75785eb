/*
 * Shows the user's aggregate BFP position as a single card, using data already held by
 * BancoPostaApplication rather than data it requests itself. onCreateView binds views and calls
 * setupContent. setupContent reads the carousel arrow flags from the arguments and the cached
 * position. It then hides or shows the card, fills the card's totals and last-update text, and
 * sizes the card on the first layout pass. Arrow clicks go to a page-step listener that the host
 * sets through setCarouselListener.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataBodyRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataRequest;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloCarteFragment;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloLibrettiFragment;
import sybevel.posteapp.appbpol.ui.view.bfp.CardBuonoFruttiferoCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomImageButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class BfpMieiBuoniFragment extends BaseFragment {
    /**
     * The arrow flags are taken from the fragment arguments in setupContent. They both stay false
     * when no arguments are given.
     */
    private boolean leftArrowEnabled=false, rightArrowEnabled=false;
    /**
     * This holds the filter list returned to onActivityResult. It stays null until such a result
     * arrives.
     */
    private List<Filter> filters;
    /**
     * The host carousel sets this listener. Arrow clicks use it without a null check, so it must
     * be set before an arrow is clicked.
     */
    private CaroselloLibrettiFragment.PageStepListener carouselListener;
    private static final String logTag = BfpMieiBuoniFragment.class.getSimpleName();
    public static String tabName = "buoni";

    @BindView(R.id.card_buono)
    CardBuonoFruttiferoCustomView mCardBuono;
    @BindView(R.id.container_card)
    RelativeLayout mContainerCard;
    @BindView(R.id.arrow_left_carta)
    CustomImageButton arrowRightCarta, arrowLeftCarta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after super.onCreateView, which is where rootView comes from.
        // setupContent then needs the bound fields and rootView.
        ButterKnife.bind(this, rootView);
        setupContent();
        return rootView;
    }

    @Override
    public void onResume() {
        AppLog.verbose(logTag, "onResume");
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bfp_miei_buoni;
    }

    /**
     * Returning false here means this fragment takes nothing from handleArguments. Its arguments
     * are read directly in setupContent.
     */
    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    /**
     * A shown arrow gets a click listener that steps the carousel: 0 for left, 1 for right. A
     * hidden arrow keeps any listener it already had.
     */
    void setArrowsVisible(boolean left, boolean right) {
        if (left) {
            arrowLeftCarta.setVisibility(View.VISIBLE);
            arrowLeftCarta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    carouselListener.onPageStep(0);
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the arrow's space in the layout, so the card's
            // position does not shift when only one arrow is shown.
            arrowLeftCarta.setVisibility(View.INVISIBLE);
        }
        if (right) {
            arrowRightCarta.setVisibility(View.VISIBLE);
            arrowRightCarta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    carouselListener.onPageStep(1);
                }
            });
        } else {
            arrowRightCarta.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, as are request codes other than 21 and 100.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 21) {
                // The filter list comes from a serialized extra and is stored whole in filters. A
                // missing extra leaves filters null, and the loop is skipped.
                filters = (List<Filter>) data.getSerializableExtra("EXTRA_BACHECA_FILTER_ITEMS");
                if (filters != null) {
                    for (Filter filter : filters) {
                        filter.isActive();
                    }
                }
            } else if(requestCode == 100) {
                // A returned payment instrument has its account number or alias passed to
                // WalletActivation together with the constant 10. Without the extra, nothing
                // happens.
                Strumento returnedStrumento = (Strumento) data.getSerializableExtra("strumento_pagamento");
                if(returnedStrumento != null)
                    WalletActivation.activateProduct(getActivity(), returnedStrumento.getNumeroContoOrAlias(),
                            10);
            }
        }
    }

    /**
     * If the application has no cached position, the method stops after the arrows are set up. The
     * card is then neither filled nor resized.
     */
    public void setupContent() {

        Bundle args = getArguments();
        if (args != null) {
            // getBoolean returns false for a missing key, so an absent flag hides that arrow.
            leftArrowEnabled = args.getBoolean(CaroselloCarteFragment.KEY_SHOW_LEFT_ARROW);
            rightArrowEnabled = args.getBoolean(CaroselloCarteFragment.KEY_SHOW_RIGHT_ARROW);
            setArrowsVisible(leftArrowEnabled, rightArrowEnabled);
        }

        PosizioneBuoniAggregataRequest posizioneBuoniAggregataRequest = new PosizioneBuoniAggregataRequest();
        PosizioneBuoniAggregataBodyRequest posizioneBuoniAggregataBodyRequest = new PosizioneBuoniAggregataBodyRequest();
        PosizioneBuoniAggregataBodyResponse posizioneBuoniAggregataBodyResponse = BancoPostaApplication.getInstance().getPosizioneBuoni();
        if(posizioneBuoniAggregataBodyResponse == null) return;


        showBuoniState(posizioneBuoniAggregataBodyResponse);
        fillSummary(posizioneBuoniAggregataBodyResponse);
        // The card's size depends on this reference view's measured size. That size is known only
        // after layout, hence the global layout listener.
        final View firstHalf = rootView.findViewById(R.id.viewFirstHalfHeight);

        firstHalf.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the resizing below runs once, not on every
                // later layout pass.
                firstHalf.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mContainerCard.getLayoutParams().height = firstHalf.getHeight();
                // The percentages use integer division before multiplying. For a width of 1080,
                // 1080/100 = 10, then 10 × 13 = 130, where 13% would be 140.4. The top and bottom
                // margins use 8% of the height in the same way.
                int paddingSideCard = (firstHalf.getWidth() / 100) * 13;
                int paddingTopCard = (firstHalf.getHeight() / 100) * 8;
                int paddingBottomCard = (firstHalf.getHeight() / 100) * 8;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCardBuono.getLayoutParams();
                params.setMargins(paddingSideCard, paddingTopCard, paddingSideCard, paddingBottomCard);
                mCardBuono.setLayoutParams(params);
                // The card receives the reference view's width and height after its margins are
                // set.
                mCardBuono.aggiornaValori(firstHalf.getWidth(), firstHalf.getHeight());
            }
        });
    }

    /**
     * This is the only setter for carouselListener. It should be called before the user can tap an
     * arrow.
     */
    public void setCarouselListener(CaroselloLibrettiFragment.PageStepListener carouselListener) {
        this.carouselListener = carouselListener;
    }


    /**
     * Registers a listener on the card container that unregisters itself on the first layout.
     * removeOnGlobalLayoutListener is used from API 16 and the older removeGlobalOnLayoutListener
     * name below it.
     */
    private void listenForContainerLayout(){

        mContainerCard.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16)
                            mContainerCard.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        else
                            mContainerCard.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void showBuoniState(PosizioneBuoniAggregataBodyResponse posizioneBuoniAggregataBodyResponse) {
        listenForContainerLayout();

        // A zero total hides the card and records the no-bonds screen with both trackers. The
        // container's visibility is left as it was in that case.
        if (posizioneBuoniAggregataBodyResponse.getTotaleBuoni() == 0) {
            mCardBuono.setVisibility(View.GONE);
            AdobeTracker.getInstance().track(AppPages.buoniNoBuoniOnAccount);

            AnalyticsTracker.track("BFP/miei_buoni_sui_conti/non_hai_buoni.app", "Non hai buoni regolati suo tuo conto", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion","1.0"),
                    new StringPair("WT.cg_n","BFP")
            );

        } else {
            // With at least one bond, both the card and its container are made visible.
            mCardBuono.setVisibility(View.VISIBLE);
            mContainerCard.setVisibility(View.VISIBLE);
        }
    }

    private void fillSummary(PosizioneBuoniAggregataBodyResponse posizioneBuoniAggregataBodyResponse) {
        // The three totals go straight from the response to the card. They are set even when
        // showBuoniState has hidden the card.
        mCardBuono.setNumeroBuoni(posizioneBuoniAggregataBodyResponse.getTotaleBuoni());
        mCardBuono.setValoreLordo(posizioneBuoniAggregataBodyResponse.getTotaleLordo());
        mCardBuono.setValoreNominale(posizioneBuoniAggregataBodyResponse.getTotaleNominale());
        // When the BFP status is "h24" and the repository has an update date, that date is shown.
        // Otherwise the label comes from the response's own update time.
        if(BfpLibrettiRepository.getInstance().getBfpStatus().equals("h24") && BfpLibrettiRepository.getInstance().dataAggiornamentoBuoni!= null){
            mCardBuono.setUltimoAggiornamento(DateUtils.formatDateTimeLabel(BfpLibrettiRepository.getInstance().dataAggiornamentoBuoni));
        }
        else{
            mCardBuono.setUltimoAggiornamento(AppUtils.updatedAtText(getContext(), posizioneBuoniAggregataBodyResponse.getUpdateTime()));
        }
    }


}
