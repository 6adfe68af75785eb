package sybevel.posteapp.melvetor.login.network.model.tacitlogin;

import com.google.gson.annotations.SerializedName;

/**
 * Tokens returned by the IdP for a tacit (implicit) login.
 */
public class IdpAuthResult {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("id_token")
    private String idToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
