/*
 * Keeps features in insertion order in a list and also indexes the features that have a non-empty
 * ID in a map, so a later feature with the same ID replaces the earlier one. add and the
 * iterator's remove change both structures together, which keeps them in step. size and iteration
 * follow the list only.
 */
package au.com.melmeren.model.geo.json;

import au.com.melmeren.util.StringUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public final class GeoJSONFeatureCollection<TF extends IGeoJSONFeature> extends AbstractCollection<TF> implements IGeoJSONFeatureCollection<TF> {

    private final Map<String, TF> featuresById = new HashMap<>();

    private final List<TF> features = new ArrayList<>();

    @Override
    public boolean add(TF feature) {
        // Features without an ID are always appended, even if duplicated. A different feature with
        // an existing ID evicts the old one from the list and is appended at the end, so its
        // position moves.
        final String id = feature.getID();
        if (!StringUtils.isEmpty(id)) {
            IGeoJSONFeature existing = featuresById.put(id, feature);
            if (existing != null) {
                if (existing == feature) {
                    // we are re-adding the same feature as last time, suppress the same!
                    return false;
                } else {
                    // The map has been updated for the same key
                    // the list needs the old one removed
                    features.remove(existing);
                }
            }
        }

        // add the feature wether we have an id or not
        features.add(feature);
        return true;
    }


    /**
     * Returns null for unknown IDs, and features without an ID can never be found here.
     */
    public TF getById(String id) {
        return featuresById.get(id);
    }


    @Override
    public Iterator<TF> iterator() {
        final Iterator<TF> it = features.iterator();
        return new Iterator<TF>() {
            private TF last;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public TF next() {
                last = it.next();
                return last;
            }

            @Override
            public void remove() {
                // Removes from the list first, then drops the map entry only if it still points to
                // this exact instance, so an entry that belongs to another feature is kept.
                it.remove();
                final String id = last.getID();
                if (!StringUtils.isEmpty(id) && featuresById.get(id) == last) {
                    featuresById.remove(id);
                }
            }
        };
    }


    @Override
    public int size() {
        return features.size();
    }
}
