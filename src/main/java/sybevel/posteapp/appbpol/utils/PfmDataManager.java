package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.models.accounts.ZalvovioAccount;
import com.zalvovio.sdk.models.budget.ZalvovioBudgetEntry;
import com.zalvovio.sdk.models.categories.ZalvovioCategory;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.models.challenges.ZalvovioChallenge;
import com.zalvovio.sdk.models.transactions.TransactionsFilter;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.models.transactions.ZalvovioTransactionPage;
import com.zalvovio.sdk.models.userevents.ZalvovioUserEvent;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import org.joda.time.DateTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.Movimenti;
import sybevel.posteapp.appbpol.network.ServiceRequests;

/**
 * The personal finance data of the signed-in user, fetched from the finance SDK and kept for the
 * PFM screens: categories, monitored accounts, the transactions of the months the service covers
 * and the totals, averages, budgets, challenges and notification events computed from them.
 * Loads report on the main thread through BooleanCallback.
 */
public class PfmDataManager {

    private static final String TAG = "PfmDataManager";

    /** Status (getAccessLevel): PFM not enabled for the customer. */
    public static final int STATUS_DISABLED = 0;
    /** Status: enabled, loaded, but no transactions yet. */
    public static final int STATUS_NO_DATA = 1;
    /** Status: enabled and loaded with data. */
    public static final int STATUS_READY = 3;
    /** Status: a load is running. */
    public static final int STATUS_LOADING = 70;

    /** Months the feed and the charts look back, the current one excluded. */
    private static final int MONTHS_BACK = 12;

    private static final Map<Integer, String> EVENT_TYPES = new HashMap<>();

    static {
        EVENT_TYPES.put(0, "Deposit");
        EVENT_TYPES.put(1, "Expenses");
        EVENT_TYPES.put(4, "MonthlyReport");
        EVENT_TYPES.put(5, "ChallengeThreshold");
    }

    private static PfmDataManager instance;

    public interface BooleanCallback {
        void onResult(boolean success);
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface TransactionCallback {
        void onTransactionLoaded(boolean success, ZalvovioTransaction transaction, ArrayList<ZalvovioTransaction> childTransactions);
    }

    public interface TransactionCallback2 {
        void onTransactionLoaded(boolean success, ZalvovioTransaction transaction, Movimenti movimento, ArrayList<ZalvovioTransaction> childTransactions);
    }

    public interface TransactionLookupCallback {
        void onResult(boolean success, int transactionId);
    }

    private boolean pfmEnabled;
    private boolean authorized;
    private boolean loading;
    private boolean loaded;
    private boolean refreshNeeded;
    private boolean toUpdate;
    private boolean backFromTutorial;
    private boolean budgetUpdated;
    private boolean challengesUpdated;
    private boolean tabsLoaded;
    private boolean fromNotification;
    private boolean budgetAlertShown;
    private String accessToken;

    private List<ZalvovioCategory> categories;
    private List<ZalvovioAccount> accounts;
    private List<ZalvovioTransaction> transactions;
    private List<ZalvovioUserEvent> userEvents;
    private BudgetContainer budget;
    private ArrayList<MyZalvovioBudget> budgets;
    private final Map<String, ArrayList<MyZalvovioChallenge>> challenges = new HashMap<>();
    private final Map<String, ArrayList> cachedItems = new HashMap<>();
    private final Map<String, ArrayList<CategoryTotal>> excludedTotals = new HashMap<>();
    private final List<ReadyListener> readyListeners = new ArrayList<>();
    private final List<BooleanCallback> pendingLoads = new ArrayList<>();
    private DateTime lastFetch;
    private DateTime.Property selectedMonth;
    private long suggestedCategoryId;
    private String suggestedCategoryName;

    public static synchronized PfmDataManager getInstance() {
        if (instance == null) {
            instance = new PfmDataManager();
        }
        return instance;
    }

    // ---- the values computed from the transactions ----

    public static class CategoryTotal {
        private final long categoryId;
        private final float amount;

        public CategoryTotal(long categoryId, float amount) {
            this.categoryId = categoryId;
            this.amount = amount;
        }

        public long getCategoryId() {
            return categoryId;
        }

        public float getAmount() {
            return amount;
        }
    }

    /**
     * The totals of one month: out (negative), in, their difference and the month's budget (the
     * monthly average of what went out while no budget is set).
     */
    public static class CategoryTotals {
        private final DateTime.Property month;
        private final float outgoing;
        private final float incoming;
        private final float budget;
        private boolean notLoaded;

        public CategoryTotals(DateTime.Property month, float outgoing, float incoming, float budget) {
            this.month = month;
            this.outgoing = outgoing;
            this.incoming = incoming;
            this.budget = budget;
        }

        public DateTime.Property getMonth() {
            return month;
        }

        /** What went out in the month, as a positive amount; -1 when the totals are not loaded. */
        public float getTotal() {
            return notLoaded ? -1f : Math.abs(outgoing);
        }

