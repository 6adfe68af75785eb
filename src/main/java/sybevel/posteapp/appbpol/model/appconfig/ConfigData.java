/*
 * Static shortcuts into the app-config response held by the application singleton, each walking
 * the body and config down to the Android settings or the FAQ.
 */
package sybevel.posteapp.appbpol.model.appconfig;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.model.assistenza.AssistenzaFaq;

public class ConfigData {
    public static AppConfigConfig get() {
        return BancoPostaApplication.getInstance().getAppConfig().getBody().getConfig().getAndroid();
    }

    public static AssistenzaFaq getFaq() {
        return BancoPostaApplication.getInstance().getAppConfig().getBody().getConfig().getFaq();
    }
}
