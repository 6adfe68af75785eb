/*
 * One queue's slot listing from the service's JSON: the queue's descriptions, id, last called and
 * printed codes, service letter and counters, the error and message fields, and the list of Slot
 * entries. Besides plain accessors, getSlotsMap groups the slots by the hour of their parsed start
 * time. The grouping relies on Slot.getDate, so each slot's start string is parsed again on every
 * call.
 */
package sybevel.posteapp.appbpol.model.prenotazioneticket.slot;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class SlotResponse implements Serializable {
    @SerializedName("descr")
    private String mDescr;
    @SerializedName("descr2")
    private String mDescr2;
    @SerializedName("error")
    private Long mError;
    @SerializedName("id")
    private Long mId;
    @SerializedName("lastCalled")
    private String mLastCalled;
    @SerializedName("lastPrinted")
    private String mLastPrinted;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("serviceLetter")
    private String mServiceLetter;
    /**
     * Must be non-null before getSlotsMap is called, since both of its loops iterate over it
     * directly.
     */
    @SerializedName("slots")
    private List<Slot> mSlots;
    @SerializedName("tellers")
    private Long mTellers;
    @SerializedName("users")
    private Long mUsers;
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

    public Long getError() {
        return mError;
    }

    public void setError(Long error) {
        mError = error;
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

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getServiceLetter() {
        return mServiceLetter;
    }

    public void setServiceLetter(String serviceLetter) {
        mServiceLetter = serviceLetter;
    }

    public List<Slot> getSlots() {
        return mSlots;
    }

    public void setSlots(List<Slot> slots) {
        mSlots = slots;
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


    /**
     * Builds the map in two passes: the first adds an empty list for each hour in the order that
     * hour first appears, and the second adds every slot to its hour's list in the list's original
     * order. For example, starts at 09:00, 10:00 and 09:30 give {9: [first, third], 10: [second]}.
     * Slots whose start cannot be parsed fall into no group. Hours come from the deprecated
     * Date.getHours in the default time zone.
     */
    public LinkedHashMap<Integer,List<Slot>> getSlotsMap(){
        LinkedHashMap<Integer,List<Slot>> map = new LinkedHashMap<>();


        for(Slot item:mSlots){
            Date date = item.getDate();
            if(date!=null){
                // The check keeps the first insertion, so each hour's key keeps the position of
                // its earliest slot.
                if(!map.containsKey(date.getHours()))
                    map.put(date.getHours(), new ArrayList<>());
            }
        }
        for(Integer hour:map.keySet()){
            for (Slot slot:mSlots){
                Date date = slot.getDate();
                // The Integer key is unboxed for ==, so this compares hour values rather than
                // object identity.
                if(date!=null && hour == date.getHours()){
                    map.get(hour).add(slot);
                }
            }
        }
        return map;
    }
}
