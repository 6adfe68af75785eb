/*
 * Shows one payment card inside a carousel page and, when the card is tapped, flips it to a detail
 * panel whose limits and switches come from the server. The card, its arrows and the detail panel
 * are filled from the Strumento passed as the "conto" argument. refreshCardDetails loads the
 * card's enablement data into the shared abilitazioni field, which every limit screen and every
 * change request reads. Changing a switch runs a fixed chain: buildVerificaRequest copies the
 * current state, one field is overridden, verifyAbilitazioni stores a challenge and opens PosteID
 * entry with request code 400, onActivityResult signs it, executeAbilitazioni applies it, and a
 * silent refresh follows. A local broadcast keeps the card balance current while the view exists.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.EseguiModificaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.EseguiModificaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.GruppiMcc;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.Massimali;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.AreaGeografica;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniBodyRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniBodyResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.AreaGeograficaRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.GruppiMCCRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.MassimaleRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerficaModificaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerificaModificaAbilitazioniRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.carosello.CardDetailModalActivity;
import sybevel.posteapp.appbpol.ui.activity.sconti.ScontiListaMovimentiActivity;
import sybevel.posteapp.appbpol.ui.view.postepay.CardActionListener;
import sybevel.posteapp.appbpol.ui.view.postepay.DettaglioCartaCustom;
import sybevel.posteapp.appbpol.ui.view.postepay.PostePayCustomView;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomImageButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The host must be a MainActivity, because setToolbar casts to it. The carousel must call
 * setCarouselListener and setPageChangeListener before the detail panel or the arrows are used.
 */
public class PostepayFragment extends BaseFragment {

    @BindView(R.id.carta_postepay)
    PostePayCustomView mPostePayView;
    @BindView(R.id.card_container)
    View mContainer;
    @BindView(R.id.detail)
    DettaglioCartaCustom dettaglioCartaCustom;

