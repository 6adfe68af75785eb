/*
 * Fills a lazily created singleton's public fields with sh settings taken from ConfigLoader's
 * parsed JSON: URL, optional context path, PIN flag and two certificate strings. The non-empty
 * certificates are turned into a KeyStore through CertificateLoader, intermediate before leaf.
 * ConfigLoader.loadConfig must already have run, or configJson is still null.
 */
package org.syroto.mobile.android.sca.secureholder.v3.config;

import java.security.KeyStore;
import java.util.ArrayList;

import org.syroto.mobile.android.sca.secureholder.v3.certificate.CertificateLoader;
import org.json.JSONObject;

public final class ShSettings {

    private ShSettings() {
        // Exists only to defeat instantiation.
    }

    static ShSettings instance;

    public static ShSettings getInstance() {
        if (instance == null) {
            instance = new ShSettings();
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
            // A null configJson makes the following getString throw, and the catch below reports
            // that as the generic key error.
            JSONObject json = ConfigLoader.getInstance().configJson;
            this.url = json.getString("org.syroto.mobile.android.sca.shUrl");
            // Only the context path may be missing; if it is absent the earlier value stays, which
            // is null the first time.
            if (json.has("org.syroto.mobile.android.sca.shCtx")) {
                this.contextPath = json.getString("org.syroto.mobile.android.sca.shCtx");
            }
            this.pinEnabled = json.getBoolean("org.syroto.mobile.android.sca.shPinEnabled");
            this.intermediateCert = json.getString("org.syroto.mobile.android.sca.shCertInt");
            this.leafCert = json.getString("org.syroto.mobile.android.sca.shCertLeaf");

            ArrayList<String> certs = new ArrayList<>();

            // Null or empty certificate strings are left out, so loadCertificates gets between
            // zero and two entries; with only a leaf set it gets just the leaf.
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
