/*
 * Holds a mobile number and its prefix as two separate strings, each with a getter and setter; the
 * no-args constructor leaves both null.
 */
package sybevel.posteapp.melvetor.e2e.model.response.checklistfield;

import java.io.Serializable;

public class Mobile implements Serializable {

    /**
     * Both are strings rather than numbers, so leading zeros or a plus sign in the prefix are kept
     * as written.
     */
    private String mobileNumber;
    private String mobilePrefix;

    /**
     * No args constructor for use in serialization
     */
    public Mobile() {
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

}
