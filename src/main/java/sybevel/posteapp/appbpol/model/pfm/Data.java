/*
 * Gson model for one event record. It holds a date string, a nested DataItem with account and
 * transaction details, topic ids and name, a record id and event type ids. Each field is bound to
 * its JSON key by @SerializedName, and toString prints them all.
 */
package sybevel.posteapp.appbpol.model.pfm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("date")
    private String date;

    @SerializedName("dataItem")
    private DataItem dataItem;

    @SerializedName("topicId")
    private List<Integer> topicId;

    /**
     * Declared as Object, so Gson fills it with the generic form of the JSON value: a string, a
     * Double for a number, a map, a list or null.
     */
    @SerializedName("segmentId")
    private Object segmentId;

    /**
     * The int fields stay 0 when their key is missing, so 0 can't be told apart from an absent
     * value.
     */
    @SerializedName("userEventTypeId")
    private int userEventTypeId;

    @SerializedName("topicName")
    private String topicName;

    @SerializedName("id")
    private int id;

    @SerializedName("eventTypeIdentifier")
    private String eventTypeIdentifier;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDataItem(DataItem dataItem) {
        this.dataItem = dataItem;
    }

    public DataItem getDataItem() {
        return dataItem;
    }

    public void setTopicId(List<Integer> topicId) {
        this.topicId = topicId;
    }

    public List<Integer> getTopicId() {
        return topicId;
    }

    public void setSegmentId(Object segmentId) {
        this.segmentId = segmentId;
    }

    public Object getSegmentId() {
        return segmentId;
    }

    public void setUserEventTypeId(int userEventTypeId) {
        this.userEventTypeId = userEventTypeId;
    }

    public int getUserEventTypeId() {
        return userEventTypeId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setEventTypeIdentifier(String eventTypeIdentifier) {
        this.eventTypeIdentifier = eventTypeIdentifier;
    }

    public String getEventTypeIdentifier() {
        return eventTypeIdentifier;
    }

    @Override
    public String toString() {
        // Every value, numbers and nested objects included, is wrapped in single quotes; dataItem
        // prints through DataItem.toString.
        return "Data{" +
                "date = '" + date + '\'' +
                ",dataItem = '" + dataItem + '\'' +
                ",topicId = '" + topicId + '\'' +
                ",segmentId = '" + segmentId + '\'' +
                ",userEventTypeId = '" + userEventTypeId + '\'' +
                ",topicName = '" + topicName + '\'' +
                ",id = '" + id + '\'' +
                ",eventTypeIdentifier = '" + eventTypeIdentifier + '\'' +
                "}";
    }
}
