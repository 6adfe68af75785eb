/*
 * Gson-mapped request payload for a map search: a point, a span, a cluster size, a cap on returned
 * elements and a frazionario value, each bound to its JSON key by @SerializedName and filled by
 * callers through setters.
 */
package sybevel.posteapp.appbpol.model.ws.searchup;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for body request.
 */
public class SearchUpRequestBody {

    @SerializedName("point")
    private PointForRequest mPoint;
    @SerializedName("span")
    private SpanForRequest mSpan;
    /**
     * Cluster size and element cap travel as strings, so a numeric value such as 50 must be passed
     * as "50".
     */
    @SerializedName("clusterSize")
    private String mClusterSize;
    @SerializedName("maxElemNumber")
    private String mMaxElemNumber;
    @SerializedName("frazionario")
    private String mFrazionario;
    private boolean clusterOnly;

    public PointForRequest getPoint() { return mPoint; }

    public void setPoint(PointForRequest mPoint) { this.mPoint = mPoint; }

    public SpanForRequest getSpan() { return mSpan; }

    public void setSpan(SpanForRequest mSpan) { this.mSpan = mSpan; }

    public String getClusterSize() { return mClusterSize; }

    public void setClusterSize(String mClusterSize) { this.mClusterSize = mClusterSize; }

    public String getMaxElemNumber() { return mMaxElemNumber; }

    public void setMaxElemNumber(String mMaxElemNumber) { this.mMaxElemNumber = mMaxElemNumber; }

    public String getFrazionario() { return mFrazionario; }

    public void setFrazionario(String mFrazionario) { this.mFrazionario = mFrazionario; }

    public boolean isClusterOnly() {
        return clusterOnly;
    }

    public void setClusterOnly(boolean clusterOnly) {
        this.clusterOnly = clusterOnly;
    }
}
