package sybevel.posteapp.appbpol.model.pfm;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * The app's copy of a budget entry of the finance SDK: a monthly spending cap and what was spent.
 */
public class MyZalvovioBudget implements Serializable {
    private Integer id;
    private float targetAmount;
    private float spentAmount;
    private DateTime startDate;
    private DateTime endDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public float getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(float targetAmount) {
        this.targetAmount = targetAmount;
    }

    public float getSpentAmount() {
        return spentAmount;
    }

    public void setSpentAmount(float spentAmount) {
        this.spentAmount = spentAmount;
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
}
