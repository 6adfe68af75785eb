/*
 * Wraps the device registration calls to the registry service under baseUrl + "jod-app-registry/".
 * Each call posts through a new HttpConnector and turns the response into a session object. On 200
 * the session gets sessionId "0" and a copy of the cookies that CookieStore returns for baseUrl.
 * On any other status it keeps "-1", and a Credentials object carries the status text in username
 * and the body in password. Exceptions are swallowed, so a null return means one was thrown before
 * the session object was built.
 */
package org.syroto.mobile.android.xkey.net;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

import org.syroto.mobile.android.xkey.net.model.Credentials;
import org.syroto.mobile.android.xkey.net.model.CookieSession;
import org.syroto.mobile.android.xkey.net.model.PlainSession;
import org.syroto.mobile.android.xkey.net.model.Session;
import org.syroto.mobile.android.xkey.net.model.TokenSession;

public final class RegistryClient {

    private static final String TAG = "XKeyHttpHandler";
    private static final String REGISTRY_PATH = "jod-app-registry/";

    /**
     * The body is built by concatenation, so appName and the challenge (bytes decoded in the
     * platform's default charset) go in without JSON escaping and must not contain quotes or
     * backslashes.
     */
    public static TokenSession registerInit(String baseUrl, String appName, byte[] payloadForEncryption) {

        TokenSession session = null;
        try {
            final HttpConnector connector = new HttpConnector();

            final String requestBody = "{\n" +
                    "  \"appName\": \"" + appName + "\",\n" +
                    "  \"initCodeChallenge\": \"" + new String(payloadForEncryption) + "\"\n" +
                    "}";

            final HttpResponse response = connector.post(baseUrl + REGISTRY_PATH, "v2/registerInit", requestBody);
            new StringBuilder("CODE : ").append(response.statusCode);
            new StringBuilder(">>>>>>>> JSON RETURNED : ").append(response.body);

            session = new TokenSession();
            // "-1" marks failure until the success branch overwrites it with "0".
            session.setSessionId("-1");

            if (HttpResponse.STATUS_OK == response.statusCode) {
                // Looked up by baseUrl, whereas post stored the response's cookies under baseUrl +
                // REGISTRY_PATH. What is copied is the list under baseUrl, if one exists, plus
                // every pinned cookie such as JSESSIONID.
                Collection<HttpCookie> cookies = CookieStore.getInstance().getCookies(baseUrl);
                session.setCookies(new ArrayList<HttpCookie>(cookies));
                // The body must be JSON with a string field pubServerKey; if it is missing, the
                // exception is swallowed and the session returns with cookies set but sessionId
                // still "-1".
                final JSONObject obj = new JSONObject(response.body);
                final String pubServerKey = obj.getString("pubServerKey");
                session.userId = pubServerKey;
                session.setSessionId("0");
            } else {
                final Credentials credentials = new Credentials();
                credentials.username = "HTTP ERROR : " + response.statusCode;
                credentials.password = response.body;
                session.setCredentials(credentials);
                final StringBuilder message = new StringBuilder("MSG : ");
                message.append(response.body);
            }
        } catch (Exception e) {
        }
        return session;
    }


    /**
     * Sends jsonString as given; on 200 the raw response body, not a parsed field, becomes
     * deviceId.
     */
    public static CookieSession register(String baseUrl, String jsonString) {
        CookieSession session = null;

        try {
            final HttpConnector connector = new HttpConnector();
            final HttpResponse response = connector.post(baseUrl + REGISTRY_PATH, "v2/register", jsonString);
            new StringBuilder("CODE : ").append(response.statusCode);
            new StringBuilder(">>>>>>>> JSON RETURNED : ").append(response.body);

            session = new CookieSession();
            session.setSessionId("-1");
            if (HttpResponse.STATUS_OK == response.statusCode) {
                session.setCookies(new ArrayList<HttpCookie>(CookieStore.getInstance().getCookies(baseUrl)));
                final StringBuilder message = new StringBuilder("MSG : ");
                message.append(response.body);
                session.deviceId = response.body;
                session.setSessionId("0");
            } else {
                final Credentials credentials = new Credentials();
                credentials.username = "HTTP ERROR : " + response.statusCode;
                credentials.password = response.body;
                session.setCredentials(credentials);
                final StringBuilder message = new StringBuilder("MSG : ");
                message.append(response.body);
            }
        } catch (Exception e) {
        }
        return session;
    }