        public float getTotal(PfmUtils.FlowType type) {
            switch (type) {
                case ENTRATE:
                    return incoming;
                case DIFFERENZA:
                    return getDifference();
                default:
                    return outgoing;
            }
        }

        public float getBudget() {
            return budget;
        }

        public float getOutgoing() {
            return outgoing;
        }

        public float getIncoming() {
            return incoming;
        }

        public float getDifference() {
            return incoming + outgoing;
        }
    }

    public static class Averages {
        private final float outgoing;
        private final float incoming;

        Averages(float outgoing, float incoming) {
            this.outgoing = outgoing;
            this.incoming = incoming;
        }

        public float getOutgoingAverage() {
            return outgoing;
        }

        public float getIncomingAverage() {
            return incoming;
        }

        public float getDifferenceAverage() {
            return incoming + outgoing;
        }
    }

    /** One amount of one category (0 = all) in one month. */
    public static class MonthlyAmount {
        private final long categoryId;
        private final DateTime.Property month;
        private final float amount;

        public MonthlyAmount(long categoryId, DateTime.Property month, float amount) {
            this.categoryId = categoryId;
            this.month = month;
            this.amount = amount;
        }

        public long getCategoryId() {
            return categoryId;
        }

        public DateTime.Property getMonth() {
            return month;
        }

        public float getAmount() {
            return amount;
        }
    }

    /** A root category in one month: its net amount, what came in and out, and the month's total. */
    public static class MonthAmount {
        private final DateTime.Property month;
        private final ZalvovioDecimal amount;
        private final ZalvovioDecimal total;
        private final ZalvovioDecimal entrate;
        private final ZalvovioDecimal uscite;

        public MonthAmount(DateTime.Property month, ZalvovioDecimal amount, ZalvovioDecimal total, ZalvovioDecimal entrate, ZalvovioDecimal uscite) {
            this.month = month;
            this.amount = amount;
            this.total = total;
            this.entrate = entrate;
            this.uscite = uscite;
        }

        public DateTime.Property getMonth() {
            return month;
        }

        public ZalvovioDecimal getAmount() {
            return amount;
        }

        /** The total of the month for the category's type (all expenses, or all income). */
        public ZalvovioDecimal getTotal() {
            return total;
        }

        public ZalvovioDecimal getEntrate() {
            return entrate;
        }

        public ZalvovioDecimal getUscite() {
            return uscite;
        }
    }

    /** A root category with its amount for every month of the service, oldest first. */
    public static class MonthGroup {
        private final CategoryType type;
        private final long categoryId;
        private final ArrayList<MonthAmount> categories = new ArrayList<>();

        public MonthGroup(CategoryType type, long categoryId) {
            this.type = type;
            this.categoryId = categoryId;
        }

        public CategoryType getType() {
            return type;
        }

        public long getCategoryId() {
            return categoryId;
        }

        public ArrayList<MonthAmount> getCategories() {
            return categories;
        }
    }

    /** The largest expense of the current month. */
    public static class MonthSummary {
        private final long id;
        private final String description;
        private final long date;
        private final float amount;
        private final DateTime month;

        public MonthSummary(long id, String description, long date, float amount, DateTime month) {
            this.id = id;
            this.description = description;
            this.date = date;
            this.amount = amount;
            this.month = month;
        }

        public long getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public long getDate() {
            return date;
        }

        public float getAmount() {
            return amount;
        }

        public DateTime getMonth() {
            return month;
        }
    }

    public static class BudgetContainer {
        private final long id;

