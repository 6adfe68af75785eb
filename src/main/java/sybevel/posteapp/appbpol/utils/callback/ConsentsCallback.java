/*
 * Callback delivering a list of Consenso objects through onConsents.
 */
package sybevel.posteapp.appbpol.utils.callback;

import java.util.List;

import sybevel.posteapp.appbpol.model.ws.registrazione.Consenso;

public interface ConsentsCallback {
    void onConsents(List<Consenso> consents);
}
