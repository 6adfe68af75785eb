package sybevel.posteapp.appbpol.model.ws.challenge;

import java.io.Serializable;

public class ChallengeBodyResponse implements Serializable {
    private String challenge;

    public String getChallenge() {
        return challenge;
    }

}
