/*
 * One service queue of an office as it comes from the service's JSON: two description strings, a
 * numeric id, the last called and last printed codes, a service letter, and counters for tellers,
 * users and wait. Every value is stored and returned unchanged. The numbers are boxed Longs, so a
 * key missing from the JSON leaves its getter returning null rather than 0, and callers must check
 * before unboxing.
 */
package sybevel.posteapp.appbpol.model.prenotazioneticket.servizi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Queue implements Serializable {

    @SerializedName("descr")
    private String mDescr;
    @SerializedName("descr2")
    private String mDescr2;
    @SerializedName("id")
    private Long mId;
    /**
     * The last called and last printed values are kept as strings, not numbers, so any leading
     * letters or zeros in them are kept exactly as received.
     */
    @SerializedName("lastCalled")
    private String mLastCalled;
    @SerializedName("lastPrinted")
    private String mLastPrinted;
    @SerializedName("serviceLetter")
    private String mServiceLetter;
    @SerializedName("tellers")
    private Long mTellers;
    @SerializedName("users")
    private Long mUsers;
    /**
     * Stored exactly as the JSON gives it; nothing here converts it to a time unit.
     */
    @SerializedName("wait")
    private Long mWait;

    public String getDescr() {
        return mDescr;
    }

    public void setDescr(String descr) {
        mDescr = descr;
    }

    public String getDescr2() {
        return mDescr2;
    }

    public void setDescr2(String descr2) {
        mDescr2 = descr2;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getLastCalled() {
        return mLastCalled;
    }

    public void setLastCalled(String lastCalled) {
        mLastCalled = lastCalled;
    }

    public String getLastPrinted() {
        return mLastPrinted;
    }

    public void setLastPrinted(String lastPrinted) {
        mLastPrinted = lastPrinted;
    }

    public String getServiceLetter() {
        return mServiceLetter;
    }

    public void setServiceLetter(String serviceLetter) {
        mServiceLetter = serviceLetter;
    }

    public Long getTellers() {
        return mTellers;
    }

    public void setTellers(Long tellers) {
        mTellers = tellers;
    }

    public Long getUsers() {
        return mUsers;
    }

    public void setUsers(Long users) {
        mUsers = users;
    }

    public Long getWait() {
        return mWait;
    }

    public void setWait(Long wait) {
        mWait = wait;
    }

}
