/*
 * Shows the balances and movement list of a card whose number, CVV and expiry arrive in the
 * fragment arguments, and reloads that list through WalletSyncService. onViewCreated reads the
 * arguments, then setupViews builds the single request object that every later call changes in
 * place. The top pull-to-refresh and each filter result reset its page skip to zero and replace
 * the list, while the bottom pull advances the skip and appends a page. Scrolling the app bar
 * drives a state listener that switches the toolbar between a plain title and the card's last four
 * digits with the available balance. Typing in the search box filters the loaded movements locally
 * through the adapter.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.filter.PeriodFilter;
import sybevel.posteapp.appbpol.model.filter.RangeFilter;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaBodyRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaBodyResponse;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaResponse;
import sybevel.posteapp.appbpol.ui.activity.carosello.FiltriMovimentiActivity;
import sybevel.posteapp.appbpol.ui.adapter.MovementAdapter;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteStateListener;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.swiperefreshlayout.SwipeRefreshLayoutBottom;

public class AnonymousCardListFragment extends BaseFragment {
	private static final String LOG_TAG = AnonymousCardListFragment.class.getName();

	private Strumento instrument;

	//region Views
	@BindView(R.id.tv_card_number_la_mia)
	protected TextView mCardNumber_lamia;
	@BindView(R.id.tv_card_pan)
	protected TextView mCardNumberPan;
	@BindView(R.id.tv_balance_available)
	protected TextView mBalanceAvailable;
	@BindView(R.id.barra_ricerca)
	protected RelativeLayout mBarraRicerca;
	@BindView(R.id.tv_balance_counting)
	protected TextView mBalanceCounting;
	@BindView(R.id.listaMovimenti)
	protected RecyclerView mList;

	@BindView(R.id.swipeToLoadLayout)
	SwipeRefreshLayout swipeRefreshLayoutTop;
	@BindView(R.id.swipeToLoadLayoutBottom)
	SwipeRefreshLayoutBottom swipeRefreshLayoutBottom;

	@BindView(R.id.search_filter_text)
	EditText mEditFilter;
	@BindView(R.id.container_number_filter)
	View mContainerFilter;
	@BindView(R.id.tv_filter_counter)
	AutofitTextView mTvFilterCounter;

	@BindView(R.id.appbar)
	AppBarLayout mAppbar;
	//endregion

	//region Fields
	protected String cardNumber;
	protected String cvv;

	protected String scadenza_mm;
	protected String scadenza_aa;

	/**
	 * Initial balance and movements from the "saldo_list" argument. When present, it fills the
	 * balance labels and seeds the adapter, and updateToolbar reads its available balance.
	 */
	private SaldoListaBodyResponse balanceList;
	/**
	 * The one request reused for every fetch. buildRequest creates it, and the refresh listeners,
	 * applyFilters and onActivityResult change its body in place before it is sent again.
	 */
	private SaldoListaRequest balanceListRequest;
	/**
	 * Null until setupViews has initial data or the first successful fetch creates it, which is
	 * why the text watcher and fetchMovements check it.
	 */
	private MovementAdapter movimentiAdapter;

	/**
	 * Last filter list returned by FiltriMovimentiActivity, sent back on the next open so that
	 * screen starts from the current choices.
	 */
	private List<Filter> fltri = new ArrayList<>();

	private String availableBalanceText;
	private String ledgerBalanceText;

	SwipeRefreshLayout.OnRefreshListener topRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Restarting from the first page lets fetchMovements(true) replace the list rather
			// than append to it.
			balanceListRequest.getBody().setNumeroMovimentiSaltoPaginazione(0);
			fetchMovements(true);
		}
	};
	/**
	 * Pull-up asks for a further page and appends it. The skip advances by the page size from its
	 * current value.
	 */
	SwipeRefreshLayoutBottom.OnBottomRefreshListener bottomLoadListener = new SwipeRefreshLayoutBottom.OnBottomRefreshListener() {
		@Override
		public void onRefresh() {
			// With the page size of 40 set in buildRequest, successive pulls ask for skips of 40,
			// 80, 120 and so on. Only the top refresh or a new filter result sets it back to 0.
			int newIndex = balanceListRequest.getBody().getNumeroMovimentiSaltoPaginazione() + balanceListRequest.getBody().getNumeroMovimentiPagina();
			balanceListRequest.getBody().setNumeroMovimentiSaltoPaginazione(newIndex);
			fetchMovements(false);
		}
	};

	//endregion

	private PulsanteStateListener pulsantiListener;
	/**
	 * Last state derived from the app bar offset. onStateChanged fires only when an offset falls
	 * into a different state, so the listener is not told on every scroll frame.
	 */
	PulsanteStateListener.PulsanteState expansionState = PulsanteStateListener.PulsanteState.EXPANDED;
	private int pendingOffset=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Binding must follow the superclass call, which is what provides rootView here.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			Bundle data = getArguments();
			this.balanceList = (SaldoListaBodyResponse) data.getSerializable("saldo_list");
			this.cardNumber = data.getString("numeroCarta", "");
			// A missing key falls back to the field's current value; only the card number falls
			// back to an empty string.
			this.cvv = data.getString("cvv", cvv);
			this.scadenza_mm = data.getString("scadenza_mm", scadenza_mm);
			this.scadenza_aa = data.getString("scadenza_aa", scadenza_aa);
		}
		// setupViews must run after the fields above are read, since buildRequest copies the card
		// data into the request at that moment.
		setupViews();
	}


	protected void setupViews() {
		swipeRefreshLayoutBottom.setColorSchemeResources(R.color.blue_poste, R.color.primary2);
		swipeRefreshLayoutTop.setColorSchemeResources(R.color.blue_poste, R.color.primary2);

		swipeRefreshLayoutBottom.setOnRefreshListener(bottomLoadListener);
		swipeRefreshLayoutTop.setOnRefreshListener(topRefreshListener);


		// Built before any listener can fire, because both refresh listeners dereference
		// balanceListRequest.
		buildRequest();

		mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				// Offset i is 0 when the bar is fully expanded and grows negative as it scrolls
				// away. For example, with a total scroll range of 300, i = -300 counts as
				// collapsed and i = -150 as idle.
				if(appBarLayout!=AnonymousCardListFragment.this.mAppbar)
					return;
				if(i==0){
					if(pulsantiListener!=null){
						// On reaching the top, the position is reported only together with a state
						// change, unlike the other two branches, which report every offset.
						if(expansionState!=expansionState.EXPANDED) {
							pulsantiListener.onStateChanged(PulsanteStateListener.PulsanteState.EXPANDED);
							if(pulsantiListener!=null)
								pulsantiListener.onPositionChanged(i);
						}
					}
					expansionState = PulsanteStateListener.PulsanteState.EXPANDED;
				}else if(Math.abs(i) >= appBarLayout.getTotalScrollRange()){
					if(pulsantiListener!=null)
						pulsantiListener.onPositionChanged(i);
					if(pulsantiListener!=null && expansionState!=expansionState.COLLAPSED)
						pulsantiListener.onStateChanged(PulsanteStateListener.PulsanteState.COLLAPSED);
					expansionState = PulsanteStateListener.PulsanteState.COLLAPSED;
				}else{
					if(pulsantiListener!=null)
						pulsantiListener.onPositionChanged(i);
					if(pulsantiListener!=null && expansionState!=expansionState.IDLE)
						pulsantiListener.onStateChanged(PulsanteStateListener.PulsanteState.IDLE);
					expansionState = PulsanteStateListener.PulsanteState.IDLE;
				}
			}
		});

		// Without initial data the list is left unset here, and the first successful
		// fetchMovements creates the layout manager and adapter.
		if (balanceList != null) {
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
			mList.setLayoutManager(mLayoutManager);

			// Both balances go through longValue before formatting, so any fractional part of the
			// values is dropped.
			availableBalanceText = MoneyFormatter.formatEuro(getActivity(), balanceList.getSaldo().getSaldoDisponibile().longValue());
			ledgerBalanceText = MoneyFormatter.formatEuro(getActivity(), balanceList.getSaldo().getSaldoContabile().longValue());

			mBalanceAvailable.setText(availableBalanceText);
			mBalanceCounting.setText(ledgerBalanceText);

			movimentiAdapter = new MovementAdapter(getContext(), instrument, balanceList.getMovimenti(), null);
			mList.setAdapter(movimentiAdapter);
		}

		// Installed after the offset listener, which tolerates a null listener until then. A later
		// call to setPulsantiListener replaces this toolbar handling, and IDLE leaves the toolbar
		// as it is.
		setPulsantiListener(new PulsanteStateListener() {
			@Override
			public void onStateChanged(PulsanteState stato) {
				switch (stato) {
					case EXPANDED:
						getToolbar().setTitleText(R.string.toolbar_title_saldo);
						break;
					case COLLAPSED:
						updateToolbar();
						break;
				}
			}

			@Override
			public void onPositionChanged(int i) {}
		});

		mEditFilter.setHint(getString(R.string.search_filter_landing_text_hint));
		mEditFilter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (movimentiAdapter != null) {
					// count is the number of characters just inserted, so a pure deletion clears
					// noSearchResults and any insertion sets it. The adapter then filters on the
					// whole current text.
					if (count == 0) {
						movimentiAdapter.noSearchResults = false;
					} else {
						movimentiAdapter.noSearchResults = true;
					}
				}

				if (movimentiAdapter != null)
					movimentiAdapter.filter(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_anonymous_card_list;
	}

	@Override
	public boolean handleArguments(Bundle bundle) {
		return false;
	}

	public void setPulsantiListener(PulsanteStateListener listener) {
		this.pulsantiListener = listener;
	}

	/**
	 * Needs balanceList to be non-null and cardNumber to have at least four characters, or the
	 * substring throws. For example, a number ending in 5678 becomes " **** 5678" shown beside the
	 * formatted available balance.
	 */
	public void updateToolbar(){
		Context context = getContext();
		SpannableStringBuilder cardNumberTitle = AppUtils.buildIconText(context, "",
				" **** "+cardNumber.substring(cardNumber.length() - 4), R.color.blue_poste, R.dimen.font_12_sp, false);

		getToolbar().setSplitTitle(
				cardNumberTitle,
				ContextCompat.getColor(getContext(), R.color.blue_poste),
				MoneyFormatter.formatEuro(getContext(), balanceList.getSaldo().getSaldoDisponibile().longValue()),
				ContextCompat.getColor(getContext(),R.color.TextGrey1)
		);
	}
	//region Lyfecycle
	@Override
	public void onResume(){
		super.onResume();

		// The close icon finishes the whole host activity, not only this fragment.
		getToolbar().setTitleText(getString(R.string.toolbar_title_saldo));
		getToolbar().hideLeftActions();
		getToolbar().hideRightActions();
		getToolbar().setRightIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		}, R.string.acs_toolbar_close);

		SpannableStringBuilder amountTitleInput = AppUtils.buildIconText(getContext(), "", "", R.color.blue_poste, R.dimen.font_20_sp, false);
		mCardNumber_lamia.setText(amountTitleInput);

		// Uses the same last-four masking as updateToolbar, so cardNumber must have at least four
		// characters whenever the fragment resumes.
		this.mCardNumberPan.setText(" **** "+cardNumber.substring(cardNumber.length() - 4));
	}

	//endregion

	//region Metodi
	private void buildRequest() {
		// Starts from the first page of 40 movements, with the same amount defaults that
		// applyFilters restores: both bounds at Integer.MAX_VALUE, the lower signed "-" and the
		// upper "+".
		balanceListRequest = new SaldoListaRequest();

		SaldoListaBodyRequest listRequest = new SaldoListaBodyRequest();
		balanceListRequest.setBody(listRequest);

		listRequest.setImportoDa(Integer.MAX_VALUE);
		listRequest.setImportoA(Integer.MAX_VALUE);
		listRequest.setSegnoImportoDa("-");
		listRequest.setSegnoImportoA("+");

		listRequest.setNumeroMovimentiPagina(40);
		listRequest.setNumeroMovimentiSaltoPaginazione(0);

		// Card data comes from the fields read in onViewCreated, so this must not run before them.
		listRequest.setPan(cardNumber);
		listRequest.setCvv2(cvv);
		listRequest.setScadenzaAA(scadenza_aa);
		listRequest.setScadenzaMM(scadenza_mm);
	}

	@OnClick(R.id.container_number_filter)
	void clickFilterContainer(View view) {
		Intent it = new Intent(getActivity(), FiltriMovimentiActivity.class);
		// Copied into an ArrayList so the extra is passed as a Serializable. The request code 1001
		// is matched again in onActivityResult.
		it.putExtra("filters", new ArrayList<>(fltri));
		startActivityForResult(it, 1001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK && requestCode == 1001){
			balanceListRequest.getBody().setNumeroMovimentiSaltoPaginazione(0);
			this.fltri = (List<Filter>) data.getSerializableExtra("filters");

			// The counter shows only active filters, so three returned with two active shows "2".
			// The full list is still kept and passed to applyFilters.
			int countAttivi = 0;
			for (Filter filter : fltri)
				if(filter.isActive())
					countAttivi++;

			mTvFilterCounter.setText(""+countAttivi);
			applyFilters(fltri);
		}
	}

	public void applyFilters(List<Filter> fltri){
		AppLog.debug(LOG_TAG, "Ricarico movimenti in base ai filtri selezionati");
		// Every bound is reset to its default first, so a period or range removed since the last
		// call no longer narrows the request.
		balanceListRequest.getBody().setImportoDa(Integer.MAX_VALUE);
		balanceListRequest.getBody().setImportoA(Integer.MAX_VALUE);
		balanceListRequest.getBody().setSegnoImportoDa("-");
		balanceListRequest.getBody().setSegnoImportoA("+");
		balanceListRequest.getBody().setDataDa(null);
		balanceListRequest.getBody().setDataA(null);
		balanceListRequest.getBody().setNumeroMovimentiPagina(40);
		balanceListRequest.getBody().setNumeroMovimentiSaltoPaginazione(0);
		if (fltri != null) {
			// If several filters of the same kind are present, the last one in the list wins,
			// since each overwrites the same body fields.
			for (Filter f : fltri) {
				if (f instanceof PeriodFilter) {
					PeriodFilter fp = (PeriodFilter) f;
					balanceListRequest.getBody().setDataDa(fp.getFromDate());
					balanceListRequest.getBody().setDataA(fp.getToDate());
				}
				if (f instanceof RangeFilter) {
					RangeFilter rf = (RangeFilter) f;
					balanceListRequest.getBody().setSegnoImportoDa(rf.getSegnoDa());
					balanceListRequest.getBody().setSegnoImportoA(rf.getSegnoA());
					// A value of 0 swaps the bounds: with min 10 and max 50 it sends from 50 to
					// 10, otherwise from 10 to 50.
					balanceListRequest.getBody().setImportoDa(rf.getValue() == 0 ? rf.getMax() : rf.getMin());
					balanceListRequest.getBody().setImportoA(rf.getValue() == 0 ? rf.getMin() : rf.getMax());
				}
			}
		}

		// true makes the response replace the whole list.
		fetchMovements(true);
	}

	private void fetchMovements(boolean aggiornaLista) {
		DialogUtils.showLoading(getActivity());
		WalletSyncService.loadBalance(getActivity(), balanceListRequest, new WalletSyncService.ResponseCallback<SaldoListaResponse>() {
			@Override
			public void onResult(boolean success, SaldoListaResponse response) {
				// The loading dialog and both spinners are cleared whatever the outcome. On
				// failure the current list is left untouched.
				DialogUtils.hideLoading();

				swipeRefreshLayoutTop.setRefreshing(false);
				swipeRefreshLayoutBottom.setRefreshing(false);


				if (success) {

					// On a first load without initial data this creates the adapter. After that,
					// true replaces the movements and false appends the new page.
					if(movimentiAdapter == null){
						mList.setLayoutManager(new LinearLayoutManager(getActivity()));
						movimentiAdapter = new MovementAdapter(getContext(), instrument, response.getBody().getMovimenti(), null);
						mList.setAdapter(movimentiAdapter);
					}
					else if(aggiornaLista){
						movimentiAdapter.setMovements(response.getBody().getMovimenti(), null);
					}
					else
						movimentiAdapter.addMovements(response.getBody().getMovimenti());
						// Writing the search text back to itself fires the TextWatcher again, so
						// the current search is reapplied to the new movements. It runs on every
						// successful result.
						mEditFilter.setText(mEditFilter.getText());
				}
			}
		});
	}
	//endregion

}
