// Stand-in for the finance SDK's budget entry: a spending cap over a period for a set of
// categories; the spent amount is computed from the transactions.
package com.zalvovio.sdk.models.budget;

import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.helpers.ZalvovioStore;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ZalvovioBudgetEntry {
    private final long id;
    private final long containerId;
    private ZalvovioDecimal targetAmount;
    private DateTime startDate;
    private DateTime endDate;
    private List<Long> categoryIds;

    ZalvovioBudgetEntry(long id, long containerId, ZalvovioDecimal targetAmount, DateTime startDate, DateTime endDate, List<Long> categoryIds) {
        this.id = id;
        this.containerId = containerId;
        this.targetAmount = targetAmount;
        this.startDate = startDate;
        this.endDate = endDate;
        this.categoryIds = new ArrayList<>(categoryIds);
    }

    private ZalvovioBudgetEntry copy() {
        return new ZalvovioBudgetEntry(id, containerId, targetAmount, startDate, endDate, categoryIds);
    }

    private static ZalvovioBudgetEntry stored(long containerId, long id) {
        for (ZalvovioBudgetEntry e : ZalvovioStore.get().budgetEntries) {
            if (e.containerId == containerId && e.id == id) return e;
        }
        throw new IllegalArgumentException("budget entry " + id);
    }

    /** The id of the user's budget container. */
    public static Result<Long> fetchContainerId() {
        return Result.of(new Callable<Long>() {
            @Override
            public Long call() {
                return ZalvovioStore.get().budgetContainerId;
            }
        });
    }

    public static Result<List<ZalvovioBudgetEntry>> create(final long containerId, final NewBudgetEntry entry) {
        return Result.of(new Callable<List<ZalvovioBudgetEntry>>() {
            @Override
            public List<ZalvovioBudgetEntry> call() {
                if (containerId != ZalvovioStore.get().budgetContainerId) throw new IllegalArgumentException("container " + containerId);
                ZalvovioBudgetEntry e = new ZalvovioBudgetEntry(ZalvovioStore.get().nextId(), containerId, entry.targetAmount,
                        entry.startDate, entry.endDate, entry.categoryIds);
                ZalvovioStore.get().budgetEntries.add(e);
                List<ZalvovioBudgetEntry> out = new ArrayList<>();
                out.add(e.copy());
                return out;
            }
        });
    }

    /** The entries of the container whose period overlaps from..to (days included). */
    public static Result<List<ZalvovioBudgetEntry>> fetch(final long containerId, final DateTime from, final DateTime to) {
        return Result.of(new Callable<List<ZalvovioBudgetEntry>>() {
            @Override
            public List<ZalvovioBudgetEntry> call() {
                List<ZalvovioBudgetEntry> out = new ArrayList<>();
                for (ZalvovioBudgetEntry e : ZalvovioStore.get().budgetEntries) {
                    if (e.containerId != containerId) continue;
                    if (to != null && e.startDate.toLocalDate().isAfter(to.toLocalDate())) continue;
                    if (from != null && e.endDate != null && e.endDate.toLocalDate().isBefore(from.toLocalDate())) continue;
                    out.add(e.copy());
                }
                return out;
            }
        });
    }

    public static Result<ZalvovioBudgetEntry> fetch(final long containerId, final int id) {
        return Result.of(new Callable<ZalvovioBudgetEntry>() {
            @Override
            public ZalvovioBudgetEntry call() {
                return stored(containerId, id).copy();
            }
        });
    }

    public Result<ZalvovioBudgetEntry> update(final BudgetEntryUpdate update) {
        return Result.of(new Callable<ZalvovioBudgetEntry>() {
            @Override
            public ZalvovioBudgetEntry call() {
                ZalvovioBudgetEntry e = stored(containerId, id);
                e.targetAmount = update.targetAmount;
                e.startDate = update.startDate;
                e.endDate = update.endDate;
                e.categoryIds = new ArrayList<>(update.categoryIds);
                return e.copy();
            }
        });
    }

    public Result<Void> delete() {
        return Result.of(new Callable<Void>() {
            @Override
            public Void call() {
                ZalvovioStore.get().budgetEntries.remove(stored(containerId, id));
                return null;
            }
        });
    }

    public long getId() {
        return id;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public ZalvovioDecimal getTargetAmount() {
        return targetAmount;
    }

    /** What was spent in the period on the entry's categories, as a positive amount. */
    public ZalvovioDecimal getSpentAmount() {
        return ZalvovioStore.get().spent(categoryIds, startDate, endDate);
    }

    public List<Long> getCategoryIds() {
        return categoryIds;
    }
}
