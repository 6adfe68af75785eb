package sybevel.posteapp.appbpol.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.helpers.ZalvovioStore;
import com.zalvovio.sdk.models.accounts.ZalvovioAccount;
import com.zalvovio.sdk.models.budget.NewBudgetEntry;
import com.zalvovio.sdk.models.budget.ZalvovioBudgetEntry;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.models.challenges.CategoryDefinition;
import com.zalvovio.sdk.models.challenges.NewChallenge;
import com.zalvovio.sdk.models.challenges.ZalvovioChallenge;
import com.zalvovio.sdk.models.transactions.TransactionsFilter;
import com.zalvovio.sdk.models.transactions.ZalvovioComment;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.models.transactions.ZalvovioTransactionPage;
import com.zalvovio.sdk.models.userevents.ZalvovioUserEvent;
import com.zalvovio.sdk.webservices.requests.UpdateSplits;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;

/** The personal finance jobs as the screens run them through PfmDataManager and the finance SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PfmDataManagerTest {

    private PfmDataManager dm;
    private final DateTime.Property lastMonth = DateTime.now().minusMonths(1).monthOfYear();

    @Before
    public void setUp() {
        ZalvovioStore.reset();
        PfmDataManager.getInstance().reset();
        dm = PfmDataManager.getInstance();
        dm.setPfmEnabled(true);
        assertTrue(run(new Load() {
            public void start(PfmDataManager.BooleanCallback cb) {
                dm.load(null, cb);
            }
        }));
    }

    private interface Load {
        void start(PfmDataManager.BooleanCallback cb);
    }

    private boolean run(Load load) {
        final boolean[] result = {false};
        load.start(new PfmDataManager.BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                result[0] = success;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private boolean refresh() {
        return run(new Load() {
            public void start(PfmDataManager.BooleanCallback cb) {
                dm.refreshData(null, cb);
            }
        });
    }

    private <T> T await(com.zalvovio.sdk.providers.tasks.Task<T> task) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isCompleted());
        if (task.isFaulted()) throw new AssertionError(task.getError());
        return task.getResult();
    }

    /** The first expense of last month in the category, as the filtered list fetches it. */
    private ZalvovioTransaction firstOf(long categoryId) {
        ZalvovioTransactionPage page = await(ZalvovioTransaction.fetch(new TransactionsFilter.Builder().page(100, 0)
                .category(categoryId)
                .periodFrom(PfmUtils.startOfMonth(lastMonth.getDateTime()))
                .periodTo(PfmUtils.endOfMonth(lastMonth.getDateTime())).build()).getTask());
        return page.get(0);
    }

    @Test
    public void feedTotalsComeFromTheMonthsTransactions() {
        assertEquals(PfmDataManager.STATUS_READY, dm.getAccessLevel());
        assertEquals(DateTime.now().monthOfYear().get(), dm.getMonths().get(dm.getMonths().size() - 1).get());
        // salary only, two months back
        assertEquals(1850f, dm.getCategoryTotals(DateTime.now().minusMonths(2).monthOfYear()).getIncoming(), 0.001f);
        // the groceries group of the donut equals the sum of the month's grocery list
        float listed = 0f;
        ZalvovioTransactionPage page = await(ZalvovioTransaction.fetch(new TransactionsFilter.Builder().page(100, 0)
                .categories(Arrays.asList(3L, 21L, 22L))
                .periodFrom(PfmUtils.startOfMonth(lastMonth.getDateTime()))
                .periodTo(PfmUtils.endOfMonth(lastMonth.getDateTime())).build()).getTask());
        for (ZalvovioTransaction t : page) listed += t.getAmount().floatValue();
        assertTrue(listed < 0f);
        assertEquals(listed, dm.getCategoryTotal(3L, lastMonth), 0.01f);
        for (PfmDataManager.MonthGroup group : dm.getMonthGroups()) {
            if (group.getCategoryId() == 3L) {
                for (PfmDataManager.MonthAmount amount : group.getCategories()) {
                    if (PfmUtils.isSameMonthAndYear(amount.getMonth(), lastMonth)) {
                        assertEquals(listed, amount.getAmount().floatValue(), 0.01f);
                        assertEquals(dm.getCategoryTotals(lastMonth).getOutgoing(), amount.getTotal().floatValue(), 0.01f);
                    }
                }
            }
        }
    }

    @Test
    public void excludingATransactionMovesItOutOfTheExpenses() {
        ZalvovioTransaction fuel = firstOf(28L);
        float before = dm.getCategoryTotals(lastMonth).getOutgoing();
        float excludedBefore = dm.getExcludedTotal(lastMonth);
        fuel.setCategoryId(61L);
        await(fuel.update().getTask());
        dm.setRefreshNeeded(true);
        assertTrue(refresh());
        assertEquals(excludedBefore + fuel.getAmount().floatValue(), dm.getExcludedTotal(lastMonth), 0.01f);
        assertEquals(before - fuel.getAmount().floatValue(), dm.getCategoryTotals(lastMonth).getOutgoing(), 0.01f);
    }

    @Test
    public void aSplitExpenseCountsInEachPartsCategory() {
        final ZalvovioTransaction cash = firstOf(68L);
        UpdateSplits food = new UpdateSplits();
        food.amount = new ZalvovioDecimal(-60.0);
        food.categoryId = 22L;
        food.text = "Mercato";
        UpdateSplits bar = new UpdateSplits();
        bar.amount = new ZalvovioDecimal(-40.0);
        bar.categoryId = 24L;
        bar.text = "Bar";
        await(cash.updateSplits(Arrays.asList(food, bar)).getTask());
        assertTrue(refresh());
        final ZalvovioTransaction[] loaded = new ZalvovioTransaction[1];
        final List<ZalvovioTransaction> parts = new ArrayList<>();
        dm.fetchTransaction(cash.getId(), new PfmDataManager.TransactionCallback() {
            @Override
            public void onTransactionLoaded(boolean success, ZalvovioTransaction transaction, ArrayList<ZalvovioTransaction> childTransactions) {
                loaded[0] = transaction;
                parts.addAll(childTransactions);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded[0].getIsSplitParent());
        assertEquals(2, parts.size());
        assertEquals(0f, dm.getCategoryTotal(68L, lastMonth), 0.001f);
        assertTrue(dm.getCategoryTotal(22L, lastMonth) <= -60f);
    }

    @Test
    public void aThresholdShowsWhatWasSpentInItsCategories() {
        DateTime start = PfmUtils.startOfMonth(lastMonth.getDateTime());
        await(ZalvovioChallenge.create(new NewChallenge("Ristoranti", "Ristoranti", start, PfmUtils.endOfMonth(start), null,
                new CategoryDefinition.CategoryList(Collections.singletonList(23L)), null, new ZalvovioDecimal(50.0), null)).getTask());
        assertTrue(run(new Load() {
            public void start(PfmDataManager.BooleanCallback cb) {
                dm.loadChallenges(lastMonth, cb);
            }
        }));
        List<MyZalvovioChallenge> thresholds = dm.getChallenges(lastMonth);
        assertEquals(1, thresholds.size());
        assertEquals(50f, thresholds.get(0).getTypeData().getTargetAmount(), 0.001f);
        assertEquals(dm.getSpentAmount(23L, lastMonth), thresholds.get(0).getTypeData().getSpentAmount(), 0.01f);
        assertTrue(dm.getGoals(lastMonth).contains(thresholds.get(0)));
    }

    @Test
    public void theMonthsBudgetComparesTheCapWithTheExpenses() {
        DateTime start = PfmUtils.startOfMonth(DateTime.now());
        List<Long> expenses = new ArrayList<>();
        for (long root : dm.getCategoryIds(CategoryType.EXPENSES)) {
            expenses.add(root);
            expenses.addAll(PfmUtils.getChildCategoryIds(root));
        }
        await(ZalvovioBudgetEntry.create(dm.getBudget().getId(), new NewBudgetEntry(new ZalvovioDecimal(900.0), start, PfmUtils.endOfMonth(start), expenses)).getTask());
        assertTrue(run(new Load() {
            public void start(PfmDataManager.BooleanCallback cb) {
                dm.loadBudgetContainer(cb);
            }
        }));
        MyZalvovioBudget budget = dm.getCurrentBudget();
        assertNotNull(budget);
        assertEquals(900f, budget.getTargetAmount(), 0.001f);
        assertEquals(dm.getCategoryTotals(DateTime.now().monthOfYear()).getTotal(), budget.getSpentAmount(), 0.01f);
        assertEquals(900f, dm.getCurrentTotals().getBudget(), 0.001f);
    }

    @Test
    public void aPushOpensTheBanksTransaction() {
        final int[] id = {0};
        dm.lookupTransaction(null, 1001L, new PfmDataManager.TransactionLookupCallback() {
            @Override
            public void onResult(boolean success, int transactionId) {
                id[0] = transactionId;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(id[0] > 0);
        final ZalvovioTransaction[] loaded = new ZalvovioTransaction[1];
        dm.fetchTransaction(id[0], new PfmDataManager.TransactionCallback() {
            @Override
            public void onTransactionLoaded(boolean success, ZalvovioTransaction transaction, ArrayList<ZalvovioTransaction> childTransactions) {
                loaded[0] = transaction;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", loaded[0].getBankId());
    }

    @Test
    public void tagsAreSavedAsOneCommentAndSuggestedAfterwards() {
        ZalvovioTransaction dinner = firstOf(23L);
        await(ZalvovioComment.create(dinner.getId(), "#amici #pizza ").getTask());
        await(dinner.refresh().getTask());
        assertEquals(Arrays.asList("amici", "pizza"), dinner.getTags());
        assertEquals(1, await(ZalvovioTransaction.fetch(new TransactionsFilter.Builder().tag("pizza").build()).getTask()).getTotalNumTransactions());
    }

    @Test
    public void notificationSettingsAreReadPerType() {
        assertTrue(run(new Load() {
            public void start(PfmDataManager.BooleanCallback cb) {
                dm.loadUserEvents(null, cb);
            }
        }));
        List<ZalvovioUserEvent> expenses = dm.getUserEvents(1);
        assertEquals(1, expenses.size());
        assertEquals("50", expenses.get(0).getSettings().get(0).getValue());
        await(ZalvovioUserEvent.subscribe(expenses, false, "Push", "").getTask());
        assertTrue(run(new Load() {
            public void start(PfmDataManager.BooleanCallback cb) {
                dm.loadUserEvents(null, cb);
            }
        }));
        assertEquals(false, dm.getUserEvents(1).get(0).getSubscriptions().get(0).getSubscribed());
    }

    @Test
    public void aDisabledAccountLeavesTheTotals() {
        float before = dm.getCategoryTotal(21L, lastMonth);
        assertTrue(before < 0f);
        ZalvovioAccount card = null;
        for (ZalvovioAccount a : dm.getZalvovioAccounts()) if (a.getName().contains(PfmUtils.strumentoPostepayEvolution)) card = a;
        card.setDisabled(true);
        await(card.update().getTask());
        assertTrue(run(new Load() {
            public void start(PfmDataManager.BooleanCallback cb) {
                dm.refreshAccounts(null, cb);
            }
        }));
        assertTrue(dm.needsRefresh());
        assertTrue(refresh());
        assertEquals(0f, dm.getCategoryTotal(21L, lastMonth), 0.001f);
    }
    @Test
    public void theTrendAveragesTheMonthsBeforeThisOne() {
        ArrayList<PfmDataManager.CategoryTotals> months = dm.getMonthlyTotals();
        assertEquals(dm.getMonths().size(), months.size());
        // twelve salaries and one refund in the twelve months before this one
        assertEquals((12 * 1850f + 120f) / 12, dm.getAverages().getIncomingAverage(), 0.01f);
        float net = 0f;
        for (PfmDataManager.CategoryTotals t : months) net += t.getIncoming() + t.getOutgoing();
        assertEquals(net, dm.getNetTotal(), 0.01f);
    }

    @Test
    public void theServiceIsOfferedOnlyWhenTheBankEnablesIt() {
        dm.reset();
        dm = PfmDataManager.getInstance();
        assertEquals(PfmDataManager.STATUS_DISABLED, dm.getAccessLevel());
        assertEquals(1, dm.getTabCount());
        assertTrue(!run(new Load() {
            public void start(PfmDataManager.BooleanCallback cb) {
                dm.requestAuthorization(null, cb);
            }
        }));
        dm.setPfmEnabled(true);
        assertTrue(dm.isPendingAuthorization());
        assertTrue(run(new Load() {
            public void start(PfmDataManager.BooleanCallback cb) {
                dm.requestAuthorization(null, cb);
            }
        }));
        assertTrue(dm.isAuthorized());
        assertEquals(PfmDataManager.STATUS_READY, dm.getAccessLevel());
        assertEquals(2, dm.getTabCount());
    }
}
