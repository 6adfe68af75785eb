/*
 * Shows a picker with two lists: the user's own instruments, filtered by rubricaType, and saved
 * contacts loaded from a remote address-book service. onViewCreated reads rubricaType and
 * strumentoPagamento from the arguments and fills mieCarte. It then picks the matching fetch
 * method and wires the lists, the search box and tracking. Tapping one of the user's instruments
 * finishes the activity with that instrument as the result. A contact action from RubricaAdapter
 * calls a delete service and, on success, fetches the same address book again to refresh
 * altreCarteAdapter. rubriche and altreCarteAdapter are shared between onViewCreated and the
 * network callbacks, which run after it returns.
 */
package sybevel.posteapp.appbpol.ui.fragment.rubrica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.util.Attributes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.rubrica.Rubrica;
import sybevel.posteapp.appbpol.model.ws.rubrica.RubricaBodyRequest;
import sybevel.posteapp.appbpol.model.ws.rubrica.RubricaRequest;
import sybevel.posteapp.appbpol.model.ws.rubrica.RubricaResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.adapter.InstrumentAdapter;
import sybevel.posteapp.appbpol.ui.adapter.RubricaAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.itemtouch.DividerItemDecoration;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerItemClickListener;

import retrofit2.Call;
import retrofit2.Response;

public class RubricaCarteFragment extends BaseFragment {

