/*
 * Request for profile data with one optional Integer, verbose, which stays null unless set.
 */
package sybevel.posteapp.paymentsengine.model.profilo;

import sybevel.posteapp.paymentsengine.model.BaseRequest;

public class GetProfileRequest extends BaseRequest{

    private Integer verbose;

    public Integer getVerbose() {
        return verbose;
    }

    public void setVerbose(Integer verbose) {
        this.verbose = verbose;
    }
}
