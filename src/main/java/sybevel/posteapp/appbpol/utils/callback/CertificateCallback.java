/*
 * Callback delivering a NumeroCertificato to the implementer through onCertificate.
 */
package sybevel.posteapp.appbpol.utils.callback;

import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;

public interface CertificateCallback {
    void onCertificate(NumeroCertificato certificate);
}
