/*
 * Returns the configured list of apps, sorted in place.
 */
package sybevel.posteapp.appbpol.model.appconfig;

import java.util.Collections;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;

public class AppsPosteProvider {
    public static List<AppsPoste> get() {
        List<AppsPoste> poste = BancoPostaApplication.getInstance().getAppConfig().getBody().getConfig().getAndroid().getAppsPoste();
        // Sorts the list held by the configuration itself, so later readers see it sorted too; a
        // null list throws.
        Collections.sort(poste);
        return poste;
    }
}
