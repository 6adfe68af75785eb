/*
 * Serializable holder for one payment slip: a common block of amount, codes, payee and payer
 * details, then optional blocks for car tax, fines, four property-tax instalments, whole-tax
 * totals, PA notice data and property or occupancy data. Each field has a plain getter and setter
 * with no validation, conversion or cross-field check, so callers decide which blocks apply.
 * Primitive int fields read 0 when never set, String fields read null, and only the two rate-type
 * fields are boxed Integers that read null.
 */
package sybevel.posteapp.paymentsengine.model;

import java.io.Serializable;

public class Bollettino implements Serializable {

    /**
     * Plain int: it reads 0 when never set, so an unset amount cannot be told apart from a zero
     * one, and values beyond the int range cannot be stored.
     */
    private int amount;
    /**
     * Identifying Strings for the slip; nothing here ties code to docType or category, so any
     * combination can be stored.
     */
    private String code;
    private String category;
    private String docType;
    /**
     * Currency is free text per record; nothing here defaults or checks it.
     */
    private String currency;
    private String payeeAccount;
    private String payeeAccountName;
    private String clientCode;
    private String payerName;
    private String payerAddress;
    private String payerCity;
    /**
     * payerCap is a String, so any leading zeros are kept as typed, which an int field would drop.
     */
    private String payerCap;
    private String payerProvince;
    /**
     * Stored as a bare int with no named values in this class; 0 is both the default and a
     * possible setting.
     */
    private int payerSubjectType;
    private String payerCF;
    /**
     * A second amount next to amount; this class never compares the two or derives one from the
     * other, and its accessors sit near the end of the class.
     */
    private int amountExpected;
    /**
     * mavCode is numeric while mavRef below is text; they are separate fields and neither is
     * filled from the other.
     */
    private int mavCode;

    /**
     * Date held as free text; no parsing or format check happens here, and the same holds for
     * fineReportDate, taxBirthdate and billDeclDate.
     */
    private String dueDate;
    private String mavRef;

    /**
     * Reason is unbounded text; no length limit is applied here.
     */
    private String reason;

    //DATI COMPLEMENTARI BOLLO AUTO

    private String cartaxReduction;
    /**
     * The expiry month is a String but the year is an int, so nothing here forms a date from the
     * pair.
     */
    private String cartaxExpirationMonth;
    private int cartaxExpirationYear;
    private String plate;
    /**
     * Car-tax figures are separate ints; cartaxAmount is not computed here from the interest and
     * sanction amounts, nor they from it.
     */
    private int cartaxCategory;
    private int cartaxAmount;
    private int cartaxInterestAmount;
    private int cartaxSanctionAmount;
    private int cartaxValidity;

    //DATI COMPLEMENTARI MULTE

    private String fineReportNumber;
    private String fineReportDate;
    private String registerCode;
    private String taxBirthdate;
    private String taxSex;
    private String taxBirthPlaceCity;
    private String taxBirthPlaceProv;


    //DATI IMU RATE 1
    private Integer taxRateTypePart;
    /**
     * Instalment 1 of four parallel groups, each five ints with the suffix _1 to _4; they are
     * distinct fields, not an array, so a fifth instalment needs new fields and accessors.
     */
    private int taxRavv_1;
    private int taxVar_1;
    private int taxBuildNumber_1;
    private int taxYear_1;
    private int taxAmount_1;

    //DATI IMU RATA 2
    private int taxRavv_2;
    private int taxVar_2;
    private int taxBuildNumber_2;
    private int taxYear_2;
    private int taxAmount_2;

    //DATI IMU RATA 3
    private int taxRavv_3;
    private int taxVar_3;
    private int taxBuildNumber_3;
    private int taxYear_3;
    private int taxAmount_3;

    //DATI IMU RATA 4
    private int taxRavv_4;
    private int taxVar_4;
    private int taxBuildNumber_4;
    private int taxYear_4;
    private int taxAmount_4;

    /**
     * A single detraction value for the whole record rather than one per instalment.
     */
    private int taxDetraction;

    //DATI TUTTA LA TRIBUTAZIONE
    private Integer taxRateTypeTot;
    private int tarexOneSolution;

    /**
     * No check ties rateNumber to rateTot here; both are plain ints that default to 0.
     */
    private int rateNumber;
    private int rateTot;

    //DATI PAGO_PA

    private String paNoticeCode;
    private String paAgencyCF;

