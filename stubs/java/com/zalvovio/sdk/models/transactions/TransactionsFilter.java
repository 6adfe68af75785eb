// Stand-in for the finance SDK's transaction query: period, category, merchant, tag, account,
// text (also the parsed data), sort order and page.
package com.zalvovio.sdk.models.transactions;

import com.zalvovio.sdk.helpers.ZalvovioStore;
import com.zalvovio.sdk.models.accounts.ZalvovioAccount;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.models.transactions.enums.SeriesOrderBy;
import com.zalvovio.sdk.models.transactions.enums.TransactionSortField;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TransactionsFilter {
    private int pageSize = Integer.MAX_VALUE;
    private int pageIndex;
    private DateTime periodFrom;
    private DateTime periodTo;
    private List<Long> categories;
    private CategoryType categoryType;
    private Long merchantId;
    private String tag;
    private Long accountId;
    private String searchText;
    private final List<TransactionSortField> sortDescending = new ArrayList<>();
    private SeriesOrderBy orderBy;
    private boolean ascending;
    private boolean includeMerchants;
    private boolean includeAccounts;

    private TransactionsFilter() {
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public DateTime getPeriodFrom() {
        return periodFrom;
    }

    public DateTime getPeriodTo() {
        return periodTo;
    }

    /** Whether one stored transaction matches; periodTo counts its whole day. */
    public boolean matches(ZalvovioTransaction t) {
        ZalvovioStore store = ZalvovioStore.get();
        // a split parent stands in its category for what its parts leave over, if anything
        boolean splitAway = t.getIsSplitParent() && t.getAmount().signum() == 0;
        if (splitAway && categories != null) return false;
        ZalvovioAccount account = store.account(t.getAccountId());
        if (account != null && account.getIsDisabled()) return false;
        LocalDate day = t.getDate().toLocalDate();
        if (periodFrom != null && day.isBefore(periodFrom.toLocalDate())) return false;
        if (periodTo != null && day.isAfter(periodTo.toLocalDate())) return false;
        if (categories != null && (t.getCategoryId() == null || !categories.contains(t.getCategoryId()))) return false;
        if (categoryType != null && (splitAway || store.typeOf(t.getCategoryId()) != categoryType)) return false;
        if (merchantId != null && !merchantId.equals(t.getMerchantId())) return false;
        if (accountId != null && accountId != t.getAccountId()) return false;
        if (tag != null) {
            boolean found = false;
            for (String s : t.getTags()) found |= s.equalsIgnoreCase(tag);
            if (!found) return false;
        }
        if (searchText != null && !searchText.trim().isEmpty()) {
            String q = searchText.trim().toLowerCase();
            String merchant = t.getMerchant() != null ? t.getMerchant().getName() : "";
            // the parsed data too (IBAN, company name), as the detail's IBAN row searches it
            for (ParsedData p : t.getParsedData()) merchant += " " + p.getValue();
            String all = (t.getText() + " " + t.getOriginalText() + " " + merchant).toLowerCase();
            if (!all.contains(q)) return false;
        }
        return true;
    }

    /** The matching transactions, sorted: uncleared first and newest first unless asked otherwise. */
    public List<ZalvovioTransaction> apply(List<ZalvovioTransaction> source) {
        List<ZalvovioTransaction> out = new ArrayList<>();
        for (ZalvovioTransaction t : source) if (matches(t)) out.add(t);
        Comparator<ZalvovioTransaction> order;
        if (orderBy == SeriesOrderBy.BY_AMOUNT) {
            order = new Comparator<ZalvovioTransaction>() {
                @Override
                public int compare(ZalvovioTransaction a, ZalvovioTransaction b) {
                    return ascending ? a.getAmount().compareTo(b.getAmount()) : b.getAmount().compareTo(a.getAmount());
                }
            };
        } else {
            final List<TransactionSortField> fields = sortDescending.isEmpty()
                    ? java.util.Arrays.asList(TransactionSortField.IS_UNCLEARED, TransactionSortField.ORIGINAL_DATE) : sortDescending;
            order = new Comparator<ZalvovioTransaction>() {
                @Override
                public int compare(ZalvovioTransaction a, ZalvovioTransaction b) {
                    for (TransactionSortField f : fields) {
                        int c;
                        switch (f) {
                            case IS_UNCLEARED:
                                c = Boolean.compare(Boolean.TRUE.equals(b.getIsUncleared()), Boolean.TRUE.equals(a.getIsUncleared()));
                                break;
                            case AMOUNT:
                                c = b.getAmount().compareTo(a.getAmount());
                                break;
                            case DATE:
                                c = b.getDate().compareTo(a.getDate());
                                break;
                            default:
                                c = b.getOriginalDate().compareTo(a.getOriginalDate());
                        }
                        if (c != 0) return c;
                    }
                    return Long.compare(b.getId(), a.getId());
                }
            };
        }
        Collections.sort(out, order);
        return out;
    }

    public static class Builder {
        private final TransactionsFilter f = new TransactionsFilter();

        public Builder page(int size, int index) {
            f.pageSize = size;
            f.pageIndex = index;
            return this;
        }

        public Builder periodFrom(DateTime from) {
            f.periodFrom = from;
            return this;
        }

        public Builder periodTo(DateTime to) {
            f.periodTo = to;
            return this;
        }

        public Builder category(long id) {
            List<Long> ids = new ArrayList<>();
            ids.add(id);
            f.categories = ids;
            return this;
        }

        public Builder categories(List<Long> ids) {
            f.categories = new ArrayList<>(ids);
            return this;
        }

        public Builder categoryType(CategoryType type) {
            f.categoryType = type;
            return this;
        }

        public Builder merchantId(long id) {
            f.merchantId = id;
            return this;
        }

        public Builder tag(String tag) {
            f.tag = tag;
            return this;
        }

        public Builder account(long id) {
            f.accountId = id;
            return this;
        }

        public Builder searchText(String text) {
            f.searchText = text;
            return this;
        }

        public Builder addSortDescending(TransactionSortField field) {
            f.sortDescending.add(field);
            return this;
        }

        public Builder orderBy(SeriesOrderBy orderBy) {
            f.orderBy = orderBy;
            return this;
        }

        public Builder ascendingOrder(boolean ascending) {
            f.ascending = ascending;
            return this;
        }

        public Builder includeMerchants(boolean include) {
            f.includeMerchants = include;
            return this;
        }

        public Builder includeAccounts(boolean include) {
            f.includeAccounts = include;
            return this;
        }

        public TransactionsFilter build() {
            return f;
        }
    }
}
