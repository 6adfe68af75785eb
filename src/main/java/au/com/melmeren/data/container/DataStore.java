/*
 * Contract for handing out new map and list containers for string-keyed data.
 */
package au.com.melmeren.data.container;

import java.util.List;
import java.util.Map;

public interface DataStore
{
    public Map<String, Object> newMap();
    public List<Object> newList();
}
