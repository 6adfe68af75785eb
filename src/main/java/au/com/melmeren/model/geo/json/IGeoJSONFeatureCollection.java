package au.com.melmeren.model.geo.json;

import java.util.Collection;

/**
 * Features kept in insertion order and found by id.
 */
public interface IGeoJSONFeatureCollection<TF extends IGeoJSONFeature> extends Collection<TF> {

    TF getById(String id);
}
