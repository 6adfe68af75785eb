package sybevel.posteapp.appbpol.model.pfm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one challenge in the bank's challenge service answer (ChallengeResponse.data).
 * Dates are ISO strings.
 */
public class PosteChallenge implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("topicId")
    @Expose
    private Number topicId;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    @SerializedName("typeData")
    @Expose
    private TypeData typeData;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Number getTopicId() {
        return topicId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public TypeData getTypeData() {
        return typeData;
    }
}
