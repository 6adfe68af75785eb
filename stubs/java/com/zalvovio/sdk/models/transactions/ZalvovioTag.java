// Stand-in for the finance SDK's tag: the distinct "#tags" the user wrote in comments.
package com.zalvovio.sdk.models.transactions;

import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.helpers.ZalvovioStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public class ZalvovioTag implements Serializable {
    private final String name;

    public ZalvovioTag(String name) {
        this.name = name;
    }

    public static Result<List<ZalvovioTag>> fetch() {
        return Result.of(new Callable<List<ZalvovioTag>>() {
            @Override
            public List<ZalvovioTag> call() {
                TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                for (ZalvovioTransaction t : ZalvovioStore.get().transactions) names.addAll(t.getTags());
                List<ZalvovioTag> out = new ArrayList<>();
                for (String n : names) out.add(new ZalvovioTag(n));
                return out;
            }
        });
    }

    public String getName() {
        return name;
    }
}
