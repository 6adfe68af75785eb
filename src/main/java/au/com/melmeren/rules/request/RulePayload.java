/*
 * Serializable bean describing a rule: id, name, type, url, address, tag and a float score.
 * Equality requires the exact same class and matching values in every field. hashCode mixes the
 * same fields, so equal payloads hash alike.
 */
package au.com.melmeren.rules.request;

import java.io.Serializable;

public class RulePayload implements Serializable {

    private String ruleId;
    /**
     * Compared with Float.compare in equals, so a NaN score equals another NaN and 0.0f differs
     * from -0.0f.
     */
    private float score;

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    private String ruleName;

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    private String ruleType;
    private String ruleUrl;

    private String ruleAddress;

    private String ruleTag;

    public void setScore(float score){
        this.score = score;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setRuleUrl(String ruleUrl){
        this.ruleUrl = ruleUrl;
    }

    public void setRuleAddress(String ruleAddress) {
        this.ruleAddress = ruleAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // RulePayload.
        if (o == null || getClass() != o.getClass()) return false;

        RulePayload that = (RulePayload) o;

        if (Float.compare(that.score, score) != 0) return false;
        // Each string field is null-tolerant: two nulls match, while a null and a non-null do not.
        if (ruleId != null ? !ruleId.equals(that.ruleId) : that.ruleId != null) return false;
        if (ruleName != null ? !ruleName.equals(that.ruleName) : that.ruleName != null)
            return false;
        if (ruleType != null ? !ruleType.equals(that.ruleType) : that.ruleType != null)
            return false;
        if (ruleUrl != null ? !ruleUrl.equals(that.ruleUrl) : that.ruleUrl != null) return false;
        if (ruleAddress != null ? !ruleAddress.equals(that.ruleAddress) : that.ruleAddress != null)
            return false;
        if (ruleTag != null ? !ruleTag.equals(that.ruleTag) : that.ruleTag != null) return false;

        return ruleTag != null ? ruleTag.equals(that.ruleTag) : that.ruleTag == null;
    }

    public void setRuleTag(String ruleTag){
        this.ruleTag = ruleTag;
    }

    public String getRuleTag(){return this.ruleTag;}

    public String getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getRuleAddress() {
        return ruleAddress;
    }

    public float getScore() {
        return score;
    }

    @Override
    public int hashCode() {
        // Starts from ruleId and folds in each further field as 31 * result + fieldHash, counting
        // null as 0.
        int result = ruleId != null ? ruleId.hashCode() : 0;
        result = 31 * result + (ruleId != null ? ruleId.hashCode() : 0);
        result = 31 * result + (ruleName != null ? ruleName.hashCode() : 0);
        result = 31 * result + (ruleType != null ? ruleType.hashCode() : 0);
        result = 31 * result + (ruleUrl != null ? ruleUrl.hashCode() : 0);
        // Both float zeros compare == to +0.0f and hash to 0; any other score uses its raw int
        // bits.
        result = 31 * result + (score != +0.0f ? Float.floatToIntBits(score) : 0);
        result = 31 * result + (ruleAddress != null ? ruleAddress.hashCode() : 0);
        result = 31 * result + (ruleTag != null ? ruleTag.hashCode() : 0);
        return result;
    }
}
