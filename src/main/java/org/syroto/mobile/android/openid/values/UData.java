package org.syroto.mobile.android.openid.values;

/**
 * Holds two identifier strings. Both start null until they are set.
 */
public class UData {

    protected String andId;
    protected String bSerial;

    /**
     * @return the andId
     */
    public String getAndId() {
        return andId;
    }

    /**
     * @param andId the andId to set
     */
    public void setAndId(String andId) {
        this.andId = andId;
    }

    /**
     * @return the bSerial
     */
    public String getbSerial() {
        return bSerial;
    }

    /**
     * @param bSerial the bSerial to set
     */
    public void setbSerial(String bSerial) {
        this.bSerial = bSerial;
    }
}
