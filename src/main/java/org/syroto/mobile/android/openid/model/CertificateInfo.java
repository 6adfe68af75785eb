/*
 * Pairs an X.509 certificate with its alias; the fields are public because the accessors are
 * private and cannot be called from outside.
 */
package org.syroto.mobile.android.openid.model;

import java.security.cert.X509Certificate;

public final class CertificateInfo {
    public X509Certificate certificate;
    public String alias;

    private X509Certificate getCertificate(){
        return certificate;
    }
    private void setCertificate(X509Certificate certificate){
        this.certificate=certificate;
    }
    private String getAlias(){
        return alias;
    }
    private void setAlias(String alias){
        this.alias=alias;
    }
}