    /**
     * Told about every flip of the card. A tap on the card does nothing while this is null.
     */
    private CaroselloCarteFragment.ToggleClickListener carouselListener;
    /**
     * Receives 0 from the left arrow and 1 from the right arrow.
     */
    private CaroselloCarteFragment.PageNavigationListener pageChangeListener;
    private CustomImageButton rightArrowButton;
    private CustomImageButton leftArrowButton;
    /**
     * Arrow choices read from the arguments. They are kept so showProductList can restore the
     * arrows after showCardDetail hides both.
     */
    private boolean showLeftArrow = false;
    private boolean showRightArrow = false;
    /**
     * The card shown, read from the "conto" argument in onViewCreated. Almost every method reads
     * it, so the arguments must carry it before the view is used.
     */
    Strumento strumento;
    /**
     * Challenge from the last successful verify call. It is signed directly when the secure holder
     * is enabled; the other signing path fetches its own challenge and ignores this one.
     */
    private String challenge;
    /**
     * Last enablement data from the server, read by the limit screens, the detail panel and
     * buildVerificaRequest. It is replaced only when a fetch succeeds while the card shows its
     * back.
     */
    public RecuperaAbilitazioniBodyResponse abilitazioni;
    /**
     * Balance receiver registered in onViewCreated and released in onDestroyView.
     */
    private BroadcastReceiver br;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_postepay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BindView fields to rootView, which is only read after the base call. The
        // card, container and detail fields stay null until this runs.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void setupCardClickListener() {
        // Routes each detail-panel action to its handler. isChecked is read only by the three
        // switch actions: online shopping, contactless and geographic area.
        dettaglioCartaCustom.setOnClickItemCallback(new CardActionListener() {
            @Override
            public void onCardAction(DettaglioCartaCustom.CardAction action, boolean isChecked) {
                switch (action) {
                    case BUDGET_DAY:
                        openDailySpendingLimit();
                        break;

                    case BUDGET_MONTH:
                        openMonthlySpendingLimit();
                        break;

                    case TAKE_DAY:
                        openDailyWithdrawalLimit();
                        break;

                    case TAKE_MONTH:
                        openMonthlyWithdrawalLimit();
                        break;

                    case CATEGORIES:
                        openCategoriesLimit();
                        break;
                    case SCONTI:
                        startActivity(new Intent(getActivity(), ScontiListaMovimentiActivity.class)
                                .putExtra("strumento_pagamento", strumento));
                        break;
                    case SHARE:
                        String string = "";
                        // Only card types 89 and 86 add a type-specific phrase. Any other type
                        // gets the subject alone, and the body then appends the IBAN.
                        switch (strumento.getTipo()) {
                            case 89:
                                string = getString(R.string.condividi_della_mia_carta_2);
                                break;
                            case 86:
                                string = getString(R.string.condividi_della_mia_carta_1);
                                break;
                        }
                        AppUtils.shareText(
                                getString(R.string.condividi_subject_iban) + " " + string,
                                getString(R.string.condividi_subject_iban) + " " + string + " " + strumento.getIban(),
                                getContext()
                        );
                        break;
                    case ACTIVATE:
                        int type = 8;
                        // Starts activation for this card by its number-or-alias. Whether it took
                        // effect is read back through WalletActivation.containsAlias in onResume
                        // and refreshCardDetails.
                        WalletActivation.activateProduct(getActivity(), strumento.getNumeroContoOrAlias(), type);
                        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_carta.app", "Tap abilita carta in app", AnalyticsTracker.EventType.BUTTON_CLICK,
                                new StringPair("DCSext.appversion", "1.0"));
                        break;
                    case SHOPONLINE:
                        // Starts the verify, PosteID, sign and execute chain. The tracking below
                        // is sent at once, before the server has accepted the change, with 1 for
                        // on and 0 for off.
                        setOnlineShopping(isChecked);

                        String activeorinactive = isChecked ? "1" : "0";

                        AdobeTracker.getInstance().track(AppPages.cardDashboard);

                        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_carta.app", "Cruscotto carta",
                                AnalyticsTracker.EventType.CONVERSION_EVENT, new StringPair(DcsTags.cardOnlinePurchases, activeorinactive),
                                new StringPair("DCSext.appversion", "1.0"));
                        break;
                    case CONTACTLESS:
                        // Same chain as online shopping, applied to the contactless flag.
                        setContactless(isChecked);

                        String enabled = isChecked ? "1" : "0";

                        AdobeTracker.getInstance().track(AppPages.cardDashboard);

                        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_carta.app", "Cruscotto carta",
                                AnalyticsTracker.EventType.CONVERSION_EVENT, new StringPair(DcsTags.cardContactless, enabled),
                                new StringPair("DCSext.appversion", "1.0"));
                        break;
                    case GEORADIO:
                        // Checked is tracked as "Mondo" and unchecked as "Euro". The same boolean
                        // becomes the value of the first geographic area in the request.
                        setGeoRadio(isChecked);

                        String geoMondo = isChecked ? "Mondo" : "Euro";

                        AdobeTracker.getInstance().track(AppPages.cardDashboard);

                        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_carta.app", "Cruscotto carta",
                                AnalyticsTracker.EventType.CONVERSION_EVENT, new StringPair(DcsTags.cardUsageArea, geoMondo),
                                new StringPair("DCSext.appversion", "1.0"));
                        break;
                }
            }
        });
    }

    /**
     * Looks the buttons up on every call, so getView() must already exist. showLeft drives the
     * left arrow, showRight the right. Hidden arrows are INVISIBLE and keep their space, and a
     * hidden arrow keeps any listener set earlier.
     */
    void setArrowsVisible(boolean showLeft, boolean showRight) {
        rightArrowButton = getView().findViewById(R.id.arrow_right_carta);
        leftArrowButton = getView().findViewById(R.id.arrow_left_carta);
        if (showLeft) {
            leftArrowButton.setVisibility(View.VISIBLE);
            leftArrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left reports 0 and right reports 1. pageChangeListener is dereferenced on
                    // tap, so it must be set by then.
                    pageChangeListener.onPageNavigate(0);
                }
            });
        } else {
            leftArrowButton.setVisibility(View.INVISIBLE);
        }

        if (showRight) {
            rightArrowButton.setVisibility(View.VISIBLE);
            rightArrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageChangeListener.onPageNavigate(1);
                }
            });
        } else {
            rightArrowButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the cached state first, then fetches fresh enablement data for strumento.getAlias().
     * With silentRequest true no loading dialog opens; callers use this after a change or a limit
     * screen. Every callback hides the loading dialog either way. The context is cast to Activity
     * for the dialog, so the fragment must be attached.
     */
    public void refreshCardDetails(boolean silentRequest) {

        final Context context = getContext();

        if (!silentRequest) {
            DialogUtils.showLoading(((Activity) context));
        }


        // Applies the state already held before the network answers, so the panel is filled while
        // loading. abilitazioni may still come from an earlier fetch here.
        boolean attivoStrumento = WalletActivation.containsAlias(strumento.getNumeroContoOrAlias());
        dettaglioCartaCustom.setAttivoIfActive(abilitazioni, attivoStrumento);
        dettaglioCartaCustom.setDetailVisible(true, strumento);

        RecuperaAbilitazioniRequest recuperaAbilitazioniRequest = new RecuperaAbilitazioniRequest();
        RecuperaAbilitazioniBodyRequest recuperaAbilitazioniBodyRequest = new RecuperaAbilitazioniBodyRequest();
        recuperaAbilitazioniBodyRequest.setAlias(strumento.getAlias());
        recuperaAbilitazioniRequest.setBody(recuperaAbilitazioniBodyRequest);

        ScaResponseCallback<RecuperaAbilitazioniResponse> scaResponseCallback = new ScaResponseCallback<RecuperaAbilitazioniResponse>() {
            @Override
            public void onFailure(Call<RecuperaAbilitazioniResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                dettaglioCartaCustom.setDetailVisible(false, strumento);
                // On a network failure the detail is hidden and a connection error is shown;
                // abilitazioni keeps its old value.
                DialogUtils.showConnectionError(getContext(), null);
            }

            @Override
            public void onSuccess(Response<RecuperaAbilitazioniResponse> response) {
                DialogUtils.hideLoading();
                dettaglioCartaCustom.setDetailVisible(true, strumento);
                RecuperaAbilitazioniResponse body = response.body();

                //check lato per evitare update diversi
                if (mPostePayView.getSide() == PostePayCustomView.SIDE_BACK) {
                    // Only in this case is the shared field replaced. An answer that arrives after
                    // the card was flipped to the front is dropped, and abilitazioni keeps its
                    // previous value.
                    abilitazioni = body.getBody();
                    boolean attivoStrumento = WalletActivation.containsAlias(strumento.getNumeroContoOrAlias());
                    dettaglioCartaCustom.setAbilitazioni(abilitazioni, attivoStrumento, strumento);
                }

            }

            @Override
            public void onRejected(Response<RecuperaAbilitazioniResponse> response) {
                DialogUtils.hideLoading();
                // A rejected answer hides the detail without any error dialog.
                dettaglioCartaCustom.setDetailVisible(false, strumento);
            }
        };
        ServiceRequests.fetchAbilitazioni(context, recuperaAbilitazioniRequest, scaResponseCallback);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupCardClickListener();

        // The arguments supply the card and the arrow flags. The arrows can be set here because
        // getView() already exists in onViewCreated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            strumento = (Strumento) getArguments().getSerializable("conto");
            showLeftArrow = getArguments().getBoolean(CaroselloCarteFragment.KEY_SHOW_LEFT_ARROW);
            showRightArrow = getArguments().getBoolean(CaroselloCarteFragment.KEY_SHOW_RIGHT_ARROW);
            setArrowsVisible(showLeftArrow, showRightArrow);
        }

        mPostePayView.setPostePayModel(strumento);

        final View viewFirstFiftyPercent = view.findViewById(R.id.viewFirstHalfHeight);

        // size the container and the card margins once the reference view has been laid out
        viewFirstFiftyPercent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the listener runs once; otherwise every later layout
                        // pass would resize the card again.
                        viewFirstFiftyPercent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mContainer.getLayoutParams().height = viewFirstFiftyPercent.getHeight();
                        // The integer division comes before the multiplication, so sizes are taken
                        // in whole hundreds. A width of 1080 gives 10 * 13 = 130 px on each side,
                        // and a height of 900 gives 9 * 8 = 72 px at the top and 9 * 16 = 144 px
                        // at the bottom.
                        int marginLeftOffset = viewFirstFiftyPercent.getWidth() / 100 * 13;
                        int marginTopOffset = viewFirstFiftyPercent.getHeight() / 100 * 8;
                        int marginBottomOffset = viewFirstFiftyPercent.getHeight() / 100 * 16;

                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPostePayView.getLayoutParams();
                        lp.setMargins(marginLeftOffset, marginTopOffset, marginLeftOffset, marginBottomOffset); //left, top, right, bottom
                        mPostePayView.setLayoutParams(lp);

                        // The card is given the reference view's full size, not the size left
                        // after the margins.
                        mPostePayView.setDimensions(viewFirstFiftyPercent.getWidth(), viewFirstFiftyPercent.getHeight());
                    }
                });

        setProductType(strumento.getTipo());

        // Tapping the card toggles its side: front goes to the detail and back goes to the product
        // list. The carousel is told after the flip has started in both directions. Without a
        // carousel listener the tap is ignored.
        mPostePayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carouselListener != null) {
                    if (mPostePayView.getSide() == PostePayCustomView.SIDE_FRONT) {
                        BancoPostaApplication.trackEvent("start.cruscottopostepay");
                        showCardDetail();
                        String event_state_pos_cru_carta;

                        // The tracked state depends on whether WalletActivation holds this card's
                        // alias.
                        if (WalletActivation.containsAlias(strumento.getNumeroContoOrAlias())) {
                            event_state_pos_cru_carta = "Prodotto abilitato";
                        } else {
                            event_state_pos_cru_carta = "Prodotto non abilitato";
                        }
                        AdobeTracker.getInstance().track(AppPages.cardInfoDashboard);
                        AnalyticsTracker.track("home/lista_movimenti_conto/cruscotto_carta.app", "Cruscotto carta", AnalyticsTracker.EventType.SCREEN_VIEW,
                                new StringPair("DCSext.appversion", "1.0"), new StringPair(DcsTags.dashboard, event_state_pos_cru_carta), new StringPair("WT.cg_n", "Cruscotto carta"));

                    } else {
                        showProductList();
                    }
                    carouselListener.onViewClicked(mPostePayView);
                }
            }
        });

        // Several card fragments can be alive at once. Each one reacts only to broadcasts whose
        // alias matches its own card, and a missing alias extra is ignored.
        br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String alias = intent.getStringExtra("message_alias");
                if (alias != null && alias.equals(strumento.getNumeroContoOrAlias())) {
                    mPostePayView.refreshBalance();
                }

            }
        };

        // Registered with the activity's LocalBroadcastManager, so only in-process broadcasts with
        // the action "event_saldo" reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(br, new IntentFilter("event_saldo"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the active state on return, so a change in WalletActivation's alias list made
        // while the fragment was paused shows without a new fetch. Any loading dialog left open is
        // also closed.
        if (mPostePayView.getSide() == PostePayCustomView.SIDE_BACK) {
            boolean attivoStrumento = WalletActivation.containsAlias(strumento.getNumeroContoOrAlias());
            dettaglioCartaCustom.setAttivoIfActive(abilitazioni, attivoStrumento);
        }
        DialogUtils.hideLoading();
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated. Each recreated view registers a new
        // receiver, so without this, older receivers would keep reacting with views that no longer
        // exist.
        if (br != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(br);
            br = null;
        }
        super.onDestroyView();
    }

    /**
     * Requires a MainActivity host. With showBack, the left icon runs the listener. Without it,
     * the activity's default toolbar buttons come back and the listener is ignored.
     */
    void setToolbar(String name, boolean showBack, View.OnClickListener listener) {
        ((MainActivity) getActivity()).getPosteToolbar().setBackgroundColor(R.color.white);
        ((MainActivity) getActivity()).getPosteToolbar().setTitleText(name);
        if (showBack) {
            ((MainActivity) getActivity()).getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, listener,
                    R.string.acs_toolbar_back);
        } else {
            ((MainActivity) getActivity()).setupToolbarButtons();
        }


    }

    /**
     * Switches the page to the card's detail: a toolbar back button, a 400 ms fade-in of the
     * panel, a flip to the back, and both arrows hidden. Hiding the arrows here leaves
     * showLeftArrow and showRightArrow unchanged.
     */
    public void showCardDetail() {
        String name = getString(R.string.dettaglio_carta);
        setToolbar(name, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button does the same as tapping the back of the card, except
                // that the carousel is told first.
                carouselListener.onViewClicked(mPostePayView);
                showProductList();
            }
        });
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dettaglioCartaCustom, "alpha", 0f, 1f).setDuration(400);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The IBAN and balances come from the local card model and are filled when the
                // fade starts; the BIC is always passed empty.
                dettaglioCartaCustom.setIbanBic(strumento.getIban(), "");
                dettaglioCartaCustom.setSaldi(strumento.getSaldoContabile(), strumento.getSegnoContabile(), strumento.getSaldoDisponibile(), strumento.getSegnoDisponibile(), strumento.getNumeroContoOrAlias());

                dettaglioCartaCustom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The server fetch starts only once the fade ends, and it shows a loading dialog.
                refreshCardDetails(false);
            }
        });
        objectAnimator.start();
        mPostePayView.flipToBack();

        setArrowsVisible(false, false);
    }

    /**
     * Reverse of showCardDetail: the default toolbar, a 200 ms fade-out, the arrows restored from
     * the stored flags, and a flip to the front. The panel goes GONE only when the fade ends, so
     * it stays laid out while fading.
     */
    public void showProductList() {
        setToolbar(getString(R.string.i_miei_prodotti), false, null);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dettaglioCartaCustom, "alpha", 1f, 0f).setDuration(200);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dettaglioCartaCustom.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
        setArrowsVisible(showLeftArrow, showRightArrow);
        mPostePayView.flipToFront();
    }

    private void setProductType(int type) {
        dettaglioCartaCustom.setTipoProdottoUI(type);
    }

    /**
     * If the card shows its back, flips it to the front, tells the carousel and returns true to
     * report the arguments as handled. On the front it does nothing and returns false.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        if (mPostePayView.getSide() == PostePayCustomView.SIDE_BACK) {
            carouselListener.onViewClicked(mPostePayView);
            showProductList();
            return true;
        }
        return false;
    }

    public void setCarouselListener(CaroselloCarteFragment.ToggleClickListener carouselListener) {
        this.carouselListener = carouselListener;
    }

    /**
     * Opens the limit editor with type 0 for the MAX003 entry. MIN, MAX and STEP are passed as the
     * Massimali values, VALUE is sent as a string, and MODEL carries the whole enablement data.
     * Request code 92 makes an OK result trigger a silent refresh. abilitazioni must already be
     * loaded, since findMassimale reads it.
     */
    void openDailySpendingLimit() {
        Intent intent = new Intent(getActivity(), CardDetailModalActivity.class);
        intent.putExtra("type", 0);

        Massimali dailySpending = findMassimale("MAX003");
        intent.putExtra("EXTRA_ALIAS", strumento.getAlias());

        intent.putExtra("MIN", dailySpending.getValoreMinimoRange());
        intent.putExtra("MAX", dailySpending.getValoreMassimoRange());
        intent.putExtra("STEP", dailySpending.getImportoMultiploMassimale());
        intent.putExtra("VALUE", "" + dailySpending.getValoreMassimale());
        intent.putExtra("title", getActivity().getString(R.string.card_detail_day_limit));
        intent.putExtra("MODEL", abilitazioni);

        startActivityForResult(intent, 92);

        AdobeTracker.getInstance().track(AppPages.cardDailySpendLimit);

        AnalyticsTracker.track("home/lista_movimenti_carta/cruscotto_carta/massimale_spesa_giornaliero.app", "Massimale spesa giornaliero carta",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto carta"), new StringPair("DCSext.appversion", "1.0"));

    }

    /**
     * Linear search over the loaded limits. Returns the first entry whose code equals the given
     * code, or null when none does. The codes used here are MAX001 to MAX004.
     */
    public Massimali findMassimale(String code) {
        for (Massimali massimali : abilitazioni.getMassimali()) {
            if (massimali.getCodice().equals(code)) {
                return massimali;
            }
        }

        return null;
    }

    /**
     * Same as the daily spending screen, with type 1 and the MAX004 entry.
     */
    void openMonthlySpendingLimit() {

        Intent intent = new Intent(getActivity(), CardDetailModalActivity.class);
        intent.putExtra("type", 1);

        Massimali dailySpending = findMassimale("MAX004");
        intent.putExtra("EXTRA_ALIAS", strumento.getAlias());

        intent.putExtra("MIN", dailySpending.getValoreMinimoRange());
        intent.putExtra("MAX", dailySpending.getValoreMassimoRange());
        intent.putExtra("STEP", dailySpending.getImportoMultiploMassimale());
        intent.putExtra("VALUE", "" + dailySpending.getValoreMassimale());
        intent.putExtra("title", getActivity().getString(R.string.card_detail_month_limit));
        intent.putExtra("MODEL", abilitazioni);

        startActivityForResult(intent, 92);

        AdobeTracker.getInstance().track(AppPages.cardMonthlySpendLimit);

        AnalyticsTracker.track("home/lista_movimenti_carta/cruscotto_carta/massimale_spesa_mensile.app", "Massimale spesa mensile carta",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto carta"), new StringPair("DCSext.appversion", "1.0"));

    }

    /**
     * Type 2 with the MAX001 entry; the title reuses the daily limit text.
     */
    void openDailyWithdrawalLimit() {
        Intent intent = new Intent(getActivity(), CardDetailModalActivity.class);
        intent.putExtra("type", 2);

        Massimali dailySpending = findMassimale("MAX001");
        intent.putExtra("EXTRA_ALIAS", strumento.getAlias());

        intent.putExtra("MIN", dailySpending.getValoreMinimoRange());
        intent.putExtra("MAX", dailySpending.getValoreMassimoRange());
        intent.putExtra("STEP", dailySpending.getImportoMultiploMassimale());
        intent.putExtra("VALUE", "" + dailySpending.getValoreMassimale());
        intent.putExtra("title", getActivity().getString(R.string.card_detail_day_limit));
        intent.putExtra("MODEL", abilitazioni);

        startActivityForResult(intent, 92);
        AdobeTracker.getInstance().track(AppPages.cardDailyWithdrawLimit);

        AnalyticsTracker.track("home/lista_movimenti_carta/cruscotto_carta/massimale_prelievo_giornaliero.app", "Massimale prelievo giornaliero carta",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto carta"), new StringPair("DCSext.appversion", "1.0"));

    }

    /**
     * Type 3 with the MAX002 entry. Unlike the spending screens, it sends getNumeroContoOrAlias as
     * EXTRA_ALIAS.
     */
    void openMonthlyWithdrawalLimit() {
        Intent intent = new Intent(getActivity(), CardDetailModalActivity.class);
        intent.putExtra("type", 3);

        Massimali dailySpending = findMassimale("MAX002");
        intent.putExtra("EXTRA_ALIAS", strumento.getNumeroContoOrAlias());

        intent.putExtra("MIN", dailySpending.getValoreMinimoRange());
        intent.putExtra("MAX", dailySpending.getValoreMassimoRange());
        intent.putExtra("STEP", dailySpending.getImportoMultiploMassimale());
        intent.putExtra("VALUE", "" + dailySpending.getValoreMassimale());
        intent.putExtra("title", getActivity().getString(R.string.card_detail_month_limit));
        intent.putExtra("MODEL", abilitazioni);

        startActivityForResult(intent, 92);
        AdobeTracker.getInstance().track(AppPages.cardMonthlyWithdrawLimit);

        AnalyticsTracker.track("home/lista_movimenti_carta/cruscotto_carta/massimale_prelievo_mensile.app", "Massimale prelievo mensile carta",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto carta"), new StringPair("DCSext.appversion", "1.0"));

    }

    /**
     * Type 4 carries the MCC groups instead of MIN, MAX, STEP and VALUE. The groups are copied
     * into an ArrayList so they can go into the intent as a Serializable extra.
     */
    void openCategoriesLimit() {
        Intent intent = new Intent(getActivity(), CardDetailModalActivity.class);
        intent.putExtra("EXTRA_ALIAS", strumento.getNumeroContoOrAlias());
        intent.putExtra("type", 4);
        intent.putExtra("MCC", new ArrayList<>(abilitazioni.getGruppiMCC()));
        intent.putExtra("title", getActivity().getString(R.string.card_detail_online_buy));
        intent.putExtra("MODEL", abilitazioni);

        startActivityForResult(intent, 92);
        AdobeTracker.getInstance().track(AppPages.cardOnlinePurchaseCategories);

        AnalyticsTracker.track("home/lista_movimenti_carta/cruscotto_carta/categorie_acquisti_online.app", "Categorie acquisti online carta",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.cg_n", "Cruscotto carta"), new StringPair("DCSext.appversion", "1.0"));

    }

    /**
     * Handles both request codes used here. On OK, 92 (from a limit screen) refreshes silently,
     * and 400 (from PosteID entry) signs the pending change and executes it. Any result other than
     * OK refreshes with a loading dialog if the card still shows its back, so a cancelled PosteID
     * entry or limit screen reloads the real state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 92:
                    refreshCardDetails(true);
                    break;
                case 400:

                    // Read before the extra's presence is checked below; the secure holder path
                    // stops if the extra is absent.
                    final String posteId = data.getStringExtra("poste_id");

                    // with the secure holder the stored challenge is signed directly, otherwise a new one is fetched first
                    if (SessionManager.getInstance(getContext()).isSecureHolderEnabled()) {
                        DialogUtils.showLoading(getActivity());
                        if (!data.hasExtra("poste_id")) {
                            DialogUtils.hideLoading();
                        } else {
                            // Signs the challenge saved by verifyAbilitazioni with the PosteID. An
                            // empty signature only closes the loading dialog. A non-empty
                            // signature with success false is passed to ScaUtils.gestioneErroriNew
                            // as the error.
                            SecureHolderClient.signTransaction(getActivity(), challenge, posteId, new ScaResultCallback() {
                                @Override
                                public void onResult(boolean success, String signature) {
                                    if (!TextUtils.isEmpty(signature)) {
                                        DialogUtils.hideLoading();
                                        if (success) {
                                            executeAbilitazioni(signature);
                                        } else {
                                            ScaUtils.gestioneErroriNew(getActivity(), signature, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                                @Override
                                                public void onFinish(int errorType) {
                                                    if (errorType != 0) {
                                                        switch (errorType) {
                                                            // Error type 3 reopens PosteID entry with the same
                                                            // request code. A new PosteID then re-enters this
                                                            // branch and signs the same stored challenge.
                                                            case 3:
                                                                Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                                                                startActivityForResult(intent, 400);
                                                                break;
                                                        }
                                                    }

                                                }
                                            });
                                        }

                                    } else {
                                        DialogUtils.hideLoading();
                                    }
                                }
                            });
                            return;
                        }
                    } else {
                        // This path ignores the stored challenge and signs a freshly fetched one.
                        // When the fetch fails, a non-empty message is shown as the error text;
                        // otherwise a generic connection error appears.
                        ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback() {
                            @Override
                            public void onChallenge(boolean success, String message) {
                                if (success) {
                                    if (!TextUtils.isEmpty(message)) {
                                        try {
                                            SecureAccountHelper.signData(getActivity(), message, posteId, new SecureAccountHelper.ResultCallback() {
                                                @Override
                                                public void onResult(String signature, String errorMessage) {
                                                    if (!TextUtils.isEmpty(signature)) {
                                                        executeAbilitazioni(signature);
                                                    } else {
                                                        ScaUtils.gestioneErroriNew(getActivity(), errorMessage, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                                            @Override
                                                            public void onFinish(int errorType) {
                                                                DialogUtils.hideLoading();
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            DialogUtils.hideLoading();
                                            DialogUtils.showConnectionError(getActivity(), null);
                                        }

                                    } else {
                                        DialogUtils.hideLoading();
                                        DialogUtils.showConnectionError(getActivity(), null);
                                    }

                                } else {
                                    if (!TextUtils.isEmpty(message))
                                        DialogUtils.showMessage(getActivity(), getString(R.string.attention), message, message);
                                    else DialogUtils.showConnectionError(getActivity(), null);
                                }
                            }
                        });

                    }
                default:
                    break;
            }
        } else {
            if (mPostePayView.getSide() == PostePayCustomView.SIDE_BACK) {
                refreshCardDetails(false);
            }
        }


    }

    /**
     * Each of the three setters starts from buildVerificaRequest, a copy of the current state, and
     * overrides one field. A request therefore changes only that field compared with the last
     * fetched data.
     */
    private void setContactless(boolean selected) {
        VerificaModificaAbilitazioniRequest verificaModificaAbilitazioniRequest = buildVerificaRequest();
        verificaModificaAbilitazioniRequest.getBody().setOperativitaContactless(selected);
        verifyAbilitazioni(verificaModificaAbilitazioniRequest);
    }

    private void setGeoRadio(boolean selected) {
        VerificaModificaAbilitazioniRequest verificaModificaAbilitazioniRequest = buildVerificaRequest();
        // Only the first area is in the request, so the switch sets that one.
        verificaModificaAbilitazioniRequest.getBody().getAreeGeografiche().get(0).setValore(selected);
        verifyAbilitazioni(verificaModificaAbilitazioniRequest);
    }

    private void setOnlineShopping(boolean selected) {
        VerificaModificaAbilitazioniRequest verificaModificaAbilitazioniRequest = buildVerificaRequest();
        // Replaces the per-group values built by buildVerificaRequest. Every MCC group gets the
        // same switch value, so online shopping turns all groups on or off together.
        List<GruppiMCCRequest> gruppiMCC = new ArrayList<>();
        for (GruppiMcc o : abilitazioni.getGruppiMCC()) {
            gruppiMCC.add(new GruppiMCCRequest(o.getCodice(), selected));
        }
        verificaModificaAbilitazioniRequest.getBody().setGruppiMCC(gruppiMCC);
        verifyAbilitazioni(verificaModificaAbilitazioniRequest);
    }

    /**
     * Builds a change request that mirrors abilitazioni. The card key is getAliasPostamat for an
     * account and getNumeroContoOrAlias otherwise. It copies contactless, the first geographic
     * area, each MCC group's virtual-terminal flag and every limit, so the request restates the
     * whole current state. abilitazioni must already be loaded.
     */
    private VerificaModificaAbilitazioniRequest buildVerificaRequest() {
        VerificaModificaAbilitazioniRequest verificaModificaAbilitazioniRequest = new VerificaModificaAbilitazioniRequest(strumento.isConto() ? strumento.getAliasPostamat() : strumento.getNumeroContoOrAlias());

        verificaModificaAbilitazioniRequest.getBody().setOperativitaContactless(abilitazioni.isOperativitaContactless());

        List<AreaGeograficaRequest> abilitazioniList = new ArrayList<>();
        for (AreaGeografica o : abilitazioni.getAreeGeografiche()) {
            // The value is read from element 0 directly. With an empty area list, no area is sent.
            abilitazioniList.add(new AreaGeograficaRequest(o.getCodice(), abilitazioni.getAreeGeografiche().get(0).isAbilitazione()));
            // only the first geographic area is sent
            break;
        }
        verificaModificaAbilitazioniRequest.getBody().setAreeGeografiche(abilitazioniList);

        List<GruppiMCCRequest> gruppiMCC = new ArrayList<>();
        for (GruppiMcc o : abilitazioni.getGruppiMCC()) {
            gruppiMCC.add(new GruppiMCCRequest(o.getCodice(), o.isAbilitazioneTerminaliVirtuali()));
        }
        verificaModificaAbilitazioniRequest.getBody().setGruppiMCC(gruppiMCC);

        List<MassimaleRequest> massimali = new ArrayList<>();
        // Limits are sent unchanged with their codes; for example, an entry MAX003 with value 500
        // goes out as MAX003 and 500.
        for (Massimali m : abilitazioni.getMassimali()) {
            massimali.add(new MassimaleRequest(m.getCodice(), m.getValoreMassimale()));
        }
        verificaModificaAbilitazioniRequest.getBody().setMassimali(massimali);

        return verificaModificaAbilitazioniRequest;
    }

    /**
     * First step of a change: the server checks the request and returns a challenge. On success
     * the challenge is kept and PosteID entry opens with request code 400, and onActivityResult
     * carries on from there. On rejection or failure the data is reloaded silently, so the
     * switches return to the server state, and the reason or a connection error is shown.
     */
    private void verifyAbilitazioni(VerificaModificaAbilitazioniRequest abilitazioni) {
        DialogUtils.showLoading(getActivity());
        ScaResponseCallback scaResponseCallback = new ScaResponseCallback<VerficaModificaAbilitazioniResponse>() {
            @Override
            public void onSuccess(Response<VerficaModificaAbilitazioniResponse> response) {
                DialogUtils.hideLoading();
                if (response.body() != null && response.body().getBody() != null) {
                    // Without a body, the previous challenge stays and PosteID entry still opens.
                    challenge = response.body().getBody().getChallenge();
                }
                Intent intent = new Intent(getActivity(), InsertPosteIdActivity.class);
                startActivityForResult(intent, 400);
            }

            @Override
            public void onRejected(Response<VerficaModificaAbilitazioniResponse> response) {
                VerficaModificaAbilitazioniResponse resp = response.body();
                DialogUtils.hideLoading();
                refreshCardDetails(true);
                DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.avviso),
                    resp.getHeaderResponse().getCommandResultDetails(), resp.getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onFailure(Call<VerficaModificaAbilitazioniResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
                refreshCardDetails(true);
            }
        };

        ServiceRequests.verifyAbilitazioniChange(getActivity(), abilitazioni, scaResponseCallback);
    }

    /**
     * Last step of a change: sends the signature, then reloads silently whatever the outcome.
     */
    public void executeAbilitazioni(String signature) {
        DialogUtils.showLoading(getActivity());
        ScaResponseCallback scaResponseCallback = new ScaResponseCallback<EseguiModificaAbilitazioniResponse>() {
            @Override
            public void onSuccess(Response<EseguiModificaAbilitazioniResponse> response) {
                DialogUtils.hideLoading();
                refreshCardDetails(true);
            }

            @Override
            public void onRejected(Response<EseguiModificaAbilitazioniResponse> response) {
                DialogUtils.hideLoading();
                EseguiModificaAbilitazioniResponse resp = response.body();
                // Reason PID-10 offers a retry that reopens PosteID entry with code 400; any other
                // reason just shows the server's details. The silent refresh below runs at once in
                // both cases, before the retry is chosen.
                if (resp.getHeaderResponse().getCommandResultReason().equals("PID-10")) {
                    DialogUtils.showActionDialog(getActivity(), getActivity().getString(R.string.attention),
                        resp.getHeaderResponse().getCommandResultDetails(),
                        getActivity().getString(R.string.retry), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(getActivity(), InsertPosteIdActivity.class);
                                startActivityForResult(intent, 400);
                            }
                        });
                } else {
                    DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.avviso),
                        resp.getHeaderResponse().getCommandResultDetails(), resp.getHeaderResponse().getCommandResultDetails());
                }
                refreshCardDetails(true);
            }

            @Override
            public void onFailure(Call<EseguiModificaAbilitazioniResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
                refreshCardDetails(true);
            }
        };

        EseguiModificaAbilitazioniRequest eseguiModificaAbilitazioniRequest = new EseguiModificaAbilitazioniRequest(signature);

        ServiceRequests.executeAbilitazioniChange(getActivity(), eseguiModificaAbilitazioniRequest, scaResponseCallback);
    }

    /**
     * Must be set before an arrow is tapped.
     */
    public void setPageChangeListener(CaroselloCarteFragment.PageNavigationListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * The same key the balance receiver compares against message_alias.
     */
    public String getCardAlias() {
        return strumento.getNumeroContoOrAlias();
    }

}
