/*
 * Gson maps the "data" array of a challenges reply into a list of PosteChallenge.
 */
package sybevel.posteapp.appbpol.model.pfm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChallengeResponse implements Serializable {

    @SerializedName("data")
    @Expose
    private List<PosteChallenge> data = null;

    public List<PosteChallenge> getData() {
        return data;
    }

    public void setData(List<PosteChallenge> data) {
        this.data = data;
    }
}
