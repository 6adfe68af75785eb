/*
 * Gson target for chat-session state: server host and port, session identifiers, API URLs for
 * refresh, send, typing, custom send and disconnect, and the transcript entries to show. Every
 * scalar value, including the port and the TLS flag, is held as a string. getPositionInt is the
 * class's only conversion, and it turns the transcript position into an int.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import com.google.gson.annotations.SerializedName;

public class ChatDTO {
    @SerializedName("chatServerHost")
    public String host;

    @SerializedName("chatWebApiPort")
    public String port;

    @SerializedName("userId")
    public String userId;

    @SerializedName("isTLSrequired")
    public String isTLSrequired;

    @SerializedName("chatIxnState")
    public String chatIxnState;

    @SerializedName("chatSessionId")
    public String chatSessionId;

    @SerializedName("secureKey")
    public String secureKey;

    @SerializedName("chatServerLoadBalancerAlias")
    public String loadBalancerAlias;

    @SerializedName("checkChatServiceLoadBalancerPath")
    public String loadBalancerPath;

    @SerializedName("chatServiceMessage")
    public String serviceMessage;

    @SerializedName("transcriptPosition")
    public String position;

    /**
     * Each ChatTranscript is itself an ArrayList of strings, so Gson reads every element of this
     * array as a JSON array of strings.
     */
    @SerializedName("transcriptToShow")
    public ChatTranscript[] transcripts;

    @SerializedName("clientTimeZoneOffset")
    public String clientTimeZoneOffset;

    @SerializedName("_chatIxnAPI_REFRESH_URL")
    public String apiRefreshUrl;

    @SerializedName("_chatIxnAPI_REFRESH_FROM_START_URL")
    public String apiRefreshFromStartUrl;

    @SerializedName("_chatIxnAPI_SEND_URL")
    public String apiSendUrl;

    @SerializedName("_chatIxnAPI_START_TYPING_URL")
    public String apiStartTypingUrl;

    @SerializedName("_chatIxnAPI_STOP_TYPING_URL")
    public String apiStopTypingUrl;

    @SerializedName("_chatIxnAPI_DISCONNECT_URL")
    public String apiDisconnectUrl;

    @SerializedName("_chatIxnAPI_SEND_CUSTOM_URL")
    public String apiSendCustomUrl;

    /**
     * Throws NumberFormatException when position is null or not a decimal integer: "12" gives 12,
     * but "" or "abc" throws. Unlike ChatTranscript.getPositionInt, there is no fallback to -1.
     */
    public int getPositionInt() throws NumberFormatException{
        return Integer.parseInt(position);
    }

}
