/*
 * Fills a lazily created singleton's public fields with Idp settings taken from the JSON that
 * ConfigLoader has already parsed: a URL, an optional context path, a PIN flag and two certificate
 * strings. The non-empty certificates go to CertificateLoader.loadCertificates, intermediate
 * first, and the KeyStore it returns is kept. ConfigLoader.loadConfig must run first, because
 * configJson starts as null.
 */
package org.syroto.mobile.android.sca.secureholder.v3.config;

import java.security.KeyStore;
import java.util.ArrayList;

import org.syroto.mobile.android.sca.secureholder.v3.certificate.CertificateLoader;
import org.json.JSONObject;

public final class IdpSettings {

    static IdpSettings instance;

    private IdpSettings() {
        // Exists only to defeat instantiation.
    }

    public static IdpSettings getInstance() {
        if (instance == null) {
            instance = new IdpSettings();
        }
        return instance;
    }

    public KeyStore keyStore;

    public String url;

    public String contextPath;

    public Boolean pinEnabled;

    public String intermediateCert;
    public String leafCert;

    private void loadConfig() throws Exception {
        try {
            // If ConfigLoader has not loaded yet, json is null and the next call throws; the catch
            // below turns that into the generic key error.
            JSONObject json = ConfigLoader.getInstance().configJson;
            url = json.getString("org.syroto.mobile.android.sca.idpUrl");
            // The context path is the only optional key; when it is absent the field keeps its
            // earlier value, which is null on a first load.
            if (json.has("org.syroto.mobile.android.sca.idpCtx")) {
                contextPath = json.getString("org.syroto.mobile.android.sca.idpCtx");
            }
            pinEnabled = json.getBoolean("org.syroto.mobile.android.sca.idpPinEnabled");
            intermediateCert = json.getString("org.syroto.mobile.android.sca.idpCertInt");
            leafCert = json.getString("org.syroto.mobile.android.sca.idpCertLeaf");

            ArrayList<String> certs = new ArrayList<>();

            // Null or empty certificate strings are skipped, so the list holds zero, one or two
            // entries; for example, an empty intermediate with a set leaf passes only the leaf.
            if (intermediateCert != null && !"".equals(intermediateCert)) {
                certs.add(intermediateCert);
            }

            if (leafCert != null && !"".equals(leafCert)) {
                certs.add(leafCert);
            }

            keyStore = CertificateLoader.loadCertificates(certs);

        } catch (Exception ex) {
            throw new Exception("config file key error");
        }
    }

    private KeyStore getKeyStore() {
        return keyStore;
    }

    private String getUrl() {
        return url;
    }

    private String getContextPath() {
        return contextPath;
    }

    private Boolean getPinEnabled() {
        return pinEnabled;
    }

}
