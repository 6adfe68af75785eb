/*
 * Shows a selectable list of saved payees for one of two payment flows, chosen by the
 * "rubrica_type" argument: 1 is the postagiro list and 2 is the bonifico (IBAN) list.
 * onViewCreated sets up the list view and a selection listener, then setupForType sets the toolbar
 * title and empty-state texts, starts the fetch and records a screen view. Each fetch runs under a
 * loading dialog. On a usable body it replaces contacts and installs a fresh RubricaAdapter. When
 * the adapter reports a selection, the contact's account number or IBAN goes to a delete service,
 * and the same list is then fetched again. updateEmptyState switches the empty view between a
 * no-contacts screen and a no-match screen.
 */
package sybevel.posteapp.appbpol.ui.fragment.rubrica;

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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.rubrica.Rubrica;
import sybevel.posteapp.appbpol.model.ws.rubrica.RubricaBodyRequest;
import sybevel.posteapp.appbpol.model.ws.rubrica.RubricaRequest;
import sybevel.posteapp.appbpol.model.ws.rubrica.RubricaResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.adapter.RubricaAdapter;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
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
import retrofit2.Response;

public class RubricaFragment extends BaseFragment {

    private static final String TAG = "RubricaFragment";

    @BindView(R.id.container_search)
    View mContainerSearch;
    @BindView(R.id.search_filter_text)
    CustomClearableEditText mEtSearch;
    @BindView(R.id.recycler_view)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.empty)
    EmptyStateCustomView mViewNoResult;

    /**
     * Set only by setupForType for types 1 and 2; for any other type it stays null.
     */
    public String title;
    /**
     * Read from the "rubrica_type" argument. It is 0 when the argument is absent, and then
     * setupForType only makes the empty view visible.
     */
    private int rubricaType;
    /**
     * setupForType fills this per type. updateEmptyState overwrites it with the no-result text
     * once a list has items. Each onFailure also uses it as the log tag.
     */
    private String emptyHeader;
    private String emptyDescription;

    RecyclerView.LayoutManager layoutManager;
    /**
     * Starts empty, so the first updateEmptyState call in onViewCreated shows the no-contacts
     * layout. Each successful fetch replaces the whole list reference.
     */
    List<Rubrica> contacts = new ArrayList<>();
    /**
     * Null until the first successful fetch, and each fetch builds a new one. The search watcher
     * reads this field at each keystroke, so it always filters the newest adapter.
     */
    private RubricaAdapter adapter;
    /**
     * Shared by both adapters. It routes source 1 to the account-number call and source 2 to the
     * IBAN call.
     */
    private RubricaAdapter.RubricaSelectionListener adapterListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rubrica;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // rootView comes from BaseFragment and is used only after super.onCreateView, so the
        // binding has to follow that call; the four view fields stay null until then.
        ButterKnife.bind(this, rootView);

        // Keeps the soft keyboard hidden when the window gains focus, so entering the screen does
        // not open it for the search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // The default 0 matches neither case in setupForType.
            rubricaType = getArguments().getInt("rubrica_type", 0);
        }
        if (contacts != null) {
            // Here contacts is still the empty initial list and emptyHeader is still null, so this
            // only sets the no-contacts layout. setupForType repeats the call after it fills in
            // the texts.
            updateEmptyState(contacts.size());
        }

        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        //divider line between items
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                1,
                getActivity().getResources().getDimensionPixelOffset(R.dimen.activity_margin), 0, false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_bacheca_messages_margin));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.setHasFixedSize(true);
        //set empty view for no results
        mRecyclerView.setEmptyView(mViewNoResult);
        // Create listener for selection
        adapterListener = new RubricaAdapter.RubricaSelectionListener() {
            @Override
            public void onRubricaSelected(Integer receiptSource, Rubrica contatto) {
                // The values match the source passed to each RubricaAdapter: 1 in the postagiro
                // fetch and 2 in the bonifici fetch. Any other value does nothing.
                switch (receiptSource) {
                    case 1:
                        loadContactByAccount(contatto.getNumeroConto());
                        break;
                    case 2:
                        loadContactByIban(contatto.getIban());
                        break;
                }
            }
        };
        // Runs after the list view and listener are ready, because the fetch it starts installs an
        // adapter that uses both.
        setupForType();

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change refilters the current adapter with the whole field text. For
                // example, typing "o" after "r" filters by "ro", not by "o".
                adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, and it closes the keyboard. Returning false
                // for other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getActivity(), mEtSearch);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Called with the list size, which is zero or more. With zero, the search bar is hidden and
     * the empty view shows the no-contacts image and the type's texts. With one or more, the
     * search bar is shown and the empty view is given the no-result image and header, with no
     * description.
     */
    public void updateEmptyState(int itemCount) {
        if (itemCount == 0) {
            mContainerSearch.setVisibility(View.GONE);
            mViewNoResult.setImage(R.drawable.ic_no_contatti);
            mViewNoResult.setHeaderText(emptyHeader);
            mViewNoResult.setDescriptionText(emptyDescription);
            mViewNoResult.setDescriptionVisible(true);
        } else {
            mContainerSearch.setVisibility(View.VISIBLE);
            mViewNoResult.setImage(R.drawable.ic_no_result);
            // After this overwrite, a later zero count shows the no-result header until
            // setupForType runs again.
            emptyHeader = getString(R.string.no_result);
            mViewNoResult.setHeaderText(emptyHeader);
            mViewNoResult.setDescriptionVisible(false);
            mViewNoResult.setDescriptionText(null);
        }
    }

    /**
     * Both cases share the title and header; they differ in description, fetch and tracked page.
     * The texts are set before updateEmptyState so the empty view receives them. For an unknown
     * type, only the empty view is made visible.
     */
    private void setupForType() {
        mViewNoResult.setViewVisible(true);
        switch (rubricaType) {
            case 1:
                title = getString(R.string.seleziona_beneficiario);
                getToolbar().setTitleText(title);
                emptyHeader = getString(R.string.empty_header_beneficiario);
                emptyDescription = getString(R.string.empty_desc_beneficiario);
                updateEmptyState(contacts.size());
                loadPostagiroContacts();
                AdobeTracker.getInstance().track(AppPages.postagiroBeneficiaries);
                AnalyticsTracker.track("home_paga/Postagiro/rubrica.app", "Rubrica beneficiari postagiro",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Paga"));
                break;
            case 2:
                title = getString(R.string.seleziona_beneficiario);
                getToolbar().setTitleText(title);
                emptyHeader = getString(R.string.empty_header_beneficiario);
                emptyDescription = getString(R.string.empty_desc_beneficiario_bonifico);
                updateEmptyState(contacts.size());
                loadBonificiContacts();
                AdobeTracker.getInstance().track(AppPages.transferPayeeBook);
                AnalyticsTracker.track("home_paga/Bonifico/rubrica_IBAN.app", "Rubrica beneficiari bonifico",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Paga"));
                break;
        }
    }

    //region ... RUBRICA POSTAGIRO
    private void loadPostagiroContacts() {
        // Every callback below hides this dialog as its first step, before any other check, so the
        // dialog closes even if the fragment has gone.
        DialogUtils.showLoading(getActivity());
        //build request
        RubricaRequest request = new RubricaRequest();
        RubricaBodyRequest body = new RubricaBodyRequest();
        // No body fields are set for the fetch.
        request.setBody(body);
        //make request
        ServiceRequests.fetchRubricaPostagiro(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                // The answer can arrive after the user has left the screen: the list is touched
                // only while the fragment is added.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // A response with no body, or with no inner body, is treated as a connection
                // error, the same as a failure or a rejection.
                if (response.body() != null && response.body().getBody() != null) {
                    // Replaces the list reference rather than filling the old list. The adapter
                    // built next wraps this new list with source 1, which the selection listener
                    // routes to loadContactByAccount.
                    contacts = response.body().getBody().getContattiRubricaPostagiro();
                    updateEmptyState(contacts.size());
                    adapter = new RubricaAdapter(getActivity(), contacts, 1, adapterListener);
                    mRecyclerView.setAdapter(adapter);
                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                // The tag is whatever emptyHeader holds at this moment, so it varies with the type
                // and the list state.
                AppLog.errorWithThrowable(emptyHeader, t.getMessage(), t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }
    //endregion

    //region ... RUBRICA POSTAGIRO BY ACCOUNT
    private void loadContactByAccount(String numeroConto) {
        // Sends the chosen contact's account number through deleteRubricaPostagiro. On a valid response it
        // reloads the postagiro list so the screen reflects the result.
        DialogUtils.showLoading(getActivity());
        //build request
        RubricaRequest request = new RubricaRequest();
        RubricaBodyRequest body = new RubricaBodyRequest();
        // Only the account number of the selected Rubrica is set on the body.
        body.setNumeroConto(numeroConto);
        request.setBody(body);
        //make request
        ServiceRequests.deleteRubricaPostagiro(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                // Checked after the dialog is hidden, so a late answer neither touches views nor
                // starts a reload.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // A usable body starts a full refetch, which shows its own loading dialog and
                // rebuilds the adapter; the content of this response is not read.
                if (response.body() != null && response.body().getBody() != null) {
                    //reload postagiro contacts
                    loadPostagiroContacts();

                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                AppLog.errorWithThrowable(emptyHeader, t.getMessage(), t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }
    //endregion

    //region ... RUBRICA BONIFICI
    private void loadBonificiContacts() {
        // Same steps as loadPostagiroContacts, but it calls fetchRubricaBonifici, reads
        // getContattiRubricaBonifici and builds the adapter with source 2.
        DialogUtils.showLoading(getActivity());
        //build request
        RubricaRequest request = new RubricaRequest();
        RubricaBodyRequest body = new RubricaBodyRequest();
        request.setBody(body);
        //make request
        ServiceRequests.fetchRubricaBonifici(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (response.body() != null && response.body().getBody() != null) {
                    contacts = response.body().getBody().getContattiRubricaBonifici();
                    updateEmptyState(contacts.size());
                    // Source 2 makes the selection listener route a selection to
                    // loadContactByIban.
                    adapter = new RubricaAdapter(getActivity(), contacts, 2, adapterListener);
                    mRecyclerView.setAdapter(adapter);
                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                AppLog.errorWithThrowable(emptyHeader, t.getMessage(), t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }
    //endregion

    //region ... RUBRICA BONIFICI BY IBAN
    private void loadContactByIban(String iban) {
        // Sends the chosen IBAN through deleteRubricaBonifici and reloads the bonifici list on a valid
        // response.
        DialogUtils.showLoading(getActivity());
        //build request
        RubricaRequest request = new RubricaRequest();
        RubricaBodyRequest body = new RubricaBodyRequest();
        // Only the IBAN is set on the body.
        body.setIban(iban);
        request.setBody(body);
        //make request
        ServiceRequests.deleteRubricaBonifici(getActivity(), request, new ScaResponseCallback<RubricaResponse>() {

            @Override
            public void onSuccess(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // A usable body starts loadBonificiContacts, which replaces contacts and the
                // adapter; the content of this response is not read.
                if (response.body() != null && response.body().getBody() != null) {
                    //reload bonifici contacts
                    loadBonificiContacts();
                } else {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<RubricaResponse> call, Throwable t) {
                AppLog.errorWithThrowable(emptyHeader, t.getMessage(), t);
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<RubricaResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }
    //endregion

}
