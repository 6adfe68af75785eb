/*
 * Shows one of two server-side address books of payment contacts, chosen by the "tipo" argument:
 * the payee list when it equals "intestatario", otherwise the executor list. initView wires the
 * list, its empty-state view and the search box, then one setup method sets the toolbar title and
 * empty-state texts, starts the load and records a screen view with both trackers. Each load shows
 * a loading dialog, replaces the shared contatti list and builds a new ContactsAdapter. Selecting
 * a row sends a delete request, keyed by account number for payees or by id for executors, and on
 * success reloads the same list. updateEmptyState switches the empty view between a no-contacts
 * look and a no-search-result look.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.adapter.ContactsAdapter;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.paymentsengine.api.PaymentApi;
import sybevel.posteapp.paymentsengine.model.BaseRequestJOD;
import sybevel.posteapp.paymentsengine.model.rubrica.Contatto;
import sybevel.posteapp.paymentsengine.model.rubrica.RubricaBollettiniBodyRequest;
import sybevel.posteapp.paymentsengine.model.rubrica.RubricaBollettiniResponse;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.itemtouch.DividerItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BollettinoRubricaFragment extends BaseFragment {

    /**
     * Fully qualified class name, used as the log tag in every failure callback.
     */
    public static final String TAG = BollettinoRubricaFragment.class.getName();

    @BindView(R.id.rv_pending_principals)
    RecyclerViewEmpty mRecyclerView;

    @BindView(R.id.empty)
    EmptyStateCustomView mViewNoResult;

    @BindView(R.id.container_search)
    View mContainerSearch;

    @BindView(R.id.search_filter_text)
    CustomClearableEditText mEtSearch;

    RecyclerView.LayoutManager layoutManager;
    /**
     * Read from the "tipo" argument in initView; only "intestatario" selects the payee list, and
     * null or any other value selects the executor list.
     */
    String tipo;

    /**
     * Recreated on every successful load that returns a non-null list; the search TextWatcher
     * filters through it, so it is null until the first such load returns.
     */
    private ContactsAdapter adapter;

    /**
     * Replaced by each load with the list taken from the response, which may be null.
     */
    List<Contatto> contatti = new ArrayList<>();
    /**
     * Set by the setup method before its load starts, so updateEmptyState can reapply these texts
     * each time it changes the empty view's look.
     */
    private String headerText;
    private String descriptionText;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rubrica_bollettino;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after super.onCreateView so rootView is available for looking up the
        // annotated views.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound by this point, so initView can use every annotated field.
        initView();

    }

    void initView() {

        // Without arguments tipo stays null and the executor list is shown.
        if (getArguments() != null) {
            tipo = getArguments().getString("tipo");
        }

        layoutManager = new LinearLayoutManager(getActivity());

        mViewNoResult.setImage(R.drawable.ic_no_contatti);
        mViewNoResult.setDescriptionVisible(true);

        // Vertical list divider whose first offset is the activity margin converted to pixels.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(),
                LinearLayoutManager.VERTICAL,
                getActivity().getResources().getDimensionPixelOffset(R.dimen.activity_margin),
                0,
                false
        );

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_bacheca_messages_margin));

        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Item changes never resize the RecyclerView itself, so it can skip a full relayout when
        // the adapter changes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setEmptyView(mViewNoResult);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While searching, the empty view keeps the no-result look that updateEmptyState
                // sets once a list has loaded.
                mViewNoResult.setImage(R.drawable.ic_no_result);
                mViewNoResult.setDescriptionVisible(false);
                // Each keystroke refilters the current adapter with the whole search text, which
                // requires a load to have already created the adapter.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }); // end addTextChangedListener

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, and it just hides the keyboard
                // because filtering already happened while typing; any other action returns false
                // so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getActivity(), mEtSearch);
                    return true;
                }
                return false;
            }
        });

        // Starts in the no-contacts state with the search box hidden until a load reports a count.
        // headerText and descriptionText are still null here, so the setup method below sets the
        // texts on the empty view itself.
        updateEmptyState(0);

        if (tipo != null && tipo.equals("intestatario")) {
            setupBeneficiari();
        } else {
            setupContatti();
        }

    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Returns false for every bundle; arguments are read in initView instead.
        return false;
    }

    /**
     * Configures the screen for the payee list: toolbar title, empty-state texts kept in fields
     * for updateEmptyState, then the load. Tracking is sent as soon as the request starts, not
     * when it returns.
     */
    private void setupBeneficiari() {
        //recycler contatti per beneficiario
        getToolbar().setTitleText(getString(R.string.seleziona_beneficiario));
        headerText = getString(R.string.empty_header_beneficiario);
        descriptionText = getString(R.string.empty_desc_beneficiario);
        mViewNoResult.setHeaderText(headerText);
        mViewNoResult.setDescriptionText(descriptionText);

        loadBeneficiari(getActivity());
        AdobeTracker.getInstance().track(AppPages.payeeBook);
        AnalyticsTracker.track("home_paga/Paga_bollettino/rubrica_beneficiari.app", "Rubrica beneficiari",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Paga"));

    }

    /**
     * Same sequence as setupBeneficiari, but for the executor list, whose rows are later deleted
     * by id rather than by account number.
     */
    private void setupContatti() {
        //recycler contatti per esecutore
        getToolbar().setTitleText(getString(R.string.seleziona_contatto));
        headerText = getString(R.string.empty_header_contatto);
        descriptionText = getString(R.string.empty_desc_contatto);
        mViewNoResult.setHeaderText(headerText);
        mViewNoResult.setDescriptionText(descriptionText);

        loadEsecutori(getActivity());

        AdobeTracker.getInstance().track(AppPages.contactBook);
        AnalyticsTracker.track("home_paga/Paga_bollettino/rubrica_contatti.app", "Rubrica contatti",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Paga"));

    }

    /**
     * Chooses the empty view's look from the contact count. With 0 the search box and the
     * toolbar's right actions are hidden, and the no-contacts image shows with its description.
     * With any positive count, e.g. 3 payees, the search box appears and the empty view is preset
     * to the no-result image with no description text, so that look only appears if a search
     * filters out every row.
     */
    public void updateEmptyState(int contactCount) {


        if (contactCount == 0) {
            mContainerSearch.setVisibility(View.GONE);
            mViewNoResult.setImage(R.drawable.ic_no_contatti);
            mViewNoResult.setHeaderText(headerText);
            mViewNoResult.setDescriptionText(descriptionText);
            mViewNoResult.setDescriptionVisible(true);
            getToolbar().hideRightActions();
        } else {
            mContainerSearch.setVisibility(View.VISIBLE);
            mViewNoResult.setImage(R.drawable.ic_no_result);
            mViewNoResult.setHeaderText(headerText);
            mViewNoResult.setDescriptionText(null);
        }

    }

    private void loadBeneficiari(Context context) {

        // The context is cast to Activity, so callers pass getActivity(); each callback branch
        // closes this dialog again.
        DialogUtils.showLoading((Activity) context);

        BaseRequestJOD baseRequestJOD = new BaseRequestJOD();

        // The body stays empty because the list request sets no fields on it.
        RubricaBollettiniBodyRequest rubricaBollettiniBodyRequest = new RubricaBollettiniBodyRequest();

        baseRequestJOD.setBody(rubricaBollettiniBodyRequest);

        // The key from ServiceRequests.buildXKey goes with the request; the callback runs later,
        // after this method has returned.
        PaymentApi.getRubricaBeneficiari(context, baseRequestJOD,
                ServiceRequests.buildXKey(context),
                new Callback<RubricaBollettiniResponse>() {
                    @Override
                    public void onResponse(Call<RubricaBollettiniResponse> call,
                                           Response<RubricaBollettiniResponse> response) {

                        DialogUtils.hideLoading();

                        // A null body is treated as a connection error whatever the HTTP status,
                        // and no list or empty state is updated.
                        if (response != null && response.body() != null) {

                            // The payee list inside the body may be null; it then counts as 0 for
                            // the empty state and no adapter is set.
                            contatti = response.body().getBody().getContattiRubricaBollettiniBeneficiari();

                            updateEmptyState(contatti != null ? contatti.size() : 0);

                            if (contatti != null) {
                                // A new adapter over the freshly loaded list replaces the previous
                                // one, so after a reload the list starts unfiltered even if search
                                // text remains in the box.
                                adapter = new ContactsAdapter(
                                        getActivity(),
                                        contatti,
                                        new ContactsAdapter.OnContactSelectedListener() {
                                            @Override
                                            public void onContactSelected(Contatto contatto) {
                                                selectByNumeroConto(getActivity(), contatto.getNumeroConto());
                                            }
                                        }
                                );


                                mRecyclerView.setAdapter(adapter);
                            }

                        } else {
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(getActivity(), null);
                        }

                    }

                    @Override
                    public void onFailure(Call<RubricaBollettiniResponse> call, Throwable t) {
                        // Transport failures log the message under TAG, close the loading dialog
                        // and show the same connection error as a null body.
                        AppLog.error(TAG, t.getLocalizedMessage());
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }
                });
    }

    /**
     * Sends a delete request for the payee with the given account number, reusing the list call's
     * request envelope with numeroConto set. A non-null response body triggers a reload of the
     * payee list, which rebuilds the adapter and the empty state.
     */
    private void selectByNumeroConto(Context context, String numero) {


        DialogUtils.showLoading((Activity) context);

        BaseRequestJOD baseRequestJOD = new BaseRequestJOD();
        RubricaBollettiniBodyRequest rubricaBollettiniBodyRequest = new RubricaBollettiniBodyRequest();

        rubricaBollettiniBodyRequest.setNumeroConto(numero);

        baseRequestJOD.setBody(rubricaBollettiniBodyRequest);

        PaymentApi.deleteRubricaBeneficiari(context,
                baseRequestJOD,
                ServiceRequests.buildXKey(context),
                new Callback<RubricaBollettiniResponse>() {
                    @Override
                    public void onResponse(Call<RubricaBollettiniResponse> call, Response<RubricaBollettiniResponse> response) {

                        if (response != null && response.body() != null) {

                            // The list is fetched again from the server rather than edited
                            // locally, so the rows shown match the server's state after the
                            // delete.
                            loadBeneficiari(getActivity());

                        } else {
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(getActivity(), null);
                        }

                    }

                    @Override
                    public void onFailure(Call<RubricaBollettiniResponse> call, Throwable t) {
                        AppLog.error(TAG, t.getLocalizedMessage());
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }
                });

    }

    /**
     * Mirror of loadBeneficiari for the executor list; selections here go to selectById with each
     * contact's numeric id.
     */
    private void loadEsecutori(Context context) {

        DialogUtils.showLoading((Activity) context);

        BaseRequestJOD baseRequestJOD = new BaseRequestJOD();

        RubricaBollettiniBodyRequest rubricaBollettiniBodyRequest = new RubricaBollettiniBodyRequest();

        baseRequestJOD.setBody(rubricaBollettiniBodyRequest);

        PaymentApi.getRubricaEsecutori(context, baseRequestJOD,
                ServiceRequests.buildXKey(context),
                new Callback<RubricaBollettiniResponse>() {
                    @Override
                    public void onResponse(Call<RubricaBollettiniResponse> call,
                                           Response<RubricaBollettiniResponse> response) {


                        DialogUtils.hideLoading();

                        if (response != null && response.body() != null) {

                            contatti = response.body().getBody().getContattiRubricaBollettiniEsecutori();

                            updateEmptyState(contatti != null ? contatti.size() : 0);

                            if (contatti != null) {
                                adapter = new ContactsAdapter(
                                        getActivity(),
                                        contatti,
                                        new ContactsAdapter.OnContactSelectedListener() {
                                            @Override
                                            public void onContactSelected(Contatto contatto) {
                                                // The contact's id is unboxed to a long for the
                                                // request body.
                                                selectById(getActivity(), contatto.getId().longValue());
                                            }
                                        }
                                );


                                mRecyclerView.setAdapter(adapter);
                            }

                        } else {
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(getActivity(), null);
                        }

                    }

                    @Override
                    public void onFailure(Call<RubricaBollettiniResponse> call, Throwable t) {
                        AppLog.error(TAG, t.getLocalizedMessage());
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }
                });
    }

    /**
     * Deletes the executor with the given id and, on a non-null body, reloads the executor list.
     */
    private void selectById(Context context, long id) {


        DialogUtils.showLoading((Activity) context);

        BaseRequestJOD baseRequestJOD = new BaseRequestJOD();
        RubricaBollettiniBodyRequest rubricaBollettiniBodyRequest = new RubricaBollettiniBodyRequest();

        rubricaBollettiniBodyRequest.setId(id);

        baseRequestJOD.setBody(rubricaBollettiniBodyRequest);

        PaymentApi.deleteRubricaEsecutori(context,
                baseRequestJOD,
                ServiceRequests.buildXKey(context),
                new Callback<RubricaBollettiniResponse>() {
                    @Override
                    public void onResponse(Call<RubricaBollettiniResponse> call, Response<RubricaBollettiniResponse> response) {

                        // The dialog opened above is closed here, before loadEsecutori opens its
                        // own.
                        DialogUtils.hideLoading();

                        if (response != null && response.body() != null) {

                            loadEsecutori(getActivity());

                        } else {
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(getActivity(), null);
                        }

                    }

                    @Override
                    public void onFailure(Call<RubricaBollettiniResponse> call, Throwable t) {
                        AppLog.error(TAG, t.getLocalizedMessage());
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getActivity(), null);
                    }
                });

    }
}
