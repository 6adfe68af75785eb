/*
 * Describes one payable item: an amount, codes identifying the document and payee, the payer's
 * name, tax code and address, due date and notice references, and a list of Reason objects. It is
 * a mutable bean whose accessors store and return values unchanged. The only method with logic is
 * replaceReasons, which swaps the whole reasons list for a new one holding a single entry.
 */
package sybevel.posteapp.paymentsengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.paymentsengine.model.verifyBollettino.Reason;

public class Product implements Serializable {

    /**
     * The amount is a primitive long, so an unset amount reads as 0 and cannot be null.
     */
    private long amount;
    private String code;
    private String category;
    private String docType;
    private String currency;
    private String payeeAccount;
    private String payeeAccountName;
    private String clientCode;
    private String payerName;
    private String payerAddress;
    private String payerCity;
    private String payerCap;
    private String payerProvince;
    private String siteCity;
    private String siteProv;
    /**
     * The single reason string is kept apart from the reasons list below, and neither one updates
     * the other.
     */
    private String reason;
    private String mavCode;
    /**
     * The due date and taxBirthdate are kept as plain strings, and no date format is checked.
     */
    private String dueDate;
    private String mavRef;
    private String id;
    private String payerCF;
    private String taxBirthdate;
    /**
     * This field is public and starts as null, so code can read or replace it directly, without
     * the accessors.
     */
    public List<Reason> reasons = null;
    private String checkFesp;
    private String paNoticeCode;
    private String paAgencyCF;
    private String taxSex;
    /**
     * The field name is upper case, and the accessors are getIUV and setIUV.
     */
    private String IUV;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getPayeeAccountName() {
        return payeeAccountName;
    }

    public void setPayeeAccountName(String payeeAccountName) {
        this.payeeAccountName = payeeAccountName;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getPayerAddress() {
        return payerAddress;
    }

    public void setPayerAddress(String payerAddress) {
        this.payerAddress = payerAddress;
    }

    public String getPayerCity() {
        return payerCity;
    }

    public void setPayerCity(String payerCity) {
        this.payerCity = payerCity;
    }

    public String getPayerCap() {
        return payerCap;
    }

    public void setPayerCap(String payerCap) {
        this.payerCap = payerCap;
    }

    public String getPayerProvince() {
        return payerProvince;
    }

    public void setPayerProvince(String payerProvince) {
        this.payerProvince = payerProvince;
    }

    public String getSiteCity() {
        return siteCity;
    }

    public void setSiteCity(String siteCity) {
        this.siteCity = siteCity;
    }

    public String getSiteProv() {
        return siteProv;
    }

    public void setSiteProv(String siteProv) {
        this.siteProv = siteProv;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMavCode() {
        return mavCode;
    }

    public void setMavCode(String mavCode) {
        this.mavCode = mavCode;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getMavRef() {
        return mavRef;
    }

    public void setMavRef(String mavRef) {
        this.mavRef = mavRef;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayerCF() {
        return payerCF;
    }

    public void setPayerCF(String payerCF) {
        this.payerCF = payerCF;
    }

    public String getTaxBirthdate() {
        return taxBirthdate;
    }

    public void setTaxBirthdate(String taxBirthdate) {
        this.taxBirthdate = taxBirthdate;
    }

    /**
     * Returns null until setReasons or replaceReasons has run, so callers must handle a missing
     * list.
     */
    public List<Reason> getReasons() {
        return reasons;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }

    /**
     * For example, replaceReasons("A", "B") leaves reasons holding exactly one Reason built from
     * "A" and "B", whatever it held before.
     */
    public void replaceReasons(String schemeCode, String schemeName) {
        // Builds a new list instead of clearing the old one, so a list passed to setReasons or
        // returned by getReasons earlier keeps its contents.
        reasons = new ArrayList<Reason>();
        reasons.add(new Reason(schemeCode, schemeName));
    }

    public String getCheckFesp() {
        return this.checkFesp;
    }

    public void setCheckFesp(String checkFesp) {
        this.checkFesp = checkFesp;
    }

    public String getPaAgencyCF() {
        return paAgencyCF;
    }

    public void setPaAgencyCF(String paAgencyCF) {
        this.paAgencyCF = paAgencyCF;
    }

    public String getPaNoticeCode() {
        return paNoticeCode;
    }

    public void setPaNoticeCode(String paNoticeCode) {
        this.paNoticeCode = paNoticeCode;
    }

    public String getTaxSex() {
        return taxSex;
    }

    public void setTaxSex(String taxSex) {
        this.taxSex = taxSex;
    }

    public String getIUV() {
        return IUV;
    }

    /**
     * The parameter is spelled iuv, which differs from the field name in case, so the assignment
     * needs no this prefix.
     */
    public void setIUV(String iuv) {
        IUV = iuv;
    }
}
