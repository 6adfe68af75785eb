/*
 * Holds the settings PaymentsEngine.init passes in: three backend base URLs, a cookie jar,
 * certificate-trust and stub flags, a channel value, a token and an alias. Only the alias can
 * change after construction, through setAlias.
 */
package sybevel.posteapp.paymentsengine;

import okhttp3.CookieJar;

public class EngineConfig {

    private String alias;
    private String challengeBaseUrl;
    private String rubricaBaseUrl;
    private String paymentsBaseUrl;

    private boolean trustAllCerts;
    private boolean stubMode;
    private CookieJar cookieJar;
    private String mdpChannel;
    private String authToken;

    /**
     * Reads the same authToken field as getAuthToken; ApiClientFactory adds a session interceptor
     * only when this is non-empty.
     */
    public String getSessionToken() {
        return authToken;
    }

    /**
     * paymentsBaseUrl comes before challengeBaseUrl here, unlike the field order, and swapped
     * strings still compile.
     */
    public EngineConfig(
            String alias, String paymentsBaseUrl, String challengeBaseUrl, String rubricaBaseUrl,
        CookieJar cookieJar, boolean trustAllCerts, boolean stubMode, String mdpChannel, String authToken) {
        this.alias = alias;
        this.paymentsBaseUrl = paymentsBaseUrl;
        this.challengeBaseUrl = challengeBaseUrl;
        this.rubricaBaseUrl = rubricaBaseUrl;
        this.trustAllCerts = trustAllCerts;
        this.stubMode = stubMode;
        this.cookieJar = cookieJar;
        this.mdpChannel = mdpChannel;
        this.authToken = authToken;
    }

    public String getRubricaBaseUrl() {
        return rubricaBaseUrl;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Also changes what getSelectedAccount returns, since both read alias.
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** The paying product chosen on the bill form (its account number or card alias). */
    public String getSelectedAccount() {
        // Reads the same field as getAlias.
        return alias;
    }

    public String getChallengeBaseUrl() {
        return challengeBaseUrl;
    }

    public String getPaymentsBaseUrl() {
        return paymentsBaseUrl;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    public boolean isStubMode() {
        return stubMode;
    }

    /**
     * When true, ApiClientFactory skips loading the bundled CA certificates.
     */
    public boolean isTrustAllCerts() {
        return trustAllCerts;
    }

    public String getMdpChannel() {
        return mdpChannel;
    }

    public String getAuthToken() {
        return authToken;
    }
}
