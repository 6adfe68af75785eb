/*
 * Gson model for the account and transaction details nested in Data, with a toString in the same
 * quoted style.
 */
package sybevel.posteapp.appbpol.model.pfm;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("accountName")
    private String accountName;

    @SerializedName("currencyCode")
    private String currencyCode;

    /**
     * An int, so Gson fails on a JSON number outside the int range; a missing key leaves 0.
     */
    @SerializedName("transactionId")
    private int transactionId;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public int getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        return "DataItem{" +
                "accountName = '" + accountName + '\'' +
                ",currencyCode = '" + currencyCode + '\'' +
                ",transactionId = '" + transactionId + '\'' +
                "}";
    }
}
