/*
 * Top-level configuration body holding the Android settings and the FAQ content, each reached
 * through ConfigData.
 */
package sybevel.posteapp.appbpol.model.appconfig;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.assistenza.AssistenzaFaq;

public class Config implements Serializable {
    private AppConfigConfig android;
    private AssistenzaFaq faq;

    public AppConfigConfig getAndroid() {
        return android;
    }

    public AssistenzaFaq getFaq() {
        return faq;
    }
}
