/*
 * Public-field holder that Gson fills from JSON keys starting with an underscore. The chat
 * parameters arrive as a string-to-string map, and callers read and write every field directly.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ChatClickDTO {
    @SerializedName("_id")
    public String id;

    @SerializedName("_id_to_jump_before")
    public String idToJumpBefore;

    @SerializedName("_label")
    public String Label;

    @SerializedName("_action")
    public String action;

    @SerializedName("_comet_url")
    public String cometUrl;

    @SerializedName("_start_chat_url")
    public String starChatUrl;

    @SerializedName("_dialog_id")
    public String dialogId;

    @SerializedName("_user_header")
    public String userHeader;

    /**
     * Gson matches this key exactly as written. JSON without it leaves the map null.
     */
    @SerializedName("_chat_paramters")
    public Map<String, String> chatParamaters;

}
