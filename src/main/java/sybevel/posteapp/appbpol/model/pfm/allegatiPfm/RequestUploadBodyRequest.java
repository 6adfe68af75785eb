/*
 * Plain mutable holder for an upload request body with three string values: a file name, a bank
 * transaction identifier and a bank transaction date. Each value is read and written through its
 * own accessor with no checks, so any of them stays null until set.
 */
package sybevel.posteapp.appbpol.model.pfm.allegatiPfm;

public class RequestUploadBodyRequest {


    /**
     * BankTransactionId : string
     * BankTransactionDate : string
     */

    private String FileName;
    private String BankTransactionId;
    private String BankTransactionDate;


    public String getFileName() {
        return FileName;
    }

    /**
     * The parameter starts lowercase and the field uppercase, so the bare assignment still reaches
     * the field without a this prefix.
     */
    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getBankTransactionId() {
        return BankTransactionId;
    }

    public void setBankTransactionId(String bankTransactionId) {
        BankTransactionId = bankTransactionId;
    }

    public String getBankTransactionDate() {
        return BankTransactionDate;
    }

    public void setBankTransactionDate(String bankTransactionDate) {
        BankTransactionDate = bankTransactionDate;
    }
}
