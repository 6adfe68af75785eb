/*
 * Body for the migra request holding only the old signed challenge, which stays null until set.
 */
package sybevel.posteapp.appbpol.model.ws.wallet;

public class MigraRequestBodySCA {

	private String oldSignedChallenge;


	public String getOldSignedChallenge() {
		return oldSignedChallenge;
	}

	public void setOldSignedChallenge(String oldSignedChallenge) {
		this.oldSignedChallenge = oldSignedChallenge;
	}

}
