/*
 * Serves every call that passes through this OkHttp interceptor in one of two ways, chosen per
 * call by the engine config's stub mode. In stub mode nothing goes to the network: the URL is
 * matched by substring against a fixed set of endpoint names, and a JSON file from the app assets
 * is returned as a 200 response. Otherwise the request gets a bearer token when one is set and the
 * target is not the rubrica or challenge host. The request is then logged without credential
 * headers and sent on, and the response body is read, logged and replaced by an in-memory copy.
 */
package sybevel.posteapp.paymentsengine.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import sybevel.posteapp.melvetor.utils.SessionLogger;
import okhttp3.ResponseBody;
import okio.Buffer;
import sybevel.posteapp.paymentsengine.PaymentsEngine;

public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "f";

    /**
     * Used only to open stub files from the app assets; it is kept as given, so the caller decides
     * which context lifetime is held.
     */
    private Context context;

    public LoggingInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response;

        //Controllo se sono in modalità DEBUG per sostituire le richieste con la lettura di file json
        if (PaymentsEngine.getConfig().isStubMode()) {
            SessionLogger.logDebug(TAG, "---- DEBUG --- DEBUG -- DEBUG - DEBUG -- DEBUG --- DEBUG< ----");
            SessionLogger.logDebug(TAG, "----                FAKE SERVER RESPONSES                ----");

            URI reqUrl = chain.request().url().uri();

            SessionLogger.logDebug(TAG, "---- Request URL: " + reqUrl.toString() + "");

            // Stays a single space when no endpoint name below matches, so an unknown URL in stub
            // mode still gets a 200 with a one-space body.
            String stringaFinale = " ";
            String reqUrlString =  chain.request().url().toString();
            Response.Builder stringaOKBuilder = new Response.Builder();

            // These are separate ifs, not else-ifs, so when a URL contains several endpoint names
            // the last match wins; a URL containing both getChallengeMDP and verificaOnboarding
            // returns verificaOnboarding.json.
            if (reqUrlString != null) {
                //VERIFICA BOLLETTINO
                if (reqUrlString.contains("verifyBollettino-v1")) {
                    // A missing asset makes readAssetFile throw IOException, which leaves
                    // intercept and fails the call.
                    stringaFinale = readAssetFile("stub/verifyBollettino.json", context);
                }
                //PAGAMENTO BOLLETTINO
                if (reqUrlString.contains("getCartPaymentSummary-v1")) {
                    stringaFinale = readAssetFile("stub/getCartPaymentSummary.json", context);
                }

                if (reqUrlString.contains("getCartPaymentAmounts-v1")) {
                    stringaFinale = readAssetFile("stub/getCartPaymentAmounts.json", context);
                }

                if (reqUrlString.contains("payCart-v3")) {
                    stringaFinale = readAssetFile("stub/payCart.json", context);
                }

                if (reqUrlString.contains("getChallengeMDP")) {
                    stringaFinale = readAssetFile("stub/getChallengeMDP.json", context);
                }

                if (reqUrlString.contains("getRubricaBollettiniBeneficiari")) {
                    stringaFinale = readAssetFile("stub/getRubricaBollettiniBeneficiari.json", context);
                }

                if (reqUrlString.contains("getRubricaBollettiniEsecutori")) {
                    stringaFinale = readAssetFile("stub/getRubricaBollettiniEsecutori.json", context);
                }

                if (reqUrlString.contains("verificaOnboarding")) {
                    stringaFinale = readAssetFile("stub/verificaOnboarding.json", context);
                }
            }

            // The same JSON text serves as status message and body, with a fixed protocol and
            // content type so converters see an application/json response.
            response = stringaOKBuilder.code(200)
                    .message(stringaFinale)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .body(ResponseBody.create(MediaType.parse("application/json"), stringaFinale.getBytes()))
                    .addHeader("content-type", "application/json")
                    .build();

            SessionLogger.logDebug(TAG, "---- DEBUG --- DEBUG -- DEBUG - DEBUG -- DEBUG --- DEBUG ----");
        } else {
            Request request = chain.request();

            try {
                // No bearer token goes to URLs containing the rubrica or challenge base URL, whose
                // callers supply an API key; header() replaces any existing Authorization rather
                // than adding a second.
                if (PaymentsEngine.getConfig().getAuthToken() != null && !PaymentsEngine.getConfig().getAuthToken().isEmpty()
                        && !request.url().toString().contains(PaymentsEngine.getConfig().getRubricaBaseUrl())
                        && !request.url().toString().contains(PaymentsEngine.getConfig().getChallengeBaseUrl())) {
                    request = request.newBuilder()
                            .header("Authorization", "BEARER " + PaymentsEngine.getConfig().getAuthToken())
                            .build();
                } else {
                    request = request.newBuilder()
                            .build();
                }

                request = request.newBuilder().build();
            } catch (Exception e) {
                request = request.newBuilder().build();
            }

            long t1 = System.nanoTime();
            // credential headers are left out of the log
            Headers loggedHeaders = request.headers().newBuilder().removeAll("Authorization").removeAll("X-KEY").build();
            String requestLog = String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), loggedHeaders);
            // Only POST bodies are logged; other methods log just URL, connection and headers.
            if (request.method().compareToIgnoreCase("post") == 0) {
                requestLog = "\n" + requestLog + "\n" + requestBodyToString(request);
            }

            SessionLogger.logDebug("TAG", "request\n" + requestLog);

            response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Nanoseconds are divided by 1e6 for milliseconds, so 12,345,678 ns prints as 12.3ms.
            String responseLog = String.format("Received %s\n response for %s in %.1fms%n%s", response.code() + "",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers());

            // get response body as string
            String bodyString = "";
            try {
                // Reading the body consumes it. If reading fails, the error is logged and passed
                // on to the caller.
                bodyString = response.body().string();
            } catch (Exception e) {
                SessionLogger.logErrorWithCause(TAG, e.getMessage(), e);
                throw e;
            }

            SessionLogger.logDebug(TAG, "response\n" + responseLog + "\n" + bodyString);

            // string() consumed the original body, so a new body built from the same text, with
            // the original content type, lets later code still read it; getBytes uses the platform
            // default charset.
            ResponseBody body = ResponseBody.create(response.body() != null ? response.body().contentType() : null, bodyString.getBytes());
            response = response.newBuilder().body(body).build();
        }

        return response;
    }

    /**
     * Writes the body into an okio Buffer and decodes it as UTF-8; an IOException yields the fixed
     * text did not work instead of failing the call.
     */
    public static String requestBodyToString(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }

    /**
     * Allocates as many bytes as available() reports, reads once, closes the stream and decodes
     * with the platform default charset.
     */
    public static String readAssetFile(String fileName, Context context) throws IOException {
        InputStream is = context.getAssets().open(fileName);
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }
}
