/*
 * Displays one savings-book page of a carousel: a card view that can flip to reveal a detail
 * panel, plus left and right arrows for paging. onViewCreated reads the Libretto and the arrow
 * flags from the arguments, then fetches active offers through the BfpLibrettiRepository
 * singleton; only inside that callback does it wire the flip listener, the tap toggle and a local
 * "event_saldo" receiver. reload redraws the views and consumes status flags kept by the
 * repository, removing each flag before refetching so that the reload the fetch callbacks end with
 * does not start the same fetch again. The carousel supplies its page-step and toggle listeners
 * through setters. onDestroyView unregisters the receiver.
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
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.IbanAssociato;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.view.libretto.DettaglioLibrettoCallback;
import sybevel.posteapp.appbpol.ui.view.libretto.DettaglioLibrettoCustom;
import sybevel.posteapp.appbpol.ui.view.libretto.LibrettoCustomView;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomImageButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class LibrettiFragment extends BaseFragment {
    /**
     * The four view fields are filled by ButterKnife.bind in onCreateView, so they must not be
     * used before that call.
     */
    @BindView(R.id.lb_dettaglio)
    DettaglioLibrettoCustom dettaglioLibrettoCustom;
    @BindView(R.id.container_libretto)
    View  mContainer;
    @BindView(R.id.progress_libretto)
    ProgressBar  progress_libretto;
    @BindView(R.id.cv_libretto)
    LibrettoCustomView mLibrettoView;
    /**
     * True while the detail panel is open; expandLibretto and collapseLibretto set it, and
     * onActivityResult and handleArguments read it.
     */
    boolean detailVisible=false;
    /**
     * Read from the arguments in onViewCreated; reload, refreshOffers and getAccountId dereference
     * it, so they rely on arguments having been supplied.
     */
    Libretto libretto;
    /**
     * Supplied by the carousel: the arrows call pageListener, and the tap and back handlers call
     * carouselListener; only the tap handler checks it for null.
     */
    private CaroselloLibrettiFragment.PageStepListener pageListener;
    private CaroselloLibrettiFragment.ViewToggleListener carouselListener;
    /**
     * Holds whichever page most recently ran onCreateView, so with several pages in the carousel
     * getInstance returns only that last one.
     */
    private static LibrettiFragment instance;

    /**
     * Looked up again from rootView on every updateArrows call instead of being bound once.
     */
    private CustomImageButton rightArrow;
    private CustomImageButton leftArrow;
    /**
     * Arrow flags taken from the arguments, kept so that hideDetail can restore the arrows that
     * showDetailToolbar hides.
     */
    private boolean hasPrevious = false;
    private boolean hasNext     = false;
    /**
     * Kept from onAttach so the receiver is registered and unregistered on the same context, and
     * so messages can still be shown from asynchronous callbacks.
     */
    private Context attachedContext;
    /**
     * Non-null only after the offers callback has registered it; onDestroyView uses this to decide
     * whether to unregister.
     */
    private BroadcastReceiver receiver;

    public static LibrettiFragment getInstance() {
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        attachedContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup,savedInstanceState);

        // Set before binding, so getInstance already returns this page while its view is still
        // being built.
        instance=this;
        ButterKnife.bind(this, rootView);
        final View firstHalf = rootView.findViewById(R.id.viewFirstHalfHeight);

        // The half-height placeholder has no size until layout, so the sizing waits for the first
        // global layout pass.
        firstHalf.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
               // Removes itself so the sizing runs once, on the first layout pass, and not on
               // every later pass.
               firstHalf.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mContainer.getLayoutParams().height = firstHalf.getHeight();
                // Integer division happens before the multiplication, so the margins step in whole
                // percents of the truncated hundredth: a width of 1079 gives 1079/100 = 10, then
                // 10*13 = 130 px per side, and a height of 1500 gives 15*8 = 120 px top and
                // bottom.
                int marginSide=(firstHalf.getWidth()/100*13);
                int marginTop=firstHalf.getHeight()/100*8;
                int marginBot=firstHalf.getHeight()/100*8;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mLibrettoView.getLayoutParams();
                params.setMargins(marginSide,marginTop,marginSide,marginBot);

                mLibrettoView.setDimensions(firstHalf.getWidth(),firstHalf.getHeight());
            }
        });
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_libretto;
    }

    @Override
    public void onResume() {
        // libretto is null only if no arguments were given, and reload would dereference it.
        super.onResume();
        if (libretto != null)
            reload();
    }

    @Override
    public void onDestroyView() {
        // Unregisters through the same context used for registering, then clears the field so a
        // second onDestroyView does nothing.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(attachedContext).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Refreshes offers and the detail and card views, updates the linked-account count when a
     * cached list exists, and closes any loading dialog. If the repository holds the
     * account-independent status 6, it clears that status and reloads the whole list, then calls
     * reload again once the load completes.
     */
    private void reload(){
        refreshOffers();
        dettaglioLibrettoCustom.refresh();
        mLibrettoView.refreshLibretto(getActivity());
        // A null list means nothing is cached yet for this account, so the count is left
        // unchanged.
        if(BfpLibrettiRepository.getInstance().getIbanAssociati(getAccountId())!=null)
            dettaglioLibrettoCustom.setContiAssociati(getAccountId(), BfpLibrettiRepository.getInstance().getIbanAssociati(getAccountId()).size());
        DialogUtils.hideLoading();
        if(BfpLibrettiRepository.getInstance().hasStatus(6)){
            // The step is taken before the load, so the reload it ends with does not start it again.
            while (BfpLibrettiRepository.getInstance().removeAssociation(6)) {
                // one account per call
            }
            DialogUtils.showLoading(getActivity());
            // The map starts with key 1 set to 0, and the callback receives it updated. For
            // example {1:0} means wait, {1:2} only closes the dialog, and any other value such as
            // {1:1} triggers reload.
            final HashMap<Integer,Integer> funzioni= new HashMap<>();
            funzioni.put(1,0);
            BfpLibrettiRepository.getInstance().fetchLibretti(getActivity(), 1, funzioni, new Callbacks.MapCallback(){

                @Override
                public void onMap(HashMap<Integer, Integer> funzioni, int code) {

                    // onMap can be called several times; only the call without any 0 value acts.
                    if(funzioni.containsValue(0)){
                        // still pending, wait for the next update
                    }else if(funzioni.containsValue(2)){

                        DialogUtils.hideLoading();
                    }else{
                        // This reload no longer sees status 6 because the status was cleared
                        // earlier, so the chain ends here.
                        reload();
                        DialogUtils.hideLoading();
                    }
                }
            });



        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the launched activity does not return RESULT_OK while the detail panel is open, the
        // panel's click callback is installed again.
        if(resultCode!= Activity.RESULT_OK && detailVisible){
            setupDetailActions(false);
        }
    }
    /**
     * Installs the detail panel's click handler. ACTIVATE starts onboarding of this libretto,
     * unless the repository reports "nonDisponibile", in which case a notice is shown instead.
     * INVIA shares text containing the IBAN. Called when the fade-in ends and after an
     * unsuccessful activity result.
     */
    public void setupDetailActions(final boolean simulate){
        dettaglioLibrettoCustom.setOnClickItemCallback(new DettaglioLibrettoCallback() {
            @Override
            public void onDettaglioChanged(DettaglioLibrettoCustom.ButtonAction dettaglio, boolean activatedDigits) {
                switch (dettaglio){

                    case ACTIVATE:
                       if(BfpLibrettiRepository.getInstance().getDrStatus().equals("nonDisponibile")){
                            DialogUtils.showSimpleMessage(getActivity(),getString(R.string.avviso),getString(R.string.bfp_h24_disservizio_message));
                        }else {

                            BfpLibrettiRepository.getInstance().onboardLibretto(getActivity(), libretto, 15);
                        }
                        break;

                    case INVIA:
                        // The subject is the two joined strings, and the body is that same subject
                        // followed by two spaces and the IBAN.
                        AppUtils.shareText(getString(R.string.condividi_subject_iban) + " " + getString(R.string.condividi_del_mio_libretto), getString(R.string.condividi_subject_iban) + " " + getString(R.string.condividi_del_mio_libretto) + "  " + libretto.getIban(), getContext());

                        break;
                }
            }
        });



    }
    /**
     * Shown arrows get a click listener that calls onPageStep with 0 for left and 1 for right.
     * Hidden arrows use INVISIBLE, so they keep their layout space and the card does not shift.
     */
    void updateArrows(boolean left,boolean right){
        rightArrow = (CustomImageButton)rootView.findViewById(R.id.arrow_right_carta);
        leftArrow = (CustomImageButton)rootView.findViewById(R.id.arrow_left_carta);
        if(left){
            leftArrow.setVisibility(View.VISIBLE);
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageListener.onPageStep(0);
                }
            });
        }else
            leftArrow.setVisibility(View.INVISIBLE);
        if(right){
            rightArrow.setVisibility(View.VISIBLE);
            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageListener.onPageStep(1);

                }
            });
        }else
            rightArrow.setVisibility(View.INVISIBLE);


    }

    /**
     * Checks this account's repository status flags and refetches the matching data. pendingOffers
     * collects the step ids still waiting, and each callback removes its own id and calls reload
     * when the list becomes empty. The steps are Integer objects so that remove(Object) deletes by
     * value: remove(STEP_RC) deletes the element 5, whereas remove(5) would delete index 5. If
     * both flags are set, the list is shared and STEP_ASSOC_STATO is added twice; each remove
     * drops one copy, so reload waits for all four callbacks. For example, the second block alone
     * builds [2, 4, 1].
     */
    public void refreshOffers() {
        final Integer STEP_DIGIT=1;
        final Integer STEP_ASSOC_STATO=2;
        final Integer STEP_ASSOC_FINAL=3;
        final Integer STEP_ASSOC_LIST=4;
        final Integer STEP_RC=5;
        // steps still waiting for an answer; reload once all of them are done
        final List<Integer> pendingOffers= new LinkedList<>();

        if(BfpLibrettiRepository.getInstance().hasStatus(libretto.getNumeroContoOrAlias(),STEP_ASSOC_LIST)){
            // Each step is taken before its loads, so the reload they end with does not start them again.
            BfpLibrettiRepository.getInstance().removeAssociation(libretto.getNumeroContoOrAlias(), STEP_ASSOC_LIST);
            pendingOffers.add(STEP_RC);
            pendingOffers.add(STEP_ASSOC_STATO);

            BfpLibrettiRepository.getInstance().fetchOfferteAttive(getActivity(), libretto.getNumeroContoOrAlias(),new Callbacks.StatusCodeCallback() {
                @Override
                public void onStatusCode(boolean success, int statusCode, String response) {

                    pendingOffers.remove(STEP_RC);
                    // Reloads whether or not the fetch succeeded, once the other fetch of this
                    // block has also answered.
                    if(pendingOffers.size()==0)
                        reload();
                }
            },false);
            BfpLibrettiRepository.getInstance().fetchIbanAssociati(getActivity(), libretto.getNumeroContoOrAlias(), new Callbacks.StatusCodeCallback() {
                @Override
                public void onStatusCode(boolean success, int statusCode, String response) {

                    pendingOffers.remove(STEP_ASSOC_STATO);
                    if(pendingOffers.size()==0)
                        reload();
                }
            });

        }
        if(BfpLibrettiRepository.getInstance().hasStatus(libretto.getNumeroContoOrAlias(),STEP_ASSOC_STATO)){
            BfpLibrettiRepository.getInstance().removeAssociation(libretto.getNumeroContoOrAlias(), STEP_ASSOC_STATO);
            pendingOffers.add(STEP_ASSOC_STATO);
            BfpLibrettiRepository.getInstance().fetchIbanAssociati(getActivity(), libretto.getNumeroContoOrAlias(), new Callbacks.StatusCodeCallback() {
                @Override
                public void onStatusCode(boolean success, int statusCode, String response) {

                    pendingOffers.remove(STEP_ASSOC_STATO);
                    // Unlike the other callbacks, this one reloads only on success; after a
                    // failure, reload depends on another pending callback finishing last.
                    if(success && pendingOffers.size()==0){
                        reload();
                    }
                }
            });
            pendingOffers.add(STEP_ASSOC_LIST);
            final HashMap<Integer,Integer> funzioni_digit= new HashMap<>();
            funzioni_digit.put(1,0);
            BfpLibrettiRepository.getInstance().fetchLibretti(getActivity(), 1, funzioni_digit, new Callbacks.MapCallback(){
                @Override
                public void onMap(HashMap<Integer, Integer> funzioni, int code) {

                    // A 2 value closes the dialog but leaves STEP_ASSOC_LIST in the list, so no
                    // reload follows from this round.
                    if(funzioni.containsValue(0)){
                        // still pending, wait for the next update
                    }else if(funzioni.containsValue(2)){

                        DialogUtils.hideLoading();
                    }else{
                        DialogUtils.hideLoading();
                        pendingOffers.remove(STEP_ASSOC_LIST);
                        if(pendingOffers.size()==0)
                            reload();
                    }
                }
            });
            pendingOffers.add(STEP_DIGIT);
            BfpLibrettiRepository.getInstance().fetchLibretti(getActivity(), new Callbacks.StatusCodeCallback() {
                @Override
                public void onStatusCode(boolean success, int statusCode, String response) {

                    pendingOffers.remove(STEP_DIGIT);
                    if(pendingOffers.size()==0)
                        reload();
                }
            });
        }
        // Runs on every refresh, whether or not any flag was set, so the linked-account count
        // stays up to date.
        loadIbanAssociati();

    }

    @Override
    public void onViewCreated(final View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = this.getArguments();

        // Without arguments nothing is set up: libretto stays null, and no listeners or receiver
        // are created.
        if (bundle != null) {
            libretto=(Libretto)bundle.getSerializable("libretto");
            hasPrevious = bundle.getBoolean(CaroselloLibrettiFragment.SHOW_LEFT_ARROW_KEY);
            hasNext = bundle.getBoolean(CaroselloLibrettiFragment.SHOW_RIGHT_ARROW_KEY);
            updateArrows(hasPrevious,hasNext);

            dettaglioLibrettoCustom.setTipoProdottoUI(libretto);

            mLibrettoView.setLibretto(getActivity(),libretto);
            // The progress bar stays visible until the offers callback has finished wiring the
            // page.
            progress_libretto.setVisibility(View.VISIBLE);

            BfpLibrettiRepository.getInstance().fetchOfferteAttive(getActivity(), libretto.getNumeroContoOrAlias(), new Callbacks.StatusCodeCallback() {
                @Override
                public void onStatusCode(boolean success, int statusCode, String response) {
                    // Copies the repository's offers for this account into the Libretto before the
                    // first reload.
                    libretto.setOfferteAttive(BfpLibrettiRepository.getInstance().getOfferteAttive(libretto.getNumeroContoOrAlias()));

                    // Movements are passed to the card only when they are cached and not empty.
                    if(BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias())!=null && BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()).getListaMovimentoRisparmioPostale().size()>0){
                        mLibrettoView.setMovimenti(BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()));
                    }
                    reload();

                    // showBack true opens the detail: it logs the event, switches the toolbar and
                    // fades the panel in over 200 ms. The panel becomes VISIBLE when the animation
                    // starts, so the fade can be seen, and its click actions are installed only
                    // when the fade ends. showBack false fades the panel out.
                    mLibrettoView.setCallback(new LibrettoCustomView.VisibilityListener() {
                        @Override
                        public void onVisibilityChanged(boolean showBack) {
                            if(showBack){
                                BancoPostaApplication.trackEvent("start.cruscottocontocorrente");
                                showDetailToolbar();
                                final ObjectAnimator alpha = ObjectAnimator.ofFloat(dettaglioLibrettoCustom, "alpha",0,1).setDuration(200);

                                alpha.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        dettaglioLibrettoCustom.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        setupDetailActions(false);
                                    }
                                });
                                alpha.start();
                            }
                            else{
                                hideDetail();
                            }
                        }
                    });
                    // A tap toggles the page only after the carousel has set its listener; the
                    // detail state then decides whether to expand or collapse.
                    mLibrettoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(carouselListener!=null) {
                                carouselListener.onToggle(mLibrettoView);
                                if (!detailVisible)
                                    expandLibretto();
                                else
                                    collapseLibretto();
                            }
                        }
                    });

                    // Every page registers for the same action, so each page reacts only when the
                    // "message_alias" extra equals its own account. It then refreshes the
                    // movements and the balance.
                    receiver =new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {

                            String myAlias = intent.getStringExtra("message_alias");
                            if((myAlias!=null &&  myAlias.equals(libretto.getNumeroContoOrAlias()))){
                                mLibrettoView.setMovimenti(BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()));
                                dettaglioLibrettoCustom.loadSaldo();


                            }
                        }
                    };
                    LocalBroadcastManager.getInstance(attachedContext).registerReceiver(receiver, new IntentFilter("event_saldo"));
                    progress_libretto.setVisibility(View.GONE);


                }
            },false);
        }

    }

    /**
     * Marks the detail as closed and shows the card's details again; the fade-out is done
     * separately by hideDetail.
     */
    private void collapseLibretto(){
        detailVisible=false;
        mLibrettoView.showDetails();
    }


    /**
     * Marks the detail as open, refreshes the panel and hides the card's details.
     */
    private void expandLibretto(){
        detailVisible=true;
        dettaglioLibrettoCustom.refresh();
        mLibrettoView.hideDetails();

        WalletActivation.containsAlias(libretto.getNumeroContoOrAlias());


    }


    /**
     * Casts the host to MainActivity, so this page must be hosted by that activity. With back set,
     * it installs a back icon that runs the given listener; otherwise it restores the activity's
     * default buttons.
     */
    void setToolbar(String title,boolean back,View.OnClickListener listener){

        ((MainActivity)getActivity()).getPosteToolbar().setBackgroundColor(R.color.white);
        ((MainActivity)getActivity()).getPosteToolbar().setTitleText(title);

        if(back){
            ((MainActivity)getActivity()).getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, listener, R.string.acs_toolbar_back);
        }else {
            ((MainActivity)getActivity()).setupToolbarButtons();
        }
    }

    /**
     * Updates the linked-account count and sets the detail toolbar, whose back action performs the
     * same steps as handleArguments. The arrows are hidden while the detail is open.
     */
    public void showDetailToolbar(){
        loadIbanAssociati();
        setToolbar(getString(R.string.dettaglio_libretto),true,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carouselListener.onToggle(mLibrettoView);
                collapseLibretto();
                hideDetail();
            }
        });
        updateArrows(false,false);
    }
    /**
     * Fades the panel out over 200 ms, sets it to GONE and restores the arrows from the stored
     * flags once the fade ends. The toolbar is reset at once, without waiting for the fade.
     */
    public void hideDetail(){
        final ObjectAnimator alpha =  ObjectAnimator.ofFloat(dettaglioLibrettoCustom, "alpha", 1, 0).setDuration(200);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dettaglioLibrettoCustom.setVisibility(View.GONE);
                updateArrows(hasPrevious,hasNext);
            }
        });
        alpha.start();
        setToolbar(getString(R.string.menu_imieibuoni_new),false,null);

    }
    /**
     * Returns true only when an open detail panel was closed, so the caller treats the call as
     * handled; returns false when the detail was already closed.
     */
    @Override
    public boolean handleArguments(Bundle arg) {
        if (detailVisible) {
            carouselListener.onToggle(mLibrettoView);
            collapseLibretto();
            hideDetail();
            return true;
        } else {
            return false;
        }
    }

    public void setCarouselListener(CaroselloLibrettiFragment.ViewToggleListener listener){
        this.carouselListener=listener;
    }
    public void setPageListener(CaroselloLibrettiFragment.PageStepListener listener){
        this.pageListener=listener;
    }
    /**
     * The account number or alias used as the key for every repository lookup and for matching
     * broadcasts.
     */
    public String getAccountId() {
        return libretto.getNumeroContoOrAlias();
    }
    /**
     * If status 3 (the same value as STEP_ASSOC_FINAL) is set for this account, it shows a loading
     * dialog and refetches the linked accounts. On success it updates the count. On failure it
     * shows a connection error for FAILURE_CODE, or otherwise the server message if one is
     * present. Without that status, it just shows the cached count, if a list is cached.
     */
    private void loadIbanAssociati() {

        if (BfpLibrettiRepository.getInstance().hasStatus(getAccountId(), 3)) {
            dettaglioLibrettoCustom.setUpdatingNumeroIbanAssociati(true);
            DialogUtils.showLoading(getActivity());

            BfpLibrettiRepository.getInstance().fetchIbanAssociati(getActivity(), getAccountId(), new Callbacks.StatusCodeCallback() {
                @Override
                public void onStatusCode(boolean result, int statusCode, String message) {
                    Log.d("LibrettiFragment", "Result: " + result);
                    DialogUtils.hideLoading();
                    if (result) {

                        final List<IbanAssociato> ibanAssociatis = BfpLibrettiRepository.getInstance().getIbanAssociati(getAccountId());

                        dettaglioLibrettoCustom.setContiAssociati(getAccountId(), ibanAssociatis.size());
                    } else {
                        if (statusCode == BfpLibrettiRepository.FAILURE_CODE) {
                            DialogUtils.showConnectionError(getActivity(), null);
                        } else if (!(TextUtils.isEmpty(message)) && (attachedContext != null)) {
                            DialogUtils.showSimpleMessage(attachedContext, attachedContext.getString(R.string.avviso), message);
                        }
                    }
                }
            });
        } else if (BfpLibrettiRepository.getInstance().getIbanAssociati(getAccountId()) != null) {
            dettaglioLibrettoCustom.setContiAssociati(getAccountId(), BfpLibrettiRepository.getInstance().getIbanAssociati(getAccountId()).size());
        }

    }
}
