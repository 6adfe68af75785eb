/*
 * Shows a paged, tabbed list of transactions for one listing kind chosen by the
 * categoria_o_hashtag argument (all, category, merchant, tag, account, amount-ordered expenses or
 * text search), inside a MainFiltriCatHashActivity host. loadContent sets the period on the host,
 * updates header and tracking, then fetchTransactions requests page 0. On success, account lists
 * (kind 4) go straight to showTransactions, while other kinds first pass through fetchSeries for
 * monthly totals and averages. showTransactions appends rows to tab 0 of the host's Filtri list,
 * may rebuild per-root-category tabs, and sets up the pager. The host owns the shared state
 * (period dates, tabs, totals), and later pages arrive through pageListener until endReached is
 * set.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.filtri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.models.accounts.ZalvovioAccount;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.models.transactions.ZalvovioTransactionPage;
import com.zalvovio.sdk.models.transactions.ZalvovioTransactionSeries;
import com.zalvovio.sdk.models.transactions.Options;
import com.zalvovio.sdk.models.transactions.SeriesSelector;
import com.zalvovio.sdk.models.transactions.TransactionsFilter;
import com.zalvovio.sdk.models.transactions.enums.SeriesOrderBy;
import com.zalvovio.sdk.models.transactions.enums.TimeResolution;
import com.zalvovio.sdk.models.transactions.enums.TransactionSortField;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.filter.PeriodFilter;
import sybevel.posteapp.appbpol.model.pfm.Filtri;
import sybevel.posteapp.appbpol.ui.activity.pfm.MainFiltriCatHashActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmFiltriMovimentiActivity;
import sybevel.posteapp.appbpol.ui.adapter.pfm.FiltriCatHashPagerAdapter;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class MainFiltriCatHashFragment extends BaseFragment {


    private static final String TAG = MainFiltriCatHashFragment.class.getSimpleName();
    private MainFiltriCatHashActivity host;
    /**
     * Index passed along with the title to the host's toolbar setup in updateHeader; it starts at
     * 0 and nothing in this class changes it.
     */
    public int titleIndex = 0;
    /**
     * onCreate forces both flags to false, and buildFilter passes them into every filter it
     * builds.
     */
    boolean includeMerchants, includeAccounts;

    private FiltriCatHashPagerAdapter pagerAdapter;

    /**
     * Holds the last filter returned by buildFilter; each call overwrites it, including the extra
     * calls made inside fetchSeries.
     */
    private TransactionsFilter currentFilter;

    @BindString(R.string.tutte)
    String tutte;


    /**
     * The pending requests are kept so that a new fetch can cancel the previous one and
     * onDestroyView can cancel both.
     */
    private Result<ZalvovioTransactionPage> transactionsRequest;
    private Result<List<ZalvovioTransactionSeries>> seriesRequest;

    @BindView(R.id.tv_data_from)
    TextView tv_data_from;
    @BindView(R.id.tv_data_to)
    TextView tv_data_to;
    @BindView(R.id.rl_filtro_data)
    RelativeLayout rl_filtro_data;
    @BindView(R.id.tv_data_ad)
    TextView tv_data_ad;
    @BindView(R.id.im_edit)
    ImageView im_edit;

    @BindView(R.id.viewpager)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.tabs_pager)
    SmartTabLayout mTabLayout;

    @BindView(R.id.empty_state_view)
    EmptyStateCustomView mEmptyStateCustomView;

    /**
     * Filters exchanged with PfmFiltriMovimentiActivity; when present, index 0 is treated as a
     * PeriodFilter by withPeriod and onActivityResult.
     */
    private List<Filter> filters = new ArrayList<>();

    /**
     * Selects the listing kind and is read from the arguments in onCreate; buildFilter handles 0
     * to 6, and any other value leaves currentFilter as it was, or null if buildFilter never set
     * it.
     */
    int categoryOrHashtag;
    private ZalvovioAccount account;
    /**
     * Only its yyyyMMdd pattern is used with Joda, plus parsing in formatDate; PeriodFilter dates
     * are stored in this format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN);

    /**
     * Captured by loadContent; setDateLabels compares against it to decide whether to show OGGI.
     */
    private DateTime now;

    private boolean isConto;

    @BindString(R.string.pfm_main_title)
    String mStringToolbarTitle;

    @BindString(R.string.pfm_elencomovimenti_empty_title)
    String mStringEmptyTitle;

    @BindString(R.string.pfm_elencomovimenti_conto_empty_title)
    String mStringEmptyContoTitle;

    @BindString(R.string.pfm_elencomovimenti_carta_empty_title)
    String mStringEmptyCartaTitle;

    /**
     * Zero-based index of the last page requested; every fresh load resets it to 0 and
     * pageListener increments it.
     */
    private int pageNumber = 0;

    /**
     * Set by showTransactions once the requested pages cover the server total; while it is true,
     * pageListener does nothing.
     */
    private boolean endReached = false;

    /**
     * Handed to the detail fragments to request more rows. The pre-increment makes the first
     * load-more ask for page 1 after the initial page 0. Kind and period stay the same, so the new
     * rows are appended to tab 0 by showTransactions.
     */
    public DettaglioFiltriCatHashFragment.OnLoadMoreListener pageListener = new DettaglioFiltriCatHashFragment.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {

            if (!endReached)
                fetchTransactions(buildFilter(categoryOrHashtag, ++pageNumber));
        }
    };


    @Override
    public void onAttach(Context context) {
        AppLog.verbose(TAG, "onAttach");
        super.onAttach(context);
        // host stays null when the fragment is attached to any other activity, and most of the
        // methods below dereference it.
        if (context instanceof MainFiltriCatHashActivity)
            host = (MainFiltriCatHashActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Missing or null arguments throw inside this block and are only logged. The defaults then
        // stay: isConto false, kind 0, account null.
        try {
            isConto = getArguments().getBoolean("EXTRA_ISCONTO", false);
            categoryOrHashtag = getArguments().getInt("categoria_o_hashtag");
            account = getArguments().getParcelable("ZALVOVIO_ACCOUNT");

        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
        includeMerchants = includeAccounts = false;
    }

    @Override
    public boolean handleArguments(Bundle inBundle) {
        // Returns false and reads nothing here; the arguments are read in onCreate instead.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_mainfiltricathash;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        // Binds the annotated views and strings to rootView; every view field is null until this
        // runs.
        ButterKnife.bind(this, rootView);

        mEmptyStateCustomView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Without this flag, the first onResume after view creation could reload again right after
        // this load; the flag makes that onResume skip once.
        skipNextReload = true;
        loadContent();
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // Reloads only when the data manager asks for a refresh, the user is not returning from a
        // detail screen, and no load has just happened. Clearing the host's tabs first makes
        // showTransactions create tab 0 again instead of appending to it.
        if (PfmDataManager.getInstance().needsRefresh() && !host.isFlowFromDetails() && !skipNextReload) {
            host.getFilters().clear();
            loadContent();
        } else {
            skipNextReload = false;
        }
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        // Pending requests are cancelled and dropped before the views they would update are
        // released.
        if (transactionsRequest != null) {
            transactionsRequest.cancel();
            transactionsRequest = null;
        }
        if (seriesRequest != null) {
            seriesRequest.cancel();
            seriesRequest = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.verbose(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 21091, the code apriCalendar starts the filter screen
        // with, are handled.
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == 21091) {
                List<Filter> extra = (List<Filter>) data.getSerializableExtra("filters");

                if (extra != null) {
                    filters = (List<Filter>) data.getSerializableExtra("filters");

                    // An empty list is ignored. A non-empty list must have a PeriodFilter at index
                    // 0, or the cast throws ClassCastException.
                    if (filters.size() > 0) {
                        PeriodFilter filter = (PeriodFilter) filters.get(0);
                        setDateLabels(formatDate(filter.getFromDate()), formatDate(filter.getToDate()));
                        // The host's end date holds the period start and its start date holds the
                        // period end; buildFilter reads them the same way, so these assignments
                        // match it.
                        host.setEndDate(AppUtils.toJodaDateTime(filter.getFromDate(), new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)));
                        host.setStartDate(AppUtils.toJodaDateTime(filter.getToDate(), new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN)));
                        host.setShowAll(true);
                        // Paging restarts from page 0 for the new period; apriCalendar has already
                        // cleared the host's tabs, so tab 0 is rebuilt.
                        pageNumber = 0;
                        endReached = false;
                        fetchTransactions(buildFilter(categoryOrHashtag, 0));
                    }
                }
            }
    }

    /**
     * Set by onViewCreated and consumed by the next onResume.
     */
    private boolean skipNextReload = false;

    private void loadContent() {
        host.getFilters();
        now = DateTime.now();

        // When a month was passed in, the period runs from its first day to its last day, or only
        // up to now if it is the current month.
        if (getArguments().getSerializable("mese_scelto_jodadatetimeproperty") != null) {
            DateTime.Property selectedProperty = (DateTime.Property) getArguments().getSerializable("mese_scelto_jodadatetimeproperty");
            host.setEndDate(PfmUtils.startOfMonth(selectedProperty.getDateTime()));
            if (!PfmUtils.isSameMonthAndYear(selectedProperty, now.monthOfYear()))
                host.setStartDate(PfmUtils.endOfMonth(selectedProperty.getDateTime()));
            else
                host.setStartDate(now);
        } else {
            // Without a month, account lists (kind 4) cover 90 days counting today: on day D the
            // period starts at D minus 89. Other kinds start at the first day of the current
            // month. In both cases the period ends now.
            if (categoryOrHashtag == 4)
                host.setEndDate(DateTime.now().minusDays(89));
            else
                host.setEndDate(PfmUtils.startOfMonth(DateTime.now()));

            host.setStartDate(now);
        }

        // On the initial empty list this keeps filters empty; after returning from the filter
        // screen it rewrites index 0 with the current dates.
        filters = withPeriod(filters, host.getEndDate(), host.getStartDate());

        updateHeader(categoryOrHashtag);
        trackScreen(categoryOrHashtag);
        trackEvent(categoryOrHashtag);

        // A fresh load restarts paging, so endReached is computed again from page 0.
        pageNumber = 0;
        endReached = false;
        fetchTransactions(buildFilter(categoryOrHashtag, 0));

    }

    /**
     * Builds the filter for the visible list using the host period; pageOffset is the page index,
     * fed from pageNumber.
     */
    public TransactionsFilter buildFilter(int categoryOrHashtag, int pageOffset) {
        return buildFilter(categoryOrHashtag, pageOffset, true);
    }

    /**
     * With getFirstPage true, the host period is used as it is. With false, the period ends at the
     * end of the current month and starts at the service start date, but only when the host period
     * start is not before that date; otherwise it keeps the host period start. Every case asks for
     * pages of 100, which showTransactions assumes when it computes endReached.
     */
    public TransactionsFilter buildFilter(int categoryOrHashtag, int pageOffset, boolean getFirstPage) {
        DateTime periodFrom = !(getFirstPage) && !host.getEndDate().isBefore(PfmDataManager.getInstance().getServiceStartDate()) ? PfmDataManager.getInstance().getServiceStartDate() :
                host.getEndDate();
        DateTime periodTo = (getFirstPage ? host.getStartDate() : PfmUtils.endOfMonth(DateTime.now()));

        // A value outside 0 to 6 matches no case, and the method returns the previous
        // currentFilter unchanged.
        switch (categoryOrHashtag) {
            case 0:
                // elenco tutte le transazioni
                currentFilter = new TransactionsFilter.Builder()
                        .page(100, pageOffset)
                        .periodFrom(periodFrom)
                        .periodTo(periodTo)
                        .includeMerchants(includeMerchants)
                        .includeAccounts(includeAccounts)
                        .build();
                break;
            case 1:
                // elenco delle transazioni di una categoria
                currentFilter = new TransactionsFilter.Builder()
                        .page(100, pageOffset)
                        .periodFrom(periodFrom)
                        .periodTo(periodTo)
                        .category(getArguments().getLong("ID_categoria"))
                        .includeMerchants(includeMerchants)
                        .includeAccounts(includeAccounts)
                        .build();
                break;
            // The merchant id arrives as a string argument and is parsed here; a non-numeric value
            // throws NumberFormatException.
            case 2:
                //elenco dei movimenti di un merchant
                currentFilter = new TransactionsFilter.Builder()
                        .page(100, pageOffset)
                        .merchantId(Long.parseLong(getArguments().getString("nomefiltro_da_visualizzare")))
                        .periodFrom(periodFrom)
                        .periodTo(periodTo)
                        .includeMerchants(includeMerchants)
                        .includeAccounts(includeAccounts)
                        .build();
                break;
            // Hash signs are stripped from the tag name, so #food and food query the same tag.
            case 3:
                //elenco dei movimenti di un tag
                currentFilter = new TransactionsFilter.Builder()
                        .page(100, pageOffset)
                        .tag(getArguments().getString("nomefiltro_da_visualizzare").replace("#", ""))
                        .periodFrom(periodFrom)
                        .periodTo(periodTo)
                        .includeMerchants(includeMerchants)
                        .includeAccounts(includeAccounts)
                        .build();
                break;
            // Uses the account read in onCreate and sorts descending first by the uncleared flag,
            // then by original date.
            case 4:
                //elenco dei movimenti di un conto/carta
                currentFilter = new TransactionsFilter.Builder()
                        .page(100, pageOffset)
                        .account(account.getId())
                        .periodFrom(periodFrom)
                        .periodTo(periodTo)
                        .addSortDescending(TransactionSortField.IS_UNCLEARED)
                        .addSortDescending(TransactionSortField.ORIGINAL_DATE)
                        .includeMerchants(includeMerchants)
                        .includeAccounts(includeAccounts)
                        .build();
                break;
            // Limits the list to expense categories and orders it by amount ascending, with no
            // other criterion.
            case 5:
                currentFilter = new TransactionsFilter.Builder()
                        .page(100, pageOffset)
                        .orderBy(SeriesOrderBy.BY_AMOUNT)
                        .categoryType(CategoryType.EXPENSES)
                        .ascendingOrder(true)
                        .periodFrom(periodFrom)
                        .periodTo(periodTo)
                        .includeMerchants(includeMerchants)
                        .includeAccounts(includeAccounts)
                        .build();
                break;
            // Free-text search using the same name argument the other kinds use as merchant id or
            // tag.
            case 6:
                currentFilter = new TransactionsFilter.Builder()
                        .page(100, pageOffset)
                        .searchText(getArguments().getString("nomefiltro_da_visualizzare"))
                        .periodFrom(periodFrom)
                        .periodTo(periodTo)
                        .includeMerchants(includeMerchants)
                        .includeAccounts(includeAccounts)
                        .build();
                break;
        }

        return currentFilter;

    }


    /**
     * Reuses the adapter only when the tab count is unchanged; for any other count it builds a new
     * one, because the count is passed to the adapter's constructor.
     */
    private void setupPager(int size) {
        if (pagerAdapter != null && pagerAdapter.getCount() == size)
            pagerAdapter.notifyDataSetChanged();
        else
            pagerAdapter = new FiltriCatHashPagerAdapter(host, getChildFragmentManager(), size, categoryOrHashtag);

        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side for up to three tabs, and three pages on each side beyond
        // that.
        mViewPager.setOffscreenPageLimit(size <= 3 ? 1 : 3);
        // The tab strip shows only from three pages up. setViewPager below still runs for two
        // pages, even though the strip is hidden then.
        mTabLayout.setVisibility(size > 2 ? View.VISIBLE : View.GONE);

        if (size > 1) {
            mTabLayout.setViewPager(mViewPager);
            mViewPager.setCurrentItem(0);
        }
    }


    /**
     * Kinds 0, 1, 3 and 6 fall to the default case: the name argument becomes the title and the
     * date strip is shown. Merchant lists use a fixed title. Account lists and kind 5 hide the
     * date strip, and only accounts use setupToolbarAndIndex.
     */
    private void updateHeader(int categoryOrHashtag) {

        switch (categoryOrHashtag) {

            default:
                host.setupToolbar(getArguments().getString("nomefiltro_da_visualizzare"), titleIndex);
                rl_filtro_data.setVisibility(View.VISIBLE);
                setDateLabels(formatDate(host.getEndDate()), formatDate(host.getStartDate()));
                break;
            case 2:
                host.setupToolbar(getResources().getString(R.string.pfm_mainfiltrimerchant_title), titleIndex);
                rl_filtro_data.setVisibility(View.VISIBLE);
                setDateLabels(formatDate(host.getEndDate()), formatDate(host.getStartDate()));
                break;

            case 4: //imposto titolo con proprietà di classe
                host.setupToolbarAndIndex(mStringToolbarTitle, titleIndex);
                rl_filtro_data.setVisibility(View.GONE);
                break;

            case 5:
                host.setupToolbar(getArguments().getString("nomefiltro_da_visualizzare"), titleIndex);
                rl_filtro_data.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Returns a new list and never modifies the caller's. A null or empty input gives an empty
     * list with no period filter. Otherwise index 0 is replaced by a PeriodFilter carrying the two
     * dates as yyyyMMdd.
     */
    private List<Filter> withPeriod(List<Filter> currentFilters, DateTime endDate, DateTime startDate) {
        if (currentFilters == null || currentFilters.size() == 0) {
            currentFilters = new ArrayList<>();
        } else {
            currentFilters = new ArrayList<>(currentFilters);

            PeriodFilter periodFilter = new PeriodFilter(0);

            periodFilter.setFromDate(endDate.toString(dateFormat.toPattern(), Locale.ITALIAN));
            periodFilter.setToDate(startDate.toString(dateFormat.toPattern(), Locale.ITALIAN));
            currentFilters.set(0, periodFilter);
        }

        return currentFilters;
    }

    /**
     * Shows the loading dialog, replaces any pending page request, and on success routes the page
     * by kind. The group flag is true only for kinds 0 and 3, and it is read again from the
     * arguments rather than from the field.
     */
    public void fetchTransactions(TransactionsFilter r) {
        DialogUtils.showLoading(host);
        if (transactionsRequest != null) {
            transactionsRequest.cancel();
            AppLog.verbose(TAG, "chiamataGenerale cancellata");
        }

        transactionsRequest = ZalvovioTransaction.fetch(r);

        transactionsRequest.getTask().continueWith(new Continuation<ZalvovioTransactionPage, Object>() {

            @Override
            public Object then(Task<ZalvovioTransactionPage> task) throws Exception {
                // On failure the loading dialog is hidden, and the button of the connection-error
                // dialog closes the whole activity.
                if (task.isFaulted()) {
                    DialogUtils.hideLoading();
                    AppLog.debug(TAG, "getError " + task.getError().getLocalizedMessage());

                    DialogUtils.showConnectionError(getActivity(), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    });
                    return null;
                }

                if (task.isCompleted()) {

                    // Account lists skip the series request and pass null monthly totals, so they
                    // must hide the loading dialog here. Other kinds leave that to the fetchSeries
                    // callback.
                    if (categoryOrHashtag == 4) {
                        // per conti e carte le serie non vengono caricate
                        DialogUtils.hideLoading();
                        showTransactions(task.getResult(), getArguments().getInt("categoria_o_hashtag") == 0 || getArguments().getInt("categoria_o_hashtag") == 3, null);
                    } else
                        fetchSeries(task.getResult(), getArguments().getInt("categoria_o_hashtag") == 0 || getArguments().getInt("categoria_o_hashtag") == 3);
                }

                return null;
            }
        });
    }


    /**
     * Requests monthly series with two selectors in fixed order: index 0 uses the widened period
     * from buildFilter(..., false), index 1 uses the host period. The callback reads the average
     * from series 0 and the total and monthly net values from series 1, so this order must be
     * kept. For tags (kind 3), one selector per category follows, and setCategoryTotals reads
     * those back.
     */
    public void fetchSeries(ZalvovioTransactionPage page, boolean group) {

        List<SeriesSelector> selectors = new ArrayList<>();

        // Values are bucketed by month, which matches the monthOfYear keys built in the callback.
        Options opts = new Options(TimeResolution.MONTH, true, false, false);

        TransactionsFilter filterTrimestre = buildFilter(categoryOrHashtag, 0, false);
        TransactionsFilter filterMese = buildFilter(categoryOrHashtag, 0, true);

        SeriesSelector seriesSelectorTrimestre = new SeriesSelector(filterTrimestre);
        SeriesSelector selectorMese = new SeriesSelector(filterMese);

        selectors.add(seriesSelectorTrimestre);
        selectors.add(selectorMese);

        if (categoryOrHashtag == 3) {
            addCategorySelectors(selectors);
        }

        if (seriesRequest != null) {
            seriesRequest.cancel();
            AppLog.verbose(TAG, "chiamataGenerale cancellata");
        }

        // The request's base filter is the widened one, and this call also leaves currentFilter
        // set to it.
        seriesRequest = ZalvovioTransactionSeries.fetch(buildFilter(categoryOrHashtag, 0, false), opts, selectors);

        seriesRequest.getTask().continueWith(new Continuation<List<ZalvovioTransactionSeries>, Object>() {

            @Override
            public Object then(Task<List<ZalvovioTransactionSeries>> task) throws Exception {
                DialogUtils.hideLoading();
                if (task.isFaulted()) {
                    AppLog.debug(TAG, "getError " + task.getError().getLocalizedMessage());
                    DialogUtils.showConnectionError(host, null);
                    return null;
                }

                if (task.isCompleted()) {

                    ArrayList<Filtri.ValoriNettiMesi> totals = new ArrayList<>();

                    // Adds one ValoriNettiMesi per monthly value of the host-period series. For
                    // example, a bucket dated in March with a net amount of -120.5 gives an entry
                    // for March with -120.5f.
                    for (int x = 0; x < task.getResult().get(1).getValues().size(); x++) {
                        totals.add(new Filtri.ValoriNettiMesi(task.getResult().get(1).getValues().get(x).getDate().monthOfYear(), task.getResult().get(1).getValues().get(x).getNettoAmount().floatValue()));
                    }

                    // The widened series supplies the average stored as total amount; the
                    // host-period series supplies the total stored as balance.
                    host.setTotalAmount(task.getResult().get(0).getStatistics().getAverage().floatValue());
                    host.setBalance(task.getResult().get(1).getStatistics().getTotal().floatValue());

                    if (categoryOrHashtag == 3) {
                        setCategoryTotals(task.getResult());
                    }

                    showTransactions(page, group, totals);
                }

                return null;
            }
        });
    }


    /**
     * Adds one selector per root category id from the data manager. Each selector matches that
     * category plus its children, within the host period and for the current tag. They are
     * appended in the data manager's order, and setCategoryTotals relies on that order to map the
     * results back.
     */
    private void addCategorySelectors(List<SeriesSelector> selectors) {
        for (int x = 0; x < PfmDataManager.getInstance().getCategoryIds(null).size(); x++) {

            long catId = PfmDataManager.getInstance().getCategoryIds(null).get(x);
            List<Long> childCategories = PfmUtils.getChildCategoryIds(catId);
            childCategories.add(catId);

            TransactionsFilter filter = new TransactionsFilter.Builder()
                    .periodFrom(host.getEndDate())
                    .periodTo(host.getStartDate())
                    .categories(childCategories)
                    .tag(getArguments().getString("nomefiltro_da_visualizzare").replace("#", ""))
                    .build();
            selectors.add(new SeriesSelector(filter));
        }
    }


    /**
     * Maps result index x + 2 to category index x; for example, the third root category (x = 2)
     * reads series 4. The id list is fetched again here, so it must be the same as when the
     * selectors were built.
     */
    private void setCategoryTotals(List<ZalvovioTransactionSeries> seriesList) {
        for (int x = 0; x < PfmDataManager.getInstance().getCategoryIds(null).size(); x++) {
            long catId = PfmDataManager.getInstance().getCategoryIds(null).get(x);
            // le prime due serie sono quelle generali, le successive sono per categoria
            ZalvovioTransactionSeries series = seriesList.get(x + 2);
            host.putAmount(catId, series.getStatistics().getTotal().floatValue());
        }
    }

    /**
     * Tab 0 in the host's list collects every page, and grouping rebuilds the other tabs. A null
     * page or a server total of zero shows the empty state and leaves the tabs untouched.
     */
    private void showTransactions(ZalvovioTransactionPage page, boolean group, ArrayList<Filtri.ValoriNettiMesi> representations) {
        if (page == null || page.getTotalNumTransactions() == 0) {
            showEmptyState(isConto);
            return;
        }

        ArrayList<ZalvovioTransaction> transactions;

        PfmUtils.filterTransactions(page, true);
        // Account lists pass true to filterTransactions and other kinds pass false; the filtered
        // list is what gets shown.
        if (categoryOrHashtag == 4)
            transactions = PfmUtils.filterTransactions(page, true);
        else
            transactions = PfmUtils.filterTransactions(page, false);

        // The request page size is 100, so once the pages requested cover the server total,
        // onLoadMore stops.
        if ((pageNumber + 1) * 100 >= page.getTotalNumTransactions()) {
            // For example, with 250 transactions, page 0 gives 100 < 250 and page 1 gives 200 <
            // 250, so paging continues; page 2 gives 300 >= 250 and stops it.
            endReached = true;
        }

        host.setOffset(page.getTotalNumTransactions());


        // An empty host list means a fresh load, so tab 0 is created with the "all" title. For
        // kinds other than 0 with rows, it records the kind and the first row's category;
        // otherwise it records 0 for both.
        if (host.getFilters().size() == 0) {
            if (transactions.size() > 0 && categoryOrHashtag != 0)
                host.getFilters().add(new Filtri(categoryOrHashtag, tutte, transactions, transactions.get(0).getCategoryId(), representations));
            else
                host.getFilters().add(new Filtri(0, tutte, transactions, 0, representations));
        } else {

            // Later pages only add rows to tab 0; its kind, category and monthly totals stay as
            // set by the first page.
            host.getFilters().get(0).getTransactions().addAll(new Filtri(0, tutte, transactions, 0, representations).getTransactions());
        }

        // Grouping happens only for kinds 0 and 3, and every category tab gets the same monthly
        // totals as tab 0.
        if (group) {

            // Category tabs are rebuilt from every transaction loaded so far in tab 0.
            host.getFilters().subList(1, host.getFilters().size()).clear();
            ArrayList<ZalvovioTransaction> allTransactions = new ArrayList<>(host.getFilters().get(0).getTransactions());
            ArrayList<Long> catIds = distinctCategoryIds(allTransactions);

            for (int z = 0; z < catIds.size(); z++) {

                ArrayList<ZalvovioTransaction> categoryTransactions = new ArrayList<>();

                for (int y = 0; y < allTransactions.size(); y++) {
                    // A row joins a tab when its category's root matches, so sub-category rows
                    // land under their root category.
                    if (catIds.get(z).equals(PfmUtils.findRootCategoryId(allTransactions.get(y).getCategoryId()))) {
                        categoryTransactions.add(allTransactions.get(y));
                    }
                }

                host.getFilters().add(new Filtri(0, PfmUtils.getCategoryName(host, catIds.get(z)), categoryTransactions, catIds.get(z), representations));
            }
        }

        // When tab 0 is empty and the filtered page is empty too, the empty state is shown. This
        // happens, for example, when filterTransactions drops every row of the first page even
        // though the server total was not zero.
        if (host.getFilters().get(0).getTransactions().size() > 0) {
            mEmptyStateCustomView.setVisibility(View.GONE);
        } else {
            if (transactions.size() == 0) {
                showEmptyState(isConto);
                return;
            }
        }

        // The tab count includes tab 0, so an ungrouped list gives one page and no tab strip.
        setupPager(host.getFilters().size());
    }

    /**
     * Maps each transaction to its root category and removes duplicates through a HashSet, so the
     * tab order follows the set's iteration order, not the order in which categories first appear.
     */
    private ArrayList<Long> distinctCategoryIds(ArrayList<ZalvovioTransaction> transactions) {
        ArrayList<Long> catIds = new ArrayList<>();

        for (int x = 0; x < transactions.size(); x++) {
            catIds.add(PfmUtils.findRootCategoryId(transactions.get(x).getCategoryId()));
        }

        Set<Long> set = new HashSet<>();
        set.addAll(catIds);
        catIds.clear();
        catIds.addAll(set);

        return catIds;
    }

    /**
     * Both sides compare formatted day strings, so an end date at any time today shows AD OGGI;
     * any other end date shows Al and the formatted date.
     */
    private void setDateLabels(String startDate, String endDate) {
        tv_data_from.setText(startDate.toUpperCase());
        tv_data_ad.setText(((endDate.contentEquals(formatDate(now))) ? " AD " : " Al "));
        tv_data_to.setText((endDate.contentEquals(formatDate(now))) ? "OGGI" : endDate.toString().toUpperCase());
    }

    /**
     * Passes a copy of the current filters to the filter screen and clears the host's tabs first,
     * so the reload in onActivityResult starts tab 0 from scratch.
     */
    @OnClick(R.id.im_edit)
    public void apriCalendar() {
        Intent intent = new Intent(getActivity(), PfmFiltriMovimentiActivity.class);
        intent.putExtra("filters", new ArrayList<>(filters));
        host.getFilters().clear();
        getActivity().startActivityForResult(intent, 21091);
    }

    /**
     * Hides the loading dialog, because this is called from request callbacks. Account lists pick
     * the image and title by isConto, and every other kind uses the generic no-result ones. The
     * footer, description and button are cleared in all cases.
     */
    private void showEmptyState(boolean isConto) {
        DialogUtils.hideLoading();
        mEmptyStateCustomView.setVisibility(View.VISIBLE);

        if (categoryOrHashtag == 4) {
            mEmptyStateCustomView.setImage((isConto) ? R.drawable.image_empty_state_lista_movimenti_conto : R.drawable.image_empty_state_lista_movimenti_carta);
            mEmptyStateCustomView.setHeaderText((isConto) ? mStringEmptyContoTitle : mStringEmptyCartaTitle);
        } else {
            mEmptyStateCustomView.setImage(R.drawable.ic_no_result);
            mEmptyStateCustomView.setHeaderText(mStringEmptyTitle);
        }

        mEmptyStateCustomView.setFootertextText(null);

        mEmptyStateCustomView.setDescriptionText(null);
        mEmptyStateCustomView.setDescriptionVisible(false);

        mEmptyStateCustomView.setButtonActionText(null);

        mEmptyStateCustomView.setViewBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Parses a yyyyMMdd string and renders it in Italian, upper-cased, as day, abbreviated month
     * and year. Null or unparsable input gives an empty string.
     */
    private String formatDate(String date) {

        if (date == null) return "";

        try {
            Date d = AppUtils.parseDate(date, dateFormat);
            return (new SimpleDateFormat("dd LLL yyy", Locale.ITALIAN)).format(d).toUpperCase();
        } catch (Exception e) {

            return "";
        }
    }

    /**
     * Converts through the yyyyMMdd string so that both overloads share one output format; null
     * gives an empty string.
     */
    private String formatDate(DateTime date) {

        if (date == null) return "";

        try {
            return formatDate(date.toString(dateFormat.toPattern(), Locale.ITALIAN));
        } catch (Exception e) {

            return "";
        }
    }

    /**
     * Sends a screen view for kinds 1, 2, 3 and 5 only. Kind 1 adds the month name and the
     * sub-category name, and kind 3 adds the month name; both take the month from the period
     * start.
     */
    private void trackScreen(int categoryOrHashtag) {

        switch (categoryOrHashtag) {
            case 1:
                AnalyticsTracker.track(
                        "PFM/dettaglio_subcategoria.app",
                        "dettaglio subcategoria",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("DCSext.App_BP_PFM_mese", host.getEndDate().monthOfYear().getAsText()),
                        new StringPair("DCSext.App_BP_PFM_sottocategoria", PfmUtils.getCategoryName(host, getArguments().getLong("ID_categoria"))),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 2:
                AnalyticsTracker.track(
                        "PFM/lista_spese_per_attivit\u00e0.app",
                        "lista spese per attivit\u00e0",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 3:
                AnalyticsTracker.track(
                        "PFM/dettaglio_categoria/dettaglio_tag.app",
                        "dettaglio tag",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("DCSext.App_BP_PFM_mese", host.getEndDate().monthOfYear().getAsText()),
                        new StringPair("WT.cg_n", "PFM"));
                break;
            case 5:
                AnalyticsTracker.track(
                        "PFM/lista_movimenti.app",
                        "lista movimenti",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "PFM"));
                break;
        }
    }

    /**
     * Covers the same kinds as trackScreen, each mapped to its own page constant for the page
     * tracker; other kinds send nothing.
     */
    private void trackEvent(int categoryOrHashtag) {

        switch (categoryOrHashtag) {
            case 1:
                AdobeTracker.getInstance().track(AppPages.pfmSubcategoryDetail);
                break;
            case 2:
                AdobeTracker.getInstance().track(AppPages.pfmActivityExpenses);
                break;
            case 3:
                AdobeTracker.getInstance().track(AppPages.pfmTagDetail);
                break;
            case 5:
                AdobeTracker.getInstance().track(AppPages.pfmMovementsList);
                break;
        }
    }

}
