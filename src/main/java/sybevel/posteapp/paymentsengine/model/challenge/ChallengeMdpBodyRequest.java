/*
 * Serves as the body of a challenge request. It pairs a challenge string with transaction data,
 * and both stay null until set.
 */
package sybevel.posteapp.paymentsengine.model.challenge;

public class ChallengeMdpBodyRequest {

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
