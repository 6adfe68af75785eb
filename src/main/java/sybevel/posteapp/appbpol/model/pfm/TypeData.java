/*
 * Gson model for a challenge's spent and target amounts, category ids, metadata and repeat
 * interval.
 */
package sybevel.posteapp.appbpol.model.pfm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvovio.sdk.models.challenges.enums.ChallengeInterval;

import java.io.Serializable;
import java.util.List;

public class TypeData implements Serializable {

    /**
     * Both amounts are floats, which hold about seven significant digits, so large amounts can
     * lose their last digits; a missing key leaves 0.
     */
    @SerializedName("spentAmount")
    @Expose
    private float spentAmount;
    @SerializedName("targetAmount")
    @Expose
    private float targetAmount;
    /**
     * Stays null when the JSON has no categoryIds key, so callers get null, not an empty list.
     */
    @SerializedName("categoryIds")
    @Expose
    private List<Long> categoryIds = null;
    @SerializedName("metaData")
    @Expose
    private Object metaData;
    @SerializedName("recurringInterval")
    @Expose
    private ChallengeInterval recurringInterval;


    public float getSpentAmount() {
        return spentAmount;
    }

    public void setSpentAmount(float spentAmount) {
        this.spentAmount = spentAmount;
    }

    public float getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(float targetAmount) {
        this.targetAmount = targetAmount;
    }


    public List<Long> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<Long> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public Object getMetaData() {
        return metaData;
    }

    public void setMetaData(Object metaData) {
        this.metaData = metaData;
    }

    public ChallengeInterval getRecurringInterval() {
        return recurringInterval;
    }

    public void setRecurringInterval(ChallengeInterval recutringInterval) {
        this.recurringInterval = recutringInterval;
    }

}
