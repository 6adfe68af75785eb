/*
 * One media-capacity entry: a media type string, integer counts for current interactions, maximum
 * interactions and current margin, plus a timestamp. DnstatusExList and Value each hold lists of
 * these. The no-arg constructor lets Gson build the entry, and its fields start null.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaCapacityList {

    /**
     * No args constructor for use in serialization
     * 
     */
    public MediaCapacityList() {
    }

    @SerializedName("currentInteractions")
    @Expose
    private Integer currentInteractions;
    @SerializedName("currentMargin")
    @Expose
    private Integer currentMargin;
    @SerializedName("maxInteractions")
    @Expose
    private Integer maxInteractions;
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    /**
     * Held as a 32-bit Integer, so a JSON number above 2147483647, such as 1700000000000, fails
     * Gson parsing.
     */
    @SerializedName("timestamp")
    @Expose
    private Integer timestamp;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns null when the key was absent, so callers unboxing it need a null check first.
     */
    public Integer getCurrentInteractions() {
        return currentInteractions;
    }

    public void setCurrentInteractions(Integer currentInteractions) {
        this.currentInteractions = currentInteractions;
    }

    public Integer getMaxInteractions() {
        return maxInteractions;
    }

    public void setMaxInteractions(Integer maxInteractions) {
        this.maxInteractions = maxInteractions;
    }

    public Integer getCurrentMargin() {
        return currentMargin;
    }

    public void setCurrentMargin(Integer currentMargin) {
        this.currentMargin = currentMargin;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

}
