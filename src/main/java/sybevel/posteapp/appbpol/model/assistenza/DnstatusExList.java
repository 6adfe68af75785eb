/*
 * Gson-mapped status record with string identifiers (dnId, realDn, switchId), boxed integer fields
 * for gswDnTypes, multimedia, status and time, and a list of MediaCapacityList entries. Because
 * every field is a reference type, a key missing from the JSON reads back as null rather than 0.
 * The class has accessors only, and Value holds a list of these records.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DnstatusExList {

    /**
     * No args constructor for use in serialization
     *
     */
    public DnstatusExList() {
    }

    @SerializedName("dnId")
    @Expose
    private String dnId;
    @SerializedName("gswDnTypes")
    @Expose
    private Integer gswDnTypes;
    /**
     * Starts as null, unlike the empty list in AssistenzaFaq, so code that iterates it must check
     * for null when the JSON has no mediaCapacityList key.
     */
    @SerializedName("mediaCapacityList")
    @Expose
    private List<MediaCapacityList> mediaCapacityList = null;
    @SerializedName("multimedia")
    @Expose
    private Integer multimedia;
    @SerializedName("realDn")
    @Expose
    private String realDn;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("switchId")
    @Expose
    private String switchId;
    /**
     * Boxed Integer: a JSON number outside the int range fails Gson parsing, and an absent key
     * leaves null. Unboxing getTime() into an int would then throw NullPointerException.
     */
    @SerializedName("time")
    @Expose
    private Integer time;

    public String getDnId() {
        return dnId;
    }

    public void setDnId(String dnId) {
        this.dnId = dnId;
    }

    public Integer getGswDnTypes() {
        return gswDnTypes;
    }

    public void setGswDnTypes(Integer gswDnTypes) {
        this.gswDnTypes = gswDnTypes;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<MediaCapacityList> getMediaCapacityList() {
        return mediaCapacityList;
    }

    public void setMediaCapacityList(List<MediaCapacityList> mediaCapacityList) {
        this.mediaCapacityList = mediaCapacityList;
    }

    public Integer getMultimedia() {
        return multimedia;
    }

    public void setMultimedia(Integer multimedia) {
        this.multimedia = multimedia;
    }

    public String getRealDn() {
        return realDn;
    }

    public void setRealDn(String realDn) {
        this.realDn = realDn;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSwitchId() {
        return switchId;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

}
