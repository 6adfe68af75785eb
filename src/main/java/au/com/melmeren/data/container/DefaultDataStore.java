/*
 * Answers each call with a fresh, empty HashMap or ArrayList, so no two callers ever share one
 * container.
 */
package au.com.melmeren.data.container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDataStore implements DataStore
{
    @Override
    public Map<String, Object> newMap()
    {
        return new HashMap<String, Object>();
    }

    @Override
    public List<Object> newList()
    {
        return new ArrayList<Object>();
    }
}
