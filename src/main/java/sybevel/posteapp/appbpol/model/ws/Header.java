/*
 * Holds the header fields of a web-service envelope as plain strings, read and written through
 * getters and setters that do no checks. The request and response envelope classes create one in
 * their constructor and attach it, filling in a random client id and an empty request id. The
 * remaining fields stay null until they are set or filled from JSON.
 */
package sybevel.posteapp.appbpol.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Header implements Serializable{


    /**
     * Gson reads and writes this field under the JSON key command-result, and the other annotated
     * fields likewise use hyphenated keys. Fields without the annotation keep their own name as
     * the key.
     */
    @SerializedName("command-result")
    private String commandResult;
    private String clientid;
    @SerializedName("command-result-description")
    private String commandResultDescription;
    @SerializedName("command-result-details")
    private String commandResultDetails;
    @SerializedName("command-result-reason")
    private String commandResultReason;
    private String status;
    private String requestid;

    public String getCommandResult() {
        return commandResult;
    }

    public void setCommandResult(String commandResult) {
        this.commandResult = commandResult;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getCommandResultDescription() {
        return commandResultDescription;
    }

    public void setCommandResultDescription(String commandResultDescription) {
        this.commandResultDescription = commandResultDescription;
    }

    public String getCommandResultDetails() {
        return commandResultDetails;
    }

    public void setCommandResultDetails(String commandResultDetails) {
        this.commandResultDetails = commandResultDetails;
    }

    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public String getCommandResultReason() {
        return commandResultReason;
    }

    public void setCommandResultReason(String commandResultReason) {
        this.commandResultReason = commandResultReason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
