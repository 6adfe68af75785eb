/*
 * Mutable settings holder filled through plain setters and read back through matching getters,
 * with no validation, so any string left unset stays null and skipSSL stays false. toString is the
 * one method with logic: it prints every field except keyIn and ivIN, which it masks.
 */
package org.syroto.mobile.android.xkey.values;

import android.app.Activity;

public class InitConfig {
    protected String serviceUrl;

    protected String appName;

    protected String appID;

    protected String notificationToken;

    /**
     * Read and written only through the accessors below; toString never prints this value, only
     * whether it is null.
     */
    protected String keyIn;

    /**
     * Treated like keyIn in toString: a non-null value is shown as '***' and a null one as null.
     */
    protected String ivIN;

    /**
     * Holds a direct reference to the Activity passed in, and toString prints it through the
     * Activity's own toString.
     */
    protected Activity activity;

    /**
     * Starts false and becomes true only through setSkipSSL(true).
     */
    protected boolean skipSSL = false;


    /**
     * Stores only the name of a raw resource as a string; nothing in this class loads or checks
     * that resource.
     */
    protected String leafCertificateRawResourceName;

    protected String intermediateCertificateRawResourceName;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public String getKeyIn() {
        return keyIn;
    }

    public void setKeyIn(String keyIn) {
        this.keyIn = keyIn;
    }

    public String getIvIN() {
        return ivIN;
    }

    public void setIvIN(String ivIN) {
        this.ivIN = ivIN;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isSkipSSL() {
        return skipSSL;
    }

    public void setSkipSSL(boolean skipSSL) {
        this.skipSSL = skipSSL;
    }

    public String getLeafCertificateRawResourceName() {
        return leafCertificateRawResourceName;
    }

    public void setLeafCertificateRawResourceName(String leafCertificateRawResourceName) {
        this.leafCertificateRawResourceName = leafCertificateRawResourceName;
    }

    public String getIntermediateCertificateRawResourceName() {
        return intermediateCertificateRawResourceName;
    }

    public void setIntermediateCertificateRawResourceName(String intermediateCertificateRawResourceName) {
        this.intermediateCertificateRawResourceName = intermediateCertificateRawResourceName;
    }

    /**
     * Builds the text by concatenation, so null fields appear as the word null. keyIn and ivIN are
     * replaced by '***' whenever they are non-null. For example, keyIn "abc" with ivIN unset
     * prints keyIn='***', ivIN=null.
     */
    @Override
    public String toString() {
        return "InitConfig{" +
                "serviceUrl='" + serviceUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", appID='" + appID + '\'' +
                ", notificationToken='" + notificationToken + '\'' +
                ", keyIn=" + (keyIn == null ? null : "'***'") +
                ", ivIN=" + (ivIN == null ? null : "'***'") +
                ", activity=" + activity +
                ", skipSLL=" + skipSSL +
                ", leafCertificateRawResourceName=" + leafCertificateRawResourceName +
                ", intermediateCertificateRawResourceName=" + intermediateCertificateRawResourceName +
                '}';
    }
}
