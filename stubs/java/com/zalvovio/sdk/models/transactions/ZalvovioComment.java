// Stand-in for the finance SDK's comment on a transaction (notes, and tags written as "#tag").
package com.zalvovio.sdk.models.transactions;

import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.helpers.ZalvovioStore;

import java.io.Serializable;
import java.util.concurrent.Callable;

public class ZalvovioComment implements Serializable {
    private long id;
    private long transactionId;
    private String comment;

    public ZalvovioComment(long id, long transactionId, String comment) {
        this.id = id;
        this.transactionId = transactionId;
        this.comment = comment;
    }

    public static Result<ZalvovioComment> create(final long transactionId, final String text) {
        return Result.of(new Callable<ZalvovioComment>() {
            @Override
            public ZalvovioComment call() throws Exception {
                ZalvovioTransaction t = ZalvovioStore.get().transaction(transactionId);
                ZalvovioComment c = new ZalvovioComment(ZalvovioStore.get().nextId(), transactionId, text);
                t.storedComments().add(c);
                return c.copy();
            }
        });
    }

    ZalvovioComment copy() {
        return new ZalvovioComment(id, transactionId, comment);
    }

    public Result<Void> update() {
        return Result.of(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ZalvovioComment stored = find();
                ZalvovioTransaction to = ZalvovioStore.get().transaction(transactionId);
                if (stored.transactionId != transactionId) {
                    ZalvovioStore.get().transaction(stored.transactionId).storedComments().remove(stored);
                    to.storedComments().add(stored);
                }
                stored.transactionId = transactionId;
                stored.comment = comment;
                return null;
            }
        });
    }

    public Result<Void> delete() {
        return Result.of(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ZalvovioComment stored = find();
                ZalvovioStore.get().transaction(stored.transactionId).storedComments().remove(stored);
                return null;
            }
        });
    }

    private ZalvovioComment find() {
        for (ZalvovioTransaction t : ZalvovioStore.get().transactions) {
            for (ZalvovioComment c : t.storedComments()) {
                if (c.id == id) return c;
            }
        }
        throw new IllegalArgumentException("comment " + id);
    }

    public long getId() {
        return id;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
