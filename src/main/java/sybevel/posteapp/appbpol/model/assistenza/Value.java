/*
 * Agent and place record: database ids as Integer, string ids for agent, login and place, and
 * three nested lists of Extension, MediaCapacityList and DnstatusExList entries. Gson fills it
 * through the implicit no-arg constructor. The three lists start null and stay null when their
 * keys are absent, and the getters return the stored list references.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Value {

    /**
     * Both database ids are boxed Integers: an absent key reads as null, and unboxing it into an
     * int throws NullPointerException.
     */
    @SerializedName("agentDbId")
    @Expose
    private Integer agentDbId;
    @SerializedName("agentId")
    @Expose
    private String agentId;
    @SerializedName("loginId")
    @Expose
    private String loginId;
    @SerializedName("placeDbId")
    @Expose
    private Integer placeDbId;
    @SerializedName("placeId")
    @Expose
    private String placeId;
    /**
     * Null rather than empty by default, so a loop over getExtensions() must guard against a
     * response without "extensions".
     */
    @SerializedName("extensions")
    @Expose
    private List<Extension> extensions = null;
    @SerializedName("mediaCapacityList")
    @Expose
    private List<MediaCapacityList> mediaCapacityList = null;
    /**
     * Each DnstatusExList entry can carry its own mediaCapacityList, so capacity entries can
     * appear at two levels within the same Value.
     */
    @SerializedName("dnstatusExList")
    @Expose
    private List<DnstatusExList> dnstatusExList = null;

    public Integer getAgentDbId() {
        return agentDbId;
    }

    public void setAgentDbId(Integer agentDbId) {
        this.agentDbId = agentDbId;
    }

    public Integer getPlaceDbId() {
        return placeDbId;
    }

    public void setPlaceDbId(Integer placeDbId) {
        this.placeDbId = placeDbId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public List<Extension> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<Extension> extensions) {
        this.extensions = extensions;
    }

    public List<MediaCapacityList> getMediaCapacityList() {
        return mediaCapacityList;
    }

    public void setMediaCapacityList(List<MediaCapacityList> mediaCapacityList) {
        this.mediaCapacityList = mediaCapacityList;
    }

    public List<DnstatusExList> getDnstatusExList() {
        return dnstatusExList;
    }

    public void setDnstatusExList(List<DnstatusExList> dnstatusExList) {
        this.dnstatusExList = dnstatusExList;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

}
