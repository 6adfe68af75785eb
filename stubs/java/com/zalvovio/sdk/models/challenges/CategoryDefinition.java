// Stand-in for the finance SDK's category definition of a challenge.
package com.zalvovio.sdk.models.challenges;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryDefinition {
    public abstract List<Long> getCategoryIds();

    public static class CategoryList extends CategoryDefinition {
        private final List<Long> ids;

        public CategoryList(List<Long> ids) {
            this.ids = new ArrayList<>(ids);
        }

        @Override
        public List<Long> getCategoryIds() {
            return ids;
        }
    }
}
