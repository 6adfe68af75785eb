// Stand-in for the bank's web services: the HTTP server on 127.0.0.1 that routes each path to the handler of its area.
package stubserver;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One server, one in-memory {@link Store}. The first path segment names the area (see
 * notes/server-urls.md); "bpol" paths may carry a version segment (v1, v2, v3) that is skipped.
 * Sign-in paths (jod-idp-retail, jod-oidc-proxy, jod-secure-holder2-web, registry) are recognised
 * anywhere in the path. A bank call without a live session (no SMSESSION, one this server never
 * issued, or one it has ended, left idle past the timeout) is refused, a "bpol" call with JE-7,
 * the app's expired-session code, the other areas with the SMSESSION cookie's logged-off value;
 * the calls the app makes before it signs in pass.
 */
public class StubServer {

    /** The bank's areas, answered only within a live signed-in session (SMSESSION). */
    private static final Set<String> SIGNED_IN_AREAS = new HashSet<>(Arrays.asList(
            "bpol", "payments", "bacheca", "sconti", "searchup"));

    /**
     * The bank calls the app makes before it holds a session: app config and check, the push
     * token, the PosteID challenge and certificate of a PosteID sign-in, registration, and the
     * authorizations a push notification opens without a sign-in (BancoPosta button, wallet sync).
     */
    private static final Set<String> PRE_LOGIN = new HashSet<>(Arrays.asList(
            "appconfig", "appcheck", "updateNotificationToken", "getChallenge", "getPosteIDCertificate",
            "nazioni", "province", "comuni", "risoluzioneCodiceFiscale", "verificaCodiceFiscale",
            "verificaPassword", "setConsensiPrivacy", "confermaRegistrazione", "recuperaCGS",
            "recuperaRichiestaAutorizzazionePulsanteBancoposta", "eseguiRichiestaAutorizzazionePulsanteBancoposta",
            "recuperaSyncWalletRequest", "eseguiSyncWalletRequest"));

    private final Store store;
    private HttpLoop server;
    private final Map<String, Handler> areas = new LinkedHashMap<>();
    private final SignInHandler signIn;
    private final ScaHandler sca;

    public StubServer() {
        this(Store.load(null));
    }

    public StubServer(Store store) {
        this.store = store;
        this.signIn = new SignInHandler(store);
        this.sca = new ScaHandler(store);
        store.sca = sca;
        AdvisorHandler advisor = new AdvisorHandler(store);
        Handler[] bpol = {new AppHandler(store), new WalletHandler(store), new ProductsHandler(store),
                new TransfersHandler(store), new SavingsHandler(store), new SuperSmartHandler(store), advisor,
                new RegistrationHandler(store)};
        areas.put("bpol", c -> {
            for (Handler h : bpol) if (h.handle(c)) return true;
            return false;
        });
        areas.put("phone", signIn::phoneLogin);
        ((AppHandler) bpol[0]).sca = sca;
        ((WalletHandler) bpol[1]).sca = sca;
        ((ProductsHandler) bpol[2]).sca = sca;
        ((SavingsHandler) bpol[4]).sca = sca;
        ((SuperSmartHandler) bpol[5]).sca = sca;
        ((TransfersHandler) bpol[3]).sca = sca;
        areas.put("datapush", sca::pendingPush);
        areas.put("upload", ((AppHandler) bpol[0])::upload);
        areas.put("geo", new GeoRulesHandler());
        PaymentsHandler payments = new PaymentsHandler(store);
        payments.sca = sca;
        areas.put("payments", payments);
        areas.put("bacheca", new BachecaHandler(store));
        areas.put("sconti", new ScontiHandler(store));
        SearchUpHandler searchUp = new SearchUpHandler(store);
        areas.put("searchup", searchUp);
        areas.put("ticket", new TicketHandler(store, searchUp));
        areas.put("appuntamenti", advisor::appointments);
        areas.put("azure", advisor::exchange);
        areas.put("chat", new ChatHandler(store));
    }

    public ScaHandler getSca() {
        return sca;
    }

    public Store getStore() {
        return store;
    }

    /** Signs the data file's customer in, as the sign-in provider does, and returns the session's SMSESSION value. */
    public String openSession() {
        String sm = Store.token();
        store.openSession(sm, Store.str(store.customer(), "username"));
        return sm;
    }

    public synchronized void start() throws IOException {
        server = new HttpLoop(this::serve);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private HttpLoop.Response serve(HttpLoop.Request r) {
        Call c = new Call(r);
        try {
            boolean done;
            if (sca.handle(c) || signIn.handle(c)) {
                done = true;
            } else {
                String area = c.segment(0);
                Handler h = areas.get(area);
                if (SIGNED_IN_AREAS.contains(area) && !PRE_LOGIN.contains(c.op()) && !store.sessionLive(c.cookie("SMSESSION"))) {
                    if ("bpol".equals(area)) {
                        // the token-level code the app answers by starting again from the launcher
                        c.ko("JE-7", "Sessione scaduta");
                    } else {
                        // the session cookie's logged-off value, on which the app's cookie jar starts again
                        c.setCookie("SMSESSION", "LOGGEDOFF");
                        c.text(401, "sessione non valida");
                    }
                    done = true;
                } else {
                    done = h != null && h.handle(c.shift(1));
                }
            }
            if (!done) c.notFound();
        } catch (RuntimeException e) {
            e.printStackTrace();
            c.text(500, "stub error: " + e);
        }
        return c.answer();
    }

    /** One area of the server: answers the call and returns true, or returns false when the path is not its own. */
    public interface Handler {
        boolean handle(Call c);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(Store.load(args.length > 0 ? args[0] : null));
        s.start();
        System.out.println(s.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
