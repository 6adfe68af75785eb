/*
 * Holds one map cluster of merchants: a coordinate pair, the total number of merchants and a count
 * of merchants for each category.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import java.io.Serializable;
import java.util.HashMap;

public class ClusterSconti implements Serializable {

    private double lat;
    private double lon;
    private int totalMerchantNumber;
    /**
     * Keyed by category name. There is no setter in this class, and the getter returns this same
     * map, so callers that change it change this cluster.
     */
    private HashMap<String, Integer> merchantNumberByCategory;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getTotalMerchantNumber() {
        return totalMerchantNumber;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setTotalMerchantNumber(int totalMerchantNumber) {
        this.totalMerchantNumber = totalMerchantNumber;
    }

    public HashMap<String, Integer> getMerchantNumberByCategory() {
        return merchantNumberByCategory;
    }
}
