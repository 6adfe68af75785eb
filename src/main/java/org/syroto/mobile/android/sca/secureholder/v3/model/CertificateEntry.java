/*
 * Pairs an X.509 certificate with a string alias in a mutable holder; both public fields start
 * null, so callers read and write them directly.
 */
package org.syroto.mobile.android.sca.secureholder.v3.model;

import java.security.cert.X509Certificate;

public final class CertificateEntry {
    public X509Certificate certificate;

    public String alias;

    private X509Certificate getCertificate() {
        return certificate;
    }

    private void setCertificate(final X509Certificate value) {
        certificate = value;
    }

    private String getAlias() {
        return alias;
    }

    private void setAlias(final String value) {
        alias = value;
    }
}
