// Stand-in for the finance SDK's category suggestion: a category and how likely it fits.
package com.zalvovio.sdk.models.categories;

import java.io.Serializable;

public class ZalvovioCategoryScore implements Serializable {
    private final long categoryId;
    private final double score;

    public ZalvovioCategoryScore(long categoryId, double score) {
        this.categoryId = categoryId;
        this.score = score;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public double getScore() {
        return score;
    }
}
