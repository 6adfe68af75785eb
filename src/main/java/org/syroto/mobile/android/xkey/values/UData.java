/*
 * Holder of two strings, andId and bSerial, each set and read through unvalidated accessors; an
 * unset value stays null.
 */
package org.syroto.mobile.android.xkey.values;

public class UData {
    protected String andId;

    protected String bSerial;

    public String getAndId() {
        return andId;
    }

    public void setAndId(String andId) {
        this.andId = andId;
    }

    public String getbSerial() {
        return bSerial;
    }

    public void setbSerial(String bSerial) {
        this.bSerial = bSerial;
    }
}