    //DATI TAX - POSSESSO IMMOBILIARE
    private String siteCAP;
    private String siteCity;

    /**
     * Plain ints defaulting to 0; billDeclNumber and billDeclDate beside them are text, and no
     * link is enforced among the four.
     */
    private int billOfGrant;
    private int declaration;
    private String billDeclNumber;
    private String billDeclDate;

    /**
     * daylife is a plain int with no unit conversion here; 0 is also what an unset record reads.
     */
    private int daylife;

    /**
     * Type selectors stored as bare ints, each independent; setting one does not clear the others,
     * and occupationType among them is a String.
     */
    private int typeTarsug;

    private int typeTosap;

    private String occupationType;

    private int typelci;
    private int typelcp;
    private int typelpt;

    /**
     * typeAdvertising and typeBillPosting are further independent int selectors defaulting to 0.
     */
    private int typeAdvertising;

    private int typeBillPosting;

    private String siteProv;

    /**
     * Leaves every field at its Java default; all values arrive through setters, which can be
     * called in any order since none reads another field.
     */
    public Bollettino() {
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Stores the value unchanged with no sign or range check, so a negative amount is kept as
     * given.
     */
    public void setAmount(int amount) {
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

    public int getPayerSubjectType() {
        return payerSubjectType;
    }

    public void setPayerSubjectType(int payerSubjectType) {
        this.payerSubjectType = payerSubjectType;
    }

    /**
     * Returns the code exactly as set, with no trimming or case change.
     */
    public String getPayerCF() {
        return payerCF;
    }

    public void setPayerCF(String payerCF) {
        this.payerCF = payerCF;
    }

    public int getMavCode() {
        return mavCode;
    }

    public void setMavCode(int mavCode) {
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCartaxReduction() {
        return cartaxReduction;
    }

    public void setCartaxReduction(String cartaxReduction) {
        this.cartaxReduction = cartaxReduction;
    }

    public String getCartaxExpirationMonth() {
        return cartaxExpirationMonth;
    }

    public void setCartaxExpirationMonth(String cartaxExpirationMonth) {
        this.cartaxExpirationMonth = cartaxExpirationMonth;
    }

    public int getCartaxExpirationYear() {
        return cartaxExpirationYear;
    }

    public void setCartaxExpirationYear(int cartaxExpirationYear) {
        this.cartaxExpirationYear = cartaxExpirationYear;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getCartaxCategory() {
        return cartaxCategory;
    }

    public void setCartaxCategory(int cartaxCategory) {
        this.cartaxCategory = cartaxCategory;
    }

    public int getCartaxAmount() {
        return cartaxAmount;
    }

    public void setCartaxAmount(int cartaxAmount) {
        this.cartaxAmount = cartaxAmount;
    }

    public int getCartaxInterestAmount() {
        return cartaxInterestAmount;
    }

    public void setCartaxInterestAmount(int cartaxInterestAmount) {
        this.cartaxInterestAmount = cartaxInterestAmount;
    }

    public int getCartaxSanctionAmount() {
        return cartaxSanctionAmount;
    }

    public void setCartaxSanctionAmount(int cartaxSanctionAmount) {
        this.cartaxSanctionAmount = cartaxSanctionAmount;
    }

    public int getCartaxValidity() {
        return cartaxValidity;
    }

    public void setCartaxValidity(int cartaxValidity) {
        this.cartaxValidity = cartaxValidity;
    }

    public String getFineReportNumber() {
        return fineReportNumber;
    }

    public void setFineReportNumber(String fineReportNumber) {
        this.fineReportNumber = fineReportNumber;
    }

    public String getFineReportDate() {
        return fineReportDate;
    }

    public void setFineReportDate(String fineReportDate) {
        this.fineReportDate = fineReportDate;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getTaxBirthdate() {
        return taxBirthdate;
    }

    public void setTaxBirthdate(String taxBirthdate) {
        this.taxBirthdate = taxBirthdate;
    }

    public String getTaxSex() {
        return taxSex;
    }

    public void setTaxSex(String taxSex) {
        this.taxSex = taxSex;
    }

    public String getTaxBirthPlaceCity() {
        return taxBirthPlaceCity;
    }

    public void setTaxBirthPlaceCity(String taxBirthPlaceCity) {
        this.taxBirthPlaceCity = taxBirthPlaceCity;
    }

    public String getTaxBirthPlaceProv() {
        return taxBirthPlaceProv;
    }

    public void setTaxBirthPlaceProv(String taxBirthPlaceProv) {
        this.taxBirthPlaceProv = taxBirthPlaceProv;
    }

    /**
     * Returns the boxed value, possibly null; assign it to an Integer or check for null before
     * using it as an int.
     */
    public Integer getTaxRateTypePart() {
        return taxRateTypePart;
    }

    public void setTaxRateTypePart(Integer taxRateTypePart) {
        this.taxRateTypePart = taxRateTypePart;
    }

    public Integer getTaxRateTypeTot() {
        return taxRateTypeTot;
    }

    public void setTaxRateTypeTot(Integer taxRateTypeTot) {
        this.taxRateTypeTot = taxRateTypeTot;
    }

    /**
     * The instalment accessors follow the same get/set pattern for suffixes 1 through 4, and none
     * touches another instalment's fields.
     */
    public int getTaxRavv_1() {
        return taxRavv_1;
    }

    public void setTaxRavv_1(int taxRavv_1) {
        this.taxRavv_1 = taxRavv_1;
    }

    public int getTaxVar_1() {
        return taxVar_1;
    }

    public void setTaxVar_1(int taxVar_1) {
        this.taxVar_1 = taxVar_1;
    }

    public int getTaxBuildNumber_1() {
        return taxBuildNumber_1;
    }

    public void setTaxBuildNumber_1(int taxBuildNumber_1) {
        this.taxBuildNumber_1 = taxBuildNumber_1;
    }

    public int getTaxYear_1() {
        return taxYear_1;
    }

    public void setTaxYear_1(int taxYear_1) {
        this.taxYear_1 = taxYear_1;
    }

    public int getTaxAmount_1() {
        return taxAmount_1;
    }

    public void setTaxAmount_1(int taxAmount_1) {
        this.taxAmount_1 = taxAmount_1;
    }

    public int getTaxRavv_2() {
        return taxRavv_2;
    }

    public void setTaxRavv_2(int taxRavv_2) {
        this.taxRavv_2 = taxRavv_2;
    }

    public int getTaxVar_2() {
        return taxVar_2;
    }

    public void setTaxVar_2(int taxVar_2) {
        this.taxVar_2 = taxVar_2;
    }

    public int getTaxBuildNumber_2() {
        return taxBuildNumber_2;
    }

    public void setTaxBuildNumber_2(int taxBuildNumber_2) {
        this.taxBuildNumber_2 = taxBuildNumber_2;
    }

    public int getTaxYear_2() {
        return taxYear_2;
    }

    public void setTaxYear_2(int taxYear_2) {
        this.taxYear_2 = taxYear_2;
    }

    public int getTaxAmount_2() {
        return taxAmount_2;
    }

    public void setTaxAmount_2(int taxAmount_2) {
        this.taxAmount_2 = taxAmount_2;
    }

    public int getTaxRavv_3() {
        return taxRavv_3;
    }

    public void setTaxRavv_3(int taxRavv_3) {
        this.taxRavv_3 = taxRavv_3;
    }

    public int getTaxVar_3() {
        return taxVar_3;
    }

    public void setTaxVar_3(int taxVar_3) {
        this.taxVar_3 = taxVar_3;
    }

    public int getTaxBuildNumber_3() {
        return taxBuildNumber_3;
    }

    public void setTaxBuildNumber_3(int taxBuildNumber_3) {
        this.taxBuildNumber_3 = taxBuildNumber_3;
    }

    public int getTaxYear_3() {
        return taxYear_3;
    }

    public void setTaxYear_3(int taxYear_3) {
        this.taxYear_3 = taxYear_3;
    }

    public int getTaxAmount_3() {
        return taxAmount_3;
    }

    public void setTaxAmount_3(int taxAmount_3) {
        this.taxAmount_3 = taxAmount_3;
    }

    public int getTaxRavv_4() {
        return taxRavv_4;
    }

    public void setTaxRavv_4(int taxRavv_4) {
        this.taxRavv_4 = taxRavv_4;
    }

    public int getTaxVar_4() {
        return taxVar_4;
    }

    public void setTaxVar_4(int taxVar_4) {
        this.taxVar_4 = taxVar_4;
    }

    public int getTaxBuildNumber_4() {
        return taxBuildNumber_4;
    }

    public void setTaxBuildNumber_4(int taxBuildNumber_4) {
        this.taxBuildNumber_4 = taxBuildNumber_4;
    }

    public int getTaxYear_4() {
        return taxYear_4;
    }

    public void setTaxYear_4(int taxYear_4) {
        this.taxYear_4 = taxYear_4;
    }

    public int getTaxAmount_4() {
        return taxAmount_4;
    }

    public void setTaxAmount_4(int taxAmount_4) {
        this.taxAmount_4 = taxAmount_4;
    }

    public int getTaxDetraction() {
        return taxDetraction;
    }

    public void setTaxDetraction(int taxDetraction) {
        this.taxDetraction = taxDetraction;
    }

    public int getTarexOneSolution() {
        return tarexOneSolution;
    }

    public void setTarexOneSolution(int tarexOneSolution) {
        this.tarexOneSolution = tarexOneSolution;
    }

    public int getRateNumber() {
        return rateNumber;
    }

    public void setRateNumber(int rateNumber) {
        this.rateNumber = rateNumber;
    }

    public int getRateTot() {
        return rateTot;
    }

    public void setRateTot(int rateTot) {
        this.rateTot = rateTot;
    }

    public String getPaNoticeCode() {
        return paNoticeCode;
    }

    public void setPaNoticeCode(String paNoticeCode) {
        this.paNoticeCode = paNoticeCode;
    }

    public String getPaAgencyCF() {
        return paAgencyCF;
    }

    public void setPaAgencyCF(String paAgencyCF) {
        this.paAgencyCF = paAgencyCF;
    }

    public String getSiteCAP() {
        return siteCAP;
    }

    public void setSiteCAP(String siteCAP) {
        this.siteCAP = siteCAP;
    }

    public String getSiteCity() {
        return siteCity;
    }

    public void setSiteCity(String siteCity) {
        this.siteCity = siteCity;
    }

    public int getBillOfGrant() {
        return billOfGrant;
    }

    public void setBillOfGrant(int billOfGrant) {
        this.billOfGrant = billOfGrant;
    }

    public int getDeclaration() {
        return declaration;
    }

    public void setDeclaration(int declaration) {
        this.declaration = declaration;
    }

    public String getBillDeclNumber() {
        return billDeclNumber;
    }

    public void setBillDeclNumber(String billDeclNumber) {
        this.billDeclNumber = billDeclNumber;
    }

    public String getBillDeclDate() {
        return billDeclDate;
    }

    public void setBillDeclDate(String billDeclDate) {
        this.billDeclDate = billDeclDate;
    }

    public int getDaylife() {
        return daylife;
    }

    public void setDaylife(int daylife) {
        this.daylife = daylife;
    }

    public int getTypeTarsug() {
        return typeTarsug;
    }

    public void setTypeTarsug(int typeTarsug) {
        this.typeTarsug = typeTarsug;
    }

    public int getTypeTosap() {
        return typeTosap;
    }

    public void setTypeTosap(int typeTosap) {
        this.typeTosap = typeTosap;
    }

    public String getOccupationType() {
        return occupationType;
    }

    public void setOccupationType(String occupationType) {
        this.occupationType = occupationType;
    }

    public int getTypelci() {
        return typelci;
    }

    public void setTypelci(int typelci) {
        this.typelci = typelci;
    }

    public int getTypelcp() {
        return typelcp;
    }

    public void setTypelcp(int typelcp) {
        this.typelcp = typelcp;
    }

    public int getTypelpt() {
        return typelpt;
    }

    public void setTypelpt(int typelpt) {
        this.typelpt = typelpt;
    }

    public int getTypeAdvertising() {
        return typeAdvertising;
    }

    public void setTypeAdvertising(int typeAdvertising) {
        this.typeAdvertising = typeAdvertising;
    }

    public int getTypeBillPosting() {
        return typeBillPosting;
    }

    public void setTypeBillPosting(int typeBillPosting) {
        this.typeBillPosting = typeBillPosting;
    }

    /**
     * Accessors for amountExpected, declared apart from its field; reading it never consults
     * amount.
     */
    public int getAmountExpected() {
        return amountExpected;
    }

    public void setAmountExpected(int amountExpected) {
        this.amountExpected = amountExpected;
    }

    public String getSiteProv() {
        return siteProv;
    }

    public void setSiteProv(String siteProv) {
        this.siteProv = siteProv;
    }
}
