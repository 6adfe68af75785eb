/*
 * Plain data holder that Gson fills from JSON and that can also go through Java serialization. It
 * applies no checks or conversions, so every value is exactly what the parser stored or what a
 * setter was given.
 */
package sybevel.posteapp.melvetor.SecureHolder.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a push payload where transaction-description arrives as plain text. SCApayloadWithContainer
 * has the same fields but parses that key as an object.
 */
public class SCApayload implements Serializable {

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
     * Boxed Long, so a missing timestamp key stays null rather than 0, and unboxing getTimestamp()
     * into a long would then throw NullPointerException.
     */
    private Long timestamp;
    private String status;
    /**
     * Like the two annotated fields above, az_uri has no getter or setter, so only reflection such
     * as Gson's reaches it.
     */
    @Expose
    @SerializedName("az-uri")
    private String az_uri;
    /**
     * Parsed as a plain string; if the JSON carries an object under this key, Gson throws
     * JsonSyntaxException instead of filling the field.
     */
    @Expose
    @SerializedName("transaction-description")
    private String transaction_description;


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

    public String getTransaction_description() {
        return transaction_description;
    }

    public void setTransaction_description(String transaction_description) {
        this.transaction_description = transaction_description;
    }

}
