/*
 * Android section of the app configuration: limits for failed phone logins, web chat URLs, bounds
 * for the amount search filter, page sizes for movement lists, refresh intervals, a list of other
 * Poste apps, a registration URL, info texts and an onboarding timer. The class declares only
 * getters, so fields change only through means that bypass setters, and any field left unset keeps
 * its Java default. Callers reach it through ConfigData.get.
 */
package sybevel.posteapp.appbpol.model.appconfig;

import java.io.Serializable;
import java.util.List;

import sybevel.posteapp.appbpol.model.Validator;

public class AppConfigConfig extends Validator implements Serializable {
    private int numeroTentativiPhoneLoginErrati;
    private int phoneLoginErratiSec;
    private String urlCreateSessionWebChat;
    private String urlWebChat;

    private int filtroRicercaImportoMin;
    private int filtroRicercaImportoMax;

    private int numMovimentiPrimaPagina;
    private int numMovimentiAltrePagine;
    private int numMovimentiCartaAnonima;

    private int P2PRubricaMinimumRefreshSec;
    private int listaCarteMinimumRefreshSec;

    private List<AppsPoste> appsPoste;

    private String GMS_USR_param;

    private String urlRegistrazione;

    private String titolo_info_nl;
    private String descr_info_nl;
    private String titolo_info_nl_oss;
    private String descr_info_nl_oss;

    /**
     * Only field with an explicit default: it stays 5 when nothing overwrites it, while the other
     * ints read 0 and the strings and list read null.
     */
    private int timerOnboarding = 5;

    public int getNumeroTentativiPhoneLoginErrati() {
        return numeroTentativiPhoneLoginErrati;
    }

    public int getPhoneLoginErratiSec() {
        return phoneLoginErratiSec;
    }

    /**
     * Callers must match these getter names with lowercase "url" exactly.
     */
    public String geturlCreateSessionWebChat() {
        return urlCreateSessionWebChat;
    }

    public String geturlWebChat() { return urlWebChat; }

    public int getFiltroRicercaImportoMin() {
        return filtroRicercaImportoMin;
    }

    public int getFiltroRicercaImportoMax() {
        return filtroRicercaImportoMax;
    }

    public int getNumMovimentiPrimaPagina() {
        return numMovimentiPrimaPagina;
    }

    public int getNumMovimentiAltrePagine() {
        return numMovimentiAltrePagine;
    }

    public int getNumMovimentiCartaAnonima() {
        return numMovimentiCartaAnonima;
    }

    public int getP2PRubricaMinimumRefreshSec() {
        return P2PRubricaMinimumRefreshSec;
    }

    public int getListaCarteMinimumRefreshSec() {
        return listaCarteMinimumRefreshSec;
    }

    /**
     * Returns the stored list instance, which AppsPosteProvider sorts in place.
     */
    public List<AppsPoste> getAppsPoste() {
        return appsPoste;
    }

    public String getGMS_USR_param() { return GMS_USR_param; }

    public String getUrlRegistrazione() { return urlRegistrazione; }

    //Info nl
    public String getTitolo_info_nl() { return titolo_info_nl; }

    public String getDescr_info_nl() { return descr_info_nl; }

    public String getTitolo_info_nl_oss() { return titolo_info_nl_oss; }

    public String getDescr_info_nl_oss() { return descr_info_nl_oss; }

    //Onboarding
    public int getTimerOnboarding() { return timerOnboarding; }
}
