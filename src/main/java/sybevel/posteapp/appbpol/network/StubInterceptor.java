/*
 * Intercepts every OkHttp call and, depending on the web-service list chosen in settings, either
 * answers it locally from bundled JSON assets or forwards it to the network with verbose logging.
 * In stub mode the request URL goes through a long ordered chain of substring and suffix tests.
 * The first test that matches picks an asset file or adds fixed headers, and a 200 response is
 * built without any network call. Otherwise the request is sent on through the chain, and its
 * timing, headers and body are logged, long bodies through logLongResponse. The JSON answer is
 * then checked for an in-progress status. While that status comes back, the original POST body is
 * sent again with the returned request id and a fresh X-KEY header, and the response handed back
 * is rebuilt around the body text held in memory.
 */
package sybevel.posteapp.appbpol.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.paymentsengine.model.BaseRequestJOD;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.SessionLogger;

/**
 * OkHttp interceptor whose only state is the Context and a constant log tag, so nothing carries
 * over from one intercepted call to the next.
 */
public class StubInterceptor implements Interceptor {

    /**
     * Tag passed to every SessionLogger call in this class.
     */
    private static final String logTag = "w";

    /**
     * Used on every call to read the selected web-service list, and in stub mode to open asset
     * files.
     */
    private Context context;

    public StubInterceptor(Context context) {
        this.context = context;
    }