    /**
     * Same steps as register but against v2/registerUpdate; the body again becomes deviceId.
     */
    public static CookieSession registerUpdate(String baseUrl, String jsonString) {
        CookieSession session = null;

        try {
            final HttpConnector connector = new HttpConnector();
            final HttpResponse response = connector.post(baseUrl + REGISTRY_PATH, "v2/registerUpdate", jsonString);
            new StringBuilder("CODE : ").append(response.statusCode);
            new StringBuilder(">>>>>>>> JSON RETURNED : ").append(response.body);

            session = new CookieSession();
            session.setSessionId("-1");
            if (HttpResponse.STATUS_OK == response.statusCode) {
                session.setCookies(new ArrayList<HttpCookie>(CookieStore.getInstance().getCookies(baseUrl)));
                final StringBuilder message = new StringBuilder("MSG : ");
                message.append(response.body);
                session.deviceId = response.body;
                session.setSessionId("0");
            } else {
                final Credentials credentials = new Credentials();
                credentials.username = "HTTP ERROR : " + response.statusCode;
                credentials.password = response.body;
                session.setCredentials(credentials);
                final StringBuilder message = new StringBuilder("MSG : ");
                message.append(response.body);
            }
        } catch (Exception e) {
        }
        return session;
    }

    /**
     * Posts to v2/activation; on success only cookies and sessionId are set, and the response body
     * is not kept.
     */
    public static Session activate(String baseUrl, String jsonString) {

        Session session = null;
        try {
            HttpConnector connector = new HttpConnector();
            HttpResponse response = connector.post(baseUrl + REGISTRY_PATH, "v2/activation", jsonString);
            new StringBuilder("CODE : ").append(response.statusCode);
            new StringBuilder(">>>>>>>> JSON RETURNED : ").append(response.body);

            session = new Session();
            session.setSessionId("-1");
            if (HttpResponse.STATUS_OK == response.statusCode) {
                session.setCookies(new ArrayList<HttpCookie>(CookieStore.getInstance().getCookies(baseUrl)));
                final StringBuilder message = new StringBuilder("MSG : ");
                message.append(response.body);
                session.setSessionId("0");
            } else {
                final Credentials credentials = new Credentials();
                credentials.username = "HTTP ERROR : " + response.statusCode;
                credentials.password = response.body;
                session.setCredentials(credentials);
                final StringBuilder message = new StringBuilder("MSG : ");
                message.append(response.body);
            }
        } catch (Exception e) {
        }
        return session;
    }

    /**
     * Sends keyId and deviceId as X-KEY and X-DEVICE headers. They are put into HeaderStore under
     * requestUrl, the key post reads from, so they also go out with every later request to that
     * URL until replaced.
     */
    public static PlainSession update(String baseUrl, String keyId, String deviceId) {
        PlainSession session = null;
        try {
            final String requestUrl = baseUrl + REGISTRY_PATH;
            final List<String> keys = new ArrayList<String>();
            keys.add(keyId);
            HeaderStore.getInstance().putHeader(requestUrl, HeaderStore.HEADER_KEY, keys);
            ArrayList<String> devices = new ArrayList<String>();
            devices.add(deviceId);
            HeaderStore.getInstance().putHeader(requestUrl, HeaderStore.HEADER_DEVICE, devices);
            // The empty string posts a zero-length body; null here would come back as status 999.
            final HttpResponse response = new HttpConnector().post(requestUrl, "v1/update", "");
            new StringBuilder("CODE : ").append(response.statusCode);

            session = new PlainSession();
            session.setSessionId("-1");
            if (HttpResponse.STATUS_OK == response.statusCode) {
                final Collection<HttpCookie> cookies = CookieStore.getInstance().getCookies(baseUrl);
                session.setCookies(new ArrayList<HttpCookie>(cookies));
                session.setSessionId("0");
            } else {
                final Credentials credentials = new Credentials();
                credentials.username = "HTTP ERROR : " + response.statusCode;
                credentials.password = response.body;
                session.setCredentials(credentials);
                final StringBuilder message = new StringBuilder("MSG : ");
                message.append(response.body);
            }
        } catch (Exception e) {
        }
        return session;
    }
}
