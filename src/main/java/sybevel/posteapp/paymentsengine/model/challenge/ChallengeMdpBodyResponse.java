package sybevel.posteapp.paymentsengine.model.challenge;

/**
 * Serves as the body of a challenge response and has the same two fields as
 * ChallengeMdpBodyRequest. Neither field is checked.
 */
public class ChallengeMdpBodyResponse {

    private String challenge;
    private String transactionData;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(String transactionData) {
        this.transactionData = transactionData;
    }
}