        public BudgetContainer(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    // ---- access ----

    public void setPfmEnabled(boolean enabled) {
        this.pfmEnabled = enabled;
    }

    /** 0 not enabled, 70 loading, 1 loaded without data, 3 ready. */
    public int getAccessLevel() {
        if (!pfmEnabled) return STATUS_DISABLED;
        if (loading) return STATUS_LOADING;
        if (!loaded) return STATUS_NO_DATA;
        return transactions == null || transactions.isEmpty() ? STATUS_NO_DATA : STATUS_READY;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /** Enabled but the customer has not yet given consent to the analysis of the movements. */
    public boolean isPendingAuthorization() {
        return pfmEnabled && !authorized;
    }

    public boolean hasProfile() {
        return loaded;
    }

    public boolean isActivationPending() {
        return pfmEnabled && !loaded;
    }

    public boolean isNotYetAvailable() {
        return pfmEnabled && loaded && (transactions == null || transactions.isEmpty());
    }

    public void requestAuthorization(Context context, final BooleanCallback callback) {
        authorized = pfmEnabled;
        if (!authorized) {
            answer(callback, false);
            return;
        }
        load(context, callback);
    }

    public void requestAccess(Context context, BooleanCallback callback) {
        requestAuthorization(context, callback);
    }

    /** Number of monitored accounts when PFM is on, else 0 (no PFM tab, cards or notices). */
    public int getLibrettiCount() {
        if (!pfmEnabled) return 0;
        if (accounts == null) return 1;
        int n = 0;
        for (ZalvovioAccount a : accounts) if (!a.getIsDisabled()) n++;
        return n;
    }

    public int getTabCount() {
        return getLibrettiCount() != 0 ? 2 : 1;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    // ---- loading ----

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isRefreshing() {
        return loading;
    }

    public void addReadyListener(ReadyListener listener) {
        readyListeners.add(listener);
    }

    /** Loads once; later calls answer at once. */
    public void load(Context context, BooleanCallback callback) {
        if (loaded && !refreshNeeded) {
            answer(callback, true);
        } else {
            refreshData(context, callback);
        }
    }

    public void loadData(BooleanCallback callback) {
        load(null, callback);
    }

    public void loadData(Context context, BooleanCallback callback) {
        load(context, callback);
    }

    public void refreshData(BooleanCallback callback) {
        refreshData(null, callback);
    }

    /** Fetches everything again: categories, accounts, transactions, budgets, notification settings. */
    public void refreshData(Context context, final BooleanCallback callback) {
        if (callback != null) pendingLoads.add(callback);
        if (loading) return;
        if (!pfmEnabled) {
            finishLoad(false);
            return;
        }
        loading = true;
        if (context != null) {
            // the finance service's token for the attachment uploads; the load does not wait for it
            ServiceRequests.requestSsoToken(context, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) setAccessToken(response.body().string());
                    } catch (IOException ignored) {
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
        ZalvovioCategory.fetch().getTask().continueWith(new Continuation<List<ZalvovioCategory>, Object>() {
            @Override
            public Object then(Task<List<ZalvovioCategory>> task) {
                if (task.isFaulted()) {
                    finishLoad(false);
                    return null;
                }
                categories = task.getResult();
                ZalvovioAccount.fetch().getTask().continueWith(new Continuation<List<ZalvovioAccount>, Object>() {
                    @Override
                    public Object then(Task<List<ZalvovioAccount>> task) {
                        if (task.isFaulted()) {
                            finishLoad(false);
                            return null;
                        }
                        accounts = task.getResult();
                        fetchTransactions();
                        return null;
                    }
                });
                return null;
            }
        });
    }

    private void fetchTransactions() {
        TransactionsFilter filter = new TransactionsFilter.Builder()
                .periodFrom(firstMonth().getDateTime())
                .periodTo(PfmUtils.endOfMonth(DateTime.now()))
                .build();
        ZalvovioTransaction.fetch(filter).getTask().continueWith(new Continuation<ZalvovioTransactionPage, Object>() {
            @Override
            public Object then(Task<ZalvovioTransactionPage> task) {
                if (task.isFaulted()) {
                    finishLoad(false);
                    return null;
                }
                transactions = new ArrayList<>(task.getResult());
                lastFetch = DateTime.now();
                cachedItems.clear();
                excludedTotals.clear();
                challenges.clear();
                loadBudgetContainer(new BooleanCallback() {
                    @Override
                    public void onResult(final boolean success) {
                        // and the notification settings, which the screens read once loaded
                        loadUserEvents(null, new BooleanCallback() {
                            @Override
                            public void onResult(boolean events) {
                                finishLoad(success && events);
                            }
                        });
                    }
                });
                return null;
            }
        });
    }

    private void finishLoad(boolean success) {
        loading = false;
        if (success) {
            loaded = true;
            refreshNeeded = false;
            toUpdate = true;
            computeSuggestion();
        }
        List<BooleanCallback> callbacks = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (BooleanCallback c : callbacks) c.onResult(success);
        List<ReadyListener> listeners = new ArrayList<>(readyListeners);
        readyListeners.clear();
        for (ReadyListener l : listeners) l.onReady();
    }

    private void answer(final BooleanCallback callback, final boolean result) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /**
     * The month's figures are computed from the loaded transactions; its challenges and the
     * current month's are fetched with them.
     */
    public void loadMonth(Object account, boolean currentMonth, final DateTime.Property month, final BooleanCallback callback) {
        load(null, new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    if (callback != null) callback.onResult(false);
                    return;
                }
                loadChallenges(month, new BooleanCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (!success) {
                            if (callback != null) callback.onResult(false);
                            return;
                        }
                        loadChallenges(DateTime.now().monthOfYear(), callback);
                    }
                });
            }
        });
    }

    public void loadCategoryTotals(DateTime.Property month, BooleanCallback callback) {
        load(null, callback);
    }

    public void loadTotals(BooleanCallback callback) {
        load(null, callback);
    }

    public void loadCategoryAverages(BooleanCallback callback) {
        load(null, callback);
    }

    /** Reloads the transactions, then the totals of every month are computed again. */
    public void refreshSpendings(BooleanCallback callback) {
        refreshData(null, callback);
    }

