package sybevel.posteapp.appbpol.network.a;

/**
 * The base URLs of every web service family, all under one host so the session cookie reaches
 * each of them. Each URL ends with "/". The chat URLs with %s take the host part the chat server
 * hands out.
 */
public class EndpointSource {

    private final String base;

    public EndpointSource(String base) {
        this.base = base.endsWith("/") ? base : base + "/";
    }

    public String getBaseUrl() {
        return base + "bacheca/";
    }

    /**
     * The device registry (x-key) serves its paths under the base itself.
     */
    public String getRegistryUrl() {
        return base;
    }

    // ---- bank services (SCA variant under sca/)

    public String primaryEndpoint() {
        return base + "bpol/sca/";
    }

    public String secondaryEndpoint() {
        return base + "bpol/";
    }

    public String versionedEndpoint(String version) {
        return base + "bpol/" + version + "/";
    }

    public String altVersionedEndpoint(String version) {
        return base + "bpol/sca/" + version + "/";
    }

    /** Base URL of the bank's personal finance (PFM) service. */
    public String getPfmService() {
        return base + "bpol/pfm/";
    }

    public String challengeEndpoint() {
        return base + "bpol/sca/";
    }

    public String posteIdEndpoint() {
        return base + "bpol/";
    }

    public String registrazioneEndpoint() {
        return base + "bpol/";
    }

    public String cgsEndpoint() {
        return base + "bpol/";
    }

    public String otpEndpoint() {
        return base + "bpol/";
    }

    public String notificationEndpoint() {
        return base + "bpol/";
    }

    public String appConfigEndpoint() {
        return base + "bpol/";
    }

    public String appCheckEndpoint() {
        return base + "bpol/";
    }

    public String bachecaEndpoint() {
        return base + "bacheca/";
    }

    public String scontiEndpoint() {
        return base + "sconti/";
    }

    public String searchUpEndpoint() {
        return base + "searchup/";
    }

    public String officeEndpoint() {
        return base + "ticket/";
    }

    public String appuntamentiEndpoint() {
        return base + "appuntamenti/";
    }

    public String phoneLoginEndpoint() {
        return base + "phone/";
    }

    public String uploadEndpoint() {
        return base + "upload/";
    }

    public String dataPushEndpoint() {
        return base + "datapush/";
    }

    public String getTokenExchangeUrl() {
        return base + "azure/token";
    }

    // ---- payments engine

    public String getPaymentsUrl() {
        return base + "payments/";
    }

    public String getSecondaryUrl() {
        return base + "payments/";
    }

    public String getSecondaryUrlAlt() {
        return base + "payments/";
    }

    public String getTertiaryUrl() {
        return base + "payments/";
    }

    public String getTertiaryUrlAlt() {
        return base + "payments/";
    }

    public String getAuthUrl() {
        return base + "payments/";
    }

    public String getSecureAuthUrl() {
        return base + "payments/";
    }

    public String getApiUrl() {
        return base + "payments/";
    }

    public String getSecureApiUrl() {
        return base + "payments/";
    }

    public String getServicesUrl() {
        return base + "payments/";
    }

    public String getSecureServicesUrl() {
        return base + "payments/";
    }

    // ---- assistance chat

    public String getChatStatisticUrl() {
        return base + "chat/statistic";
    }

    public String getChatCallUrl() {
        return base + "chat/call";
    }

    public String getChatCreateUrl() {
        return base + "chat/create";
    }

    public String getChatStartUrl() {
        return base + "chat/%s/start";
    }

    public String getChatRefreshUrl() {
        return base + "chat/%s/refresh";
    }

    public String getChatDisconnectUrl() {
        return base + "chat/%s/disconnect";
    }
}
