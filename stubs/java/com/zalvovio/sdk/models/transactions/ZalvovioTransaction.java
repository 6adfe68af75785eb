// Stand-in for the finance SDK's transaction, kept in the in-memory store (ZalvovioStore).
package com.zalvovio.sdk.models.transactions;

import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.helpers.ZalvovioStore;
import com.zalvovio.sdk.models.accounts.ZalvovioAccount;
import com.zalvovio.sdk.models.categories.ZalvovioCategoryScore;
import com.zalvovio.sdk.models.merchants.ZalvovioMerchant;
import com.zalvovio.sdk.webservices.requests.UpdateSplits;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ZalvovioTransaction implements Serializable {
    private long id;
    private String bankId;
    private long accountId;
    private DateTime date;
    private DateTime originalDate;
    private ZalvovioDecimal amount;
    private ZalvovioDecimal originalAmount;
    private Long categoryId;
    private Long merchantId;
    private String text;
    private String originalText;
    private List<ParsedData> parsedData = new ArrayList<>();
    private List<ZalvovioComment> comments = new ArrayList<>();
    private Boolean isUncleared = false;
    private Boolean isFlagged = false;
    private boolean isSplitParent;
    private Long splitParentId;

    public ZalvovioTransaction(long id, String bankId, long accountId, DateTime date, ZalvovioDecimal amount, Long categoryId,
                               Long merchantId, String text, List<ParsedData> parsedData, boolean uncleared) {
        this.id = id;
        this.bankId = bankId;
        this.accountId = accountId;
        this.date = date;
        this.originalDate = date;
        this.amount = amount;
        this.originalAmount = amount;
        this.categoryId = categoryId;
        this.merchantId = merchantId;
        this.text = text;
        this.originalText = text;
        this.parsedData = parsedData;
        this.isUncleared = uncleared;
    }

    private ZalvovioTransaction() {
    }

    /** A detached copy, so that changes reach the store only through update calls. */
    public ZalvovioTransaction copy() {
        ZalvovioTransaction t = new ZalvovioTransaction();
        t.copyFrom(this);
        return t;
    }

    private void copyFrom(ZalvovioTransaction o) {
        id = o.id;
        bankId = o.bankId;
        accountId = o.accountId;
        date = o.date;
        originalDate = o.originalDate;
        amount = o.amount;
        originalAmount = o.originalAmount;
        categoryId = o.categoryId;
        merchantId = o.merchantId;
        text = o.text;
        originalText = o.originalText;
        parsedData = new ArrayList<>(o.parsedData);
        comments = new ArrayList<>();
        for (ZalvovioComment c : o.comments) comments.add(c.copy());
        isUncleared = o.isUncleared;
        isFlagged = o.isFlagged;
        isSplitParent = o.isSplitParent;
        splitParentId = o.splitParentId;
    }

    /** The store's own comment list (only for the store's objects). */
    List<ZalvovioComment> storedComments() {
        return comments;
    }

    public static Result<ZalvovioTransactionPage> fetch(final TransactionsFilter filter) {
        return Result.of(new Callable<ZalvovioTransactionPage>() {
            @Override
            public ZalvovioTransactionPage call() {
                List<ZalvovioTransaction> all = filter.apply(ZalvovioStore.get().transactions);
                int from = Math.min(all.size(), filter.getPageIndex() * filter.getPageSize());
                int to = Math.min(all.size(), from + filter.getPageSize());
                List<ZalvovioTransaction> page = new ArrayList<>();
                for (ZalvovioTransaction t : all.subList(from, to)) page.add(t.copy());
                return new ZalvovioTransactionPage(page, all.size());
            }
        });
    }

    /** One transaction by its id. */
    public static Result<ZalvovioTransaction> fetch(final long id) {
        return Result.of(new Callable<ZalvovioTransaction>() {
            @Override
            public ZalvovioTransaction call() {
                return ZalvovioStore.get().transaction(id).copy();
            }
        });
    }

    /** The id of the transaction the bank knows by bankId, or -1 when there is none. */
    public static Result<Long> lookup(final String bankId) {
        return Result.of(new Callable<Long>() {
            @Override
            public Long call() {
                for (ZalvovioTransaction t : ZalvovioStore.get().transactions) {
                    if (t.splitParentId == null && bankId.equals(t.bankId)) return t.id;
                }
                return -1L;
            }
        });
    }

    /** Deletes split parts: each part's amount goes back to its parent, and a parent left with no parts becomes a plain transaction again. */
    public static Result<Void> deleteTransactions(final List<Long> ids) {
        return Result.of(new Callable<Void>() {
            @Override
            public Void call() {
                ZalvovioStore store = ZalvovioStore.get();
                for (Long id : ids) {
                    ZalvovioTransaction t = store.transaction(id);
                    if (t.splitParentId == null) throw new IllegalArgumentException("only split parts can be deleted: " + id);
                    store.transactions.remove(t);
                    ZalvovioTransaction parent = store.transaction(t.splitParentId);
                    parent.amount = parent.amount.add(t.amount);
                    if (store.splitChildren(parent.id).isEmpty()) parent.isSplitParent = false;
                }
                return null;
            }
        });
    }

    /** Reloads this object from the store. */
    public Result<ZalvovioTransaction> refresh() {
        return Result.of(new Callable<ZalvovioTransaction>() {
            @Override
            public ZalvovioTransaction call() {
                copyFrom(ZalvovioStore.get().transaction(id));
                return ZalvovioTransaction.this;
            }
        });
    }

    /** Saves the category, text and flag. */
    public Result<ZalvovioTransactionUpdate> update() {
        return Result.of(new Callable<ZalvovioTransactionUpdate>() {
            @Override
            public ZalvovioTransactionUpdate call() {
                ZalvovioTransaction stored = ZalvovioStore.get().transaction(id);
                ZalvovioStore.get().category(categoryId);
                stored.categoryId = categoryId;
                stored.text = text;
                stored.isFlagged = isFlagged;
                return new ZalvovioTransactionUpdate(stored.copy());
            }
        });
    }

    public Result<List<ZalvovioTransaction>> fetchSplitChildren() {
        return Result.of(new Callable<List<ZalvovioTransaction>>() {
            @Override
            public List<ZalvovioTransaction> call() {
                long parentId = splitParentId != null ? splitParentId : id;
                List<ZalvovioTransaction> out = new ArrayList<>();
                for (ZalvovioTransaction t : ZalvovioStore.get().splitChildren(parentId)) out.add(t.copy());
                return out;
            }
        });
    }

    /**
     * Replaces the split parts of this transaction: each part becomes a transaction of its own, and
     * the parent keeps its bank amount while its own amount becomes what the parts leave over, in
     * the parent's category (zero when they take it all). The parts may not add up to more than
     * the original amount.
     */
    public Result<List<ZalvovioTransaction>> updateSplits(final List<UpdateSplits> splits) {
        return Result.of(new Callable<List<ZalvovioTransaction>>() {
            @Override
            public List<ZalvovioTransaction> call() {
                ZalvovioStore store = ZalvovioStore.get();
                ZalvovioTransaction parent = store.transaction(splitParentId != null ? splitParentId : id);
                ZalvovioDecimal sum = ZalvovioDecimal.ZERO;
                for (UpdateSplits s : splits) sum = sum.add(s.amount);
                ZalvovioDecimal left = parent.originalAmount.subtract(sum).setScale(2, ZalvovioDecimal.ROUND_HALF_UP);
                if (left.signum() != 0 && left.signum() != parent.originalAmount.signum())
                    throw new IllegalArgumentException("split parts add up to " + sum + ", more than " + parent.originalAmount);
                store.transactions.removeAll(store.splitChildren(parent.id));
                List<ZalvovioTransaction> out = new ArrayList<>();
                for (UpdateSplits s : splits) {
                    store.category(s.categoryId);
                    ZalvovioTransaction child = new ZalvovioTransaction(store.nextId(), parent.bankId, parent.accountId, parent.date,
                            s.amount, s.categoryId, parent.merchantId, s.text != null ? s.text : parent.text, parent.parsedData, parent.isUncleared);
                    child.originalAmount = parent.originalAmount;
                    child.originalText = parent.originalText;
                    child.isFlagged = s.isFlagged != null ? s.isFlagged : false;
                    child.splitParentId = parent.id;
                    store.transactions.add(child);
                    out.add(child.copy());
                }
                parent.isSplitParent = !splits.isEmpty();
                parent.amount = splits.isEmpty() ? parent.originalAmount : left;
                return out;
            }
        });
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIsFlagged(Boolean flagged) {
        this.isFlagged = flagged;
    }

    public long getId() {
        return id;
    }

    public String getBankId() {
        return bankId;
    }

    public long getAccountId() {
        return accountId;
    }

    public DateTime getDate() {
        return date;
    }

    public DateTime getOriginalDate() {
        return originalDate;
    }

    public ZalvovioDecimal getAmount() {
        return amount;
    }

    public ZalvovioDecimal getOriginalAmount() {
        return originalAmount;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public String getText() {
        return text;
    }

    public String getOriginalText() {
        return originalText;
    }

    public ZalvovioMerchant getMerchant() {
        return merchantId == null ? null : ZalvovioStore.get().merchants.get(merchantId);
    }

    public ZalvovioAccount getAccount() {
        ZalvovioAccount a = ZalvovioStore.get().account(accountId);
        return a == null ? null : a.copy();
    }

    public List<ParsedData> getParsedData() {
        return parsedData;
    }

    public List<ZalvovioComment> getComments() {
        return comments;
    }

    /** The words after '#' in the comments, without the '#'. */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (ZalvovioComment c : comments) {
            if (c.getComment() == null) continue;
            for (String word : c.getComment().split("\\s+")) {
                if (word.startsWith("#") && word.length() > 1 && !tags.contains(word.substring(1))) tags.add(word.substring(1));
            }
        }
        return tags;
    }

    /**
     * Categories that fit, scored by how the user's other transactions with the same merchant (or
     * the same text) are categorised; the share of each category is its score.
     */
    public List<ZalvovioCategoryScore> getDetectedCategories() {
        Map<Long, Integer> counts = new HashMap<>();
        int total = 0;
        for (ZalvovioTransaction t : ZalvovioStore.get().transactions) {
            if (t.id == id || t.isSplitParent || t.categoryId == null) continue;
            boolean same = merchantId != null ? merchantId.equals(t.merchantId) : text != null && text.equalsIgnoreCase(t.text);
            if (!same || t.originalAmount.signum() != originalAmount.signum()) continue;
            Integer n = counts.get(t.categoryId);
            counts.put(t.categoryId, n == null ? 1 : n + 1);
            total++;
        }
        List<ZalvovioCategoryScore> scores = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : counts.entrySet()) scores.add(new ZalvovioCategoryScore(e.getKey(), e.getValue() / (double) total));
        return scores;
    }

    public Boolean getIsUncleared() {
        return isUncleared;
    }

    public Boolean getIsFlagged() {
        return isFlagged;
    }

    public boolean getIsSplitParent() {
        return isSplitParent;
    }

    public boolean getIsSplitChild() {
        return splitParentId != null;
    }

    /** Part of a split, as parent or as part. */
    public boolean getIsSplit() {
        return isSplitParent || splitParentId != null;
    }

    public Long getSplitParentId() {
        return splitParentId;
    }
}