    /**
     * Used only by the argument-parsing log below; the network callbacks log with logTag instead.
     */
    private static final String TAG = "RubricaCarteFragment";
    @BindView(R.id.container_search)
    View mContainerSearch;
    @BindView(R.id.search_filter_text)
    CustomClearableEditText mEtSearch;
    @BindView(R.id.container_mie_carte)
    View mContainerMieCarte;
    @BindView(R.id.header_altre_carte)
    View mHeaderAltreCarte;
    @BindView(R.id.list_mie_carte)
    RecyclerView mLisViewtMieCarte;
    @BindView(R.id.list_altre_carte)
    RecyclerView mListViewAltreCarte;
    @BindView(R.id.tv_header_carte)
    CustomTextView mTvHeaderCarte;
    @BindView(R.id.tv_header_altro)
    CustomTextView mTvHeaderAltro;
    /**
     * Instruments kept by the rubricaType filter; this same list is handed to InstrumentAdapter,
     * and the item click below reads it by position.
     */
    private List<Strumento> mieCarte = new ArrayList<>();
    private RubricaAdapter.RubricaSelectionListener actionListener;
    private InstrumentAdapter mieCarteAdapter;
    /**
     * Created only inside the rubricaType branches, so it stays null in card mode when
     * strumentoPagamento is null or has tipo 2. It also stays null when rubricaType matches no
     * branch. Each later use is guarded by the same strumentoPagamento test or runs in a fetch
     * callback started after creation.
     */
    private RubricaAdapter altreCarteAdapter;
    /**
     * Last contact list received; it starts empty so that a failed first Postepay fetch hides the
     * header.
     */
    private List<Rubrica> rubriche = new ArrayList<>();
    /**
     * May be null. Its tipo decides whether the contact list is shown and which tracking page is
     * sent, and its numeroContoOrAlias is compared on tap so it cannot be picked.
     */
    private Strumento strumentoPagamento;
    private List<Strumento> strumenti;
    /**
     * Selects the mode: 3 for the card picker with the Postepay book, 1 for the Postagiro book, 2
     * for the Bonifici book. 3 is the default when the argument is absent.
     */
    private int rubricaType;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView is expected to fill rootView from getLayoutResId; binding must follow
        // so every @BindView field is set before onViewCreated uses it.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try{
            // If getArguments() is null, the exception is logged and the fields keep rubricaType 0
            // and strumentoPagamento null, so none of the mode branches below runs.
            rubricaType = getArguments().getInt("rubrica_type", 3);
            strumentoPagamento =  (Strumento)getArguments().getSerializable("strumento_pagamento");
        }
        catch (Exception e){

            AppLog.errorWithThrowable(TAG,"Exception",e );

        }



        // Instrument list comes from the application singleton; when it is null the app is
        // restarted.
        strumenti = BancoPostaApplication.getInstance().getInstruments();

        if(strumenti == null)
            BancoPostaApplication.getInstance().restartApp();


        if(getToolbar() != null){
            getToolbar().setBGColor(R.color.primary2);
            getToolbar().setLeftIconActionWithDescription(R.drawable.ic_close,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity)context).finish();
                }
            }, R.string.acs_toolbar_close);
        }


         // One listener serves whichever adapter mode is built; actionType picks the delete call,
         // and each delete reloads its own address book.
         actionListener = new RubricaAdapter.RubricaSelectionListener() {
            @Override
            public void onRubricaSelected(Integer actionType,Rubrica rubrica) {
                // 1: by account number, 2: by IBAN, 3: by card alias
                switch (actionType) {
                    case 1:
                        loadByNumeroConto(rubrica.getNumeroConto());
                        break;
                    case 2:
                        loadByIban(rubrica.getIban());
                        break;
                    case 3:
                        loadByAlias(rubrica.getAlias());
                        break;
                    default:
                        break;
                }
            }
        };

        // Card mode keeps instruments whose tipo is neither 0 nor 2, so tipo 5 is kept and tipo 0
        // is dropped. The Postepay book is fetched only when strumentoPagamento exists and its
        // tipo isn't 2.
        if(rubricaType == 3){
            getToolbar().setTitleText(getString(R.string.seleziona_carta));
            for(Strumento strumento : strumenti)
            {
                if((strumento.getTipo() != 0 && strumento.getTipo() != 2) ){
                    mieCarte.add(strumento);
                }
            }

            if(strumentoPagamento != null && strumentoPagamento.getTipo() != 2 ) {
                altreCarteAdapter = new RubricaAdapter(getActivity(), 3, actionListener);
                loadPostepayCards();
            }

        }
        else if (rubricaType == 1)
        {
            getToolbar().setTitleText(getString(R.string.seleziona_beneficiario));
            for(Strumento strumento : strumenti)
            {
                // Keeps only tipo 0 or 86, so tipo 2 is dropped here while a tipo 86 instrument
                // appears in both this mode and card mode.
                if((strumento.getTipo() == 0 || strumento.getTipo() == 86) ){
                    mieCarte.add(strumento);
                }
            }


            mTvHeaderCarte.setText(getString(R.string.postagiro_rubrica_header_prodotti));
            mTvHeaderAltro.setText(getString(R.string.postagiro_rubrica_header_altro));

            // The adapter is built and the book fetched whatever strumentoPagamento is, but the
            // list is attached further down only when strumentoPagamento is non-null with tipo
            // other than 2.
            altreCarteAdapter = new RubricaAdapter(getActivity(), 1, actionListener);
            loadPostagiroContacts();
        }
        else if (rubricaType == 2)
        {
            getToolbar().setTitleText(getString(R.string.seleziona_beneficiario));
            for(Strumento strumento : strumenti)
            {
                if(strumento.getTipo() == 0 || strumento.getTipo() == 86  ){
                    mieCarte.add(strumento);
                }
            }


            mTvHeaderCarte.setText(getString(R.string.postagiro_rubrica_header_prodotti));
            mTvHeaderAltro.setText(getString(R.string.postagiro_rubrica_header_altro));

            // Same flow as mode 1, but with the Bonifici adapter mode and fetch.
            altreCarteAdapter = new RubricaAdapter(getActivity(), 2, actionListener);
            loadBonificiContacts();
        }

        mLisViewtMieCarte.setHasFixedSize(true);
        // use a linear layout manager
        mLisViewtMieCarte.setLayoutManager(new LinearLayoutManager(getActivity()));

        // One decoration instance, built with the activity_margin offset, is reused on the contact
        // list below.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mLisViewtMieCarte.getContext(),
                LinearLayoutManager.VERTICAL, getActivity().getResources()
                .getDimensionPixelOffset(R.dimen.activity_margin),0,true);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_bacheca_messages_margin));
        mLisViewtMieCarte.addItemDecoration(itemDecoration);
        mLisViewtMieCarte.setHasFixedSize(true);

        mLisViewtMieCarte.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mLisViewtMieCarte, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // A tap does nothing when strumentoPagamento is null or the tapped instrument has
                // the same numeroContoOrAlias, so the starting instrument can't be chosen as its
                // own target. The check reads mieCarte and the result reads
                // mieCarteAdapter.getItems(), both at position i.
                if (strumentoPagamento != null &&
                        !mieCarte.get(i).getNumeroContoOrAlias().contentEquals(strumentoPagamento.getNumeroContoOrAlias())) {
                    Intent returnIntent = new Intent();
                    // The chosen instrument travels as the Serializable extra "result_mie_carte"
                    // with RESULT_OK to the activity that started this one.
                    returnIntent.putExtra("result_mie_carte",(Serializable)mieCarteAdapter.getItems().get(i));
                    getActivity().setResult(Activity.RESULT_OK,returnIntent);
                    getActivity().finish();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));




        // Built after the click listener is registered; the listener reads it only on a later tap.
        mieCarteAdapter = new InstrumentAdapter(getActivity(),mieCarte,true, strumentoPagamento);


        mLisViewtMieCarte.setAdapter(mieCarteAdapter);





        // Same test as the card-mode fetch: only then is the contact list attached, with Single
        // swipe mode. Otherwise the list and its header are hidden, which also covers modes 1 and
        // 2 when strumentoPagamento is null.
        if(strumentoPagamento != null && strumentoPagamento.getTipo() != 2) {
            mListViewAltreCarte.setLayoutManager(new LinearLayoutManager(getActivity()));
            altreCarteAdapter.setMode(Attributes.Mode.Single);
            mListViewAltreCarte.addItemDecoration(itemDecoration);
            mListViewAltreCarte.setAdapter(altreCarteAdapter);

        }else{
            mListViewAltreCarte.setVisibility(View.GONE);
            mTvHeaderAltro.setVisibility(View.GONE);

        }

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters with the whole current text, not just the change. The
                // contact adapter is filtered only when it is shown, matching the test above.
                mieCarteAdapter.getFilter().filter(s.toString());

                if( strumentoPagamento != null && strumentoPagamento.getTipo() != 2) {
                    altreCarteAdapter.getFilter().filter(s.toString());
                    altreCarteAdapter.notifyDataSetChanged();
                }
                mieCarteAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, since filtering already ran on each
                // change; returning true consumes it, and other actions fall through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hide Soft Keyboard
                    AppUtils.hideKeyboard(getActivity(),mEtSearch);
                    return true;
                }
                return false;
            }
        });


        // tipo 2 selects the first screen pair; a null strumentoPagamento takes the else branch.
        if (strumentoPagamento != null && strumentoPagamento.getTipo() == 2) {
            AdobeTracker.getInstance().track(AppPages.postepayRechargeCardChoice);
            AnalyticsTracker.track(
                    "home_buoni_libretti/ricarica_pp/scelta_carta.app",
                    "Scelta Carta da Ricaricare",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Buoni e Libretti"));
        } else {
            AdobeTracker.getInstance().track(AppPages.postepayCardSelection);
            AnalyticsTracker.track(
                    "home_paga/Ricarica_postepay/Seleziona_carta.app",
                    "Seleziona carta Postepay da ricaricare",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Paga"));
        }
       
       
    }
    /**
     * Fetches the Postepay book with an empty request body, then replaces rubriche and the adapter
     * items. Every outcome hides the loading dialog.
     */
    private void loadPostepayCards() {

        DialogUtils.showLoading(getActivity());
        RubricaRequest request = new RubricaRequest();
        request.setBody(new RubricaBodyRequest());

        ServiceRequests.fetchRubricaPostepay(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {

            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                AppLog.errorWithThrowable(logTag,t.getMessage(),t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

                // Hides the header only while nothing has been loaded. rubriche keeps the last
                // good list, so a failed refresh after a non-empty load leaves the header visible.
                if (rubriche != null && rubriche.isEmpty()) {
                    mHeaderAltreCarte.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

                if (rubriche != null && rubriche.isEmpty()) {
                    mHeaderAltreCarte.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();

                // A response with no body or inner body counts as a connection error and keeps the
                // previous contacts on screen.
                if (response.body() != null && response.body().getBody() != null) {
                    rubriche =  response.body().getBody().getContattiRubricaPostepay();
                    if (rubriche != null && rubriche.isEmpty()) {
                        mHeaderAltreCarte.setVisibility(View.GONE);
                    }

                    // Runs even for an empty list; the header was already hidden just above in
                    // that case.
                    altreCarteAdapter.setItems(rubriche);

                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }
        });

    }

    /**
     * The alias is sent through deleteRubricaPostepay, and the shared callback pattern handles the result.
     */
    private void loadByAlias(String alias) {
        // Reached from the selection listener with actionType 3.
        DialogUtils.showLoading(getActivity());
        RubricaRequest request = new RubricaRequest();
        RubricaBodyRequest body = new RubricaBodyRequest();
        body.setAliasCarta(alias);
        request.setBody(body);

        ServiceRequests.deleteRubricaPostepay(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {

            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                AppLog.errorWithThrowable(logTag,t.getMessage(),t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();

                if (response.body() != null && response.body().getBody() != null) {
                    // The refetch opens a new loading dialog right after hideLoading, so the list
                    // shown after a delete always comes from the server.
                    loadPostepayCards();

                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }
        });

    }


    /**
     * Postagiro version of loadPostepayCards. Failures here leave header visibility unchanged, and
     * on success the header follows the list size.
     */
    private void loadPostagiroContacts() {
        DialogUtils.showLoading(getActivity());
        RubricaRequest request = new RubricaRequest();
        request.setBody(new RubricaBodyRequest());

        ServiceRequests.fetchRubricaPostagiro(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {

            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                AppLog.errorWithThrowable(logTag, t.getMessage(), t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();

                if (response.body() != null && response.body().getBody() != null) {
                    rubriche =  response.body().getBody().getContattiRubricaPostagiro();
                    altreCarteAdapter.setItems(rubriche);
                    // For example, 0 contacts gives GONE and 3 gives VISIBLE.
                    mTvHeaderAltro.setVisibility(rubriche.size() > 0 ? View.VISIBLE : View.GONE);


                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }
        });

    }

    /**
     * The account number is sent through deleteRubricaPostagiro, and a success reloads Postagiro.
     */
    private void loadByNumeroConto(String numeroConto) {


        // Reached from the selection listener with actionType 1.
        DialogUtils.showLoading(getActivity());
        RubricaRequest request = new RubricaRequest();

        RubricaBodyRequest body = new RubricaBodyRequest();
        body.setNumeroConto(numeroConto);
        request.setBody(body);
        ServiceRequests.deleteRubricaPostagiro(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {


            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                AppLog.errorWithThrowable(logTag,t.getMessage(),t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();

                if (response.body() != null && response.body().getBody() != null) {
                    // On success the Postagiro book is fetched again, so the adapter matches the
                    // server state.
                    loadPostagiroContacts();

                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }
        });

    }



    /**
     * Bonifici version of the fetch. It sends the payee-book tracking page only after a successful
     * load, not on failure.
     */
    private void loadBonificiContacts() {
        DialogUtils.showLoading(getActivity());
        RubricaRequest request = new RubricaRequest();

        request.setBody(new RubricaBodyRequest());
        ServiceRequests.fetchRubricaBonifici(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {


            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                AppLog.errorWithThrowable(logTag,t.getMessage(),t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();

                if (response.body() != null && response.body().getBody() != null) {
                    rubriche =  response.body().getBody().getContattiRubricaBonifici();
                    altreCarteAdapter.setItems(rubriche);
                    mTvHeaderAltro.setVisibility(rubriche.size() > 0 ? View.VISIBLE : View.GONE);
                    
                    AdobeTracker.getInstance().track(AppPages.transferPayeeBook);

                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }
        });

    }


    /**
     * The IBAN is sent through deleteRubricaBonifici, and a success reloads Bonifici.
     */
    private void loadByIban(String iban) {
        // Reached from the selection listener with actionType 2.
        DialogUtils.showLoading(getActivity());
        RubricaRequest request = new RubricaRequest();

        RubricaBodyRequest body = new RubricaBodyRequest();
        body.setIban(iban);
        request.setBody(body);
        ServiceRequests.deleteRubricaBonifici(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {

            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                AppLog.errorWithThrowable(logTag,t.getMessage(),t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();

                if (response.body() != null && response.body().getBody() != null) {
                    // On success the Bonifici book is fetched again to refresh the list.
                    loadBonificiContacts();

                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        // The layout returned here must contain every id bound by the view binding, or binding
        // fails.
        return R.layout.fragment_rubrica_carte;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returns false without reading the bundle; arguments are read in onViewCreated instead.
        return false;
    }
    
    
}
