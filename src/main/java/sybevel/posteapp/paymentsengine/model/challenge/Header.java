package sybevel.posteapp.paymentsengine.model.challenge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, so result codes and status are kept as text and never parsed here. All
 * fields start null.
 */
public class Header implements Serializable {

    private String clientid;

    /**
     * Codice attribuito al tipo esito
     */
    @SerializedName("command-result")
    private String commandResult;

    /**
     * Descrizione del comando d'esito
     */
    @SerializedName("command-result-description")
    private String commandResultDescription;

    /**
     * Descrizione di dettaglio del comando d'esito
     */
    @SerializedName("command-result-details")
    private String commandResultDetails;

    /**
     * Descrizione della errore
     */
    @SerializedName("command-result-reason")
    private String commandResultReason;

    /**
     * Request Id
     */
    private String requestid;

    /**
     * Descrizione dello stato
     */
    private String status;

    /**
     * Leaves every field null. ChallengeMdpRequest sets clientid and requestid right after calling
     * it.
     */
    public Header() {}

    /**
     * Ottiene risultato del comando
     *
     * @return Result
     */
    public String getCommandResult() {
        // Backed by the JSON key command-result through @SerializedName, so renaming the field or
        // this accessor leaves the wire format unchanged.
        return commandResult;
    }

    /**
     * Imposta risultato del comando
     * @param commandResult Command result
     */
    public void setCommandResult(String commandResult) {
        this.commandResult = commandResult;
    }

    /** get clientid
     * @return client's id */
    public String getClientid() {
        return clientid;
    }

    /** set clientid
     * @param clientid client's id */
    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    /**
     * Ottiene la descrizione del comando di risultato
     * @return Descrizione del comando di risultato
     */
    public String getCommandResultDescription() {
        return commandResultDescription;
    }

    /**
     * Imposta la descrizione del comando di risultato
     * @param commandResultDescription Descrizione del comando di risultato
     */
    public void setCommandResultDescription(String commandResultDescription) {
        this.commandResultDescription = commandResultDescription;
    }

    /**
     * Ottiene i dettagli del comando di risultato
     * @return Dettagli del comando di risultato
     */
    public String getCommandResultDetails() {
        return commandResultDetails;
    }

    /**
     * Imposta i dettagli del comando di risultato
     * @param commandResultDetails Dettagli del comando di risultato
     */
    public void setCommandResultDetails(String commandResultDetails) {
        this.commandResultDetails = commandResultDetails;
    }

    /**
     * Ottiene il codice di richiesta
     * @return Codice di richiesta
     */
    public String getRequestid() {
        return requestid;
    }

    /**
     * Imposta il codice di richiesta
     * @param requestid Il codice di richiesta
     */
    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    /**
     * Ottiene il motivo del comando di risultato
     * @return Il motivo del comando di risultato
     */
    public String getCommandResultReason() {
        return commandResultReason;
    }

    /**
     * Imposta il motivo del comando di risultato
     * @param commandResultReason Il motivo del comando di risultato
     */
    public void setCommandResultReason(String commandResultReason) {
        this.commandResultReason = commandResultReason;
    }

    /**
     * Ottiene lo stato
     * @return Lo stato
     */
    public String getStatus() {
        return status;
    }

    /**
     * Imposta lo stato
     * @param status Lo stato
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
