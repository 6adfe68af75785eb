/*
 * Reply listing an office's services: a code, a name, status and error numbers, a message, and the
 * list of Queue entries. Gson fills the fields through their @SerializedName keys; the getters
 * hand back the stored values unchanged.
 */
package sybevel.posteapp.appbpol.model.prenotazioneticket.servizi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServiziUfficioResponse implements Serializable {

    @SerializedName("code")
    private String mCode;
    /**
     * Boxed, so a missing error or status key shows up as null instead of 0.
     */
    @SerializedName("error")
    private Long mError;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("name")
    private String mName;
    @SerializedName("queues")
    private List<Queue> mQueues;
    @SerializedName("status")
    private Long mStatus;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public Long getError() {
        return mError;
    }

    public void setError(Long error) {
        mError = error;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns the same list instance, not a copy, so changes made through it change this response;
     * it is null when the JSON has no queues key.
     */
    public List<Queue> getQueues() {
        return mQueues;
    }

    public void setQueues(List<Queue> queues) {
        mQueues = queues;
    }

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long status) {
        mStatus = status;
    }

}