    /** Computes the suggestion of the month (a category spent above the usual). */
    public void loadAlerts(DateTime.Property month, final BooleanCallback callback) {
        load(null, new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) computeSuggestion();
                if (callback != null) callback.onResult(success);
            }
        });
    }

    public void loadExcludedTotals(final DateTime.Property month, final BooleanCallback callback) {
        load(null, new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    ArrayList<CategoryTotal> list = new ArrayList<>();
                    for (Long id : getChildIds(13L)) {
                        float amount = sum(id, false, month);
                        if (amount != 0f) list.add(new CategoryTotal(id, amount));
                    }
                    excludedTotals.put(key(month), list);
                }
                if (callback != null) callback.onResult(success);
            }
        });
    }

    public void loadBudgetContainer(final BooleanCallback callback) {
        ZalvovioBudgetEntry.fetchContainerId().getTask().continueWith(new Continuation<Long, Object>() {
            @Override
            public Object then(Task<Long> task) {
                if (task.isFaulted()) {
                    if (callback != null) callback.onResult(false);
                    return null;
                }
                budget = new BudgetContainer(task.getResult());
                ZalvovioBudgetEntry.fetch(budget.getId(), firstMonth().getDateTime(), PfmUtils.endOfMonth(DateTime.now().plusMonths(1)))
                        .getTask().continueWith(new Continuation<List<ZalvovioBudgetEntry>, Object>() {
                            @Override
                            public Object then(Task<List<ZalvovioBudgetEntry>> task) {
                                if (!task.isFaulted()) {
                                    budgets = PfmUtils.filterBudgets(new ArrayList<>(task.getResult()), false, DateTime.now());
                                }
                                if (callback != null) callback.onResult(!task.isFaulted());
                                return null;
                            }
                        });
                return null;
            }
        });
    }

    /** The challenges running in the month, fetched from the finance SDK. */
    public void loadChallenges(Object service, boolean monthly, final DateTime.Property month, final BooleanCallback callback) {
        ZalvovioChallenge.fetchForMonth(month.getDateTime()).getTask().continueWith(new Continuation<List<ZalvovioChallenge>, Object>() {
            @Override
            public Object then(Task<List<ZalvovioChallenge>> task) {
                if (!task.isFaulted()) {
                    challenges.put(key(month), PfmUtils.filterChallenges(new ArrayList<>(task.getResult()), false, month.getDateTime()));
                }
                if (callback != null) callback.onResult(!task.isFaulted());
                return null;
            }
        });
    }

    /** Recurring challenges come with the month's own, as that month's instance. */
    public void loadChallenges(Object service, boolean monthly, DateTime.Property month, boolean withRecurring, BooleanCallback callback) {
        loadChallenges(service, monthly, month, callback);
    }

    public void loadChallenges(DateTime.Property month, BooleanCallback callback) {
        loadChallenges(null, true, month, callback);
    }

    public void loadUserEvents(Context context, final BooleanCallback callback) {
        ZalvovioUserEvent.fetch().getTask().continueWith(new Continuation<List<ZalvovioUserEvent>, Object>() {
            @Override
            public Object then(Task<List<ZalvovioUserEvent>> task) {
                if (!task.isFaulted()) userEvents = task.getResult();
                if (callback != null) callback.onResult(!task.isFaulted());
                return null;
            }
        });
    }

    public void refreshAccounts(Context context, final BooleanCallback callback) {
        ZalvovioAccount.fetch().getTask().continueWith(new Continuation<List<ZalvovioAccount>, Object>() {
            @Override
            public Object then(Task<List<ZalvovioAccount>> task) {
                if (!task.isFaulted()) {
                    accounts = task.getResult();
                    // the totals change with the accounts that are monitored
                    refreshNeeded = true;
                }
                if (callback != null) callback.onResult(!task.isFaulted());
                return null;
            }
        });
    }

    /** The transaction with its split parts. */
    public void fetchTransaction(long transactionId, final TransactionCallback callback) {
        ZalvovioTransaction.fetch(transactionId).getTask().continueWith(new Continuation<ZalvovioTransaction, Object>() {
            @Override
            public Object then(Task<ZalvovioTransaction> task) {
                if (task.isFaulted()) {
                    callback.onTransactionLoaded(false, null, null);
                    return null;
                }
                final ZalvovioTransaction transaction = task.getResult();
                if (!transaction.getIsSplitParent()) {
                    callback.onTransactionLoaded(true, transaction, new ArrayList<ZalvovioTransaction>());
                    return null;
                }
                transaction.fetchSplitChildren().getTask().continueWith(new Continuation<List<ZalvovioTransaction>, Object>() {
                    @Override
                    public Object then(Task<List<ZalvovioTransaction>> task) {
                        callback.onTransactionLoaded(!task.isFaulted(), transaction,
                                task.isFaulted() ? null : new ArrayList<>(task.getResult()));
                        return null;
                    }
                });
                return null;
            }
        });
    }

    /**
     * The finance transaction of a movement of the bank's list: the one booked that day for the
     * same signed amount. A movement the SDK does not know yet gives success with no transaction.
     */
    public void fetchTransaction(final Movimenti movimento, final TransactionCallback2 callback) {
        final DateTime day;
        try {
            day = org.joda.time.format.DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime(movimento.getDataContabile());
        } catch (RuntimeException e) {
            answer(new BooleanCallback() {
                @Override
                public void onResult(boolean success) {
                    callback.onTransactionLoaded(true, null, movimento, null);
                }
            }, true);
            return;
        }
        final ZalvovioDecimal amount = new ZalvovioDecimal(new java.math.BigDecimal(movimento.getImporto()).movePointLeft(2));
        final ZalvovioDecimal signed = "D".equalsIgnoreCase(movimento.getSegno()) ? amount.negate() : amount;
        TransactionsFilter filter = new TransactionsFilter.Builder().periodFrom(day).periodTo(day).build();
        ZalvovioTransaction.fetch(filter).getTask().continueWith(new Continuation<ZalvovioTransactionPage, Object>() {
            @Override
            public Object then(Task<ZalvovioTransactionPage> task) {
                if (task.isFaulted()) {
                    callback.onTransactionLoaded(false, null, movimento, null);
                    return null;
                }
                ZalvovioTransaction match = null;
                for (ZalvovioTransaction t : task.getResult()) {
                    if (!t.getIsSplitChild() && t.getOriginalAmount().compareTo(signed) == 0) match = t;
                }
                if (match == null) {
                    callback.onTransactionLoaded(true, null, movimento, null);
                    return null;
                }
                fetchTransaction(match.getId(), new TransactionCallback() {
                    @Override
                    public void onTransactionLoaded(boolean success, ZalvovioTransaction transaction, ArrayList<ZalvovioTransaction> childTransactions) {
                        callback.onTransactionLoaded(success, transaction, movimento, childTransactions);
                    }
                });
                return null;
            }
        });
    }

    /** The finance id of the bank's transaction (-1 when the SDK does not know it yet). */
    public void lookupTransaction(Object client, long bankTransactionId, final TransactionLookupCallback callback) {
        ZalvovioTransaction.lookup(String.valueOf(bankTransactionId)).getTask().continueWith(new Continuation<Long, Object>() {
            @Override
            public Object then(Task<Long> task) {
                callback.onResult(!task.isFaulted(), task.isFaulted() ? -1 : task.getResult().intValue());
                return null;
            }
        });
    }

    // ---- flags ----

    public boolean needsRefresh() {
        return refreshNeeded;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
        if (refreshNeeded) cachedItems.clear();
    }

    /** Also while no movements are in: the spending page hides its empty state on each refresh and shows it again only on an update. */
    public boolean isToUpdate() {
        return toUpdate || isNotYetAvailable();
    }

    public void setToUpdate(boolean toUpdate) {
        this.toUpdate = toUpdate;
    }

    public boolean isBackFromTutorial() {
        return backFromTutorial;
    }

    public void setBackFromTutorial(boolean backFromTutorial) {
        this.backFromTutorial = backFromTutorial;
    }

    public void setBudgetUpdated(boolean updated) {
        this.budgetUpdated = updated;
        if (updated) {
            refreshNeeded = true;
            cachedItems.clear();
        }
    }

    public void setChallengesUpdated(boolean updated) {
        this.challengesUpdated = updated;
        if (updated) {
            challenges.clear();
            cachedItems.clear();
        }
    }

    public void setTabsLoaded(boolean tabsLoaded) {
        this.tabsLoaded = tabsLoaded;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public boolean isBudgetAlertShown() {
        return budgetAlertShown;
    }

    public boolean isYearSelected() {
        return false;
    }

    public void clearBudgets() {
        budgets = null;
        cachedItems.clear();
    }

    public void clearBudgetEntries() {
        budgets = null;
    }

    public void clearChallenges() {
        challenges.clear();
        cachedItems.clear();
    }

    /** Forgets what was computed for the screens; the next load fetches everything again. */
    public void clearCache() {
        challenges.clear();
        cachedItems.clear();
        excludedTotals.clear();
        refreshNeeded = true;
    }

    /** Forgets everything (sign-out, new customer). */
    public void reset() {
        instance = new PfmDataManager();
    }

    // ---- months ----

    private DateTime.Property firstMonth() {
        return PfmUtils.startOfMonth(DateTime.now().minusMonths(MONTHS_BACK)).monthOfYear();
    }

    /** The months shown, oldest first, from the first month with data to the current one. */
    public ArrayList<DateTime.Property> getMonths() {
        ArrayList<DateTime.Property> months = new ArrayList<>();
        DateTime start = PfmUtils.startOfMonth(getServiceStartDate());
        for (DateTime m = start; !m.isAfter(DateTime.now()); m = m.plusMonths(1)) {
            months.add(m.monthOfYear());
        }
        return months;
    }

    public DateTime.Property getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(DateTime.Property month) {
        this.selectedMonth = month;
    }

    /** The day of the first transaction the service knows (today when there is none). */
    public DateTime getServiceStartDate() {
        DateTime first = null;
        if (transactions != null) {
            for (ZalvovioTransaction t : transactions) {
                if (first == null || t.getDate().isBefore(first)) first = t.getDate();
            }
        }
        return first != null ? first.withTimeAtStartOfDay() : DateTime.now().withTimeAtStartOfDay();
    }

    /**
     * How far back the fetched data goes: the screens compare a month with earlier ones only when
     * it is two months or more before the month shown.
     */
    public DateTime getLastFetch() {
        return getServiceStartDate();
    }

    /** The month of the last fetch, or null before the first. */
    public DateTime.Property getLastUpdate() {
        return lastFetch == null ? null : lastFetch.monthOfYear();
    }

    private static String key(DateTime.Property month) {
        return month.getDateTime().getYear() + "-" + month.get();
    }

    // ---- categories and accounts ----

    public List<ZalvovioCategory> getZalvovioCategoryList() {
        return categories;
    }

    /** The root category ids of the type, or of every type for null. */
    public List<Long> getCategoryIds(CategoryType type) {
        List<Long> ids = new ArrayList<>();
        if (categories == null) return ids;
        for (ZalvovioCategory c : categories) {
            if (type == null || c.getCategoryType() == type) ids.add(c.getId());
        }
        return ids;
    }

    public List<ZalvovioAccount> getZalvovioAccounts() {
        return accounts;
    }

    private List<Long> getChildIds(long rootId) {
        List<Long> ids = new ArrayList<>();
        if (categories == null) return ids;
        for (ZalvovioCategory c : categories) {
            if (c.getId() == rootId) {
                for (ZalvovioCategory k : c.getChildren()) ids.add(k.getId());
            }
        }
        return ids;
    }

    private CategoryType typeOf(Long categoryId) {
        if (categories == null || categoryId == null) return null;
        for (ZalvovioCategory c : categories) {
            if (c.getId() == categoryId) return c.getCategoryType();
            for (ZalvovioCategory k : c.getChildren()) if (k.getId() == categoryId) return c.getCategoryType();
        }
        return null;
    }

    // ---- sums ----

    private boolean inMonth(ZalvovioTransaction t, DateTime.Property month) {
        return month != null && t.getDate().getYear() == month.getDateTime().getYear() && t.getDate().getMonthOfYear() == month.get();
    }

    /** Net amount in the month of the category (with its children when it is a root). */
    private float sum(long categoryId, boolean withChildren, DateTime.Property month) {
        if (transactions == null) return 0f;
        List<Long> ids = new ArrayList<>();
        ids.add(categoryId);
        if (withChildren) ids.addAll(getChildIds(categoryId));
        ZalvovioDecimal total = ZalvovioDecimal.ZERO;
        for (ZalvovioTransaction t : transactions) {
            if (ids.contains(t.getCategoryId()) && inMonth(t, month)) total = total.add(t.getAmount());
        }
        return total.floatValue();
    }

    private float sumType(CategoryType type, DateTime.Property month) {
        if (transactions == null) return 0f;
        ZalvovioDecimal total = ZalvovioDecimal.ZERO;
        for (ZalvovioTransaction t : transactions) {
            if (inMonth(t, month) && typeOf(t.getCategoryId()) == type) total = total.add(t.getAmount());
        }
        return total.floatValue();
    }

    /** Net amount of a category (a root counts with its children) in the month. */
    public float getCategoryTotal(long categoryId, DateTime.Property month) {
        return sum(categoryId, true, month);
    }

    public float getCategoryTotal(long categoryId) {
        return getCategoryTotal(categoryId, selectedMonth != null ? selectedMonth : DateTime.now().monthOfYear());
    }

    /** What went out in the category in the month, as a positive amount. */
    public float getSpentAmount(long categoryId, DateTime.Property month) {
        return Math.max(0f, -getCategoryTotal(categoryId, month));
    }

    /** The monthly mean of the category over the months before the given one that the service covers. */
    public float getCategoryAverage(long categoryId, DateTime.Property month) {
        DateTime start = PfmUtils.startOfMonth(getServiceStartDate());
        DateTime current = PfmUtils.startOfMonth(month.getDateTime());
        float total = 0f;
        int n = 0;
        for (DateTime m = current.minusMonths(MONTHS_BACK); m.isBefore(current); m = m.plusMonths(1)) {
            if (m.isBefore(start)) continue;
            total += getCategoryTotal(categoryId, m.monthOfYear());
            n++;
        }
        return n == 0 ? 0f : total / n;
    }

    public float getCategoryAverage(long categoryId) {
        return getCategoryAverage(categoryId, DateTime.now().monthOfYear());
    }

    public ArrayList<CategoryTotal> getExcludedTotals(DateTime.Property month) {
        return excludedTotals.get(key(month));
    }

    /** What was left out of the expenses (category 13) in the month. */
    public float getExcludedTotal(DateTime.Property month) {
        return getCategoryTotal(13L, month);
    }

    public CategoryTotals getCategoryTotals(DateTime.Property month) {
        // with no budget set, the month is measured against the usual monthly spending
        float budgetTarget = Math.abs(getAverages().getOutgoingAverage());
        MyZalvovioBudget b = getBudgetOfMonth(month);
        if (b != null) budgetTarget = b.getTargetAmount();
        return new CategoryTotals(month, sumType(CategoryType.EXPENSES, month), sumType(CategoryType.INCOME, month), budgetTarget);
    }

    /** The current month's totals; a total of -1 while nothing is loaded. */
    public CategoryTotals getCurrentTotals() {
        if (!loaded) {
            CategoryTotals empty = new CategoryTotals(DateTime.now().monthOfYear(), -1f, 0f, 0f);
            empty.notLoaded = true;
            return empty;
        }
        return getCategoryTotals(DateTime.now().monthOfYear());
    }

    public ArrayList<CategoryTotals> getMonthlyTotals() {
        ArrayList<CategoryTotals> list = new ArrayList<>();
        for (DateTime.Property m : getMonths()) list.add(getCategoryTotals(m));
        return list;
    }

    /** Monthly means over the months before the current one (the current one when it is the only). */
    public Averages getAverages() {
        ArrayList<DateTime.Property> months = getMonths();
        int n = months.size() > 1 ? months.size() - 1 : months.size();
        float out = 0f, in = 0f;
        for (int i = 0; i < n; i++) {
            out += sumType(CategoryType.EXPENSES, months.get(i));
            in += sumType(CategoryType.INCOME, months.get(i));
        }
        return n == 0 ? new Averages(0f, 0f) : new Averages(out / n, in / n);
    }

    public float getNetTotal() {
        float net = 0f;
        for (CategoryTotals t : getMonthlyTotals()) net += t.getDifference();
        return net;
    }

    public float getTotalExpenses() {
        float out = 0f;
        for (CategoryTotals t : getMonthlyTotals()) out += t.getOutgoing();
        return out;
    }

    /** The expenses of the whole month (category 0 = all). */
    public MonthlyAmount getMonthGroup(DateTime.Property month) {
        return new MonthlyAmount(0L, month, sumType(CategoryType.EXPENSES, month));
    }

    /** One group per root category of expenses, each with every month of the service. */
    public ArrayList<MonthGroup> getMonthGroups() {
        return groups(false);
    }

    /** One group per root category of expenses or income, each with every month of the service. */
    public ArrayList<MonthGroup> getCategoryTrends() {
        return groups(true);
    }

    private ArrayList<MonthGroup> groups(boolean withIncome) {
        ArrayList<MonthGroup> groups = new ArrayList<>();
        if (categories == null || transactions == null) return groups;
        ArrayList<DateTime.Property> months = getMonths();
        for (ZalvovioCategory root : categories) {
            if (root.getCategoryType() != CategoryType.EXPENSES && !(withIncome && root.getCategoryType() == CategoryType.INCOME)) continue;
            MonthGroup group = new MonthGroup(root.getCategoryType(), root.getId());
            List<Long> ids = getChildIds(root.getId());
            ids.add(root.getId());
            for (DateTime.Property m : months) {
                ZalvovioDecimal in = ZalvovioDecimal.ZERO, out = ZalvovioDecimal.ZERO;
                for (ZalvovioTransaction t : transactions) {
                    if (!ids.contains(t.getCategoryId()) || !inMonth(t, m)) continue;
                    if (t.getAmount().signum() > 0) in = in.add(t.getAmount());
                    else out = out.add(t.getAmount());
                }
                group.getCategories().add(new MonthAmount(m, in.add(out), new ZalvovioDecimal(sumType(root.getCategoryType(), m)), in, out));
            }
            groups.add(group);
        }
        return groups;
    }

    /** The largest expense of the current month, or null. */
    public MonthSummary getCurrentMonthSummary() {
        if (transactions == null) return null;
        ZalvovioTransaction top = null;
        DateTime.Property now = selectedMonth != null ? selectedMonth : DateTime.now().monthOfYear();
        for (ZalvovioTransaction t : transactions) {
            if (!inMonth(t, now) || typeOf(t.getCategoryId()) != CategoryType.EXPENSES) continue;
            if (top == null || t.getAmount().lessThan(top.getAmount())) top = t;
        }
        if (top == null) return null;
        return new MonthSummary(top.getId(), top.getText(), top.getDate().getMillis(), top.getAmount().floatValue(), top.getDate());
    }

    /** Step of the amount pickers of budgets and thresholds, in euro. */
    public int getAmountStep() {
        return 10;
    }

    private void computeSuggestion() {
        suggestedCategoryId = 0;
        suggestedCategoryName = null;
        if (categories == null) return;
        DateTime.Property last = DateTime.now().minusMonths(1).monthOfYear();
        float worst = 0f;
        for (ZalvovioCategory root : categories) {
            if (root.getCategoryType() != CategoryType.EXPENSES) continue;
            for (ZalvovioCategory child : root.getChildren()) {
                float spent = -sum(child.getId(), false, last);
                float usual = -getCategoryAverage(child.getId(), last);
                if (usual > 0 && spent > usual * 1.1f && spent - usual > worst) {
                    worst = spent - usual;
                    suggestedCategoryId = child.getId();
                    suggestedCategoryName = "A " + last.getAsText(java.util.Locale.ITALIAN) + " hai speso " + PfmUtils.formatEuro(worst)
                            + " in più rispetto al solito in " + child.getName() + ": prova a spendere di meno in questa categoria!";
                }
            }
        }
    }

    public long getSuggestedCategoryId() {
        return suggestedCategoryId;
    }

    public String getSuggestedCategoryName() {
        return suggestedCategoryName;
    }

    /** The category the suggestion is about. */
    public long getSelectedCategoryId() {
        return suggestedCategoryId;
    }

    // ---- budgets and challenges ----

    public BudgetContainer getBudget() {
        return budget;
    }

    private MyZalvovioBudget getBudgetOfMonth(DateTime.Property month) {
        if (budgets == null) return null;
        for (MyZalvovioBudget b : budgets) {
            if (PfmUtils.isBudgetOfMonth(b, month)) return b;
        }
        return null;
    }

    /** The budgets of the month, with what was spent computed from the transactions. */
    public ArrayList<MyZalvovioBudget> getBudgets(DateTime.Property month) {
        if (budgets == null) return null;
        ArrayList<MyZalvovioBudget> list = new ArrayList<>();
        for (MyZalvovioBudget b : budgets) if (PfmUtils.isBudgetOfMonth(b, month)) list.add(b);
        return list;
    }

    public MyZalvovioBudget getCurrentBudget() {
        return getBudgetOfMonth(DateTime.now().monthOfYear());
    }

    /** The month's budget, or with none set what went out in the month; null before the first load. */
    public MyZalvovioBudget getMonthlySpending(DateTime.Property month) {
        MyZalvovioBudget spending = getBudgetOfMonth(month);
        if (spending == null && transactions != null) {
            spending = new MyZalvovioBudget();
            spending.setSpentAmount(Math.max(0f, -sumType(CategoryType.EXPENSES, month)));
        }
        return spending;
    }

    public ArrayList<MyZalvovioChallenge> getChallenges(DateTime.Property month) {
        return challenges.get(key(month));
    }

    public ArrayList<MyZalvovioChallenge> getRecurringChallenges() {
        ArrayList<MyZalvovioChallenge> list = new ArrayList<>();
        ArrayList<MyZalvovioChallenge> current = getChallenges(DateTime.now().monthOfYear());
        if (current == null) return list;
        for (MyZalvovioChallenge c : current) {
            if (c.getTypeData() != null && c.getTypeData().getRecurringInterval() != null) list.add(c);
        }
        return list;
    }

    /** Budgets then challenges of the month. */
    public ArrayList<Object> getGoals(DateTime.Property month) {
        ArrayList<Object> goals = new ArrayList<>();
        ArrayList<MyZalvovioBudget> b = getBudgets(month);
        if (b != null) goals.addAll(b);
        ArrayList<MyZalvovioChallenge> c = getChallenges(month);
        if (c != null) goals.addAll(c);
        return goals;
    }

    // ---- notification events ----

    public List<ZalvovioUserEvent> getUserEvents() {
        return userEvents;
    }

    /** The events of one notification type (0 deposits, 1 expenses, 4 monthly report, 5 thresholds). */
    public List<ZalvovioUserEvent> getUserEvents(int tipo) {
        if (userEvents == null) return null;
        List<ZalvovioUserEvent> list = new ArrayList<>();
        for (ZalvovioUserEvent e : userEvents) {
            if (e.getIdentifier().equals(EVENT_TYPES.get(tipo))) list.add(e);
        }
        return list;
    }

    // ---- feed cache ----

    public ArrayList getCachedItems(DateTime.Property month) {
        return cachedItems.get(key(month));
    }

    public void saveItems(DateTime.Property month, ArrayList items) {
        cachedItems.put(key(month), items);
    }

    public void refresh(DateTime.Property month) {
        cachedItems.remove(key(month));
    }

    /** The loaded transactions (null before the first load). */
    public List<ZalvovioTransaction> getCachedData() {
        return transactions;
    }
}
