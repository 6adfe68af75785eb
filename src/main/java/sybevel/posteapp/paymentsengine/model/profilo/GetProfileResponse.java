/*
 * Response listing Profilo entries for a customer id.
 */
package sybevel.posteapp.paymentsengine.model.profilo;

import java.util.List;

import sybevel.posteapp.paymentsengine.model.BaseResponse;

public class GetProfileResponse extends BaseResponse {

    private String custId;
    private List<Profilo> profiles;

    /**
     * Both overrides use this class's own custId field, so a value set here is never passed to
     * BaseResponse's accessors.
     */
    @Override
    public String getCustId() {
        return custId;
    }

    @Override
    public void setCustId(String custId) {
        this.custId = custId;
    }

    public List<Profilo> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<Profilo> profiles) {
        this.profiles = profiles;
    }
}
