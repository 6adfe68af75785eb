// Stand-in for the finance SDK's challenge: a cap on what is spent in some categories over a
// period, once or every month; the spent amount is computed from the transactions.
package com.zalvovio.sdk.models.challenges;

import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.helpers.ZalvovioStore;
import com.zalvovio.sdk.models.challenges.enums.ChallengeInterval;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class ZalvovioChallenge {
    private final UUID id;
    private String title;
    private String description;
    private long topicId;
    private DateTime startDate;
    private DateTime endDate;
    private DateTime parentStartDate;
    private DateTime parentEndDate;
    private ZalvovioDecimal targetAmount;
    private ZalvovioDecimal spentAmount = ZalvovioDecimal.ZERO;
    private ChallengeInterval recurringInterval;
    private List<Long> categoryIds;

    private ZalvovioChallenge(UUID id, String title, String description, DateTime startDate, DateTime endDate,
                              ZalvovioDecimal targetAmount, ChallengeInterval recurringInterval, List<Long> categoryIds) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.parentStartDate = startDate;
        this.parentEndDate = endDate;
        this.targetAmount = targetAmount;
        this.recurringInterval = recurringInterval;
        this.categoryIds = new ArrayList<>(categoryIds);
    }

    /** A copy for the period from..to: a recurring challenge becomes that month's instance. */
    private ZalvovioChallenge instance(DateTime monthStart) {
        ZalvovioChallenge c = new ZalvovioChallenge(id, title, description, startDate, endDate, targetAmount, recurringInterval, categoryIds);
        c.topicId = topicId;
        if (recurringInterval != null && monthStart != null) {
            c.startDate = monthStart;
            c.endDate = monthStart.plusMonths(1).minusMillis(1);
        }
        c.spentAmount = ZalvovioStore.get().spent(c.categoryIds, c.startDate, c.endDate != null ? c.endDate : DateTime.now());
        return c;
    }

    private static ZalvovioChallenge stored(UUID id) {
        for (ZalvovioChallenge c : ZalvovioStore.get().challenges) if (c.id.equals(id)) return c;
        throw new IllegalArgumentException("challenge " + id);
    }

    public static Result<ZalvovioChallenge> create(final NewChallenge n) {
        return Result.of(new Callable<ZalvovioChallenge>() {
            @Override
            public ZalvovioChallenge call() {
                ZalvovioChallenge c = new ZalvovioChallenge(UUID.randomUUID(), n.title, n.description, n.startDate, n.endDate,
                        n.targetAmount, n.recurringInterval, n.categories.getCategoryIds());
                c.topicId = ZalvovioStore.get().nextId();
                ZalvovioStore.get().challenges.add(c);
                return c.instance(null);
            }
        });
    }

    public static Result<ZalvovioChallenge> fetch(final UUID id) {
        return Result.of(new Callable<ZalvovioChallenge>() {
            @Override
            public ZalvovioChallenge call() {
                return stored(id).instance(null);
            }
        });
    }

    /**
     * The challenges running in the month of the given date: one-off ones that overlap it, and
     * recurring ones started by then, as that month's instance.
     */
    public static Result<List<ZalvovioChallenge>> fetchForMonth(final DateTime month) {
        return Result.of(new Callable<List<ZalvovioChallenge>>() {
            @Override
            public List<ZalvovioChallenge> call() {
                DateTime from = month.withDayOfMonth(1).withTimeAtStartOfDay();
                DateTime to = from.plusMonths(1);
                List<ZalvovioChallenge> out = new ArrayList<>();
                for (ZalvovioChallenge c : ZalvovioStore.get().challenges) {
                    if (!c.startDate.isBefore(to)) continue;
                    if (c.recurringInterval != null) {
                        if (c.endDate == null || !c.endDate.isBefore(from)) out.add(c.instance(from));
                    } else if (c.endDate == null || !c.endDate.isBefore(from)) {
                        out.add(c.instance(null));
                    }
                }
                return out;
            }
        });
    }

    public static Result<Void> delete(final UUID id) {
        return Result.of(new Callable<Void>() {
            @Override
            public Void call() {
                ZalvovioStore.get().challenges.remove(stored(id));
                return null;
            }
        });
    }

    /** Saves the target and the categories. */
    public Result<Void> update() {
        return Result.of(new Callable<Void>() {
            @Override
            public Void call() {
                ZalvovioChallenge c = stored(id);
                c.targetAmount = targetAmount;
                c.categoryIds = new ArrayList<>(categoryIds);
                return null;
            }
        });
    }

    /** Recomputes the spent amount of this copy from the transactions. */
    public Result<ZalvovioChallenge> refresh() {
        return Result.of(new Callable<ZalvovioChallenge>() {
            @Override
            public ZalvovioChallenge call() {
                spentAmount = ZalvovioStore.get().spent(categoryIds, startDate, endDate != null ? endDate : DateTime.now());
                return ZalvovioChallenge.this;
            }
        });
    }

    public void setTargetAmount(ZalvovioDecimal targetAmount) {
        this.targetAmount = targetAmount;
    }

    public void setCategoryIds(List<Long> categoryIds) {
        this.categoryIds = new ArrayList<>(categoryIds);
    }

    public UUID getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTopicId() {
        return topicId;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public DateTime getParentStartDate() {
        return parentStartDate;
    }

    public DateTime getParentEndDate() {
        return parentEndDate;
    }

    public ZalvovioDecimal getTargetAmount() {
        return targetAmount;
    }

    public ZalvovioDecimal getSpentAmount() {
        return spentAmount;
    }

    public ChallengeInterval getRecurringInterval() {
        return recurringInterval;
    }

    public List<Long> getCategoryIds() {
        return categoryIds;
    }
}
