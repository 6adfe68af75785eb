package au.com.melmeren.rule.criterion;

import au.com.melmeren.model.ModelStates;
import au.com.melmeren.model.geo.ISpatialObject;

/**
 *  A ModelStates that also provides a spatial object
 */
public interface SpatialCriterionProvider extends ModelStates
{
    /**
     * Returns the spatial object supplied alongside the model states.
     */
    public ISpatialObject getSpatialObject();
}
