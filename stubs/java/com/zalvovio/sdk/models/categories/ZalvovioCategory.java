// Stand-in for the finance SDK category: a root (no parent) with its children, two levels.
package com.zalvovio.sdk.models.categories;

import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.helpers.ZalvovioStore;
import com.zalvovio.sdk.models.categories.enums.CategoryType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ZalvovioCategory implements Serializable {
    // field names are read by reflection in the app
    private long id;
    private String name;
    private Long parentCategoryId;
    private CategoryType categoryType;
    private List<ZalvovioCategory> children = new ArrayList<>();

    private ZalvovioCategory() {
    }

    public ZalvovioCategory(long id, String name, Long parentCategoryId, CategoryType categoryType) {
        this.id = id;
        this.name = name;
        this.parentCategoryId = parentCategoryId;
        this.categoryType = categoryType;
    }

    /** The root categories, each with its children. */
    public static Result<List<ZalvovioCategory>> fetch() {
        return Result.of(new Callable<List<ZalvovioCategory>>() {
            @Override
            public List<ZalvovioCategory> call() {
                return new ArrayList<>(ZalvovioStore.get().categories);
            }
        });
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getParentCategoryId() {
        return parentCategoryId;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public List<ZalvovioCategory> getChildren() {
        return children;
    }
}
