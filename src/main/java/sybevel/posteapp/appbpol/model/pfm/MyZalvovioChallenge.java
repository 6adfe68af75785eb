package sybevel.posteapp.appbpol.model.pfm;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The app's copy of a challenge (a spending threshold on categories) of the finance SDK or of the
 * bank's challenge service.
 */
public class MyZalvovioChallenge implements Serializable {
    private UUID id;
    private String title;
    private String description;
    private long topicId;
    private DateTime startDate;
    private DateTime endDate;
    private DateTime parentStartDate;
    private DateTime parentEndDate;
    private TypeData typeData;
    private Boolean enabled;

    public MyZalvovioChallenge() {
    }

    /** A copy whose type data can be changed without touching the original. */
    public MyZalvovioChallenge(MyZalvovioChallenge other) {
        id = other.id;
        title = other.title;
        description = other.description;
        topicId = other.topicId;
        startDate = other.startDate;
        endDate = other.endDate;
        parentStartDate = other.parentStartDate;
        parentEndDate = other.parentEndDate;
        enabled = other.enabled;
        if (other.typeData != null) {
            typeData = new TypeData();
            typeData.setTargetAmount(other.typeData.getTargetAmount());
            typeData.setSpentAmount(other.typeData.getSpentAmount());
            typeData.setRecurringInterval(other.typeData.getRecurringInterval());
            typeData.setMetaData(other.typeData.getMetaData());
            typeData.setCategoryIds(other.typeData.getCategoryIds() == null ? null : new ArrayList<>(other.typeData.getCategoryIds()));
        }
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    public DateTime getParentStartDate() {
        return parentStartDate;
    }

    public void setParentStartDate(DateTime parentStartDate) {
        this.parentStartDate = parentStartDate;
    }

    public DateTime getParentEndDate() {
        return parentEndDate;
    }

    public void setParentEndDate(DateTime parentEndDate) {
        this.parentEndDate = parentEndDate;
    }

    public TypeData getTypeData() {
        return typeData;
    }

    public void setTypeData(TypeData typeData) {
        this.typeData = typeData;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
