/*
 * Response to a bollettino check that carries payment-notice data as public Gson-mapped fields
 * with matching accessors. Two fields, the code and the customer id, are transient, and getCustId
 * layers the local customer id over the one kept by BaseResponse.
 */
package sybevel.posteapp.paymentsengine.model.verifyBollettino;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import sybevel.posteapp.paymentsengine.model.BaseResponse;

public class VerifyBollettinoResponsePA extends BaseResponse {

    /**
     * Transient, so default Gson skips this field in both directions despite its annotations, and
     * Java serialization skips it too.
     */
    @SerializedName("code")
    @Expose
    public transient String codePa;

    @SerializedName("custId")
    @Expose
    public transient String custId;

    /**
     * Stays null, not empty, when the JSON has no reasons key, so callers must check before
     * iterating.
     */
    @SerializedName("reasons")
    @Expose
    public List<Reason> reasons = null;
    @SerializedName("paAgencyCF")
    @Expose
    public String paAgencyCF;
    /**
     * These Integer fields are null when their key is missing; unboxing a null getAmount() into an
     * int throws NullPointerException.
     */
    @SerializedName("amount")
    @Expose
    public Integer amount;
    @SerializedName("checkFesp")
    @Expose
    public Integer checkFesp;
    @SerializedName("payeeAccount")
    @Expose
    public Integer payeeAccount;
    @SerializedName("paNoticeCode")
    @Expose
    public String paNoticeCode;
    @SerializedName("iuvcode")
    @Expose
    public String iuvcode;

    /**
     * Overrides BaseResponse, so getCustId returns this transient field when set, else the base value.
     */
    @Override
    public String getCustId() {
        return custId != null ? custId : super.getCustId();
    }

    /**
     * Writes only the local field and leaves BaseResponse's value as it is; setting "X" makes
     * getCustId return "X", and setting null makes it fall back to the base value.
     */
    @Override
    public void setCustId(String custId) {
        this.custId = custId;
    }

    public List<Reason> getReasons() {
        return reasons;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }

    public String getPaAgencyCF() {
        return paAgencyCF;
    }

    public void setPaAgencyCF(String paAgencyCF) {
        this.paAgencyCF = paAgencyCF;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getCheckFesp() {
        return checkFesp;
    }

    public void setCheckFesp(Integer checkFesp) {
        this.checkFesp = checkFesp;
    }

    public Integer getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(Integer payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getPaNoticeCode() {
        return paNoticeCode;
    }

    public void setPaNoticeCode(String paNoticeCode) {
        this.paNoticeCode = paNoticeCode;
    }

    public String getIuvcode() {
        return iuvcode;
    }

    public void setIuvcode(String iuvcode) {
        this.iuvcode = iuvcode;
    }

    public String getCodePa() {
        return codePa;
    }

    public void setCodePa(String codePa) {
        this.codePa = codePa;
    }
}
