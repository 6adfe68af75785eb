package sybevel.posteapp.melvetor.SecureHolder.model;

import java.io.Serializable;

/**
 * One operation of a transaction to authorize; only its beneficiary is shown.
 */
public class Operation_SCA implements Serializable {

    private String beneficiary;

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }
}