    /**
     * Returns either a locally built stub response or the real network response. In both cases the
     * body handed back is a new ResponseBody built from a string already held in memory.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        Response finalData;
        String logText;

        // The mode is read on each call, not at construction, so changing the setting takes effect
        // on the next request without creating a new interceptor.
        if (SettingsActivity.getWsList(context) == ConstantsLogin.WS_LIST.STUB) {
            SessionLogger.logDebug(logTag, "---- DEBUG --- DEBUG -- DEBUG - DEBUG -- DEBUG --- DEBUG< ----");
            SessionLogger.logDebug(logTag, "----                FAKE SERVER RESPONSES                ----");
            // The URI form is only logged; the matching below uses the full string form of the
            // URL, query included.
            URI uri = chain.request().url().uri();
            SessionLogger.logDebug(logTag, "---- Request URL: " + uri.toString());

            String completeUrl = chain.request().url().toString();
            // Default body is a single space. Callers receive it when a branch only adds headers
            // (the login and register cases), or when neither a named test nor an asset name
            // matches the URL.
            String responseString = " ";


            // Headers added by the matching branch go onto this builder first; status, request,
            // protocol and body are set after the chain.
            Response.Builder responseBuilder = new Response.Builder();


            if (completeUrl != null) {
                if (completeUrl.contains("basiclogin")) {
                    // Login stub has no body, only Set-Cookie headers; addHeader appends rather
                    // than replaces, so both cookies appear in the response.
                    responseBuilder.addHeader("Set-Cookie", "SMSESSION=SESSION_TOKEN_PLACEHOLDER; domain=bank.example; path=/;");
                    responseBuilder.addHeader("Set-Cookie", "SMAUTHTYPE=SESSION_TOKEN_PLACEHOLDER; domain=bank.example; path=/;");
                } else if (completeUrl.contains("register")) {
                    // Register stub returns only an X-KEY header and the default one-space body.
                    responseBuilder.addHeader("X-KEY", "X_KEY_PLACEHOLDER");
                } else if (completeUrl.contains("search") && !completeUrl.contains("scontibancoposta/search")) {
                    // Tests run top to bottom and the first true one wins, so a URL containing
                    // several keys gets the earlier asset. URLs with scontibancoposta/search are
                    // kept out of this test so they reach their own branch further down.
                    responseString = AppUiUtils.readAssetAsString("stub/bacheca/search.json", context);
                } else if (completeUrl.contains("detailMessage")) {
                    responseString = AppUiUtils.readAssetAsString("stub/bacheca/detailMessage.json", context);
                } else if (completeUrl.contains("infoContext")) {
                    responseString = AppUiUtils.readAssetAsString("stub/bacheca/infoContext.json", context);
                } else if (completeUrl.contains("deleteMessage")) {
                    responseString = AppUiUtils.readAssetAsString("stub/bacheca/deleteMessage.json", context);
                } else if (completeUrl.endsWith("upGeoSearchClustered")) {
                    // These map tests use endsWith, so a query string after the endpoint name
                    // makes them fail and the request falls through to later tests.
                    responseString = AppUiUtils.readAssetAsString("stub/upGeoSearchClustered.json", context);
                } else if (completeUrl.endsWith("upGeoSearch")) {
                    responseString = AppUiUtils.readAssetAsString("stub/upGeoSearch.json", context);
                } else if (completeUrl.endsWith("upDetails")) {
                    responseString = AppUiUtils.readAssetAsString("stub/upDetails.json", context);
                } else if (completeUrl.contains("listaProdotti")) {
                    responseString = AppUiUtils.readAssetAsString("stub/listaProdotti.json", context);
                } else if (completeUrl.contains("ricercaListaMovimentiConto")) {
                    responseString = AppUiUtils.readAssetAsString("stub/saldoListaMovimentiConto.json", context);
                } else if (completeUrl.contains("ricercaListaMovimentiCarta")) {
                    responseString = AppUiUtils.readAssetAsString("stub/saldoListaMovimentiCarta.json", context);
                } else if (completeUrl.contains("getChallenge")) {
                    responseString = AppUiUtils.readAssetAsString("stub/getChallenge.json", context);
                } else if (completeUrl.contains("verificaRicaricaPostepay")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaRicarica.json", context);
                } else if (completeUrl.contains("eseguiRicaricaPostepay")) {
                    responseString = AppUiUtils.readAssetAsString("stub/eseguiRicarica.json", context);
                } else if (completeUrl.contains("recuperaAbilitazioniCarta")) {
                    responseString = AppUiUtils.readAssetAsString("stub/recuperaAbilitazioniCarta.json", context);
                } else if (completeUrl.contains("verificaPostagiro")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaPostaGiro.json", context);
                } else if (completeUrl.contains("eseguiPostagiro")) {
                    responseString = AppUiUtils.readAssetAsString("stub/eseguiPostagiro.json", context);
                } else if (completeUrl.contains("listaOperatoriRicaricaSIM")) {
                    responseString = AppUiUtils.readAssetAsString("stub/listaOperatori.json", context);
                } else if (completeUrl.contains("verificaRicaricaSIM")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaRicaricaSim.json", context);
                } else if (completeUrl.contains("eseguiRicaricaSIM")) {
                    responseString = AppUiUtils.readAssetAsString("stub/eseguiRicaricaSim.json", context);
                } else if (completeUrl.contains("verificaModificaAbilitazioniPostepay")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaModificaAbilitazioniPostepay.json", context);
                } else if (completeUrl.contains("eseguiModificaAbilitazioniPostepay")) {
                    responseString = AppUiUtils.readAssetAsString("stub/eseguiModificaAbilitazioniPostepay.json", context);
                } else if (completeUrl.contains("associaCartaWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/associaCartaWallet.json", context);
                } else if (completeUrl.contains("initAssociaCartaWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/initAssociaCartaWallet.json", context);
                } else if (completeUrl.contains("associaContoWalletByPCR")) {
                    responseString = AppUiUtils.readAssetAsString("stub/associaContoWalletByPCR.json", context);
                } else if (completeUrl.contains("associaContoWalletByCodiceDigital")) {
                    responseString = AppUiUtils.readAssetAsString("stub/associaContoWalletByCodiceDigital.json", context);
                } else if (completeUrl.contains("initAssociaContoWalletByPCR") && !completeUrl.contains("initAssociaContoWalletByPCRSendOTP")) {
                    responseString = AppUiUtils.readAssetAsString("stub/initAssociaContoWalletByPCR.json", context);
                } else if (completeUrl.contains("listaNumeriCertificatiByPCR")) {
                    responseString = AppUiUtils.readAssetAsString("stub/listaNumeriCertificatiByPCR.json", context);
                } else if (completeUrl.contains("initAssociaContoWalletByPCRSendOTP")) {
                    responseString = AppUiUtils.readAssetAsString("stub/initAssociaContoWalletByPCRSendOTP.json", context);
                } else if (completeUrl.contains("initAssociaContoWalletByCodiceDigital")) {
                    responseString = AppUiUtils.readAssetAsString("stub/initAssociaContoWalletByCodiceDigital.json", context);
                } else if (completeUrl.contains("recuperaDatiWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/pp_recuperaDatiWallet.json", context);
                } else if (completeUrl.contains("recuperaAttivita")) {
                    responseString = AppUiUtils.readAssetAsString("stub/recuperaAttivita.json", context);
                } else if (completeUrl.contains("listaAttivita")) {
                    responseString = AppUiUtils.readAssetAsString("stub/bacheca/listaAttivita.json", context);
                } else if (completeUrl.contains("getPosteIDCertificate")) {
                    responseString = AppUiUtils.readAssetAsString("stub/getPosteIDCertificate.json", context);
                } else if (completeUrl.contains("verificaBonifico")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaBonifico.json", context);
                } else if (completeUrl.contains("eseguiBonifico")) {
                    responseString = AppUiUtils.readAssetAsString("stub/eseguiBonifico.json", context);
                } else if (completeUrl.contains("risoluzioneCodiceFiscale")) {
                    responseString = AppUiUtils.readAssetAsString("stub/risoluzioneCodiceFiscale.json", context);
                } else if (completeUrl.contains("nazioni")) {
                    responseString = AppUiUtils.readAssetAsString("stub/nazioni.json", context);
                } else if (completeUrl.contains("province")) {
                    responseString = AppUiUtils.readAssetAsString("stub/province.json", context);
                } else if (completeUrl.contains("comuni")) {
                    responseString = AppUiUtils.readAssetAsString("stub/comuni.json", context);
                } else if (completeUrl.contains("verificaCodiceFiscale")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaCodiceFiscale.json", context);
                } else if (completeUrl.contains("verificaPassword")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaPassword.json", context);
                } else if (completeUrl.endsWith("recuperaCGS")) {
                    responseString = AppUiUtils.readAssetAsString("stub/recuperaCGS.json", context);
                } else if (completeUrl.contains("setConsensiPrivacy")) {
                    responseString = AppUiUtils.readAssetAsString("stub/setConsensiPrivacy.json", context);
                } else if (completeUrl.contains("confermaRegistrazione")) {
                    responseString = AppUiUtils.readAssetAsString("stub/confermaRegistrazione.json", context);
                } else if (completeUrl.contains("appconfig")) {
                    // The app configuration and app check answers are read from the asset root,
                    // not from the stub folder.
                    responseString = AppUiUtils.readAssetAsString("appConfig.json", context);
                } else if (completeUrl.contains("appcheck")) {
                    responseString = AppUiUtils.readAssetAsString("appCheck.json", context);
                } else if (completeUrl.contains("recuperaRichiestaAutorizzazionePostepay")) {
                    responseString = AppUiUtils.readAssetAsString("stub/recuperaRichiestaAutorizzazionePostepay.json", context);
                } else if (completeUrl.contains("eseguiRichiestaAutorizzazionePostepay")) {
                    responseString = AppUiUtils.readAssetAsString("stub/eseguiRichiestaAutorizzazionePostepay.json", context);
                } else if (completeUrl.contains("getFieldOptions")) {
                    responseString = AppUiUtils.readAssetAsString("stub/getFieldOptions.json", context);
                } else if (completeUrl.contains("geoSearch")) {
                    responseString = AppUiUtils.readAssetAsString("stub/geoSearch.json", context);
                } else if (completeUrl.contains("getRubricaBonifici")) {
                    responseString = AppUiUtils.readAssetAsString("stub/getRubricaBonifici.json", context);
                } else if (completeUrl.contains("geoList")) {
                    responseString = AppUiUtils.readAssetAsString("stub/geoList.json", context);
                } else if (completeUrl.contains("rendicontazione")) {
                    responseString = AppUiUtils.readAssetAsString("stub/rendicontazione.json", context);
                } else if (completeUrl.contains("scontibancoposta/search")) {
                    responseString = AppUiUtils.readAssetAsString("stub/search.json", context);
                } else if (completeUrl.contains("listaLibrettiH24") && !(completeUrl.contains("v2") && completeUrl.endsWith("listaLibrettiH24"))) {
                    // Example: .../v2/listaLibrettiH24 both contains v2 and ends with the name, so
                    // this test is false and the listaLibretti_v2 branch further down serves it; a
                    // URL with the name and no v2 lands here.
                    responseString = AppUiUtils.readAssetAsString("stub/listaLibretti.json", context);
                } else if (completeUrl.contains("verificaGirofondo")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaGirofondo.json", context);
                } else if (completeUrl.contains("eseguiGirofondo")) {
                    responseString = AppUiUtils.readAssetAsString("stub/eseguiGirofondo.json", context);
                } else if (completeUrl.contains("getCategories")) {
                    responseString = AppUiUtils.readAssetAsString("stub/getCategories.json", context);
                } else if (completeUrl.contains("getServices")) {
                    responseString = AppUiUtils.readAssetAsString("stub/getServices.json", context);
                } else if (completeUrl.contains("initSyncWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/initSyncWallet.json", context);
                } else if (completeUrl.contains("sendOtpPosteIDSyncWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/sendOtpPosteIDSyncWallet.json", context);
                } else if (completeUrl.contains("creaPosteIDSyncWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/creaPosteIDSyncWallet.json", context);
                } else if (completeUrl.contains("requestOtpSyncWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/requestOtpSyncWallet.json", context);
                } else if (completeUrl.contains("listaAttivita")) {
                    responseString = AppUiUtils.readAssetAsString("stub/listaAttivita.json", context);
                } else if (completeUrl.contains("listaNumeriCertificatiSyncWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/listaNumeriCertificatiSyncWallet.json", context);
                } else if (completeUrl.contains("recuperaRichiestaAutorizzazionePulsanteBancoposta")) {
                    responseString = AppUiUtils.readAssetAsString("stub/recuperaRichiestaAutorizzazionePulsanteBancoposta.json", context);
                } else if (completeUrl.contains("eseguiRichiestaAutorizzazionePulsanteBancoposta")) {
                    responseString = AppUiUtils.readAssetAsString("stub/eseguiRichiestaAutorizzazionePulsanteBancoposta.json", context);
                } else if (completeUrl.contains("eseguiRichiestaAutorizzazionePulsanteBancoposta")) {
                    responseString = AppUiUtils.readAssetAsString("stub/eseguiRichiestaAutorizzazionePulsanteBancoposta.json", context);
                } else if (completeUrl.contains("offices") && !completeUrl.contains("queues") && !completeUrl.contains("ticket")) {
                    // The three offices tests split on queues and ticket. For example,
                    // .../offices/1 gives the office list and .../offices/1/queues gives the
                    // slots. Any offices URL containing ticket gives the ticket answer, whether
                    // queues is present or not.
                    responseString = AppUiUtils.readAssetAsString("stub/prenota_ticket/getOffices.json", context);
                } else if (completeUrl.contains("offices") && completeUrl.contains("queues") && !completeUrl.contains("ticket")) {
                    responseString = AppUiUtils.readAssetAsString("stub/prenota_ticket/getSlots.json", context);
                } else if (completeUrl.contains("offices") && completeUrl.contains("ticket")) {
                    responseString = AppUiUtils.readAssetAsString("stub/prenota_ticket/richiediTicket.json", context);
                } else if (completeUrl.contains("emissioneBFP")) {
                    responseString = AppUiUtils.readAssetAsString("stub/getEmissioneBFP.json", context);
                } else if (completeUrl.contains("listaBFPEmettibili")) {
                    responseString = AppUiUtils.readAssetAsString("stub/getListaBFPEmettibili.json", context);
                } else if (completeUrl.endsWith("posizioneBuoni")) {
                    // endsWith keeps .../posizioneBuoniAggregata and .../posizioneBuoniTotaleH24
                    // from matching here, so they reach their own branches below.
                    responseString = AppUiUtils.readAssetAsString("stub/posizioneBuoni.json", context);
                } else if (completeUrl.endsWith("posizioneBuoniAggregata")) {
                    responseString = AppUiUtils.readAssetAsString("stub/posizioneBuoniAggregata.json", context);
                } else if (completeUrl.endsWith("posizioneBuoniTotaleH24")) {
                    responseString = AppUiUtils.readAssetAsString("stub/posizioneBuoniTotale.json", context);
                } else if (completeUrl.endsWith("infoTagliRimborso")) {
                    responseString = AppUiUtils.readAssetAsString("stub/infoTagliRimborso.json", context);
                } else if (completeUrl.endsWith("valoreRimborso")) {
                    responseString = AppUiUtils.readAssetAsString("stub/valoreRimborsoParziale.json", context);
                } else if (completeUrl.endsWith("verificaOnboardingLibretto")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaOnboardingLibretto.json", context);
                } else if (completeUrl.endsWith("initAssociaLibrettoWalletLight")) {
                    responseString = AppUiUtils.readAssetAsString("stub/initAssociaLibrettoWalletLight.json", context);
                } else if (completeUrl.endsWith("initAssociaLibrettoWalletNormale")) {
                    responseString = AppUiUtils.readAssetAsString("stub/initAssociaLibrettoWalletNormale.json", context);
                } else if (completeUrl.endsWith("associaLibrettoWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/associaLibrettoWallet.json", context);
                } else if (completeUrl.endsWith("verificaCodiceAppLibretto")) {
                    responseString = AppUiUtils.readAssetAsString("stub/verificaCodiceAppLibretto.json", context);
                } else if (completeUrl.endsWith("rimborsoBuono")) {
                    responseString = AppUiUtils.readAssetAsString("stub/rimborsoBuono.json", context);
                } else if (completeUrl.endsWith("sendOtpEliminaWallet")) {
                    responseString = AppUiUtils.readAssetAsString("stub/sendOtpEliminaWallet.json", context);
                } else if (completeUrl.endsWith("eliminaWallet")) {
                    // .../sendOtpEliminaWallet also ends with eliminaWallet and is told apart only
                    // by being tested just above; moving this test higher would serve that URL the
                    // wrong file.
                    responseString = AppUiUtils.readAssetAsString("stub/eliminaWallet.json", context);
                } else if (completeUrl.contains("v2") && completeUrl.endsWith("listaLibrettiH24")) {
                    responseString = AppUiUtils.readAssetAsString("stub/listaLibretti_v2.json", context);
                } else if (completeUrl.contains("v2") && completeUrl.endsWith("listaMovimentiLibrettoH24")) {
                    responseString = AppUiUtils.readAssetAsString("stub/listaMovimentiLibrettoH24.json", context);
                } else if (completeUrl.contains("v3") && completeUrl.endsWith("offerteSuperSmartAttivabili")) {
                    responseString = AppUiUtils.readAssetAsString("stub/offerteSuperSmartAttivabili.json", context);
                } else if (completeUrl.contains("v2") && completeUrl.endsWith("attivaOffertaSuperSmart")) {
                    responseString = AppUiUtils.readAssetAsString("stub/attivaOffertaSuperSmart.json", context);
                } else if (completeUrl.contains("v2") && completeUrl.endsWith("disattivaOffertaSuperSmart")) {
                    responseString = AppUiUtils.readAssetAsString("stub/disattivaOffertaSuperSmart.json", context);
                } else if (completeUrl.contains("v2") && completeUrl.endsWith("offerteSuperSmartAttive")) {
                    responseString = AppUiUtils.readAssetAsString("stub/offerteSuperSmartAttive.json", context);
                } else if (completeUrl.endsWith("saldoNuovaliquidita")) {
                    responseString = AppUiUtils.readAssetAsString("stub/saldoNuovaliquidita.json", context);
                } else if (completeUrl.contains("v2") && completeUrl.endsWith("listaIbanAssociatiLibrettoH24")) {
                    responseString = AppUiUtils.readAssetAsString("stub/listaIbanAssociatiLibretto.json", context);
                } else if (completeUrl.contains("v2") && completeUrl.endsWith("associaIbanLibretto")) {
                    responseString = AppUiUtils.readAssetAsString("stub/associaIbanLibretto.json", context);
                } else if (completeUrl.contains("v2") && completeUrl.endsWith("revocaIbanLibretto")) {
                    responseString = AppUiUtils.readAssetAsString("stub/revocaIbanLibretto.json", context);
                } else if (completeUrl.contains("verificaOnboarding")) { // don't change order between "verificaOnboarding" and "verificaOnboardingLibretto"
                    // Any URL ending with verificaOnboardingLibretto has already matched its
                    // endsWith test above, so only the other onboarding URLs reach this asset.
                    responseString = AppUiUtils.readAssetAsString("stub/verificaOnboarding.json", context);
                }

                else {

                    // Fallback when no named test matched: each entry listed under the stub asset
                    // folder is tried as a URL fragment. An IOException from list() is outside the
                    // inner try, so it leaves intercept as that exception.
                    for (String filePath : context.getAssets().list("stub")) {
                        SessionLogger.logVerbose(logTag, filePath);
                        try {
                            // replace removes every .json occurrence, so getChallenge.json becomes
                            // getChallenge, while a folder entry such as bacheca keeps its name
                            // unchanged.
                            String searchedFile = filePath.replace(".json", "");
                            // The loop has no break, so when several file names occur in the URL,
                            // the one listed last overwrites responseString.
                            if (completeUrl.contains(searchedFile)) {
                                responseString = AppUiUtils.readAssetAsString("stub/" + searchedFile + ".json", context);
                            }
                        } catch (Exception e) {
                            // A read failure for one entry, such as a folder name with no matching
                            // .json file, is logged and the loop carries on with the next entry.
                            SessionLogger.logErrorWithCause(logTag, "Missing or broken STUB: " + completeUrl, e);
                        }
                    }
                }

            }

            // The stub always reports status 200 over HTTP/1.0 and repeats the whole body text as
            // the status message. The body is the chosen JSON or the one-space default, typed as
            // application/json.
            finalData = responseBuilder
                    .code(200)
                    .message(responseString)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .body(ResponseBody.create(MediaType.parse("application/json"), responseString.getBytes()))
                    .addHeader("content-type", "application/json")
                    .build();
            SessionLogger.logDebug(logTag, "---- DEBUG --- DEBUG -- DEBUG - DEBUG -- DEBUG --- DEBUG ----");
        } else {
            // Network mode forwards the request and logs the traffic. newRequest starts as an
            // unchanged copy and is replaced only when an in-progress answer forces a retry.
            Request request = chain.request();

            //Passo 2: Costruisco un nuovo oggetto.
            Request newRequest = request.newBuilder()
                    .build();

            //Passo 3: Stampo alcuni dati della richiesta a scopo di logging
            long t1 = System.nanoTime();

            // chain.connection() is null when the interceptor runs as an application interceptor,
            // and is then printed as null in this line.
            logText = String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers());


            // Only POST bodies are added to the log, with the method name matched
            // case-insensitively; other methods are logged without a body.
            if (request.method().compareToIgnoreCase("post") == 0) {
                logText = "\n" + logText + "\n" + requestBodyToString(request);
            }

            SessionLogger.logDebug(logTag, "request" + "\n" + logText);

            //Passo 4: Richiedo l'esecuzione e la risposta a request del servizio remoto da parte di Okhttp3
            Response response = chain.proceed(newRequest);

            //Passo 5: Stampo a video la risposta e il tempo di esecuzione
            String responseString = response.body().string();
            // t2 is taken after the whole body has been read, so the logged time includes the
            // transfer. For example, a t1-to-t2 gap of 48,200,000 ns divided by 1e6 prints as
            // 48.2ms.
            long t2 = System.nanoTime();

            // Declared outside the try so the catch can tell whether the failure happened while a
            // retry was under way.
            boolean requestAgain = false;
            try {
                logText = String.format("Received %s\n response for %s in %.1fms%n%s",
                        response.code() + "",
                        response.request().url(),
                        (t2 - t1) / 1e6d,
                        response.headers());

                SessionLogger.logDebug(logTag, "response" + "\n" + logText + "\n");

                // The full body is logged through logLongResponse, which splits it into lines and
                // 4000-character pieces.
                logLongResponse(responseString);

                // repeat the request as long as the server reports it as still in progress
                do {
                    requestAgain = false;
                    // A body that is not JSON makes Gson throw while requestAgain is still false,
                    // so the catch only logs it and the first response is returned. An empty body
                    // parses to null and ends the loop.
                    BaseResponse bodyResponse = new Gson().fromJson(responseString, BaseResponse.class);
                    // Only a header status exactly equal to INPROGRESS triggers another call; any
                    // other status, or a missing header, ends the loop.
                    if (bodyResponse != null && bodyResponse.getHeaderResponse() != null
                            && "INPROGRESS".equals(bodyResponse.getHeaderResponse().getStatus())) {
                        requestAgain = true;

                        // change requestBody
                        MediaType mediaType = request.body().contentType();
                        // The retry body is always rebuilt from the first request's body, not from
                        // the previous retry. Only the request id is replaced, with the one the
                        // server has just returned.
                        BaseRequestJOD bodyRequest = new Gson().fromJson(requestBodyToString(request), BaseRequestJOD.class);
                        bodyRequest.getHeader().setRequestid(bodyResponse.getHeaderResponse().getRequestid());
                        // The original media type is reused so the rebuilt POST keeps its content
                        // type. The X-KEY header is then removed before a new one is added,
                        // because addHeader alone would leave the old key beside the new one.
                        RequestBody newRequestBody = RequestBody.create(mediaType, new Gson().toJson(bodyRequest));

                        // change requestXKEY
                        newRequest = request.newBuilder()
                                .post(newRequestBody)
                                .removeHeader("X-KEY")
                                .addHeader("X-KEY", ServiceRequests.buildXKey(BancoPostaApplication.getInstance().getApplicationContext()))
                                .build();

                        // execute request again
                        long t3 = System.nanoTime();

                        // Retry logging mirrors the first call, but timing starts from t3, so each
                        // attempt reports only its own duration.
                        logText = String.format("Sending request %s on %s%n%s",
                                newRequest.url(), chain.connection(), newRequest.headers());


                        if (newRequest.method().compareToIgnoreCase("post") == 0) {
                            logText = "\n" + logText + "\n" + requestBodyToString(newRequest);
                        }

                        SessionLogger.logDebug(logTag, "request" + "\n" + logText);

                        //Passo 4: Richiedo l'esecuzione e la risposta a request del servizio remoto da parte di Okhttp3
                        response = chain.proceed(newRequest);

                        //Passo 5: Stampo a video la risposta e il tempo di esecuzione
                        t2 = System.nanoTime();
                        logText = String.format("Received %s\n response for %s in %.1fms%n%s",
                                response.code() + "",
                                response.request().url(),
                                (t2 - t3) / 1e6d,
                                response.headers());

                        // Each retry's body replaces responseString, so the next pass parses the
                        // latest answer and the body finally returned is the last one received.
                        responseString = response.body().string();
                        SessionLogger.logDebug(logTag, "response" + "\n" + logText + "\n");
                        logLongResponse(responseString);

                    } else {
                        requestAgain = false;
                    }
                } while (requestAgain);
            } catch (Exception e) {
                // Errors are always logged but rethrown only if a retry had been decided. A
                // non-IOException is wrapped because intercept can only declare IOException.
                SessionLogger.logErrorWithCause(logTag, e.getMessage(), e);
                if (requestAgain) {
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                }
            }

            // string() has already consumed the network body, so a new body is made from the
            // stored text with the same content type. Code and headers are kept as they are.
            finalData = response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), responseString.getBytes()))
                    .build();
        }

        return finalData;
    }


    /**
     * Returns a request body as UTF-8 text, both for logging and for rebuilding the retry body. An
     * IOException while writing gives the literal text did not work instead of an exception.
     */
    public static String requestBodyToString(final Request request) {
        try {
            // Works on a rebuilt copy of the request, writing its body into an in-memory okio
            // Buffer and reading it back.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Logs a possibly long text at verbose level with one call per line, and splits any line
     * longer than chunkSize into pieces. Every exception is caught and logged, so a logging
     * failure never reaches the request flow.
     */
    private void logLongResponse(String response) {

        try {

            // Null or empty text logs nothing.
            if (TextUtils.isEmpty(response)) {
                return;
            }

            final int chunkSize = 4000;     // maximum number of characters logged per line
            int length = response.length();
            int start = 0;

            while (start < length) {
                // Each outer pass handles one line, which ends at the next newline, or at the end
                // of the text when no newline is left.
                int lineBreakIndex = response.indexOf('\n', start);
                if (lineBreakIndex == -1) {
                    lineBreakIndex = length;
                }
                do {
                    // Example: a 9,000-character line with no newline is logged as the ranges
                    // 0-4000, 4000-8000 and 8000-9000.
                    int end = Math.min(lineBreakIndex, start + chunkSize);
                    SessionLogger.logVerbose(logTag, response.substring(start, end));
                    start = end;
                } while (start < lineBreakIndex);
                // Steps past the newline itself. For an empty line, such as two newlines in a row,
                // the inner loop logs one empty string before this step.
                start++;
            }
        } catch (Exception e) {
            SessionLogger.logErrorWithCause(logTag, e.getMessage(), e);
        }
    }

}
