// Stand-in for the finance SDK's time series: per month, the sums of the transactions one
// selector picks, within the period of the base query.
package com.zalvovio.sdk.models.transactions;

import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.helpers.ZalvovioStore;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ZalvovioTransactionSeries {
    private final List<Value> values;
    private final Statistics statistics;

    ZalvovioTransactionSeries(List<Value> values) {
        this.values = values;
        ZalvovioDecimal total = ZalvovioDecimal.ZERO;
        for (Value v : values) total = total.add(v.nettoAmount);
        statistics = new Statistics(total, values.isEmpty() ? ZalvovioDecimal.ZERO : total.divide(values.size()));
    }

    /**
     * One series per selector, in order. Buckets are months from the base period's first month to
     * its last (to the latest transaction when the base has no end), empty months included.
     */
    public static Result<List<ZalvovioTransactionSeries>> fetch(final TransactionsFilter base, final Options options, final List<SeriesSelector> selectors) {
        return Result.of(new Callable<List<ZalvovioTransactionSeries>>() {
            @Override
            public List<ZalvovioTransactionSeries> call() {
                List<ZalvovioTransaction> all = ZalvovioStore.get().transactions;
                DateTime from = base.getPeriodFrom();
                DateTime to = base.getPeriodTo();
                List<ZalvovioTransaction> inBase = base.apply(all);
                for (ZalvovioTransaction t : inBase) {
                    if (from == null || t.getDate().isBefore(from)) from = t.getDate();
                    if (base.getPeriodTo() == null && (to == null || t.getDate().isAfter(to))) to = t.getDate();
                }
                if (from == null) from = DateTime.now();
                if (to == null) to = from;
                DateTime first = from.withDayOfMonth(1).withTimeAtStartOfDay();
                List<ZalvovioTransactionSeries> out = new ArrayList<>();
                for (SeriesSelector s : selectors) {
                    List<Value> values = new ArrayList<>();
                    for (DateTime m = first; !m.isAfter(to); m = m.plusMonths(1)) values.add(new Value(m));
                    for (ZalvovioTransaction t : all) {
                        if (!base.matches(t) || !s.getFilter().matches(t)) continue;
                        int i = (t.getDate().getYear() - first.getYear()) * 12 + t.getDate().getMonthOfYear() - first.getMonthOfYear();
                        if (i >= 0 && i < values.size()) values.get(i).add(t);
                    }
                    out.add(new ZalvovioTransactionSeries(values));
                }
                return out;
            }
        });
    }

    public List<Value> getValues() {
        return values;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public static class Value {
        private final DateTime date;
        private ZalvovioDecimal nettoAmount = ZalvovioDecimal.ZERO;
        private ZalvovioDecimal totalPositive = ZalvovioDecimal.ZERO;
        private ZalvovioDecimal totalNegative = ZalvovioDecimal.ZERO;
        private final List<Long> transactionIds = new ArrayList<>();

        Value(DateTime date) {
            this.date = date;
        }

        void add(ZalvovioTransaction t) {
            ZalvovioDecimal a = t.getAmount();
            nettoAmount = nettoAmount.add(a);
            if (a.signum() > 0) totalPositive = totalPositive.add(a);
            else totalNegative = totalNegative.add(a);
            transactionIds.add(t.getId());
        }

        public DateTime getDate() {
            return date;
        }

        public ZalvovioDecimal getNettoAmount() {
            return nettoAmount;
        }

        public ZalvovioDecimal getTotalPositive() {
            return totalPositive;
        }

        public ZalvovioDecimal getTotalNegative() {
            return totalNegative;
        }

        public List<Long> getTransactionIds() {
            return transactionIds;
        }
    }

    public static class Statistics {
        private final ZalvovioDecimal total;
        private final ZalvovioDecimal average;

        Statistics(ZalvovioDecimal total, ZalvovioDecimal average) {
            this.total = total;
            this.average = average;
        }

        public ZalvovioDecimal getTotal() {
            return total;
        }

        public ZalvovioDecimal getAverage() {
            return average;
        }
    }
}
