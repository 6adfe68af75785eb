/*
 * Same Gson data holder shape as SCApayload, except that the transaction-description key is read
 * as a nested TransactionContainer object. Its claims and Transaction then come out of a single
 * parse.
 */
package sybevel.posteapp.melvetor.SecureHolder.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCApayloadWithContainer implements Serializable {

    private String ctype;
    private String jti;
    private String clusterID;
    private String randK;
    private String sigtype;
    @Expose
    @SerializedName("transaction-X509")
    private String transaction_X509;
    @Expose
    @SerializedName("transaction-challenge")
    private String transaction_challenge;
    /**
     * Boxed, so this field is null when the key is absent.
     */
    private Long timestamp;
    private String status;
    @Expose
    @SerializedName("az-uri")
    private String az_uri;
    /**
     * Gson builds the nested object from the JSON object under this key. A string value here makes
     * parsing fail with JsonSyntaxException, and a missing key leaves null, so check for null
     * before chaining getTransaction().
     */
    @Expose
    @SerializedName("transaction-description")
    private TransactionContainer transaction_description;


    public String getSigtype() {
        return sigtype;
    }

    public void setSigtype(String sigtype) {
        this.sigtype = sigtype;
    }

    public String getRandK() {
        return randK;
    }

    public void setRandK(String randK) {
        this.randK = randK;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getClusterID() {
        return clusterID;
    }

    public void setClusterID(String clusterID) {
        this.clusterID = clusterID;
    }

    public String getJti() {
        return jti;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public TransactionContainer getTransaction_description() {
        return transaction_description;
    }

    public void setTransaction_description(TransactionContainer transaction_description) {
        this.transaction_description = transaction_description;
    }

}
