/*
 * Builds OkHttp requests for the chat and callback services and hands each one to HttpClient.
 * HttpClient runs the request in the background, parses the JSON reply into the DTO class given
 * here and calls the ChatCallback on the main thread. Endpoint URLs come from EndpointFactory on
 * every request. The statistic, create and call requests attach an X-KEY header built from the
 * context. The start, refresh, message and disconnect requests instead insert the servlet or host
 * value they receive into an endpoint URL template with String.format.
 */
package sybevel.posteapp.appbpol.ui.activity.assistenza;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import sybevel.posteapp.appbpol.model.assistenza.ChatClickDTO;
import sybevel.posteapp.appbpol.model.assistenza.ChatDTO;
import sybevel.posteapp.appbpol.model.assistenza.ChatStatistic;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.network.a.EndpointSource;

public class ChatService {


    private static final String logTag = "b";

    /**
     * One client serves every request of this service; debugMode decides how its TLS is
     * configured.
     */
    private HttpClient httpClient;
    private Handler mainHandler;
    private Context context;

    public ChatService(Context context, boolean debugMode) {

        httpClient = new HttpClient(debugMode);
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    /**
     * Unlike the other calls, this one requires the X-KEY. When none can be built, no request is
     * sent and the callback is never called.
     */
    public void getStatistic(Context context, final ChatCallback<ChatStatistic> callback) {

        final Request request = buildStatisticRequest(context);
        // String.valueOf lets a null request log "null" instead of throwing before the check
        // below.
        Log.d(logTag, String.valueOf(request));
        if (request == null) return;

        httpClient.execute(request, ChatStatistic.class, callback);
    }

    public void createChat(Context context, String subject, String userDisplayName, String firstName, String lastName, String wallet, String mobile, String servizio, final ChatCallback<ChatClickDTO> callback) {
        final Request request = buildCreateChatRequest(context, subject, userDisplayName, firstName, lastName, wallet, mobile, servizio);
        Log.d(logTag, request.toString());

        httpClient.execute(request, ChatClickDTO.class, callback);
    }

    public void callChat(Context context, String firstName, String lastName, String email, String mobile, String servizio, final ChatCallback<ChatDTO> callback) {
        final Request request = buildCallRequest(context, firstName, lastName, email, mobile, servizio);
        Log.d(logTag, "Request: " + request.toString());

        httpClient.execute(request, ChatDTO.class, callback);
    }

    public void startChat(String clickToDialServlet, String token, final ChatCallback<ChatDTO> callback) {
        final Request request = buildStartRequest(clickToDialServlet, token);
        Log.d(logTag, "Request: " + request.toString());

        httpClient.execute(request, ChatDTO.class, callback);
    }

    public void refreshChat(String contextServiceHostPort, String chatSessionKey, String userId, String transcriptPosition, final ChatCallback<ChatDTO> callback) {
        final Request request = buildRefreshRequest(contextServiceHostPort, chatSessionKey, userId, transcriptPosition);
        Log.d(logTag, "Request: " + request.toString());

        httpClient.execute(request, ChatDTO.class, callback);
    }

    public void sendMessage(String contextServiceHostPort, String chatSessionKey, String userId, String message, Object requestTag, final ChatCallback<ChatDTO> callback) {
        final Request request = buildMessageRequest(contextServiceHostPort, chatSessionKey, userId, message, requestTag);
        Log.d(logTag, "Request: " + request.toString());

        httpClient.execute(request, ChatDTO.class, callback);
    }

    public void disconnectChat(String contextServiceHostPort, final ChatCallback<ChatDTO> callback) {
        final Request request = buildDisconnectRequest(contextServiceHostPort);
        Log.d(logTag, "Request: " + request.toString());

        httpClient.execute(request, ChatDTO.class, callback);
    }

    /**
     * Creates a new endpoint source on every call, using the context given to the constructor
     * rather than the one passed to the build methods.
     */
    private EndpointSource getApi() {

        return EndpointFactory.create(context);

    }

    private Request buildStatisticRequest(Context context) {
        Log.d(logTag, "Statistic");

        final String key = ServiceRequests.buildXKey(context);
        if (key != null) {
            // POST with an empty body; only the X-KEY header carries data.
            return new Request.Builder()
                    .url(getApi().getChatStatisticUrl())
                    .header("X-KEY", key)
                    .method("POST", RequestBody.create(MediaType.parse(""), ""))
                    .build();
        }

        return null;
    }

    private Request buildCallRequest(Context context, String firstName, String lastName, String email, String mobile, String servizio) {
        Log.d(logTag, "Request call Chat");

        // addEncoded sends values as given, without percent-encoding, so they must already be
        // form-safe. A "0" is put in front of the mobile number, so "12345" becomes "012345".
        final FormBody requestBody = new FormBody.Builder()
                .addEncoded("first_name", firstName)
                .addEncoded("last_name", lastName)
                .addEncoded("_customer_number", "0" + mobile)
                .addEncoded("_callback_type", "scheduled")
                .addEncoded("_callback_state", "scheduled")
                .addEncoded("_servizio", servizio)
                .build();
        final String key = ServiceRequests.buildXKey(context);
        final Request.Builder builder = new Request.Builder()
                .url(getApi().getChatCallUrl())
                .post(requestBody);
        // Here the X-KEY is optional: without one, the request is still built and sent, just
        // without the header.
        if (key != null) builder.header("X-KEY", key);
        return builder.build();
    }

    private Request buildCreateChatRequest(Context context, String subject, String userDisplayName, String firstName, String lastName, String wallet, String mobile, String servizio) {
        Log.d(logTag, "Create Initialize Chat Request");

        // The mobile number goes both to _customer_number and to usr_mobile, this time without the
        // leading "0" that buildCallRequest adds.
        final FormBody requestBody = new FormBody.Builder()
                .addEncoded("subject", subject)
                .addEncoded("first_name", firstName)
                .addEncoded("last_name", lastName)
                .addEncoded("_customer_number", mobile)
                .addEncoded("usr_wallet", wallet)
                .addEncoded("usr_mobile", mobile)
                .addEncoded("userDisplayName", userDisplayName)
                .addEncoded("_provide_code", "false")
                .addEncoded("_call_direction", "USERORIGINATED")
                .addEncoded("_media_type", "chat")
                .addEncoded("_wait_for_user_confirm", "false")
                .addEncoded("_wait_for_agent", "false")
                .addEncoded("_servizio", servizio)
                .build();

        final String key = ServiceRequests.buildXKey(context);
        final Request.Builder builder = new Request.Builder()
                .url(getApi().getChatCreateUrl())
                .post(requestBody);
        if (key != null) builder.header("X-KEY", key);
        return builder.build();
    }

    private Request buildStartRequest(String clickToDialServlet, String token) {
        Log.d(logTag, "Start Chat");

        final FormBody requestBody = new FormBody.Builder()
                .addEncoded("subject", token)
                .addEncoded("_verbose", "true")
                .build();

        // String.format puts the servlet value into the start URL template; the token travels as
        // the "subject" field.
        return new Request.Builder()
                .url(String.format(getApi().getChatStartUrl(), clickToDialServlet))
                .post(requestBody)
                .build();
    }

    private Request buildRefreshRequest(String contextServiceHostPort, String chatSessionKey, String userId, String transcriptPosition) {
        Log.d(logTag, "Refresh Chat");

        final FormBody requestBody = new FormBody.Builder()
                .addEncoded("secureKey", chatSessionKey)
                .addEncoded("userId", userId)
                .addEncoded("transcriptPosition", transcriptPosition)
                .addEncoded("_verbose", "true")
                .build();

        return new Request.Builder()
                .url(String.format(getApi().getChatRefreshUrl(), contextServiceHostPort))
                .post(requestBody)
                .build();
    }

    private Request buildMessageRequest(String contextServiceHostPort, String chatSessionKey, String userId, String message, Object requestTag) {
        Log.d(logTag, "Refresh Chat");

        // The message uses add rather than addEncoded, so OkHttp percent-encodes the user's text,
        // while the key and user id are sent as given.
        final FormBody requestBody = new FormBody.Builder()
                .addEncoded("secureKey", chatSessionKey)
                .addEncoded("userId", userId)
                .add("message", message)
                .build();

        // Posts to the refresh URL like buildRefreshRequest. The tag lets the caller recognise
        // this call in its callback through call.request().tag().
        return new Request.Builder()
                .url(String.format(getApi().getChatRefreshUrl(), contextServiceHostPort))
                .post(requestBody)
                .tag(requestTag)
                .build();
    }

    private Request buildDisconnectRequest(String contextServiceHostPort) {
        Log.d(logTag, "Disconnect Chat");

        // The same host value is sent as the subscriptionID field and is also inserted into the
        // disconnect URL.
        final FormBody requestBody = new FormBody.Builder()
                .addEncoded("subscriptionID", contextServiceHostPort)
                .build();

        return new Request.Builder()
                .url(String.format(getApi().getChatDisconnectUrl(), contextServiceHostPort))
                .post(requestBody)
                .build();
    }

}
