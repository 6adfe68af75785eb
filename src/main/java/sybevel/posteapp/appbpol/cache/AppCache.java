/*
 * Holds in one object the data the app keeps in memory: the app-check and config responses, the
 * session cookie jar, the secure preferences, SaldoListaBodyResponse and
 * ListaMovimentiLibrettoResponseBody objects stored per string key, the Strumento and Libretto
 * lists, and the wallet and PosizioneBuoniAggregata responses. It has no methods. Callers read and
 * write the public fields directly, every field starts as null, and nothing synchronizes access.
 */
package sybevel.posteapp.appbpol.cache;

import com.securepreferences.SecurePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.appcheck.AppCheckResponse;
import sybevel.posteapp.appbpol.model.appconfig.AppConfigResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataBodyResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoResponseBody;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaBodyResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponseBody;
import sybevel.posteapp.appbpol.network.SessionCookieJar;

public class AppCache {
    public AppCheckResponse appCheck;
    public AppConfigResponse config;
    public SessionCookieJar network;
    public SecurePreferences preferences;
    public HashMap<String, SaldoListaBodyResponse> saldoListas;
    public HashMap<String, ListaMovimentiLibrettoResponseBody> movimentiLibretti;
    public List<Strumento> strumenti;
    public WalletResponseBody wallet;
    public PosizioneBuoniAggregataBodyResponse buoniPosition;
    public ArrayList<Libretto> libretti;
}
