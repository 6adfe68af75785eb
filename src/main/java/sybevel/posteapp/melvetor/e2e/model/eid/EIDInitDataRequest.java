/*
 * Carries a single code challenge string in a serializable bean with one getter and setter.
 */
package sybevel.posteapp.melvetor.e2e.model.eid;

import java.io.Serializable;

public class EIDInitDataRequest implements Serializable {
    private String code_challenge;

    public String getCode_challenge() {
        return code_challenge;
    }

    public void setCode_challenge(String code_challenge) {
        this.code_challenge = code_challenge;
    }
}
