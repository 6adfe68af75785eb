package sybevel.posteapp.appbpol.model.ws.challenge;

import java.io.Serializable;

public class ChallengeBodyResponse implements Serializable {
}
