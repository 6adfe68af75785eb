/*
 * Payload of the map search response, holding the lists read from the JSON keys points and
 * clusters; being Serializable, its Points and Cluster elements must be serializable too.
 */
package sybevel.posteapp.appbpol.model.ws.searchup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * POJO for body response.
 */
public class SearchUpResponseBody implements Serializable {

    @SerializedName("points")
    private List<Points> mPointses;
    @SerializedName("clusters")
    private List<Cluster> mClusters;

    /**
     * Neither list has an initializer, so each stays null when its key is absent and callers
     * should check before iterating.
     */
    public List<Points> getPoints() { return mPointses; }

    public void setPoints(List<Points> mPointses) { this.mPointses = mPointses; }

    public List<Cluster> getClusters() { return mClusters; }

    public void setClusters(List<Cluster> mClusters) { this.mClusters = mClusters; }
}
