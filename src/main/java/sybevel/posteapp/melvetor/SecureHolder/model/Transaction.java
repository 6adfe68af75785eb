/*
 * Serializable bean of one payment's details, reached as the transaction field of
 * TransactionContainer. Nothing here is annotated, so when Gson reads it through the container,
 * each JSON key is paired with the field of identical name, for example "sepa_idbonifico" or
 * "beneficiaryiban", and unknown keys are ignored. Money values such as amount, fees and the sepa
 * fee fields are kept as text and never parsed, while feeamount alone is a primitive double.
 * Accessors only read or assign fields and do no validation.
 */
package sybevel.posteapp.melvetor.SecureHolder.model;

import java.io.Serializable;
import java.util.List;

public class Transaction implements Serializable {

    /**
     * Kept as received; no date format is checked or parsed.
     */
    private String date;
    /**
     * Text, so a value such as "12,50" or "12.50" is stored unchanged, and any arithmetic needs
     * the caller to parse it with the right decimal separator.
     */
    private String amount;
    private String fees;
    private String beneficiary;
    private String descoperation;
    private String operation;
    private String beneficiaryname;
    private String beneficiaryiban;
    private String beneficiarycountry;
    /**
     * Stored separately from amount; nothing here combines the two into a formatted value.
     */
    private String currency;
    private String tppname;
    private String sepa_beneficiarybankdescription;
    /**
     * These two sepa fee amounts are strings too, separate from fees and feeamount; nothing in
     * this class relates or sums them.
     */
    private String sepa_fixedfeeamount;
    private String sepa_permillarfeeamount;
    private String sepa_beneficiarybic;
    private String sepa_idbonifico;
    private String sepa_paymentreason;
    private String debtor;

    /**
     * Ten generic string slots with no meaning given in this class; their accessors are listed
     * from spare10 down to spare1.
     */
    private String spare1;
    private String spare2;
    private String spare3;
    private String spare4;
    private String spare5;
    private String spare6;
    private String spare7;
    private String spare8;
    private String spare9;
    private String spare10;
    /**
     * Stored as text, so leading zeros in an operation number survive parsing.
     */
    private String operationnumber;
    /**
     * Primitive, so a missing key leaves 0.0 and looks the same as an explicit zero. A non-numeric
     * JSON value makes Gson throw while parsing.
     */
    private double feeamount;
    /**
     * Null until a setter or the parser supplies it, so a payload without operations yields null,
     * not an empty list, and callers iterating it must check first.
     */
    private List<Operation_SCA> operations = null;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getDescoperation() {
        return descoperation;
    }

    public void setDescoperation(String descoperation) {
        this.descoperation = descoperation;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getBeneficiaryname() {
        return beneficiaryname;
    }

    public void setBeneficiaryname(String beneficiaryname) {
        this.beneficiaryname = beneficiaryname;
    }

    public String getBeneficiaryiban() {
        return beneficiaryiban;
    }

    public void setBeneficiaryiban(String beneficiaryiban) {
        this.beneficiaryiban = beneficiaryiban;
    }

    public String getBeneficiarycountry() {
        return beneficiarycountry;
    }

    public void setBeneficiarycountry(String beneficiarycountry) {
        this.beneficiarycountry = beneficiarycountry;
    }

    public String getSepa_beneficiarybankdescription() {
        return sepa_beneficiarybankdescription;
    }

    public void setSepa_beneficiarybankdescription(String sepa_beneficiarybankdescription) {
        this.sepa_beneficiarybankdescription = sepa_beneficiarybankdescription;
    }

    public String getSepa_fixedfeeamount() {
        return sepa_fixedfeeamount;
    }

    public void setSepa_fixedfeeamount(String sepa_fixedfeeamount) {
        this.sepa_fixedfeeamount = sepa_fixedfeeamount;
    }

    public String getSepa_permillarfeeamount() {
        return sepa_permillarfeeamount;
    }

    public void setSepa_permillarfeeamount(String sepa_permillarfeeamount) {
        this.sepa_permillarfeeamount = sepa_permillarfeeamount;
    }

    public String getSepa_beneficiarybic() {
        return sepa_beneficiarybic;
    }

    public void setSepa_beneficiarybic(String sepa_beneficiarybic) {
        this.sepa_beneficiarybic = sepa_beneficiarybic;
    }

    public String getSepa_idbonifico() {
        return sepa_idbonifico;
    }

    public void setSepa_idbonifico(String sepa_idbonifico) {
        this.sepa_idbonifico = sepa_idbonifico;
    }

    public String getSepa_paymentreason() {
        return sepa_paymentreason;
    }

    public void setSepa_paymentreason(String sepa_paymentreason) {
        this.sepa_paymentreason = sepa_paymentreason;
    }

    public String getSpare10() {
        return spare10;
    }

    public void setSpare10(String spare10) {
        this.spare10 = spare10;
    }

    public String getSpare9() {
        return spare9;
    }

    public void setSpare9(String spare9) {
        this.spare9 = spare9;
    }

    public String getSpare8() {
        return spare8;
    }

    public void setSpare8(String spare8) {
        this.spare8 = spare8;
    }

    public String getSpare7() {
        return spare7;
    }

    public void setSpare7(String spare7) {
        this.spare7 = spare7;
    }

    public String getSpare6() {
        return spare6;
    }

    public void setSpare6(String spare6) {
        this.spare6 = spare6;
    }

    public String getSpare5() {
        return spare5;
    }

    public void setSpare5(String spare5) {
        this.spare5 = spare5;
    }

    public String getSpare4() {
        return spare4;
    }

    public void setSpare4(String spare4) {
        this.spare4 = spare4;
    }

    public String getSpare3() {
        return spare3;
    }

    public void setSpare3(String spare3) {
        this.spare3 = spare3;
    }

    public String getSpare2() {
        return spare2;
    }

    public void setSpare2(String spare2) {
        this.spare2 = spare2;
    }

    public String getSpare1() {
        return spare1;
    }

    public void setSpare1(String spare1) {
        this.spare1 = spare1;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<Operation_SCA> getOperations() {
        return operations;
    }

    /**
     * Keeps the caller's list reference, so later edits by the caller show up here.
     */
    public void setOperations(List<Operation_SCA> operations) {
        this.operations = operations;
    }

    public String getOperationnumber() {
        return operationnumber;
    }

    public void setOperationnumber(String operationnumber) {
        this.operationnumber = operationnumber;
    }

    public String getTppname() {
        return tppname;
    }

    public void setTppname(String tppname) {
        this.tppname = tppname;
    }

    public double getFeeamount() {
        return feeamount;
    }

    public void setFeeamount(double feeamount) {
        this.feeamount = feeamount;
    }

    /**
     * A free string, not linked to any of the debtor fields in TransactionContainer.
     */
    public String getDebtor() {
        return debtor;
    }

    public void setDebtor(String debtor) {
        this.debtor = debtor;
    }
}
